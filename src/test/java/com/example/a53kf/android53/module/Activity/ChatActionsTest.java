/*
 * Each test starts from a signed-in main screen with a stub visitor in a talk and ChatActivity
 * open, all built by the ChatTest helpers. It then drives the chat's buttons, builds each screen
 * the chat starts with Robolectric, and polls toasts, list rows and stub state with
 * AppHost.waitFor. The tests change shared stub state: the visitor, the stalled flag and the
 * pcDevice of account 10003. tearDown puts this state back after the chat's lifecycle is ended and
 * the app is stopped.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.SystemInfoItem;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.widget.EditTextLimlitNum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen's talk actions (jobs 28-30) against the replacement server: transfer to another
 * agent, blacklisting (and the visitor taken off the blacklist), the rating invitation and ending
 * the talk, and what each shows when the server does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    private final StubServer server = AppHost.server();
    private Visitors.Visitor visitor;
    /**
     * The controller, not just the activity, is kept so tearDown can run pause, stop and destroy.
     */
    private ActivityController<ChatActivity> chat;

    @Before
    public void openChat() throws Exception {
        // The order matters: talk takes the main screen that login returns, and open runs only
        // after the talk exists.
        MainActivity main = ChatTest.login(server);
        visitor = ChatTest.talk(server, main);
        chat = ChatTest.open(main);
    }

    @After
    public void tearDown() throws Exception {
        // The finally block runs the stub resets even if ending the chat's lifecycle throws, so
        // stalled and the pcDevice of account 10003 are always put back.
        try {
            if (chat != null) {
                chat.pause().stop().destroy();
            }
        } finally {
            AppHost.stop();
            server.visitors.leave(visitor);
            server.im.stalled = false;
            server.store.account(10003).pcDevice = null;
        }
    }

    /** The texts of the chat's system rows, top to bottom. */
    private List<String> notices() {
        List<String> notices = new ArrayList<>();
        // Only SystemInfoItem rows count; the chat message rows in the same adapter are skipped.
        for (MultiItemEntity item : ChatTest.adapter(chat.get()).getData()) {
            if (item instanceof SystemInfoItem) {
                notices.add(((SystemInfoItem) item).getInfo());
            }
        }
        return notices;
    }

    private <T extends android.app.Activity> T next(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call builds the next
        // screen the chat started, in start order.
        return Robolectric.buildActivity(screen, shadowOf(chat.get()).getNextStartedActivity()).setup().get();
    }

    private void more(int button) {
        // Clicks iv_more first, so the chosen action is clicked from the opened panel.
        chat.get().findViewById(R.id.iv_more).performClick();
        chat.get().findViewById(button).performClick();
    }

    @Test
    public void theTalkIsTransferredToAnAgentWhoIsSignedIn() throws Exception {
        chat.get().findViewById(R.id.iv_transmit).performClick();
        transmitAcitivity transfer = next(transmitAcitivity.class);
        RecyclerView agents = transfer.findViewById(R.id.rv_msg_list);
        // Two rows show at first. Clicking the first group row puts its agent at row 1, which is
        // checked after a fixed 200 ms wait.
        AppHost.waitFor("groups", () -> agents.getChildCount() == 2);
        assertEquals("售前组", ((TextView) agents.getChildAt(0).findViewById(R.id.tv_department)).getText().toString());
        agents.getChildAt(0).performClick();
        AppHost.await(200, () -> false);
        assertEquals("小红", ((TextView) agents.getChildAt(1).findViewById(R.id.tv_staff_name)).getText().toString());

        agents.getChildAt(1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定把对话转接给 小红 吗?", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        // While account 10003 has no pcDevice, the stub reports the agent offline and the transfer
        // screen stays open.
        AppHost.waitFor("offline", () -> "客服已经下线".equals(AppHost.toast()));
        assertFalse(transfer.isFinishing());

        // Giving the account a device makes the same transfer succeed: the screen finishes, the
        // stub visitor's agent becomes 10003 and the chat shows the transfer notice.
        server.store.account(10003).pcDevice = "PC-0003";
        agents.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        AppHost.waitFor("transferred", () -> "转接成功".equals(AppHost.toast()));
        assertTrue(transfer.isFinishing());
        assertEquals(10003, visitor.agent);
        AppHost.waitFor("notice", () -> notices().contains("当前对话已被转接给 小红 ,会话已结束"));
        chat.get().findViewById(R.id.iv_transmit).performClick();
        // After the transfer the talk counts as ended, so a second transfer is refused at once
        // with a toast.
        assertEquals("对话已结束，不能发起转接哦", AppHost.toast());
    }

    @Test
    public void theVisitorIsBlacklistedWithAReasonUntilThePickedTimeAndTakenOffAgain() throws Exception {
        more(R.id.iv_img_black);
        BlackNameActivity black = next(BlackNameActivity.class);
        assertEquals(visitor.name, ((TextView) black.findViewById(R.id.tv_name)).getText().toString());
        black.findViewById(R.id.lose_time).performClick();
        // In the wheel popup, child 1 holds the pickers and child 0 the buttons. Setting the first
        // picker to 1 and clicking the third button fixes a date one year ahead, so for year Y the
        // text starts with Y+1 and a dash.
        ViewGroup wheel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) ((ViewGroup) wheel.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(2).performClick();
        String until = ((TextView) black.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(until.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));
        ((EditTextLimlitNum) black.findViewById(R.id.et_remark)).getView().setText("恶意骚扰");
        black.findViewById(R.id.btn_commit).performClick();
        AppHost.waitFor("blacklisted", () -> "拉黑成功".equals(AppHost.toast()));
        assertTrue(black.isFinishing());
        // The stub stores the date and the remark joined by one space, keyed by visitor id.
        assertEquals(until + " 恶意骚扰", server.chats.blacklist.get(visitor.id));
        AppHost.waitFor("notices", () -> notices().contains("访客已被拉黑") && notices().contains("对话已结束"));

        // IRHT gives the talk head type 11 in the database session only (the row is not saved) and
        // reloads the talk list, which lists an ended talk only while it has unread messages: the
        // test holds the row in the session and reads it there.
        CreatTalkBean talk = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                .where(CreatTalkBeanDao.Properties.VisitorID.eq(visitor.id)).unique();
        server.chats.unblock(visitor);
        AppHost.waitFor("taken off the blacklist (IRHT)", () -> "11".equals(talk.getHeadType()));
        assertFalse(server.chats.blacklist.containsKey(visitor.id));
    }

    @Test
    public void aRatingIsInvitedAndAnsweredAndTheAgentEndsTheTalk() throws Exception {
        more(R.id.iv_imag_evaluation);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits until the loading dialog closes, then waits a further 3 s so that a late failure
        // toast would still be caught by the check below.
        AppHost.waitFor("acked", () -> !loading.isShowing());
        AppHost.await(3000, () -> false);
        assertNotEquals("邀请评价失败，请稍后再试", AppHost.toast());
        // Exactly one invitation message is stored in the chat message table.
        assertEquals(1, ChatTest.messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("发起了评价邀请")).count());
        server.chats.rate(visitor);
        AppHost.waitFor("rated", () -> notices().contains("用户完成评价"));

        chat.get().findViewById(R.id.end_talk_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定结束与 " + visitor.name + " 的对话吗?", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        // Here dialog_btn_clean is the button that confirms ending the talk, as the end notice
        // that follows shows.
        confirm.findViewById(R.id.dialog_btn_clean).performClick();
        AppHost.waitFor("ended", () -> notices().contains("对话已结束"));
        // The stub marks the visitor's status as 0 once the talk is ended.
        assertEquals("0", visitor.status);
        AppHost.await(3000, () -> false);
        assertNotEquals("结束对话失败，请检查网络", AppHost.toast());
        // Once the talk has ended, the rating action is refused with a toast shown at once, with
        // no wait needed.
        more(R.id.iv_imag_evaluation);
        assertEquals("对话已结束，不能发送评分哦", AppHost.toast());
    }

    @Test
    public void unansweredCommandsEndInTheirFailureMessages() throws Exception {
        // With stalled set, the stub leaves the commands unanswered, so each action below ends in
        // its own failure toast.
        server.im.stalled = true;
        chat.get().findViewById(R.id.iv_transmit).performClick();
        transmitAcitivity transfer = next(transmitAcitivity.class);
        AppHost.waitFor("list timed out", () -> "获取转接列表失败，请稍后再试".equals(AppHost.toast()));
        // Finishes the failed transfer screen so that only the chat remains before the blacklist
        // action.
        transfer.finish();

        more(R.id.iv_img_black);
        BlackNameActivity black = next(BlackNameActivity.class);
        // Submits with the form left empty; on failure the blacklist screen stays open.
        black.findViewById(R.id.btn_commit).performClick();
        AppHost.waitFor("blacklist timed out", () -> "拉黑失败，请稍后再试".equals(AppHost.toast()));
        assertFalse(black.isFinishing());
        black.finish();

        more(R.id.iv_imag_evaluation);
        AppHost.waitFor("rating timed out", () -> "邀请评价失败，请稍后再试".equals(AppHost.toast()));
        // The loading dialog is closed again, and no invitation message was stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ChatTest.messages().queryBuilder().where(ChatMessageDao.Properties.Msg.eq("发起了评价邀请")).count());

        chat.get().findViewById(R.id.end_talk_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_clean).performClick();
        AppHost.waitFor("end timed out", () -> "结束对话失败，请检查网络".equals(AppHost.toast()));
        // A failed end adds no end notice to the chat.
        assertFalse(notices().contains("对话已结束"));
    }
}
