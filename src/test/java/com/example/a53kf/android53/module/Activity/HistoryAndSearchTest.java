/*
 * Seeds the local database with talks and their text messages for agent 7001, then checks the
 * history list and the search screens against them. Every test reaches its screen from the
 * conversations tab through openFromTalkTab. It then waits with await, which alternates sleeping
 * and idling the main looper so that database work and UI updates both get to run. Talks with
 * isleave 2 are the ones the history list loads. Search is checked for its contacts and records
 * groups, its "more" screens and the chat intent each row starts.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.DaoSession;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History (job 35) and search (jobs 36, 37) over talks stored in the local database the way the IM
 * handler stores them; no server is involved.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndSearchTest {

    @Before
    public void agent() {
        // The talks and messages are stored with id6d "7001", so the signed-in agent id must match
        // for the screens to find them.
        SPUtils.save("UserId", 7001);
        // Emptying the database here as well as after each test protects the first test from rows
        // left in the database before it runs.
        clear();
    }

    /** The database outlives a test (DaoManager keeps the first context), so each test empties it. */
    @After
    public void clear() {
        DaoSession session = DaoManager.instance(GlobalApplication.getContext()).getDaoSession();
        session.getCreatTalkBeanDao().deleteAll();
        session.getChatMessageDao().deleteAll();
    }

    /** Stores a talk (isleave 2 = ended) for agent 7001 with one text message per msg, newest last. */
    private static void store(String id, String name, int isleave, long time, String... msgs) {
        DaoSession session = DaoManager.instance(GlobalApplication.getContext()).getDaoSession();
        CreatTalkBean talk = new CreatTalkBean();
        talk.setVisitorID(id);
        talk.setVisitorIP("10.0.0.1");
        talk.setVisitorName(name);
        talk.setHeadType("1");
        talk.setPhoneType("N");
        talk.setTime(time);
        talk.setIsleave(isleave);
        talk.setId6d("7001");
        talk.setCompanyId("72");
        session.getCreatTalkBeanDao().insert(talk);
        for (int i = 0; i < msgs.length; i++) {
            ChatMessage message = new ChatMessage();
            message.setVisitorID(id);
            message.setId6d("7001");
            message.setCompanyID("72");
            message.setType("1");
            message.setMsg(msgs[i]);
            // time + i orders a talk's messages by insertion, each one millisecond after the last.
            message.setTime(time + i);
            session.getChatMessageDao().insert(message);
        }
    }

    /** Lets the database thread and the main looper run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 300 rounds of 10 ms (about 3 s); the final assert then fails with a false
        // condition instead of looping forever.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the main screen (conversations tab), clicks id there and opens the screen it starts. */
    private static <T extends Activity> T openFromTalkTab(int id, Class<T> screen) {
        // setup() drives the activity through create, start and resume, so the click target is
        // laid out.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(id).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy(); // TalkFragment is a singleton until its onDestroy
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured intent, so it receives the same extras
        // MainActivity sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last item is what triggers the next page load in the history list.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of main-looper time lets the smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void historyLoadsEndedTalksPageByPageAndATapOpensTheChat() throws Exception {
        for (int i = 0; i < 21; i++) {
            // Each talk is 1000 ms newer than the one before, so visitor20 is the newest and heads
            // the list.
            store("v" + i, "visitor" + i, 2, 1_600_000_000_000L + i * 1000, "hello " + i);
        }
        // A talk still open (isleave 1) must not appear, so the counts below cover only the 21
        // ended talks.
        store("open", "still talking", 1, 1_700_000_000_000L, "hi");
        HistroyActivity history = openFromTalkTab(R.id.iv_talk_history, HistroyActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_msg_list);
        // The counts run one past the talks loaded: 21 items on the first page, 22 once the last
        // ended talk arrives on scrolling, and never more, because the open talk is left out.
        await(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("visitor20", text(list.getChildAt(0), R.id.tv_talk_name));

        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 22);

        // Goes back to the top so that child 0 is visitor20 again before tapping it.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(history).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The tapped row passes the stored talk's id, name, IP, head type and phone type on to the
        // chat.
        assertEquals("v20", chat.getStringExtra("visitor_id"));
        assertEquals("visitor20", chat.getStringExtra("visitor_name"));
        assertEquals("10.0.0.1", chat.getStringExtra("visitor_ip"));
        assertEquals("1", chat.getStringExtra("visitor_header"));
        assertEquals("N", chat.getStringExtra("visitor_phone_header"));
        history.findViewById(R.id.talk_search_rl).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPagePastTheEndStopsLoading() throws Exception {
        for (int i = 0; i < 9; i++) {
            store("v" + i, "visitor" + i, 2, 1_600_000_000_000L + i * 1000, "hello " + i);
        }
        HistroyActivity history = openFromTalkTab(R.id.iv_talk_history, HistroyActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_msg_list);
        // Nine talks give ten items, one page with the loading row, which after the scroll reads
        // "没有更多了" with its progress bar hidden.
        await(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        await(() -> "没有更多了".equals(text(list, R.id.tv_history_loading)));
        assertEquals(View.GONE, list.findViewById(R.id.pb_history_loading).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
        // The empty-history view stays hidden as long as any talk exists.
        assertEquals(View.GONE, history.findViewById(R.id.no_history_talk).getVisibility());
    }

    @Test
    public void searchGroupsContactsAndRecordsAndATapOpensTheChat() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Both messages are stored for each of the four "Tom" talks, but neither contains
            // "Tom", so these talks can only match by name.
            store("v" + i, "Tom" + i, 2, 1_600_000_000_000L + i * 1000, "order " + i, "refund please");
        }
        // Ann matches only through her message text, and her talk is still open, so records search
        // covers open talks too.
        store("v9", "Ann", 1, 1_600_000_100_000L, "where is Tom");
        SearchActivity search = openFromTalkTab(R.id.talk_search_rl, SearchActivity.class);
        ((TextView) search.findViewById(R.id.search)).setText("Tom");
        RecyclerView contacts = search.findViewById(R.id.contract_ry);
        RecyclerView records = search.findViewById(R.id.history_ry);
        // Four contacts match, but only three rows are shown and contact_more becomes visible;
        // Tom3, the newest, comes first.
        await(() -> contacts.getChildCount() == 3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.contact_more).getVisibility());
        assertEquals("Tom3", text(contacts.getChildAt(0), R.id.tv_search_session_name));
        assertEquals(1, records.getChildCount());
        assertEquals("Ann", text(records.getChildAt(0), R.id.tv_search_session_name));
        // With a single matching record, the "more records" link stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.more_history).getVisibility());

        // Row 1 is the second newest, Tom2, so the chat intent names v2.
        contacts.getChildAt(1).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("v2", chat.getStringExtra("visitor_id"));
        assertEquals("Tom2", chat.getStringExtra("visitor_name"));

        search.findViewById(R.id.contact_more).performClick();
        Intent more = shadowOf(search).getNextStartedActivity();
        assertEquals("联系人", more.getStringExtra("kind"));
        RecyclerView all = Robolectric.buildActivity(searchMoreMessage.class, more).setup().get()
                .findViewById(R.id.rv_more_information);
        // The full contacts screen lists all four matching talks.
        await(() -> all.getChildCount() == 4);
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyState() throws Exception {
        store("v1", "Tom", 2, 1_600_000_000_000L, "hello");
        SearchActivity search = openFromTalkTab(R.id.talk_search_rl, SearchActivity.class);
        ((TextView) search.findViewById(R.id.search)).setText("zzz");
        await(() -> search.findViewById(R.id.no_text_search).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到“zzz”相关会话记录", text(search.getWindow().getDecorView(), R.id.no_text_search));
        assertEquals(View.GONE, search.findViewById(R.id.contact_people).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.history_ll).getVisibility());
    }

    @Test
    public void aMatchingTalkWithoutMessagesIsSkippedAndTheOthersAreShown() throws Exception {
        store("v1", "Tom", 2, 1_600_000_000_000L, "hello");
        // This talk has no messages, so the search leaves it out even though its name matches.
        store("v2", "Tom Lee", 2, 1_600_000_001_000L); // no messages stored for this talk
        SearchActivity search = openFromTalkTab(R.id.talk_search_rl, SearchActivity.class);
        ((TextView) search.findViewById(R.id.search)).setText("Tom");
        RecyclerView contacts = search.findViewById(R.id.contract_ry);
        await(() -> contacts.getChildCount() == 1);
        assertEquals("Tom", text(contacts.getChildAt(0), R.id.tv_search_session_name));
    }

    @Test
    public void moreRecordsOpensTheFullListWhoseRowsOpenTheChat() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Both messages of each talk contain "refund", so every talk matches twice, which the
            // record row reports as "2条与“refund”相关记录".
            store("v" + i, "visitor" + i, 2, 1_600_000_000_000L + i * 1000, "refund " + i, "refund again");
        }
        SearchActivity search = openFromTalkTab(R.id.talk_search_rl, SearchActivity.class);
        ((TextView) search.findViewById(R.id.search)).setText("refund");
        await(() -> search.findViewById(R.id.more_history).getVisibility() == View.VISIBLE);
        RecyclerView records = search.findViewById(R.id.history_ry);
        // Five matching talks show three rows here, and more_history becomes visible.
        assertEquals(3, records.getChildCount());
        assertEquals("2条与“refund”相关记录", text(records.getChildAt(0), R.id.tv_searcch_msg));

        search.findViewById(R.id.more_history).performClick();
        Intent more = shadowOf(search).getNextStartedActivity();
        assertEquals(searchMoreMessage.class.getName(), more.getComponent().getClassName());
        assertEquals("聊天记录", more.getStringExtra("kind"));
        searchMoreMessage full = Robolectric.buildActivity(searchMoreMessage.class, more).setup().get();
        RecyclerView list = full.findViewById(R.id.rv_more_information);
        await(() -> list.getChildCount() == 5);
        assertEquals("聊天记录", text(full.getWindow().getDecorView(), R.id.kind_search));

        // Whatever talk sits in row 4, its chat intent must carry a name built from its id, since
        // store names visitor"i" with id "v"+i.
        list.getChildAt(4).performClick();
        Intent chat = shadowOf(full).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(chat.getStringExtra("visitor_id").replace("v", "visitor"), chat.getStringExtra("visitor_name"));
    }
}
