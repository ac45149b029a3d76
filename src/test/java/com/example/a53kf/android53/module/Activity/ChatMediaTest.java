package com.example.a53kf.android53.module.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.matisse.ui.MatisseActivity;
import com.example.a53kf.android53.util.ItemType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media in the chat (jobs 23, 25, 31, 33): pictures from the gallery and the camera, voice
 * messages, the full-screen viewer with its video player, and the bubbles that open a web page.
 * The devices are played by the test: the gallery is Robolectric's media store holding a JPEG file,
 * the camera writes a JPEG where the app asked, the microphone's output file gets AMR bytes, and
 * the media player is told the clip's length.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    private final StubServer server = AppHost.server();
    private MainActivity main;
    private Visitors.Visitor visitor;
    private ActivityController<ChatActivity> chat;

    @Before
    public void openChat() throws Exception {
        main = ChatTest.login(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        visitor = ChatTest.talk(server, main);
    }

    @After
    public void tearDown() throws Exception {
        try {
            if (chat != null) {
                chat.pause().stop().destroy();
            }
        } finally {
            AppHost.stop();
            server.visitors.leave(visitor);
        }
    }

    private static byte[] jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Files.readAllBytes(file.toPath());
    }

    /** The bytes the server keeps for the address in the visitor's last message, [IMG]url[/IMG] or [voice]url[/voice]. */
    private byte[] lastUpload() {
        String last = visitor.history.get(visitor.history.size() - 1);
        String url = last.substring(last.indexOf("https://"), last.lastIndexOf("[/"));
        return server.uploads.files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private void closePanels() {
        chat.get().findViewById(R.id.rv_msg_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private View lastBubble() throws Exception {
        return ChatTest.row(chat.get(), ChatTest.adapter(chat.get()).getItemCount() - 1);
    }

    @Test
    public void aGalleryPictureAndACameraPhotoAreUploadedAndSentAsTheirAddresses() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.MediaColumns.DISPLAY_NAME, "shelf.jpg");
        picture.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri item = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        ContentValues type = new ContentValues();
        type.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        media.update(item, type, null, null);
        byte[] shelf;
        try (Cursor row = media.query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            shelf = jpeg(new File(row.getString(0)), 300, 200);
        }
        chat = ChatTest.open(main);
        chat.get().findViewById(R.id.iv_more).performClick();
        chat.get().findViewById(R.id.layout_image).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat.get()).getNextStartedActivityForResult();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.matisse_recycler);
        AppHost.waitFor("gallery", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.matisse_apply).performClick();
        shadowOf(chat.get()).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.waitFor("picture sent", () -> visitor.history.size() == 1);
        assertArrayEquals(shelf, lastUpload());
        assertTrue(visitor.history.get(0).matches("agent: \\[IMG]https://img\\.upload\\.example/f/[-0-9a-f]+\\.jpg\\[/IMG]"));

        chat.get().findViewById(R.id.iv_more).performClick();
        chat.get().findViewById(R.id.iv_imag_takephoto).performClick();
        request = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = jpeg(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())), 100, 200);
        shadowOf(chat.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        AppHost.waitFor("photo sent", () -> visitor.history.size() == 2);
        assertArrayEquals(photo, lastUpload());

        closePanels();
        View bubble = lastBubble();
        AppHost.waitFor("ack", () -> bubble.findViewById(R.id.progress_status).getVisibility() == View.GONE);
        String stored = ChatTest.messages().queryBuilder().where(ChatMessageDao.Properties.Type.eq("2")).orderDesc(ChatMessageDao.Properties.Time)
                .limit(1).unique().getMsg();
        String sent = visitor.history.get(1);
        assertTrue(stored.contains(sent.substring(sent.indexOf("https://"), sent.lastIndexOf("[/"))));
    }

    @Test
    public void aVoiceMessageIsRecordedSentAndPlayedAndSlidingUpCancelsOne() throws Exception {
        chat = ChatTest.open(main);
        chat.get().findViewById(R.id.iv_more).performClick();
        chat.get().findViewById(R.id.iv_img_voice).performClick();
        View record = chat.get().findViewById(R.id.iv_recording);
        assertTrue(record.isShown());
        File folder = new File(Environment.getExternalStorageDirectory(), "KF/audio");

        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -200, 0));
        Thread.sleep(1200); // the recorder times the press on the real clock
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -200, 0));
        assertEquals(0, folder.listFiles().length);

        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        byte[] voice = "#!AMR\n\u0004\u0010\u0020".getBytes("ISO-8859-1");
        Files.write(folder.listFiles()[0].toPath(), voice);
        Thread.sleep(2300);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.waitFor("voice sent", () -> visitor.history.size() == 1);
        assertTrue(visitor.history.get(0).matches("agent: \\[voice]https://img\\.upload\\.example/f/[-0-9a-f]+\\.amr\\[/voice]"));
        assertArrayEquals(voice, lastUpload());

        chat.pause().stop().destroy();
        chat = ChatTest.open(main);
        String url = visitor.history.get(0).substring(14, visitor.history.get(0).length() - 8);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View bubble = lastBubble();
        assertEquals("2''", ((android.widget.TextView) bubble.findViewById(R.id.tv_msg)).getText().toString());
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) bubble.findViewById(R.id.voice_img)).getDrawable();
        bubble.findViewById(R.id.voice_bubble).performClick();
        AppHost.waitFor("playing", playing::isRunning);
        AppHost.waitFor("played", () -> !playing.isRunning());
    }

    @Test
    public void anImageOpensTheViewerWhereAVideoPlaysInVideoActivity() throws Exception {
        long t = System.currentTimeMillis() - 60_000;
        server.uploads.files.put("cover.jpg", jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg"), 300, 200));
        ChatTest.store(visitor, "agent", "2", "{\"image_original_url\":\"https://img.upload.example/f/cover.jpg\","
                + "\"image_original_width\":\"300\",\"image_original_height\":\"200\",\"image_original_size\":\"3\"}", t);
        ChatTest.store(visitor, "agent", "6", "{\"video_url\":\"https://img.upload.example/f/clip.mp4\",\"video_duration\":\"5\",\"video_size\":\"100\","
                + "\"cover_url\":\"https://img.upload.example/f/cover.jpg\",\"cover_width\":\"300\",\"cover_height\":\"200\"}", t + 1);
        chat = ChatTest.open(main);
        ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.IMG_RIGHT)).findViewById(R.id.rv_chat_img).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewPager pages = find(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        viewer.dismiss();

        ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.VIDEO_RIGHT)).findViewById(R.id.iv_msg).performClick();
        AppHost.await(300, () -> false);
        viewer = ShadowDialog.getLatestDialog();
        pages = find(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pages.getCurrentItem());
        play(pages).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://img.upload.example/f/clip.mp4", video.getStringExtra("videopath"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        player.findViewById(R.id.ivClose).performClick();
        AppHost.await(200, () -> false);
        assertTrue(player.isFinishing());
    }

    /** The play button of the viewer's video page (the only page that has one). */
    private static View play(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View view = page.getChildAt(j);
                if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                        && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == android.R.drawable.ic_media_play) {
                    return view;
                }
            }
        }
        throw new AssertionError("no play button");
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aProductCardAndTheVisitorsPageOpenInTheWebView() throws Exception {
        ChatTest.store(visitor, "visitor", "11", "{\"title\":\"智能音箱\",\"content\":\"限时优惠\",\"url\":\"https://shop.example/item/9\","
                + "\"logoUrl\":\"https://img.upload.example/f/none.jpg\"}", System.currentTimeMillis() - 60_000);
        chat = ChatTest.open(main);
        ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.SHOPPING_LEFT)).findViewById(R.id.shop_rl).performClick();
        Intent page = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/item/9", page.getStringExtra("intent_url"));
        ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.CHAT_PUSH)).findViewById(R.id.tv_push_frompage).performClick();
        page = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(visitor.talkUrl, page.getStringExtra("intent_url"));
        assertNull(shadowOf(chat.get()).getNextStartedActivity());
    }
}
