package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The administrator's abnormal-IP monitor (jobs 52, 53): the paged list kept live by IM pushes,
 * and an IP's login records with the authorise / blacklist actions, each confirmed; the records
 * cleared elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class IpMonitorTest {

    private final StubServer server = AppHost.server();
    /**
     * JUnit builds a new instance for each test, so this copy is taken before that test changes
     * anything.
     */
    private final List<Store.AbnormalIp> abnormalIps = new ArrayList<>(AppHost.abnormalIps());

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
        // The same list object is cleared and refilled rather than replaced, so any holder of
        // AppHost.abnormalIps() sees the restored entries.
        AppHost.abnormalIps().clear();
        AppHost.abnormalIps().addAll(abnormalIps);
    }

    private static aboutErrIpconfig openList() throws Exception {
        AccountTest.openFromMeTab(AppHost.logIn("boss@example.com", "boss1234"), R.id.account_safety);
        AppHost.waitForScreen(accountDeviceBound.class).findViewById(R.id.UnusualIPmonitoring).performClick();
        return AppHost.waitForScreen(aboutErrIpconfig.class);
    }

    /** The list row (or record row) whose text view id shows text, or null. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Matching is by prefix, so an account name followed by the blacklisted suffix still
            // matches. Only children currently laid out in the RecyclerView are searched.
            if (view != null && view.getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the button of the confirmation dialog now showing. */
    private static void confirm(int button) {
        // The dialog is found through Robolectric's record of the latest dialog, so it must be the
        // one shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    /**
     * The first load shows 2 items, and calling onRefresh loads the next page, which brings the
     * count to 3. A login pushed by the server must then add a fourth item at the top.
     */
    @Test
    public void listComesPageByPageAndANewAbnormalLoginShowsAtOnce() throws Exception {
        RecyclerView list = openList().findViewById(R.id.rv_msg_list);
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 2);
        ((aboutErrIpconfig) list.getContext()).onRefresh();
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() == 3);
        // The new IP must become the first child, not be appended at the end.
        server.settings.abnormalLogin(10001, "59.82.1.1", "上海");
        AppHost.waitFor("pushed login listed", () -> list.getAdapter().getItemCount() == 4
                && row(list, R.id.tv_ip_ip, "59.82.1.1") == list.getChildAt(0));
    }

    /**
     * Authorises one listed IP, then blacklists a newly pushed IP. It blacklists an account from
     * that IP's login records and moves the account out again, and finally moves the IP out, which
     * deletes it.
     */
    @Test
    public void ipIsAuthorisedOrBlacklistedAndAnAccountBlacklistedAndMovedOut() throws Exception {
        aboutErrIpconfig screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv_msg_list);
        AppHost.waitFor("list", () -> row(list, R.id.tv_ip_ip, "61.135.169.121") != null);
        row(list, R.id.tv_ip_ip, "61.135.169.121").findViewById(R.id.rl_err_ip).performClick();
        IpConfigInformation asking = AppHost.waitForScreen(IpConfigInformation.class);
        asking.findViewById(R.id.btn_allowed_ip).performClick();
        confirm(R.id.dialog_btn_confirm);
        AppHost.waitFor("authorised", asking::isFinishing);
        // The server records who authorised the IP, and the list screen, still open, must show
        // that on the row.
        assertEquals("赵总", server.settings.abnormalIp("61.135.169.121").authorizer);
        AppHost.waitFor("row shows the authoriser", () -> row(list, R.id.ip_allow_name, "授权人: 赵总") != null);
        server.settings.abnormalIp("61.135.169.121").state = "2";

        server.settings.abnormalLogin(10003, "36.110.2.2", "天津");
        AppHost.waitFor("pushed", () -> row(list, R.id.tv_ip_ip, "36.110.2.2") != null);
        row(list, R.id.tv_ip_ip, "36.110.2.2").findViewById(R.id.rl_err_ip).performClick();
        IpConfigInformation ip = AppHost.waitForScreen(IpConfigInformation.class);
        Button ipButton = ip.findViewById(R.id.btn_black_select);
        ipButton.performClick();
        confirm(R.id.dialog_btn_confirm);
        AppHost.waitFor("IP blacklisted", () -> "将该IP移出黑名单".equals(ipButton.getText().toString()));
        // Blacklisting sets the IP's state to "4" on the server, and the button text changes to
        // the move-out action.
        assertEquals("4", server.settings.abnormalIp("36.110.2.2").state);

        RecyclerView records = ip.findViewById(R.id.login_record_rcy);
        AppHost.waitFor("records", () -> row(records, R.id.tv_session_name, "小红") != null);
        row(records, R.id.tv_session_name, "小红").findViewById(R.id.bt_black_state).performClick();
        confirm(R.id.dialog_btn_clean);
        // Once blacklisted, the account's name in the records gains a suffix, and its server flag
        // is set.
        AppHost.waitFor("account blacklisted", () -> row(records, R.id.tv_session_name, "小红  (已拉黑)") != null);
        assertTrue(server.store.account(10003).blacklisted);
        // The same button now moves the account out, confirmed with the other dialog button.
        row(records, R.id.tv_session_name, "小红").findViewById(R.id.bt_black_state).performClick();
        confirm(R.id.dialog_btn_confirm);
        AppHost.waitFor("account moved out", () -> !server.store.account(10003).blacklisted);

        ipButton.performClick();
        confirm(R.id.dialog_btn_clean);
        // Moving the IP out closes its screen and deletes the server record. It also drops the row
        // from the list screen, which stays open.
        AppHost.waitFor("IP moved out", ip::isFinishing);
        assertNull(server.settings.abnormalIp("36.110.2.2"));
        assertNull(row(list, R.id.tv_ip_ip, "36.110.2.2"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Clearing all records on the server must empty the open list, show the empty-state view, and
     * open a dialog with the cleared-records notice.
     */
    @Test
    public void recordsClearedElsewhereEmptyTheListWithANotice() throws Exception {
        aboutErrIpconfig screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv_msg_list);
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 2);
        server.settings.clearAbnormalIps();
        AppHost.waitFor("emptied", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_rl_errIP).getVisibility());
        assertEquals("IP验证类型已经更改,原IP记录和登录记录已清除",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }
}
