package com.example.a53kf.android53.module.set;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.module.introduce.IntroduceActivity;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.widget.EditTextLimlitNum;
import com.example.a53kf.android53.widget.SwitchView;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * General settings and chat font size, storage cleaning, about, feedback and the introduction
 * (jobs 58-63), from the "Me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralTest {

    private final StubServer server = AppHost.server();

    @After
    public void tearDown() throws Exception {
        // Only the app is stopped here; the phrase setting on the server is restored inside its
        // own test.
        AppHost.stop();
    }

    /**
     * Logs in, taps the given row on the third tab, and returns the screen of the given class once
     * it is showing.
     */
    private static <T extends Activity> T open(int row, Class<T> screen) throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        AccountTest.openFromMeTab(main, row);
        return AppHost.waitForScreen(screen);
    }

    /**
     * The phrase switch is saved locally as "Y" and on the server. Right after the check the
     * server value is set back to "N", since tearDown does not touch it.
     */
    @Test
    public void phraseSwitchIsSavedOnTheServerAndTheFontSizeSetOnItsSample() throws Exception {
        accountSetSizeStart general = open(R.id.general_Setting, accountSetSizeStart.class);
        SwitchView phrases = general.findViewById(R.id.phraseSwitch);
        assertFalse(phrases.isOpened());
        phrases.performClick();
        AppHost.waitFor("phrase switch saved", () -> "Y".equals(SPUtils.get("phraseSwitch", "")));
        assertEquals("Y", server.store.settings(server.store.account(10001)).get("phraseSwitch").getAsString());
        server.store.settings(server.store.account(10001)).addProperty("phraseSwitch", "N");

        general.findViewById(R.id.text_size).performClick();
        accountSetSize size = AppHost.waitForScreen(accountSetSize.class);
        RangeSeekBar bar = size.findViewById(R.id.seekbar);
        // One DPAD_RIGHT key press moves the bar from step 1 to step 2. Step 2 is saved as
        // Setting_FontSize 18, where 16 is only the default passed to SPUtils.get.
        assertEquals(1, bar.getProgress());
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(2, bar.getProgress());
        assertEquals(18, (int) SPUtils.get("Setting_FontSize", 16));
        // The sample text must switch to the new size at once. 18sp is converted to pixels with
        // the screen's density and compared with a tolerance of 0.01 for float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, size.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) size.findViewById(R.id.left_text_one)).getTextSize(), 0.01);
        // The up button finishes the size screen with a result. Robolectric does not route it, so
        // the next line hands its code and intent to general, paired with general's pending
        // request.
        shadowOf(size).clickMenuItem(android.R.id.home);
        shadowOf(general).receiveResult(shadowOf(general).getNextStartedActivityForResult().intent,
                shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
        // general turns the returned size into the label shown on its font row.
        assertEquals("大", ((TextView) general.findViewById(R.id.text_kind)).getText().toString());
    }

    @Test
    public void storageShowsItsUseAndTheThreeConfirmedCleanUps() throws Exception {
        // Registers StatFs figures for external storage (1000 blocks, 500 free, 500 available), so
        // the screen can compute its usage line.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        cleanSpace clean = open(R.id.space_clean, cleanSpace.class);
        // Waiting for the usage text shows the first load is done before any messages are
        // inserted.
        AppHost.waitFor("space used", () -> ((TextView) clean.findViewById(R.id.tv_information)).getText().toString().startsWith("聊天记录占用手机"));
        ChatMessageDao messages = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
        long now = System.currentTimeMillis();
        // Two messages are stored for account 10001 and visitor v1. One is ten days old (10 * 24 *
        // 3600 * 1000 ms back) and one is from now, so the seven-day clean should delete only the
        // first.
        for (long time : new long[]{now - 10L * 24 * 3600 * 1000, now}) {
            ChatMessage message = new ChatMessage();
            message.setId6d("10001");
            message.setVisitorID("v1");
            message.setTime(time);
            messages.insert(message);
        }
        cleanUp(clean, R.id.seven_clean, "已成功清理七天前聊天记录");
        // Only the current message is left.
        assertEquals(1, messages.queryBuilder().where(ChatMessageDao.Properties.Id6d.eq("10001")).count());
        cleanUp(clean, R.id.all_clean, "已成功清理所有聊天记录");
        assertEquals(0, messages.queryBuilder().where(ChatMessageDao.Properties.Id6d.eq("10001")).count());
        // An empty file created in the app's cache directory must be gone after the cache clean.
        File cached = new File(clean.getCacheDir(), "picture.tmp");
        assertTrue(cached.createNewFile());
        cleanUp(clean, R.id.cache_clean, "已成功清理缓存数据");
        assertFalse(cached.exists());
    }

    /**
     * Each clean asks for confirmation. The helper taps the action, taps the clean button in the
     * latest dialog, and waits for the given toast.
     */
    private static void cleanUp(cleanSpace clean, int action, String done) throws Exception {
        clean.findViewById(action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_clean).performClick();
        AppHost.waitFor(done, () -> done.equals(AppHost.toast()));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheIntroductionAndTheCompanyPage() throws Exception {
        aboutCompany about = open(R.id.about_company, aboutCompany.class);
        assertTrue(((TextView) about.findViewById(R.id.versionName)).getText().toString().startsWith("版本 "));
        about.findViewById(R.id.version_check).performClick();
        // The toast is read straight after the click, with no wait, so the version check must show
        // it synchronously.
        assertEquals("当前已是最新版", AppHost.toast());
        about.findViewById(R.id.Function_Introduction).performClick();
        IntroduceActivity introduction = AppHost.waitForScreen(IntroduceActivity.class);
        assertEquals(3, ((android.support.v4.view.ViewPager) introduction.findViewById(R.id.introduce_pager)).getAdapter().getCount());
        about.findViewById(R.id.http).performClick();
        WebViewActivity page = AppHost.waitForScreen(WebViewActivity.class);
        // The page's WebView must have loaded the company address as its last URL.
        assertEquals("http://www.vendor.example", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Taps the first picture slot and answers the gallery pick with a 48x80 PNG, then waits for
     * the counter to read 1/4. It then fills the text and the second input, sends, and checks what
     * the stub server received.
     */
    @Test
    public void feedbackUploadsTheScreenshotThenSendsTheText() throws Exception {
        open(R.id.about_company, aboutCompany.class).findViewById(R.id.tickling).performClick();
        accountTickling feedback = AppHost.waitForScreen(accountTickling.class);
        RecyclerView pictures = feedback.findViewById(R.id.tickling_rv);
        pictures.getChildAt(0).findViewById(R.id.tickling_iv).performClick();
        File screenshot = new File(feedback.getCacheDir(), "screenshot.png");
        ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "png", screenshot);
        AccountTest.pick(feedback, Uri.fromFile(screenshot));
        // The test uses the counter text as its sign that the upload has finished.
        AppHost.waitFor("uploaded", () -> "1/4".equals(((TextView) feedback.findViewById(R.id.ticking_tv_select)).getText().toString()));
        ((EditTextLimlitNum) feedback.findViewById(R.id.edit_layout)).setText("发送图片时偶尔卡住，请看截图");
        ((EditText) feedback.findViewById(R.id.feedBackInput)).setText("12345678");
        feedback.findViewById(R.id.btn_commit).performClick();
        AppHost.waitFor("sent", feedback::isFinishing);
        assertEquals("提交成功", AppHost.toast());
        // The newest entry in the stub's feedback list is the one this test sent.
        Map<String, String> sent = server.settings.feedback.get(server.settings.feedback.size() - 1);
        assertEquals("发送图片时偶尔卡住，请看截图", sent.get("text"));
        // The picture field arrives wrapped in square brackets. Removing them leaves one URL, and
        // the name after its last '/' must be a key in the stub's uploads.
        String url = sent.get("picture").replaceAll("[\\[\\]]", "");
        assertTrue(url, server.uploads.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
    }
}
