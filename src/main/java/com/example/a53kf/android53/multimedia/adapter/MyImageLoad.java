/*
 * Loads a viewer picture into a LoadCallback, and reports null when the url is null or empty.
 * Local paths and already-cached urls go straight to decode. Other urls are fetched by an OkHttp
 * call into a temporary file beside the cache file, which is renamed into place once complete and
 * then decoded on the main thread. Progress, results and decoding after a download are posted
 * through mainHandler. Running calls live in a synchronized map keyed by url + tag, so cancel can
 * stop them, and a cancelled call reports nothing.
 */
package com.example.a53kf.android53.multimedia.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.multimedia.ImageLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

/**
 * Viewer image loader: downloads a picture with OkHttp into the app cache (reporting progress),
 * then decodes the file with Glide. Local paths are decoded directly.
 */
public class MyImageLoad implements ImageLoad {
    /**
     * One client is shared by every instance, so all downloads share OkHttp's connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs enqueue callbacks on worker threads; this handler moves progress, failures and
     * decoding onto the UI thread, where callbacks and Glide's view work belong.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Running downloads by url + tag.
     */
    private final Map<String, Call> calls = Collections.synchronizedMap(new HashMap<>());

    /**
     * The entry is removed only if it is still this call. If the same url + tag was reloaded, a
     * newer call sits under the key, and an older call finishing must not drop it. Locking the map
     * makes the get and remove one step, because synchronizedMap also locks on itself.
     */
    private void removeCall(String key, Call call) {
        synchronized (calls) {
            if (calls.get(key) == call) {
                calls.remove(key);
            }
        }
    }

    @Override
    public void loadImage(String url, LoadCallback callback, ImageView view, String tag) {
        // This reports synchronously on the caller's thread, unlike the download path.
        if (url == null || url.isEmpty()) {
            callback.loadFinish(null);
            return;
        }
        // A non-http(s) string is treated as a file path; a remote url whose cache file exists
        // skips the network.
        if (!isRemote(url) || isCached(url)) {
            decode(localFile(url), view, callback);
            return;
        }
        Call call = client.newCall(new Request.Builder().url(url).build());
        // A second load with the same url + tag replaces the stored call without cancelling the
        // first.
        calls.put(url + tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                removeCall(url + tag, call);
                // After cancel, the entry is already gone and the caller expects no result, so the
                // failure stays silent.
                if (!call.isCanceled()) {
                    mainHandler.post(() -> callback.loadFinish(null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = localFile(url);
                // The thread id keeps two parallel downloads of one url (different tags) from
                // writing the same temp file, e.g. "<md5>.17.tmp".
                File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body takes the catch path: the temp file is
                    // deleted and null is reported.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // This creates the image_trans cache folder on the first download. If creating
                    // it fails, FileOutputStream throws and the catch path handles it.
                    target.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length; then no progress is
                    // posted.
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                // For example, 4096 of 16384 bytes gives 0.25.
                                float progress = (float) read / total;
                                mainHandler.post(() -> callback.progress(progress));
                            }
                        }
                    }
                    // Renamed only when complete, so a cached file is never partial.
                    if (!temp.renameTo(target)) {
                        throw new IOException("rename failed");
                    }
                    // Decoding is posted because Glide.with and the ImageView must be used on the
                    // main thread.
                    mainHandler.post(() -> decode(target, view, callback));
                } catch (IOException e) {
                    temp.delete();
                    if (!call.isCanceled()) {
                        mainHandler.post(() -> callback.loadFinish(null));
                    }
                } finally {
                    // This runs on every outcome, so a finished or failed call never stays in the
                    // map.
                    removeCall(url + tag, call);
                }
            }
        });
    }

    @Override
    public void cancel(String url, String tag) {
        // Removing first means the callbacks' removeCall finds nothing, and isCanceled suppresses
        // their null report.
        Call call = calls.remove(url + tag);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCached(String url) {
        // For a local path this tests the file itself; for a url it tests the cache file.
        return localFile(url).exists();
    }

    private static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * The picture's file: the path itself for local pictures, a cache file named by the url's MD5
     * for remote ones.
     */
    private static File localFile(String url) {
        if (!isRemote(url)) {
            return new File(url);
        }
        File dir = new File(GlobalApplication.getContext().getCacheDir(), "image_trans");
        // The hex MD5 is a fixed 32-character name, so one url always maps to one cache file,
        // shared across tags.
        return new File(dir, ByteString.encodeUtf8(url).md5().hex());
    }

    /**
     * Decodes at most at screen size; animated GIFs are started.
     */
    private static void decode(File file, ImageView view, LoadCallback callback) {
        // The target is the screen size, e.g. 1080×1920, so Glide scales larger pictures down
        // instead of decoding them at full size.
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        Glide.with(view.getContext()).load(file).into(new SimpleTarget<GlideDrawable>(metrics.widthPixels, metrics.heightPixels) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The drawable is handed over before an animated one is set to loop forever and
                // started.
                callback.loadFinish(resource);
                if (resource.isAnimated()) {
                    resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                    resource.start();
                }
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // A file Glide cannot decode is reported like a failed download, as null.
                callback.loadFinish(null);
            }
        });
    }
}
