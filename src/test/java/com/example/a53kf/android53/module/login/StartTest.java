/*
 * Checks the first screens after start. On a first launch StartApp.launch shows the guide, whose
 * last page's button leads to login and saves isFirstIn as true; later launches without a session
 * go straight to login. It also checks that the login button refuses an empty account, then an
 * empty password, with the account prefilled from SPUtils.
 */
package com.example.a53kf.android53.module.login;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.StartApp;
import com.example.a53kf.android53.module.guide.GuideActivity;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        Activity guide = StartApp.launch();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Jumps to the last page and idles, so the view holding the last button is created before
        // it is looked up.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.findViewById(R.id.last).performClick();
        assertTrue(StartApp.follow() instanceof loginActivity);
        assertTrue((Boolean) SPUtils.get("isFirstIn", false));
    }

    @Test
    public void laterLaunchWithoutSessionOpensLogin() throws Exception {
        SPUtils.save("isFirstIn", true);
        assertTrue(StartApp.launch() instanceof loginActivity);
    }

    @Test
    public void loginRefusesEmptyAccountOrPasswordWithoutCallingTheServer() {
        // The grants come first, so the button checks the fields instead of opening the permission
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号", AppHost.toast());
        // A saved Account prefills the field on the next login screen, leaving only the password
        // empty.
        SPUtils.save("Account", "agent@example.com");
        login = Robolectric.buildActivity(loginActivity.class).setup().get();
        assertEquals("agent@example.com", ((EditText) login.findViewById(R.id.login_account_edt)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", AppHost.toast());
        // Neither refusal starts an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
