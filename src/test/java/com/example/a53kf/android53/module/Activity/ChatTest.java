/*
 * Robolectric tests that drive the chat screen against the stub server. Each test follows the same
 * path: login clears the talk list and logs the agent in, talk makes a visitor arrive and start a
 * talk, and open taps that talk and builds ChatActivity. The test then acts on the server side or
 * the UI and checks the adapter's items, the bound rows, the greenDAO message table and the
 * visitor's history on the server. Most checks poll with AppHost.waitFor or pause with
 * AppHost.await, because IM traffic and page loads arrive asynchronously. The static helpers are
 * also called by ChatMediaTest, so changing their waits or row positions affects both classes.
 */
package com.example.a53kf.android53.module.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.chatAdapter;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.ImgItemLeft;
import com.example.a53kf.android53.bean.chatBean.SystemInfoItem;
import com.example.a53kf.android53.bean.chatBean.TextItemLeft;
import com.example.a53kf.android53.bean.chatBean.TextItemRight;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.manager.NewEmojiManager;
import com.example.a53kf.android53.util.ItemType;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen (jobs 21, 22, 26, 27 and the font size of job 59) with a visitor who talks with
 * the agent on the replacement server: the message list built from the stored rows, paging, live
 * messages (the visitor's, the agent's own from its PC, a colleague's), the talk renamed or taken
 * over, sending text, emoji and phrases, copying, and the send and receive rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The stub server whose store, IM connections, uploads and visitors each test drives or
     * inspects.
     */
    private final StubServer server = AppHost.server();
    private MainActivity main;
    private Visitors.Visitor visitor;
    private ActivityController<ChatActivity> chat;

    /** Logs in with phrases sent on a tap (the account's phrase switch, which the login reply carries). */
    @Before
    public void logIn() throws Exception {
        // Set before login so that the login reply already carries the switch; tearDown puts it
        // back to "N" for tests that do not expect taps to send phrases.
        server.store.settings(server.store.account(10001)).addProperty("phraseSwitch", "Y");
        main = login(server);
        visitor = talk(server, main);
    }

    @After
    public void tearDown() throws Exception {
        // One test sets stalled to hold back acks, so it is cleared here even when that test fails
        // midway.
        server.im.stalled = false;
        server.store.settings(server.store.account(10001)).addProperty("phraseSwitch", "N");
        // The activity is destroyed before AppHost.stop, and the finally block makes sure the app
        // is stopped and the visitor handled even if destroy throws.
        try {
            if (chat != null) {
                chat.pause().stop().destroy();
            }
        } finally {
            AppHost.stop();
            // Some tests already make the visitor leave, so leave is called only while the visitor
            // is still here.
            if (visitor.here) {
                server.visitors.leave(visitor);
            }
        }
    }

    /** Logs the agent in with a clean talk list. */
    static MainActivity login(StubServer server) throws Exception {
        // Written before every login so each test starts from the same stored flag, whatever an
        // earlier test left behind.
        SPUtils.save("isFirstIn", true);
        // Clearing the talks first makes the new talk the only one, which is what the row count
        // and row index in talk and open rely on.
        AppHost.clearTalks();
        return AppHost.logIn("agent@example.com", "agent123");
    }

    /** A visitor arrives and starts a talk, which shows in the conversations tab. */
    static Visitors.Visitor talk(StubServer server, MainActivity main) throws Exception {
        Visitors.Visitor visitor = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        server.visitors.startTalk(visitor);
        RecyclerView talks = main.findViewById(R.id.recycler);
        // Two children are expected, and open taps child 1, so the new talk is assumed to sit at
        // index 1 of the list.
        AppHost.waitFor("talk", () -> talks.getChildCount() == 2);
        return visitor;
    }

    /** Taps the talk in the conversations tab and opens the chat it starts, with its first page loaded. */
    public static ActivityController<ChatActivity> open(MainActivity main) throws Exception {
        ((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // getNextStartedActivity takes the intent that the tap started, and setup runs the
        // activity through create, start and resume; each open therefore needs a fresh tap.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The first page is loaded asynchronously, so the controller is returned only once the
        // adapter holds at least one item.
        AppHost.waitFor("first page", () -> adapter(chat.get()).getItemCount() > 0);
        return chat;
    }

    /**
     * The cast holds only while the message list uses chatAdapter; other helpers read getData from
     * it.
     */
    public static chatAdapter adapter(ChatActivity chat) {
        return (chatAdapter) ((RecyclerView) chat.findViewById(R.id.rv_msg_list)).getAdapter();
    }

    /** The view of list item i, scrolled into sight. */
    static View row(ChatActivity chat, int i) throws Exception {
        RecyclerView list = chat.findViewById(R.id.rv_msg_list);
        // Scrolling and then waiting 200 ms lets the list lay out and bind the holder; without the
        // wait findViewHolderForAdapterPosition can return null and the next call fails with a
        // NullPointerException.
        list.scrollToPosition(i);
        AppHost.await(200, () -> false);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Position of the last list item of this type. */
    static int last(ChatActivity chat, int type) {
        List<MultiItemEntity> items = adapter(chat).getData();
        // Searches from the end so the most recent item of the type wins; with no match it fails
        // the test instead of returning -1.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemType() == type) {
                return i;
            }
        }
        throw new AssertionError("no item of type " + type);
    }

    /** Stores a message of the talk as the IM handler or a send stores it; from is "agent" or "visitor". */
    static ChatMessage store(Visitors.Visitor visitor, String from, String type, String msg, long time) {
        // Builds a row the way received or sent messages are stored: sid and rid swap with the
        // sender, agent 10001 and company 72001 being the account the stub server logs in.
        ChatMessage message = new ChatMessage();
        message.setVisitorID(visitor.id);
        message.setId6d("10001");
        message.setCompanyID("72001");
        message.setSid(from.equals("agent") ? "10001" : visitor.id);
        message.setRid(from.equals("agent") ? visitor.id : "10001");
        message.setType(type);
        message.setMsg(msg);
        message.setTime(time);
        // A fresh package id per row keeps rows stored here distinct from one another and from the
        // id the duplicate test sends twice.
        message.setPackage_id(UUID.randomUUID().toString());
        // Marked sent and read so the bubbles show without a pending or error mark.
        message.setIsSent(true);
        message.setIsRead(true);
        messages().insert(message);
        return message;
    }

    static ChatMessageDao messages() {
        return DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
    }

    /** The texts of the list's text items, top to bottom. */
    private List<String> texts() {
        // Only left and right text items are kept; time rows, system rows and media items are
        // skipped, so the list compares message texts alone.
        List<String> texts = new ArrayList<>();
        for (MultiItemEntity item : adapter(chat.get()).getData()) {
            if (item instanceof TextItemLeft) {
                texts.add(((TextItemLeft) item).getText());
            } else if (item instanceof TextItemRight) {
                texts.add(((TextItemRight) item).getText());
            }
        }
        return texts;
    }

    /** The visitor says text, and the app has stored it. */
    private void say(String text) throws Exception {
        server.visitors.say(visitor, text);
        // Waits until exactly one row with the text is stored; a duplicate would keep the count at
        // 2 and time the wait out.
        AppHost.waitFor("message stored", () -> messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq(text)).count() == 1);
    }

    /**
     * Fills the input and taps send, the same path a user takes; the caller checks the result.
     */
    private void send(String text) {
        ((EditText) chat.get().findViewById(R.id.et_chat_message)).setText(text);
        chat.get().findViewById(R.id.tv_btn_send).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void storedRowsBecomeTheirBubblesWithATimeRowAfterFiveMinutes() throws Exception {
        // Rows sit at 0, 1 and 2 minutes, then at 10 minutes; the 8-minute gap between the voice
        // row and the video row is what produces the second time row in the list.
        long t = System.currentTimeMillis() - 3600_000;
        store(visitor, "agent", "1", "您好，在的", t);
        store(visitor, "agent", "2", "{\"image_original_url\":\"https://img.upload.example/f/a.jpg\",\"image_original_width\":\"300\","
                + "\"image_original_height\":\"200\",\"image_original_size\":\"3\"}", t + 60_000);
        // voice_duration 3 is shown as 3'' in the bound row.
        store(visitor, "agent", "5", "{\"voice_url\":\"https://img.upload.example/f/a.amr\",\"voice_duration\":\"3\"}", t + 120_000);
        // video_duration 75 seconds is shown as 01 : 15, that is 1 minute and 15 seconds.
        store(visitor, "agent", "6", "{\"video_url\":\"https://img.upload.example/f/a.mp4\",\"video_duration\":\"75\",\"video_size\":\"100\","
                + "\"cover_url\":\"https://img.upload.example/f/a.jpg\",\"cover_width\":\"300\",\"cover_height\":\"200\"}", t + 600_000);
        store(visitor, "visitor", "7", "{\"file_url\":\"https://img.upload.example/f/b.pdf*报价单.pdf\",\"file_name\":\"报价单.pdf\","
                + "\"file_size\":\"2048\",\"iconID\":0}", t + 660_000);
        store(visitor, "visitor", "11", "{\"title\":\"智能音箱\",\"content\":\"限时优惠\",\"url\":\"https://shop.example/item/9\","
                + "\"logoUrl\":\"https://img.upload.example/f/a.jpg\"}", t + 720_000);
        store(visitor, "visitor", "9", "王小明 将对话转接给您", t + 780_000);
        store(visitor, "visitor", "12", "音箱,https://shop.example/p2", t + 1200_000);
        chat = open(main);

        List<Integer> types = new ArrayList<>();
        // Only the first 11 items are compared, since the talk started in setup can add further
        // items after the stored rows.
        for (MultiItemEntity item : adapter(chat.get()).getData().subList(0, 11)) {
            types.add(item.getItemType());
        }
        assertEquals(Arrays.asList(ItemType.TIMESTAMP, ItemType.TEXT_RIGHT, ItemType.IMG_RIGHT, ItemType.VOICE_RIGHT,
                ItemType.TIMESTAMP, ItemType.VIDEO_RIGHT, ItemType.FILE_LEFT, ItemType.SHOPPING_LEFT, ItemType.SYSTEM,
                ItemType.CHAT_PUSH, ItemType.TIMESTAMP), types);
        // Positions come from the expected type list: index 0 is a time row, so the first text
        // bubble is at 1 and the video at 5.
        assertEquals("您好，在的", text(row(chat.get(), 1), R.id.text_msg_right));
        assertEquals("3''", text(row(chat.get(), 3), R.id.tv_msg));
        assertEquals("01 : 15", text(row(chat.get(), 5), R.id.tv_duration));
        assertEquals("报价单.pdf", text(row(chat.get(), 6), R.id.tv_file_name));
        assertEquals("智能音箱", text(row(chat.get(), 7), R.id.tv_shop_titile));
        assertEquals("王小明 将对话转接给您", text(row(chat.get(), 8), R.id.chat_tipinfo));
        assertEquals("https://shop.example/p2", text(row(chat.get(), 9), R.id.tv_push_frompage));
    }

    @Test
    public void pullingDownLoadsOlderPagesInOrder() throws Exception {
        long t = System.currentTimeMillis() - 3600_000;
        List<String> all = new ArrayList<>();
        // Twenty-five messages one minute apart, named m0 to m24 in time order.
        for (int i = 0; i < 25; i++) {
            store(visitor, "visitor", "1", "m" + i, t + i * 60_000);
            all.add("m" + i);
        }
        chat = open(main);
        // The first page holds the newest 8 (m17 to m24); the first pull brings 10 more, for 18
        // from m7; the second brings the last 7, for all 25.
        assertEquals(all.subList(17, 25), texts());
        pullDown();
        AppHost.waitFor("second page", () -> texts().size() == 18);
        assertEquals(all.subList(7, 25), texts());
        pullDown();
        AppHost.waitFor("last page", () -> texts().size() == 25);
        assertEquals(all, texts());
    }

    /** A pull on the refresh layout: Robolectric draws no frames, so its spinner's end, which calls the listener, is played here. */
    private void pullDown() {
        // Calls the refresh listener through the private field mListener, so this depends on that
        // field name inside SwipeRefreshLayout.
        SwipeRefreshLayout swipe = chat.get().findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void aVisitorMessageShowsAtOnceIsStoredAndUpdatesTheTalkListAndLeavingEndsTheTalk() throws Exception {
        chat = open(main);
        server.visitors.say(visitor, "这个多少钱？");
        // The text must show in the open chat and be stored once, and the talk list row at index 1
        // must show it as its last message.
        AppHost.waitFor("message", () -> texts().contains("这个多少钱？"));
        assertEquals(1, messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("这个多少钱？")).count());
        View talk = ((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(1);
        AppHost.waitFor("talk list", () -> "这个多少钱？".equals(text(talk, R.id.tv_talk_msg)));

        server.visitors.leave(visitor);
        // Leaving the talk must add a system row at the end of the list, and the visitor's avatar
        // on their last text row then uses the offline drawable.
        AppHost.waitFor("ended", () -> adapter(chat.get()).getData().get(adapter(chat.get()).getItemCount() - 1).getItemType() == ItemType.SYSTEM);
        int end = adapter(chat.get()).getItemCount() - 1;
        assertEquals("对话已结束", text(row(chat.get(), end), R.id.chat_tipinfo));
        int said = last(chat.get(), ItemType.TEXT_LEFT);
        ImageView head = row(chat.get(), said).findViewById(R.id.text_left_headimg);
        assertEquals(R.drawable.pc_offline, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theTalkStaysOpenWhenTheImSocketDropsAndWhatTheVisitorSaidMeanwhileShowsOnce() throws Exception {
        chat = open(main);
        say("在吗");
        // The agent's IM socket is dropped before the visitor speaks, so the second line is
        // delivered only after the app reconnects.
        server.im.drop(10001);
        server.visitors.say(visitor, "人呢");
        AppHost.waitFor("said while offline", () -> texts().contains("人呢"));
        // The server keeps messages for agent 10001 while the socket is down; the key disappearing
        // means the kept ones were handed over.
        AppHost.waitFor("kept messages cleared", () -> !server.visitors.cache.containsKey(10001));
        // The line shows once, is stored once, no end-of-talk row is stored, and the talk row's
        // isleave value is checked to be 1.
        assertEquals(Arrays.asList("在吗", "人呢"), texts());
        assertEquals(1, messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("人呢")).count());
        assertEquals(0, messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("对话已结束")).count());
        assertEquals(1, DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                .where(CreatTalkBeanDao.Properties.VisitorID.eq(visitor.id)).unique().getIsleave());
    }

    @Test
    public void aLineWithTextAndTwoPicturesShowsEachPartInItsOwnRow() throws Exception {
        // The two images are put on the upload server so their addresses resolve when the rows
        // load them.
        server.uploads.files.put("1.jpg", new byte[]{1});
        server.uploads.files.put("2.jpg", new byte[]{2});
        chat = open(main);
        server.visitors.say(visitor, "看[IMG]https://img.upload.example/f/1.jpg[/IMG]和[IMG]https://img.upload.example/f/2.jpg[/IMG]");
        // A fixed 500 ms pause, not a condition, gives the split line time to reach the list.
        AppHost.await(500, () -> false);
        List<String> parts = new ArrayList<>();
        for (MultiItemEntity item : adapter(chat.get()).getData()) {
            if (item instanceof TextItemLeft) {
                parts.add(((TextItemLeft) item).getText());
            } else if (item instanceof ImgItemLeft) {
                parts.add(((ImgItemLeft) item).getTypeImage().getImage_original_url());
            }
        }
        // One visitor line with two [IMG] tags becomes four rows in their order: text, image,
        // text, image.
        assertEquals(Arrays.asList("看", "https://img.upload.example/f/1.jpg", "和", "https://img.upload.example/f/2.jpg"), parts);
    }

    @Test
    public void aVisitRowOfANewTalkFromAnotherPageShowsAtOnceAndATapOpensThePage() throws Exception {
        chat = open(main);
        // Builds a raw ILOK command like the one the IM server sends when the visitor starts a
        // talk from another page, here with a keyword and a talk page.
        JsonObject talk = new JsonObject();
        talk.addProperty("cmd", "ILOK");
        talk.addProperty("visitorID", visitor.id);
        talk.addProperty("visitorName", visitor.name);
        talk.addProperty("visitorIP", visitor.ip);
        talk.addProperty("area", visitor.area);
        talk.addProperty("source", visitor.sourceUrl);
        talk.addProperty("phoneType", "n");
        talk.addProperty("headType", "0");
        talk.addProperty("talkPage", "https://shop.example/p2");
        talk.addProperty("keyword", "音箱");
        talk.addProperty("time", System.currentTimeMillis());
        server.im.connection(10001).send(talk);
        // Two visit rows are expected: one from the talk started in setup and one from this
        // command.
        AppHost.waitFor("visit row", () -> adapter(chat.get()).getData().stream().filter(item -> item.getItemType() == ItemType.CHAT_PUSH).count() == 2);
        View row = row(chat.get(), last(chat.get(), ItemType.CHAT_PUSH));
        assertEquals("音箱", text(row, R.id.tv_push_keyword));
        row.findViewById(R.id.tv_push_frompage).performClick();
        Intent page = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/p2", page.getStringExtra("intent_url"));
    }

    @Test
    public void linesFromThePcAndAColleagueShowOnTheirSidesAndAProductCardOpensItsPage() throws Exception {
        chat = open(main);
        // Four lines from different sources; the wait below watches only the colleague's line,
        // which is sent last.
        server.pc.say(visitor, "电脑上回复的");
        server.pc.sendFile(visitor, "https://img.upload.example/f/c.pdf", "合同.pdf", 2048);
        server.chats.productCard(visitor, "智能音箱", "限时优惠", "https://shop.example/item/9", "https://img.upload.example/f/a.jpg");
        server.chats.colleagueSays(visitor, 10003, "我来补充一下");
        AppHost.waitFor("all four", () -> texts().contains("我来补充一下"));
        // Lines the agent sent from the PC land on the right side, while a colleague's line lands
        // on the left with the colleague's name from account 10003.
        assertEquals("电脑上回复的", ((TextItemRight) adapter(chat.get()).getData().get(last(chat.get(), ItemType.TEXT_RIGHT))).getText());
        assertEquals("合同.pdf", text(row(chat.get(), last(chat.get(), ItemType.FILE_RIGHT)), R.id.tv_file_name));
        View colleague = row(chat.get(), last(chat.get(), ItemType.TEXT_LEFT));
        assertEquals("我来补充一下", text(colleague, R.id.left_text_left_msg));
        assertEquals("小红", text(colleague, R.id.tv_join_name));

        View card = row(chat.get(), last(chat.get(), ItemType.SHOPPING_LEFT));
        assertEquals("智能音箱", text(card, R.id.tv_shop_titile));
        card.findViewById(R.id.shop_rl).performClick();
        Intent page = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/item/9", page.getStringExtra("intent_url"));
    }

    @Test
    public void aRenameRetitlesTheChatAndAnotherAgentTakingTheTalkOverEndsIt() throws Exception {
        chat = open(main);
        server.visitors.rename(visitor, "张先生");
        TextView title = chat.get().findViewById(R.id.tv_chat_name);
        AppHost.waitFor("new title", () -> "张先生".equals(title.getText().toString()));

        // Account 10003 takes the talk over; the chat must show the system row naming that agent,
        // and transfer must then be refused with a toast.
        server.chats.grab(visitor, 10003);
        AppHost.waitFor("taken over", () -> adapter(chat.get()).getData().stream().anyMatch(item -> item instanceof SystemInfoItem
                && "当前会话已被 【小红】 抢接，会话结束".equals(((SystemInfoItem) item).getInfo())));
        chat.get().findViewById(R.id.iv_transmit).performClick();
        assertEquals("对话已结束，不能发起转接哦", AppHost.toast());
    }

    @Test
    public void aMessageTheServerSendsTwiceIsStoredOnce() throws Exception {
        chat = open(main);
        // A TQST message sent twice with the same package id: the app acks each copy, yet stores
        // and shows it once.
        JsonObject message = new JsonObject();
        message.addProperty("cmd", "TQST");
        message.addProperty("sid", visitor.id);
        message.addProperty("rid", "10001");
        message.addProperty("companyID", "72001");
        message.addProperty("visitorName", visitor.name);
        message.addProperty("type", "1");
        message.addProperty("msg", "只发一次");
        message.addProperty("time", System.currentTimeMillis());
        String packageId = UUID.randomUUID().toString();
        server.im.connection(10001).send(packageId, message.toString());
        server.im.connection(10001).send(packageId, message.toString());
        // Acks are counted per package id on the server, so 2 means both copies were received and
        // answered.
        AppHost.waitFor("both acked", () -> server.im.acks.getOrDefault(packageId, 0) == 2);
        // The extra pause gives a late second insert time to appear before the counts are checked.
        AppHost.await(300, () -> false);
        assertEquals(1, messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("只发一次")).count());
        assertEquals(1, texts().stream().filter("只发一次"::equals).count());
    }

    @Test
    public void textAndEmojiAreStoredFirstSentAndMarkedSentByTheAck() throws Exception {
        chat = open(main);
        chat.get().findViewById(R.id.iv_expression).performClick();
        AppHost.await(300, () -> false);
        ViewGroup panel = chat.get().findViewById(R.id.layout_express);
        ((ViewGroup) panel.getChildAt(2)).getChildAt(1).performClick();
        AppHost.await(300, () -> false);
        ViewPager pages = (ViewPager) panel.getChildAt(0);
        pages.setCurrentItem(1);
        AppHost.await(300, () -> false);
        GridView last = (GridView) pages.getChildAt(1);
        // The second emoji page must hold 21 cells, each drawing an image as its background.
        assertEquals(21, last.getChildCount());
        for (int i = 0; i < 21; i++) {
            assertTrue("cell " + i, ((ViewGroup) last.getChildAt(i)).getChildAt(0).getBackground() != null);
        }
        pages.setCurrentItem(0);
        AppHost.await(300, () -> false);
        GridView grid = (GridView) pages.getChildAt(0);
        // Clicking cell 18 of the first page puts emoji 18's display text into the input; the test
        // compares it with NewEmojiManager.getDisplayText(18).
        grid.performItemClick(grid.getChildAt(18), 18, 18);
        EditText input = chat.get().findViewById(R.id.et_chat_message);
        String emoji = NewEmojiManager.getDisplayText(18);
        assertEquals(emoji, input.getText().toString());
        // The text carries <b> so the history check proves the markup is sent as typed, not
        // interpreted.
        send("好的 <b>" + emoji);
        // An up event on the message list closes the open panel, so the last bubble can be laid
        // out.
        chat.get().findViewById(R.id.rv_msg_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        // unique throws if the send stored the row more than once; rid must be the visitor.
        ChatMessage stored = messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("好的 <b>" + emoji)).unique();
        assertEquals(visitor.id, stored.getRid());
        View bubble = row(chat.get(), adapter(chat.get()).getItemCount() - 1);
        AppHost.waitFor("ack", () -> bubble.findViewById(R.id.progress_status).getVisibility() == View.GONE);
        assertEquals(View.GONE, bubble.findViewById(R.id.iv_error).getVisibility());
        assertTrue(messages().load(stored.get_id()).getIsSent());
        assertEquals("agent: 好的 <b>" + emoji, visitor.history.get(visitor.history.size() - 1));
    }

    /** Waits for the message cache's resends (about a minute) before the failure shows. */
    @Test
    public void anUnackedMessageIsMarkedFailedAndATapSendsItAgain() throws Exception {
        chat = open(main);
        // With stalled set the server holds back acks, so the message stays pending until the app
        // gives up.
        server.im.stalled = true;
        send("还在吗");
        View bubble = row(chat.get(), adapter(chat.get()).getItemCount() - 1);
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.progress_status).getVisibility());
        // await returns whether the condition became true within 90 seconds, which covers the
        // resends of about a minute before the error mark shows.
        if (!AppHost.await(90_000, () -> bubble.findViewById(R.id.iv_error).getVisibility() == View.VISIBLE)) {
            throw new AssertionError("no error mark");
        }
        assertEquals(View.GONE, bubble.findViewById(R.id.progress_status).getVisibility());
        assertTrue(messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("还在吗")).unique().getIsError());
        assertFalse(visitor.history.contains("agent: 还在吗"));

        // Acks are allowed again, and a tap on the error mark must resend, clear the error flag
        // and mark the row sent.
        server.im.stalled = false;
        bubble.findViewById(R.id.iv_error).performClick();
        AppHost.waitFor("resent", () -> visitor.history.contains("agent: 还在吗"));
        AppHost.waitFor("ack", () -> bubble.findViewById(R.id.progress_status).getVisibility() == View.GONE);
        ChatMessage stored = messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("还在吗")).unique();
        assertFalse(stored.getIsError());
        assertTrue(stored.getIsSent());
    }

    @Test
    public void aPhraseFromTheServerIsFoundByTypingAndSentWithATap() throws Exception {
        chat = open(main);
        // Opens the phrase popup; with the stub data there are two groups and the first group's
        // two phrases.
        chat.get().findViewById(R.id.iv_input_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView groups = popup.getContentView().findViewById(R.id.ry_talk_often);
        RecyclerView phrases = popup.getContentView().findViewById(R.id.ry_talk_often_two);
        AppHost.waitFor("phrases", () -> groups.getChildCount() == 2 && phrases.getChildCount() == 2);
        assertEquals("问候", text(groups.getChildAt(0), R.id.one_menu_textview));
        // Tapping the second group shows its single phrase.
        groups.getChildAt(1).findViewById(R.id.first_menu_item).performClick();
        AppHost.await(200, () -> false);
        assertEquals(1, phrases.getChildCount());
        assertEquals("退货", text(phrases.getChildAt(0), R.id.second_title));

        ((EditText) popup.getContentView().findViewById(R.id.et_talk_often)).setText("稍等");
        AppHost.await(200, () -> false);
        assertEquals(1, groups.getChildCount());
        assertEquals("问候", text(groups.getChildAt(0), R.id.one_menu_textview));
        assertEquals("稍等", text(phrases.getChildAt(0), R.id.second_title));
        // Because the phrase switch is on, a tap sends the phrase's content right away and closes
        // the popup; the count check makes sure it is sent exactly once.
        phrases.getChildAt(0).findViewById(R.id.second_rl).performClick();
        assertFalse(popup.isShowing());
        AppHost.waitFor("sent", () -> visitor.history.contains("agent: 请稍等，我帮您查一下。"));
        assertEquals(1, visitor.history.stream().filter("agent: 请稍等，我帮您查一下。"::equals).count());
        assertEquals("请稍等，我帮您查一下。", texts().get(texts().size() - 1));
    }

    @Test
    public void aSearchTermWithABracketIsMatchedLiterallyInTheGroupNames() throws Exception {
        // Reaches the store's phrase array by reflection and adds a group before the chat opens,
        // so the popup loads it; the finally block removes it for later tests.
        JsonArray phrases = ReflectionHelpers.getField(ReflectionHelpers.getField(server.store, "data"), "phrases");
        JsonObject group = JsonParser.parseString("{\"group_name\":\"活动(双11)\",\"data\":[{\"id\":\"p5\",\"title\":\"满减\","
                + "\"content\":\"满300减50。\",\"is_advance\":\"0\"}]}").getAsJsonObject();
        phrases.add(group);
        try {
            chat = open(main);
            chat.get().findViewById(R.id.iv_input_type).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView groups = popup.getContentView().findViewById(R.id.ry_talk_often);
            // Three groups: the two the store holds plus the added one.
            AppHost.waitFor("phrases", () -> groups.getChildCount() == 3);
            // Not a valid regex: the row used to throw PatternSyntaxException when bound.
            ((EditText) popup.getContentView().findViewById(R.id.et_talk_often)).setText("(双");
            AppHost.await(200, () -> false);
            // Only the added group matches the bracketed term, and its name keeps its text with
            // one highlighted span.
            assertEquals(1, groups.getChildCount());
            Spanned name = (Spanned) ((TextView) groups.getChildAt(0).findViewById(R.id.one_menu_textview)).getText();
            assertEquals("活动(双11)", name.toString());
            ClickableSpan[] marks = name.getSpans(0, name.length(), ClickableSpan.class);
            assertEquals(1, marks.length);
            // The term starts at index 2 of the group name, after its two leading characters, and
            // is two characters long, so the span runs from 2 to 4.
            assertEquals(2, name.getSpanStart(marks[0]));
            assertEquals(4, name.getSpanEnd(marks[0]));
            RecyclerView rows = popup.getContentView().findViewById(R.id.ry_talk_often_two);
            assertEquals("满减", text(rows.getChildAt(0), R.id.second_title));
        } finally {
            phrases.remove(group);
        }
    }

    @Test
    public void aLongPressedTextIsCopied() throws Exception {
        // Said before the chat opens, so the line is part of the stored first page.
        say("订单号 20240101");
        chat = open(main);
        TextView bubble = row(chat.get(), last(chat.get(), ItemType.TEXT_LEFT)).findViewById(R.id.left_text_left_msg);
        bubble.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The copy button of the long-press popup must put the bubble's text on the clipboard and
        // show a toast.
        popup.getContentView().findViewById(R.id.iv_copy).performClick();
        assertEquals("订单号 20240101", ((ClipboardManager) chat.get().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制", AppHost.toast());
    }

    @Test
    public void theFontSizeChosenInSettingsSizesTheBubbles() throws Exception {
        // Saved before the chat opens so the bubbles are bound with it; 20 sp is turned into
        // pixels with the screen's metrics and compared within 0.01.
        SPUtils.save("Setting_FontSize", 20);
        say("字大一点");
        chat = open(main);
        TextView bubble = row(chat.get(), last(chat.get(), ItemType.TEXT_LEFT)).findViewById(R.id.left_text_left_msg);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, chat.get().getResources().getDisplayMetrics());
        assertEquals(px, bubble.getTextSize(), 0.01);
    }
}
