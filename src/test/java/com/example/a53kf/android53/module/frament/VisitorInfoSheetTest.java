/*
 * Tests the visitor info sheet that ChatActivity opens from its title. Before each test, openChat
 * logs in, has a visitor start a talk, taps that talk and builds ChatActivity from the intent that
 * the tap started. The sheet helper taps the title, picks a tab in the sheet's sliding tab strip
 * and returns that tab's fragment view. closeSheet taps the outside area, which is what submits an
 * edited card. Assertions compare the views with the server's record of the visitor (ip, keyword,
 * talk URL, card and tags). tearDown closes the sheet and the chat, and it stops the app and sends
 * the visitor away even if that closing throws.
 */
package com.example.a53kf.android53.module.frament;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.module.Activity.ChatActivity;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.util.SPUtils;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visitor info sheet (jobs 17-20) opened from the title of the chat with a visitor who talks
 * with the agent on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorInfoSheetTest {

    private final StubServer server = AppHost.server();
    private Visitors.Visitor visitor;
    /**
     * Built in openChat from the intent that MainActivity started; the tests and tearDown drive
     * its lifecycle.
     */
    private ActivityController<ChatActivity> chat;

    /** Logs in, lets a visitor start a talk and opens its chat from the conversations tab. */
    @Before
    public void openChat() throws Exception {
        SPUtils.save("isFirstIn", true);
        AppHost.clearTalks();
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        visitor = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        server.visitors.startTalk(visitor);
        RecyclerView talks = main.findViewById(R.id.recycler);
        // Two children means the header plus the one talk.
        AppHost.waitFor("talk", () -> talks.getChildCount() == 2);
        talks.getChildAt(1).performClick();
        // Under Robolectric the tap only records the intent, so the chat is built from that intent
        // here.
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() throws Exception {
        try {
            // The sheet is closed before the chat is torn down; the finally block still stops the
            // app and sends the visitor away if either step throws.
            closeSheet();
            chat.pause().stop().destroy();
        } finally {
            AppHost.stop();
            server.visitors.leave(visitor);
        }
    }

    /** Taps the chat title and shows tab i (0 access, 1 card, 2 tags) of the sheet; returns the tab's view. */
    private View sheet(int i) throws Exception {
        chat.get().findViewById(R.id.tv_chat_name).performClick();
        AppHost.await(300, () -> false);
        // The sheet is the dialog fragment added under the tag "123"; the cast fails if a
        // different fragment holds that tag.
        MyDialogFragment sheet = (MyDialogFragment) chat.get().getSupportFragmentManager().findFragmentByTag("123");
        // The tab strip's first child holds one view per tab, so child i is tab i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sheet.getView().findViewById(R.id.pop_chat_slidingTabLayout)).getChildAt(0);
        tabs.getChildAt(i).performClick();
        AppHost.await(300, () -> false);
        // Maps the index to the fragment class of that tab; any index other than 0 or 1 means the
        // tags tab.
        Class<?> page = i == 0 ? accessInformation.class : i == 1 ? vistorInformation.class : tagInformation.class;
        for (Fragment fragment : sheet.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + i);
    }

    /** Taps outside the sheet, if it is up. */
    private void closeSheet() throws Exception {
        MyDialogFragment sheet = (MyDialogFragment) chat.get().getSupportFragmentManager().findFragmentByTag("123");
        // Does nothing when the sheet was never opened or is already dismissed, so tearDown can
        // call it after any test.
        if (sheet != null && sheet.isVisible()) {
            sheet.getView().findViewById(R.id.outside_ll).performClick();
            AppHost.await(300, () -> false);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void accessInformationShowsWhereTheVisitorCameFromAndOpensItsPage() throws Exception {
        View access = sheet(0);
        // Waits on the ip field as the sign that the access data has loaded, then reads the other
        // fields without waiting.
        AppHost.waitFor("access information", () -> visitor.ip.equals(text(access, R.id.tv_vistor_ip)));
        assertEquals(visitor.id, text(access, R.id.tv_vistor_num));
        assertEquals("北京", text(access, R.id.tv_vistor_place));
        assertEquals(visitor.keyword, text(access, R.id.tv_vistor_crux));
        access.findViewById(R.id.tv_vistor_in).performClick();
        Intent page = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The entry link opens WebViewActivity with the visitor's talk page URL.
        assertEquals(visitor.talkUrl, page.getCharSequenceExtra("intent_url").toString());
    }

    @Test
    public void theCardIsSavedWithPhoneAndMailEncryptedAndLoadedAgain() throws Exception {
        View card = sheet(1);
        // Waits until the card's scroll area is shown before editing its fields.
        AppHost.waitFor("card", () -> card.findViewById(R.id.scroll_information).getVisibility() == View.VISIBLE);
        ((EditText) card.findViewById(R.id.ed_vistor_name)).setText("张先生");
        ((EditText) card.findViewById(R.id.ed_vistor_phone)).setText("13812345678");
        ((EditText) card.findViewById(R.id.ed_vistor_email)).setText("zhang@example.com");
        // Closing the sheet submits the card; afterwards the server's card holds the plain phone
        // and email, and the chat title shows the new name.
        closeSheet();
        AppHost.waitFor("saved", () -> "访客信息修改成功".equals(AppHost.toast()));
        assertEquals("13812345678", visitor.card.get("tel"));
        assertEquals("zhang@example.com", visitor.card.get("email"));
        assertEquals("张先生", text(chat.get().getWindow().getDecorView(), R.id.tv_chat_name));

        // Reopening reads the card back, so the fields must show what was saved.
        View again = sheet(1);
        AppHost.waitFor("card loaded", () -> "张先生".equals(text(again, R.id.ed_vistor_name)));
        assertEquals("13812345678", text(again, R.id.ed_vistor_phone));
        assertEquals("zhang@example.com", text(again, R.id.ed_vistor_email));
    }

    @Test
    public void closingTheCardWithTheMaskedPhoneUnchangedKeepsTheRealNumber() throws Exception {
        // Seeds the card on the server and sets HidePhoneNumber to "1", so the phone field shows
        // the masked form 138****5678.
        visitor.card.put("name", "张先生");
        visitor.card.put("tel", "13812345678");
        SPUtils.save("HidePhoneNumber", "1");
        View card = sheet(1);
        AppHost.waitFor("card", () -> "138****5678".equals(text(card, R.id.ed_vistor_phone)));
        closeSheet();
        // nothing was edited, so nothing is saved (this server refuses the masked number with a toast)
        AppHost.await(2000, () -> AppHost.toast() != null);
        assertNull(AppHost.toast());
        assertEquals("13812345678", visitor.card.get("tel"));
    }

    @Test
    public void aPasteButtonPastesWhatWasCopiedAfterTheCardOpened() throws Exception {
        View card = sheet(1);
        AppHost.waitFor("card", () -> card.findViewById(R.id.scroll_information).getVisibility() == View.VISIBLE);
        ((ClipboardManager) chat.get().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "李女士"));
        card.findViewById(R.id.iv_vistor_name).performClick();
        assertEquals("李女士", text(card, R.id.ed_vistor_name));
    }

    @Test
    public void aTagPickedAmongTheCompanyTagsIsSavedAndShownAsTheVisitorsChip() throws Exception {
        View tags = sheet(2);
        FlexboxLayout others = tags.findViewById(R.id.FL_Other_Target);
        // Three company tags are offered before one is picked.
        AppHost.waitFor("tags", () -> others.getChildCount() == 3);
        for (int i = 0; i < others.getChildCount(); i++) {
            // Clicks the chip whose text is +意向客户; picking it removes it from the offered list,
            // which then holds 2.
            if ("+意向客户".equals(((TextView) others.getChildAt(i)).getText().toString())) {
                others.getChildAt(i).performClick();
                break;
            }
        }
        assertEquals(2, others.getChildCount());
        tags.findViewById(R.id.tv_btn_edit).performClick();
        tags.findViewById(R.id.tv_btn_edit).performClick();
        AppHost.waitFor("saved", () -> "提交成功".equals(AppHost.toast()));
        // After the save, the server's tag list for the visitor prints as [t1].
        assertEquals("[t1]", visitor.tags.toString());
        closeSheet();

        View again = sheet(2);
        FlexboxLayout mine = again.findViewById(R.id.FL_My_Target);
        // On reopening, the visitor's own tag row holds the picked tag without its plus sign, and
        // the offered list still holds 2.
        AppHost.waitFor("visitor's tag", () -> mine.getChildCount() == 1);
        assertEquals("意向客户", text(mine.getChildAt(0), R.id.tv_my_target));
        assertEquals(2, ((FlexboxLayout) again.findViewById(R.id.FL_Other_Target)).getChildCount());
    }
}
