/*
 * Drives the scan-to-log-the-PC-in flow end to end against the stub server, which shows a fresh
 * code and serves its QR image as PNG bytes. A code reaches the app either through the camera path
 * (the Me tab's scan_code button) or through the scanner's gallery menu item (pick). Either path
 * must open the setPcLogin confirmation carrying the code, and confirming must log the PC in on
 * the server. tearDown clears the static scan image, stops the app and drops account 10001's PC
 * device, so no test sees another's state.
 */
package com.example.a53kf.android53.module.set;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.module.Activity.PcLoginPhoneBell;
import com.example.a53kf.android53.util.SPUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan login for the PC and the PC session screen; the replacement server plays the PC. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    /**
     * Shared with AppHost, so the server's pc, store and account 10001 are the ones the logged-in
     * app talks to.
     */
    private final StubServer server = AppHost.server();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        // CaptureFragment.picture is static, so a path left here would still be set in the next
        // test.
        CaptureFragment.picture = null;
        AppHost.stop();
        // Account 10001 is the agent signed in by logIn; clearing its PC device leaves the PC
        // offline for the next test.
        server.store.account(10001).pcDevice = null;
    }

    @Test
    public void cameraScanOfThePcCodeFromTheMeTabOpensTheConfirmation() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        String code = server.pc.newCode();
        // The capture fragment is given the path of the written QR image before the scanner opens,
        // so the scan has a code to read.
        CaptureFragment.picture = file(server.pc.qrImage(code)).getPath();
        // Robolectric reports permissions as denied until they are granted, so the camera
        // permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // Runs the main-thread work queued by the tab click, so scan_code is looked up on the tab
        // that is now showing.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.scan_code).performClick();
        accountScanCode scanner = AppHost.waitForScreen(accountScanCode.class);
        setPcLogin confirm = AppHost.waitForScreen(setPcLogin.class);
        // The confirmation gets the decoded text under "result", and it must equal the code the
        // server issued.
        assertEquals(code, confirm.getIntent().getStringExtra("result"));
        // Opening the confirmation must also close the scanner.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void confirmingAGalleryCodeLogsThePcInAndShowsItsSession() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        String code = pcLogsIn();
        assertTrue(server.pc.loggedIn(code));
        assertEquals(View.VISIBLE, main.findViewById(R.id.talk_pc_login).getVisibility());
    }

    @Test
    public void galleryImageWithoutACodeIsRefused() throws Exception {
        // A new TYPE_INT_RGB image is all black, so it holds no code at all.
        BufferedImage blank = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        File file = folder.newFile("blank.png");
        ImageIO.write(blank, "png", file);
        accountScanCode scanner = Robolectric.buildActivity(accountScanCode.class).setup().get();
        pick(scanner, file);
        assertEquals("扫描失败,请重新尝试", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the confirmation never opens for an unreadable image.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void pcSessionScreenSwitchesThePhoneNoticeAndSignsThePcOut() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        pcLogsIn();
        main.findViewById(R.id.talk_pc_login).performClick();
        PcLoginPhoneBell session = AppHost.waitForScreen(PcLoginPhoneBell.class);
        // Each click of sv_start flips the notice. The stored tipIsOn must become N and then Y, so
        // it ends as it began.
        for (String value : new String[]{"N", "Y"}) {
            session.findViewById(R.id.sv_start).performClick();
            AppHost.waitFor("IVTIP " + value, () -> value.equals(SPUtils.get("tipIsOn", "")));
        }
        session.findViewById(R.id.quit_pc).performClick();
        // Signing out must do two things: close the session screen and hide the Me tab's PC entry.
        AppHost.waitFor("PC signed out", () -> session.isFinishing() && main.findViewById(R.id.talk_pc_login).getVisibility() == View.GONE);
        assertFalse(server.pc.online(10001));
    }

    /** The PC shows a new code; the phone picks its image from the gallery and confirms. */
    private String pcLogsIn() throws Exception {
        String code = server.pc.newCode();
        // Builds the scanner directly instead of going through the Me tab, since only the gallery
        // path is needed here.
        accountScanCode scanner = Robolectric.buildActivity(accountScanCode.class).setup().get();
        pick(scanner, file(server.pc.qrImage(code)));
        setPcLogin confirm = AppHost.waitForScreen(setPcLogin.class);
        confirm.findViewById(R.id.btn_pc_login).performClick();
        // The confirmation closing is the sign that the login request finished; the code is
        // returned so callers can check it on the server.
        AppHost.waitFor("PC online", confirm::isFinishing);
        return code;
    }

    /** The toolbar's gallery item, and the gallery answering with this file. */
    private static void pick(Activity scanner, File image) {
        // The click must start the gallery request. getNextStartedActivity takes that intent off
        // the queue, and receiveResult needs the same intent to route the answer to the scanner's
        // onActivityResult.
        shadowOf(scanner).clickMenuItem(R.id.title_photo);
        Intent request = shadowOf(scanner).getNextStartedActivity();
        assertEquals("android.intent.action.PICK", request.getAction());
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private File file(byte[] png) throws Exception {
        // Each call creates a new uniquely named file, which TemporaryFolder deletes after the
        // test.
        File file = folder.newFile();
        Files.write(file.toPath(), png);
        return file;
    }
}
