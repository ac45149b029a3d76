/*
 * Drives the file features of the chat screen end to end under Robolectric and checks what each
 * step leaves behind. The steps are picking, previewing, uploading, downloading and saving to the
 * gallery. Every test starts from a logged-in main screen with one visitor in a talk, set up
 * through ChatTest against the stub server. The helpers build device files, open the picker and
 * read views. Each test then checks the screens, the stub server's upload store, the visitor's
 * history and the rows in the local database. tearDown undoes the shared upload-failure flag and
 * closes whatever chat a test opened.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.SqlBean.PathUrlConversionDao;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.ItemType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import stubdevice.MediaStoreByKind;
import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Files in the chat (jobs 24, 32, 38-46): the picker's five tabs over what the device holds, the
 * preview of a local file, sending through the upload service, a visitor's file downloaded and
 * opened, and the viewer's saving to the gallery. The device's files are rows the test puts in the
 * media store (stubdevice.MediaStoreByKind), with their bytes written where the rows say.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * Table for plain documents; rows put here get media type 0, so only the picker's document tab
     * (0) and other-files tab (4) list them.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");

    private final StubServer server = AppHost.server();
    private MainActivity main;
    private Visitors.Visitor visitor;
    /**
     * Set only by tests that open a chat, directly or through openPicker, so tearDown knows
     * whether there is an activity to close.
     */
    private ActivityController<ChatActivity> chat;

    @Before
    public void openChat() throws Exception {
        // Registers the fake media store before login, so every later query the picker makes
        // resolves to rows that device() puts in.
        Robolectric.setupContentProvider(MediaStoreByKind.class, MediaStore.AUTHORITY);
        main = ChatTest.login(server);
        visitor = ChatTest.talk(server, main);
    }

    @After
    public void tearDown() throws Exception {
        // The failure flag sits on the server object from AppHost.server(), so a test that sets it
        // would leave uploads failing for later tests unless it is cleared here.
        server.uploads.down = false;
        // The finally block still stops AppHost and removes the visitor when closing the chat
        // throws.
        try {
            if (chat != null) {
                chat.pause().stop().destroy();
            }
        } finally {
            AppHost.stop();
            server.visitors.leave(visitor);
        }
    }

    /** A file the device holds: a media store row of this kind and its bytes where the row says. */
    private static File device(Uri table, int kind, String name, String mime, byte[] bytes) throws Exception {
        // The media store here is the MediaStoreByKind provider registered in openChat.
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // The row is inserted with only name and MIME type; media type and size are set by the
        // update that follows.
        Uri item = media.insert(table, values);
        values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, kind);
        // SIZE is the real byte count, so the picker's size label matches the file; a 512-byte
        // array shows as "512B".
        values.put(MediaStore.MediaColumns.SIZE, bytes.length);
        media.update(item, values, null, null);
        // The provider picks the file path, so it is read back from the DATA column rather than
        // built here.
        try (Cursor row = media.query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            // The parent directory may not exist yet, and Files.write fails on a missing
            // directory.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return file;
        }
    }

    /**
     * Encodes a real 30×20 JPEG, so screens that decode the bytes get a drawable. It also matches
     * the 30 and 20 widths and heights stored in the gallery test's messages.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        return bytes.toByteArray();
    }

    /** Taps the chat's file button and opens the picker it starts. */
    private FileActivity openPicker() throws Exception {
        // The chat is kept in the field so tearDown closes it even if the picker never opens.
        chat = ChatTest.open(main);
        // iv_more opens the extra input panel, which holds the file button iv_img_file, so the two
        // clicks must come in this order.
        chat.get().findViewById(R.id.iv_more).performClick();
        chat.get().findViewById(R.id.iv_img_file).performClick();
        return AppHost.waitForScreen(FileActivity.class);
    }

    /** Taps the picker's tab and waits until its list shows this many rows. */
    private static RecyclerView tab(FileActivity files, int position, int rows) throws Exception {
        ((ViewGroup) ((ViewGroup) files.findViewById(R.id.slidingTabLayout)).getChildAt(0)).getChildAt(position).performClick();
        // The tab's fragment sits at the same index as its tab, so the list is read from that
        // fragment's view after the click.
        RecyclerView list = files.getSupportFragmentManager().getFragments().get(position).getView().findViewById(R.id.recycler);
        AppHost.waitFor("tab " + position, () -> list.getChildCount() == rows);
        return list;
    }

    /** Closes the chat's input panels (a tap on the message list), so the list shows its rows. */
    private void closePanels() {
        // A bare ACTION_UP at (10,10) on the message list is enough to collapse the panels.
        chat.get().findViewById(R.id.rv_msg_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void theFiveTabsListTheDevicesFilesAndAddUpTheChosenOnes() throws Exception {
        // Sizes 512, 1024, 1536, 1024 and 1024 bytes add up to 5120 bytes, which is the "5.00KB"
        // expected once all five are chosen.
        File doc = device(FILES, 0, "report.txt", "text/plain", new byte[512]);
        File picture = device(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                "shelf.jpg", "image/jpeg", new byte[1024]);
        File video = device(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO,
                "clip.mp4", "video/mp4", new byte[1536]);
        File song = device(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO,
                "song.mp3", "audio/mpeg", new byte[1024]);
        File zip = device(FILES, 0, "backup.zip", "application/zip", new byte[1024]);
        FileActivity files = openPicker();

        // Tab 0 lists only the text document, because the picture, video and song rows carry their
        // own media types.
        View row = tab(files, 0, 1).getChildAt(0);
        assertEquals(doc.getName(), text(row, R.id.iv_file_name));
        assertEquals("512B", text(row, R.id.tv_file_size));
        row.findViewById(R.id.item_rl).performClick();

        // The picture tab first shows a single folder row; tapping it expands the folder, so the
        // list grows to the folder plus its one picture.
        RecyclerView pictures = tab(files, 1, 1);
        assertEquals("Pictures", text(pictures.getChildAt(0), R.id.tv_often_one));
        pictures.getChildAt(0).performClick();
        AppHost.waitFor("folder open", () -> pictures.getChildCount() == 2);
        assertEquals(picture.getName(), text(pictures.getChildAt(1), R.id.iv_file_name));
        pictures.getChildAt(1).findViewById(R.id.item_rl).performClick();

        row = tab(files, 2, 1).getChildAt(0);
        assertEquals(video.getName(), text(row, R.id.iv_file_name));
        // Video and audio rows are selected through rl_video, not item_rl.
        row.findViewById(R.id.rl_video).performClick();
        row = tab(files, 3, 1).getChildAt(0);
        assertEquals(song.getName(), text(row, R.id.iv_file_name));
        row.findViewById(R.id.rl_video).performClick();
        row = tab(files, 4, 1).getChildAt(0);
        assertEquals(zip.getName(), text(row, R.id.iv_file_name));
        row.findViewById(R.id.item_rl).performClick();
        // Five choices of 5120 bytes give 5120 / 1024 = 5.00KB, and the button counts five files.
        assertEquals("5.00KB", text(files, R.id.file_size));
        assertEquals("发送(5)", text(files, R.id.btn_num));

        // Tapping the chosen document again unchoses it: 5120 − 512 = 4608 bytes = 4.50KB, and the
        // count drops to 4.
        tab(files, 0, 1).getChildAt(0).findViewById(R.id.item_rl).performClick();
        assertEquals("4.50KB", text(files, R.id.file_size));
        assertEquals("发送(4)", text(files, R.id.btn_num));
    }

    @Test
    public void aChosenDocumentOpensInAnotherAppAndAPictureOnThePreviewScreen() throws Exception {
        File doc = device(FILES, 0, "report.txt", "text/plain", "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        device(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "shelf.jpg", "image/jpeg", jpeg());
        FileActivity files = openPicker();
        // Tapping the icon (iv_file_head) opens the preview, while tapping the row body (item_rl)
        // only selects the file.
        tab(files, 0, 1).getChildAt(0).findViewById(R.id.iv_file_head).performClick();
        ShowFileAcityivity preview = AppHost.waitForScreen(ShowFileAcityivity.class);
        assertEquals(doc.getName(), text(preview, R.id.toolbar_title));
        // A text file is not shown in place. The preview hands it on with a view intent and closes
        // itself, so isFinishing is true.
        assertOpensElsewhere(shadowOf(preview).getNextStartedActivity(), "text/plain", "quarterly numbers");
        assertTrue(preview.isFinishing());

        RecyclerView pictures = tab(files, 1, 1);
        pictures.getChildAt(0).performClick();
        AppHost.waitFor("folder open", () -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).findViewById(R.id.iv_file_head).performClick();
        // For a picture, the same preview screen keeps itself open and shows the image; the
        // drawable is set asynchronously, hence the wait.
        ImageView shown = AppHost.waitForScreen(ShowFileAcityivity.class).findViewById(R.id.iv_show_file);
        assertEquals(View.VISIBLE, shown.getVisibility());
        AppHost.waitFor("picture shown", () -> shown.getDrawable() != null);
    }

    /** The screen handed the file to another app: a view intent of this type whose content:// address reads these bytes. */
    private static void assertOpensElsewhere(Intent open, String type, String content) throws Exception {
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(type, open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(open.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads one byte at a time until read returns −1, so the whole content is compared,
            // not just one buffer.
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
            assertEquals(content, bytes.toString("UTF-8"));
        }
    }

    @Test
    public void chosenFilesAreUploadedAndSentToTheVisitorAsTheirAddresses() throws Exception {
        File doc = device(FILES, 0, "report.txt", "text/plain", "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        File zip = device(FILES, 0, "backup.zip", "application/zip", "zipped bytes".getBytes(StandardCharsets.UTF_8));
        FileActivity files = openPicker();
        tab(files, 0, 1).getChildAt(0).findViewById(R.id.item_rl).performClick();
        tab(files, 4, 1).getChildAt(0).findViewById(R.id.item_rl).performClick();
        // With files chosen, btn_num is the send button; pressing it sends and closes the picker.
        files.findViewById(R.id.btn_num).performClick();
        assertTrue(files.isFinishing());
        // The new bubbles are only laid out as list rows once the panels are closed.
        closePanels();

        AppHost.waitFor("both sent", () -> visitor.history.size() == 2);
        Set<String> uploaded = new HashSet<>();
        for (String line : visitor.history) {
            // Each history line must be an upload address ending in a hex/dash name with the
            // original extension, so the name after the last '/' is the key into the stub's upload
            // store.
            assertTrue(line, line.matches("agent: https://img\\.upload\\.example/f/[-0-9a-f]+\\.(txt|zip)"));
            uploaded.add(new String(server.uploads.files.get(line.substring(line.lastIndexOf('/') + 1)), StandardCharsets.UTF_8));
        }
        // The two uploads are compared as a set because the test does not depend on the order in
        // which they finish.
        assertEquals(new HashSet<>(Arrays.asList("quarterly numbers", "zipped bytes")), uploaded);
        // The zip was chosen second, so it is the last FILE_RIGHT row and the document is the row
        // just above it.
        int last = ChatTest.last(chat.get(), ItemType.FILE_RIGHT);
        for (File file : new File[]{zip, doc}) {
            View bubble = ChatTest.row(chat.get(), last--);
            assertEquals(file.getName(), text(bubble, R.id.tv_file_name));
            // The error icon is expected to go away once the send is acknowledged, which is why
            // the wait comes before the nosent check.
            AppHost.waitFor("ack", () -> bubble.findViewById(R.id.iv_error).getVisibility() == View.GONE);
            assertEquals(View.GONE, bubble.findViewById(R.id.iv_nosent).getVisibility());
        }
        // Every stored message of type "7" must carry an upload address in its file_url field, not
        // a local path.
        for (ChatMessage stored : ChatTest.messages().queryBuilder().where(ChatMessageDao.Properties.Type.eq("7")).list()) {
            assertTrue(stored.getMsg(), stored.getMsg().contains("\"file_url\":\"https://img.upload.example/f/"));
        }
    }

    @Test
    public void aFileWhoseUploadFailsIsMarkedFailed() throws Exception {
        device(FILES, 0, "report.txt", "text/plain", "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        server.uploads.down = true;
        FileActivity files = openPicker();
        tab(files, 0, 1).getChildAt(0).findViewById(R.id.item_rl).performClick();
        // With uploads down, the message is stored and shown but never reaches the visitor.
        files.findViewById(R.id.btn_num).performClick();
        closePanels();
        View bubble = ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.FILE_RIGHT));
        AppHost.waitFor("failed mark", () -> bubble.findViewById(R.id.iv_nosent).getVisibility() == View.VISIBLE);
        // Only one type "7" row exists in this test, so unique() returns it and its error flag
        // must be set.
        assertTrue(ChatTest.messages().queryBuilder().where(ChatMessageDao.Properties.Type.eq("7")).unique().getIsError());
        assertTrue(visitor.history.isEmpty());
    }

    @Test
    public void aVisitorsFileIsDownloadedOnceAndOpenedInAnotherApp() throws Exception {
        // The stub serves this name at the URL below; "visitor's price list" is 20 bytes, the size
        // passed to sendFile.
        server.uploads.files.put("prices.txt", "visitor's price list".getBytes(StandardCharsets.UTF_8));
        String url = "https://img.upload.example/f/prices.txt";
        chat = ChatTest.open(main);
        server.chats.sendFile(visitor, url, "价目表.txt", 20);
        // Waits until the newest adapter item is a FILE_LEFT, which is the visitor's file bubble
        // arriving over the stub server.
        AppHost.waitFor("file bubble", () -> ChatTest.adapter(chat.get()).getData().get(ChatTest.adapter(chat.get()).getItemCount() - 1)
                .getItemType() == ItemType.FILE_LEFT);
        View bubble = ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.FILE_LEFT));
        assertEquals("价目表.txt", text(bubble, R.id.tv_file_name));
        // Gives the data directory block counts so that storage queries on it return numbers under
        // Robolectric.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        bubble.findViewById(R.id.left_file_bubble).performClick();
        FileDownActivity down = AppHost.waitForScreen(FileDownActivity.class);
        assertEquals("价目表.txt", text(down, R.id.fileName));
        // The size label comes from the 20 sent with the message, rendered as "20B".
        assertEquals("20B", text(down, R.id.fileSize));
        assertEquals(R.drawable.file_icon_txt, shadowOf(((ImageView) down.findViewById(R.id.tv_file)).getDrawable()).getCreatedFromResId());
        assertEquals("未下载", text(down, R.id.tv_state));
        down.findViewById(R.id.ll_download).performClick();
        AppHost.waitFor("download", () -> text(down, R.id.btn_state).equals("打开"));
        assertEquals(100, ((ProgressBar) down.findViewById(R.id.progressBar)).getProgress());
        // The download is recorded under the URL and display name joined by '*', with the local
        // path it was saved to.
        String saved = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getPathUrlConversionDao().queryBuilder()
                .where(PathUrlConversionDao.Properties.Url.eq(url + "*价目表.txt")).unique().getPath();
        assertEquals("visitor's price list", new String(Files.readAllBytes(new File(saved).toPath()), StandardCharsets.UTF_8));

        // With the server copy gone, the second visit can only work from the saved file, which
        // shows the download happens once.
        server.uploads.files.remove("prices.txt");
        bubble.findViewById(R.id.left_file_bubble).performClick();
        FileDownActivity again = AppHost.waitForScreen(FileDownActivity.class);
        assertEquals("已下载", text(again, R.id.tv_state));
        again.findViewById(R.id.ll_download).performClick();
        assertOpensElsewhere(shadowOf(again).getNextStartedActivity(), "text/plain", "visitor's price list");
    }

    @Test
    public void aFileTheServerNoLongerHasFailsToDownloadAndIsNotKept() throws Exception {
        String url = "https://img.upload.example/f/old-prices.txt";
        chat = ChatTest.open(main);
        server.chats.sendFile(visitor, url, "旧价目表.txt", 20);
        AppHost.waitFor("file bubble", () -> ChatTest.adapter(chat.get()).getData().get(ChatTest.adapter(chat.get()).getItemCount() - 1)
                .getItemType() == ItemType.FILE_LEFT);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.FILE_LEFT)).findViewById(R.id.left_file_bubble).performClick();
        FileDownActivity down = AppHost.waitForScreen(FileDownActivity.class);
        down.findViewById(R.id.ll_download).performClick();
        // The server answers 404: the screen offers a retry and keeps neither a record nor a file.
        AppHost.waitFor("answer", () -> !text(down, R.id.btn_state).equals("下载"));
        assertEquals("重新下载", text(down, R.id.btn_state));
        assertNull(DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getPathUrlConversionDao().queryBuilder()
                .where(PathUrlConversionDao.Properties.Url.eq(url + "*旧价目表.txt")).unique());
        // A failed download must leave no partial file in the receive folder either.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "KF/FileRecv/旧价目表.txt").exists());
    }

    @Test
    public void theViewersDownloadIconSavesAPictureAndAVideoToTheGallery() throws Exception {
        byte[] cover = jpeg();
        server.uploads.files.put("cover.jpg", cover);
        server.uploads.files.put("clip.mp4", "a video's bytes".getBytes(StandardCharsets.UTF_8));
        // The messages are dated a minute back, and the video one millisecond after the picture,
        // so the video sorts last.
        long t = System.currentTimeMillis() - 60_000;
        ChatTest.store(visitor, "agent", "2", "{\"image_original_url\":\"https://img.upload.example/f/cover.jpg\","
                + "\"image_original_width\":\"30\",\"image_original_height\":\"20\",\"image_original_size\":\"3\"}", t);
        ChatTest.store(visitor, "agent", "6", "{\"video_url\":\"https://img.upload.example/f/clip.mp4\",\"video_duration\":\"5\","
                + "\"video_size\":\"15\",\"cover_url\":\"https://img.upload.example/f/cover.jpg\",\"cover_width\":\"30\",\"cover_height\":\"20\"}", t + 1);
        chat = ChatTest.open(main);
        File gallery = new File(Environment.getExternalStorageDirectory(), "KF/FileRecv");

        // The messages were stored as from "agent", so they show as right-hand IMG_RIGHT and
        // VIDEO_RIGHT rows. Tapping the picture opens a viewer dialog.
        ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.IMG_RIGHT)).findViewById(R.id.rv_chat_img).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        viewer.findViewById(R.id.iv_download).performClick();
        AppHost.waitFor("picture saved", () -> "已保存到相册".equals(AppHost.toast()));
        // The receive folder is expected to hold only the saved picture at this point, so its
        // first entry must match the served JPEG byte for byte.
        assertArrayEquals(cover, Files.readAllBytes(gallery.listFiles()[0].toPath()));
        viewer.dismiss();

        ChatTest.row(chat.get(), ChatTest.last(chat.get(), ItemType.VIDEO_RIGHT)).findViewById(R.id.iv_msg).performClick();
        // The condition never holds, so this is a fixed wait that lets the video viewer dialog
        // appear before its download icon is read.
        AppHost.await(300, () -> false);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_download).performClick();
        PathUrlConversionDao saved = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getPathUrlConversionDao();
        // A saved video is recorded under its plain URL, with no '*' and file name as in the
        // chat-bubble download.
        AppHost.waitFor("video saved", () -> saved.queryBuilder().where(PathUrlConversionDao.Properties.Url.eq("https://img.upload.example/f/clip.mp4")).unique() != null);
        assertEquals("已保存到相册", AppHost.toast());
        assertEquals("a video's bytes", new String(Files.readAllBytes(new File(gallery, "clip.mp4").toPath()), StandardCharsets.UTF_8));
    }
}
