/*
 * Reads device files through MediaStore for the picker. A lazily created singleton holds one
 * ContentResolver from the application context. Each getter runs a single query sorted by
 * DATE_MODIFIED descending and maps cursor rows to beans. Sizes and icons come from Filestool, and
 * dates and durations from the two formatters at the end. Every getter returns a new list, which
 * is empty when the query yields no rows or a null cursor.
 */
package com.example.a53kf.android53.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.a53kf.android53.bean.fileType.FileBean;
import com.example.a53kf.android53.bean.fileType.ImgFolderBean;
import com.example.a53kf.android53.bean.fileType.Music;
import com.example.a53kf.android53.bean.fileType.PictureTwo;
import com.example.a53kf.android53.bean.fileType.Video;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the device's files from MediaStore for the chat file picker: documents, other files
 * (archives and packages), image folders and their images, videos and music. Newest first. Run it
 * off the main thread.
 */
public class FileManager {
    /** getFilesByType(0) */
    private static final String[] DOC_TYPES = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps"};
    /** getFilesByType(2) */
    private static final String[] OTHER_TYPES = {"zip", "rar", "7z", "apk"};

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    private static FileManager mInstance;
    private final ContentResolver mResolver;

    private FileManager(Context context) {
        // The application context is kept so the long-lived singleton holds no Activity.
        mResolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Synchronized so that threads calling at the same time cannot create two instances.
     */
    public static synchronized FileManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FileManager(context);
        }
        return mInstance;
    }

    /**
     * Files by kind: 0 documents (Word, Excel, PowerPoint, PDF, text), 2 other files (archives and
     * APKs).
     */
    public List<FileBean> getFilesByType(int fileType) {
        // Any value other than 0, including 1, selects OTHER_TYPES.
        String[] types = fileType == 0 ? DOC_TYPES : OTHER_TYPES;
        StringBuilder selection = new StringBuilder();
        String[] args = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // This builds one "_data LIKE ?" term per extension, joined by OR. Each argument is
            // "%.ext", so "%.doc" matches only names ending in .doc, not .docx, which needs its
            // own term. SQLite LIKE ignores ASCII case, so ".PDF" also matches.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            args[i] = "%." + types[i];
        }
        List<FileBean> files = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        try (Cursor cursor = mResolver.query(MediaStore.Files.getContentUri("external"), projection,
                selection.toString(), args, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor skips the loop, and try-with-resources accepts null without closing
            // anything.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                long size = cursor.getLong(1);
                // Columns are read by projection index: 0 path, 1 size, 2 modification time.
                files.add(new FileBean(path, new File(path).getName(), size, Filestool.getFormatSize(size),
                        formatDate(cursor.getLong(2)), Filestool.getFileIconByPath(path)));
            }
        }
        return files;
    }

    /**
     * Every folder that holds images, named by its folder name.
     */
    public List<ImgFolderBean> getImageFolders() {
        // The set removes duplicate folders and keeps first-seen order, so the folder of the
        // newest image comes first.
        Set<String> dirs = new LinkedHashSet<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // getParent is null for a path with no separator; such rows are skipped.
                String parent = new File(cursor.getString(0)).getParent();
                if (parent != null) {
                    dirs.add(parent);
                }
            }
        }
        List<ImgFolderBean> folders = new ArrayList<>();
        for (String dir : dirs) {
            // Folders with the same name under different parents appear as separate entries with
            // the same display name.
            folders.add(new ImgFolderBean(new File(dir).getName(), dir));
        }
        return folders;
    }

    /**
     * The images directly inside dir (not in its sub-folders), none picked.
     */
    public List<PictureTwo> getImgListByDir(String dir) {
        List<PictureTwo> pictures = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        // "dir/%" also matches images in sub-folders, and "_" or "%" in dir act as wildcards. The
        // exact parent check below drops those rows.
        try (Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATA + " LIKE ?", new String[]{dir + "/%"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                // Comparing the parent exactly keeps only direct children of dir.
                if (dir.equals(file.getParent())) {
                    pictures.add(new PictureTwo(file.getPath(), file.getName(), formatDate(cursor.getLong(1)), false));
                }
            }
        }
        return pictures;
    }

    /**
     * Videos with size, duration, date and a small thumbnail.
     */
    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED};
        try (Cursor cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                long size = cursor.getLong(2);
                // A thumbnail is fetched for every row inside the loop, so the cost grows with the
                // number of videos.
                Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(mResolver, cursor.getLong(0),
                        MediaStore.Video.Thumbnails.MICRO_KIND, null);
                // The duration column holds milliseconds and goes through formatDuration.
                videos.add(new Video(path, new File(path).getName(), Filestool.getFormatSize(size), size,
                        formatDuration(cursor.getLong(3)), formatDate(cursor.getLong(4)), thumbnail));
            }
        }
        return videos;
    }

    /**
     * Audio files with size, duration and date.
     */
    public List<Music> getMusics() {
        List<Music> musics = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED};
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Audio uses the same pattern as videos, but without thumbnails.
        try (Cursor cursor = mResolver.query(uri, projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                long size = cursor.getLong(1);
                musics.add(new Music(path, new File(path).getName(), Filestool.getFormatSize(size), size,
                        formatDuration(cursor.getLong(2)), formatDate(cursor.getLong(3))));
            }
        }
        return musics;
    }

    /** DATE_MODIFIED (seconds) as "yyyy-MM-dd". */
    private static String formatDate(long seconds) {
        // A new SimpleDateFormat is made per call because instances are not thread-safe. Seconds
        // are multiplied by 1000 because Date takes milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
    private static String formatDuration(long millis) {
        // Minutes are not wrapped into hours, e.g. 3725000 ms gives 3725 s and "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
