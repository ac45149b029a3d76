/*
 * Uploads chat media files to a server and writes the returned remote address back into the stored
 * chat message. Each upload method builds a multipart form with a params text part and a file part
 * streamed by createCustomRequestBody, which reports byte progress to the caller's
 * OnUpdateListener. Requests run asynchronously on the one OkHttpClient held by the lazily created
 * singleton. On response, the JSON files.file object is parsed, a path-to-url row is saved for
 * image, audio and file uploads, the message JSON's media URL is rewritten and the ChatMessage row
 * is updated before the listener is told.
 */
package com.example.a53kf.android53.util;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.SqlBean.PathUrlConversion;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.TypeFile;
import com.example.a53kf.android53.bean.chatBean.TypeImage;
import com.example.a53kf.android53.bean.chatBean.TypeVideo;
import com.example.a53kf.android53.bean.chatBean.TypeVoice;
import com.example.a53kf.android53.manager.DaoManager;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {
    private static UpdateUtil updateUtil;
    /**
     * Shared by all uploads: 20 s to connect, but up to 10 minutes for each read or write so large
     * files can finish.
     */
    private final OkHttpClient okHttpClient;

    /**
     * Holds in-flight video calls only. updateVideo adds each call before enqueueing and removes
     * it in either callback; the other uploads never touch this list.
     */
    List<Call> mList = Collections.synchronizedList(new ArrayList<Call>());
    private UpdateUtil() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES);

        okHttpClient = builder.build();

    }

    /**
     * Creates the instance on first use; every later call returns the same object and therefore
     * the same client.
     */
    public static UpdateUtil get() {
        if (updateUtil == null) {
            updateUtil = new UpdateUtil();
        }
        return updateUtil;
    }

    /**
     * Cancels every queued or running call whose request tag equals tag. Only updateVideo and
     * updateOneFile set a tag, the message's package id, so image and audio uploads cannot be
     * found this way. tag must be non-null because equals is called on it. A cancelled call ends
     * in onFailure, which reports onUpdateFailed.
     */
    public void cancleByTag(Object tag) {
        Dispatcher dispatcher = okHttpClient.dispatcher();
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : dispatcher.runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

        }
    }

    /**
     * Uploads an image. Progress is the percent of file bytes written; for example, 512 of 2048
     * bytes gives (512*100)/2048 = 25. The request carries no tag, so cancleByTag cannot cancel
     * it.
     */
    public void updateOne(final String url, String prames, String filePath, final ChatMessage chatMessage, final OnUpdateListener updateListener) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("params", prames);

        File file = new File(filePath);
        builder.addFormDataPart("file", file.getPath(),
                createCustomRequestBody(MediaType.parse("image/*"), file, new ProgressListener() {
                    @Override
                    public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                        updateListener.onUpdateing(chatMessage.getPackage_id(), (int) (((totalBytes - remainingBytes) * 100) / totalBytes));
                    }
                }));

        RequestBody requestBody = builder.build();

        Request.Builder request = new Request.Builder().url(url).post(requestBody);

        Call call = okHttpClient.newCall(request.build());

        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread, not
        // the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d("上传文件失败" + e.getMessage());
                updateListener.onUpdateFailed(chatMessage);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read whole even for non-success HTTP codes. A reply lacking
                // files.file or any of its four keys throws JSONException and is reported as a
                // failure.
                String string = response.body().string();

                Logger.d("上传文件" + string);

                JSONObject object = null;
                try {

                    object = new JSONObject(string);
                    JSONObject files = object.getJSONObject("files");
                    JSONObject fileS = files.getJSONObject("file");
                    String  path = fileS.getString("name");
                    String type = fileS.getString("ext");
                    String  size = fileS.getString("size");
                    String  url = fileS.getString("url");

                    // Records the server's name, url, ext and size for this file in the local
                    // database.
                    PathUrlConversion pathUrlConversion = new PathUrlConversion();

                    pathUrlConversion.setPath(path);
                    pathUrlConversion.setUrl(url);
                    pathUrlConversion.setExt(type);
                    pathUrlConversion.setSize(size);

                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getPathUrlConversionDao().insertOrReplace(pathUrlConversion);

                    Gson gson = new Gson();
                    TypeImage typeImage = gson.fromJson(chatMessage.getMsg(), TypeImage.class);
                    // The remote url replaces the original image URL only when that URL equals the
                    // server's returned name. Otherwise the message is re-serialized and saved
                    // unchanged, yet still reported as a success.
                    if (path.equals(typeImage.getImage_original_url())) {
                        typeImage.setImage_original_url(url);
                    }
                    chatMessage.setMsg(gson.toJson(typeImage));
                    ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                    // The row is updated before onUpdateSuccess, so a listener that reads the
                    // database sees the new JSON.
                    chatMessageDao.update(chatMessage);


                    updateListener.onUpdateSuccess(chatMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateListener.onUpdateFailed(chatMessage);
                }

            }
        });
    }


    /**
     * Uploads a video. Unlike the image and audio uploads, it tags the request with the package
     * id, so cancleByTag can cancel it; it also tracks the call in mList and saves no path-to-url
     * row.
     */
    public void updateVideo(final String url, String prames, String filePath, final ChatMessage chatMessage, final OnUpdateListener listener) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("params", prames);

        File file = new File(filePath);
        builder.addFormDataPart("file", file.getPath(),
                createCustomRequestBody(MediaType.parse("image/*"), file, new ProgressListener() {
                    @Override
                    public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                        listener.onUpdateing(chatMessage.getPackage_id(), (int) (((totalBytes - remainingBytes) * 100) / totalBytes));
                    }
                }));

        RequestBody requestBody = builder.build();

        Request.Builder request = new Request.Builder().url(url).post(requestBody);
        request.tag(chatMessage.getPackage_id());

        Call call = okHttpClient.newCall(request.build());
        // Added before enqueue so the call is already in the list when either callback removes it.
        mList.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mList.remove(call);
                listener.onUpdateFailed(chatMessage);
                Logger.d("取消了上传"+e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                mList.remove(call);
                String string = response.body().string();

                Logger.d("上传视频" + string);

                JSONObject object = null;
                try {

                    object = new JSONObject(string);
                    JSONObject files = object.getJSONObject("files");
                    JSONObject fileS = files.getJSONObject("file");
                    // getString throws when a key is absent, so name, ext and size must be present
                    // even though their values are discarded here.
                    fileS.getString("name");
                    fileS.getString("ext");
                    fileS.getString("size");
                    String url = fileS.getString("url");

                    Gson gson = new Gson();
                    TypeVideo typeVideo = gson.fromJson(chatMessage.getMsg(), TypeVideo.class);

                    // The video URL is always overwritten with the server url, with no comparison
                    // against the old value.
                    typeVideo.setVideo_url(url);

                    chatMessage.setMsg(gson.toJson(typeVideo));
                    ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                    chatMessageDao.update(chatMessage);


                    listener.onUpdateSuccess(chatMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onUpdateFailed(chatMessage);
                }

            }
        });
    }

    /**
     * Uploads a voice clip and logs the progress percent. On success, the listener gets the
     * server's size string as the second argument of onUpdateSuccess.
     */
    public void updateOneAudio(final String url, String prames, String filePath, final ChatMessage chatMessage, final OnUpdateListener updateListener) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("params", prames);

        File file = new File(filePath);
        builder.addFormDataPart("file", file.getPath(),
                createCustomRequestBody(MediaType.parse("image/*"), file, new ProgressListener() {
                    @Override
                    public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                        updateListener.onUpdateing(chatMessage.getPackage_id(), (int) (((totalBytes - remainingBytes) * 100) / totalBytes));
                        Logger.d((((totalBytes - remainingBytes) * 100) / totalBytes) + "%");
                    }
                }));

        RequestBody requestBody = builder.build();

        Request.Builder request = new Request.Builder().url(url).post(requestBody);

        Call call = okHttpClient.newCall(request.build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                updateListener.onUpdateFailed(chatMessage);
                Logger.d(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String string = response.body().string();

                Logger.d(string);

                JSONObject object = null;
                try {

                    object = new JSONObject(string);
                    JSONObject files = object.getJSONObject("files");
                    JSONObject fileS = files.getJSONObject("file");
                    String  path = fileS.getString("name");
                    String type = fileS.getString("ext");
                    String  size = fileS.getString("size");
                    String  url = fileS.getString("url");

                    PathUrlConversion pathUrlConversion = new PathUrlConversion();
                    pathUrlConversion.setPath(path);
                    pathUrlConversion.setUrl(url);
                    pathUrlConversion.setExt(type);
                    pathUrlConversion.setSize(size);

                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getPathUrlConversionDao().insertOrReplace(pathUrlConversion);

                    Gson gson = new Gson();
                    TypeVoice typeVoice = gson.fromJson(chatMessage.getMsg(), TypeVoice.class);
                    // Swaps in the remote url only when the stored voice URL equals the server's
                    // returned name.
                    if (path.equals(typeVoice.getVoice_url())) {
                        typeVoice.setVoice_url(url);
                    }
                    chatMessage.setMsg(gson.toJson(typeVoice));
                    ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                    chatMessageDao.update(chatMessage);


                    updateListener.onUpdateSuccess(chatMessage, size);
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateListener.onUpdateFailed(chatMessage);
                }

            }
        });
    }


    /**
     * Uploads a generic file with PATCH rather than POST and tags it with the package id, so
     * cancleByTag can cancel it. Success passes the server's size string along with the message.
     */
    public void updateOneFile(final String url, String prames, String filePath, final ChatMessage chatMessage, final OnUpdateListener updateListener) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("params", prames);

        File file = new File(filePath);
        builder.addFormDataPart("file", file.getPath(),
                createCustomRequestBody(MediaType.parse("image/*"), file, new ProgressListener() {
                    @Override
                    public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                        updateListener.onUpdateing(chatMessage.getPackage_id(), (int) (((totalBytes - remainingBytes) * 100) / totalBytes));
                        Logger.d((((totalBytes - remainingBytes) * 100) / totalBytes) + "%");
                    }
                }));

        RequestBody requestBody = builder.build();

        Request.Builder request = new Request.Builder().url(url).patch(requestBody);
        request.tag(chatMessage.getPackage_id());

        Call call = okHttpClient.newCall(request.build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                updateListener.onUpdateFailed(chatMessage);
                Logger.d(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String string = response.body().string();

                Logger.d("上传文件" + string);

                JSONObject object = null;
                try {

                    object = new JSONObject(string);
                    JSONObject files = object.getJSONObject("files");
                    JSONObject fileS = files.getJSONObject("file");
                    String  path = fileS.getString("name");
                    String type = fileS.getString("ext");
                    String  size = fileS.getString("size");
                    String  url = fileS.getString("url");

                    PathUrlConversion pathUrlConversion = new PathUrlConversion();
                    pathUrlConversion.setPath(path);
                    pathUrlConversion.setUrl(url);
                    pathUrlConversion.setExt(type);
                    pathUrlConversion.setSize(size);

                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getPathUrlConversionDao().insertOrReplace(pathUrlConversion);

                    Gson gson = new Gson();
                    TypeFile typeFile = gson.fromJson(chatMessage.getMsg(), TypeFile.class);
                    // Same rule as for images and voice: the local URL is replaced only when it
                    // matches the returned name.
                    if (path.equals(typeFile.getFile_url())) {
                        typeFile.setFile_url(url);
                    }
                    chatMessage.setMsg(gson.toJson(typeFile));
                    ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                    chatMessageDao.update(chatMessage);


                    updateListener.onUpdateSuccess(chatMessage, size);
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateListener.onUpdateFailed(chatMessage);
                }

            }
        });
    }


    /**
     * Callbacks for upload results. This class calls onUpdateing, onUpdateFailed and the two
     * onUpdateSuccess overloads taking a ChatMessage, but implementers must supply all five. All
     * of these calls arrive from OkHttp threads.
     */
    public interface OnUpdateListener {
        void onUpdateFailed(ChatMessage chatMessage);

        void onUpdateSuccess(ChatMessage chatMessage, String duration);

        void onUpdateSuccess(String netUrl, String duration);

        void onUpdateSuccess(String netUrl);

        void onUpdateSuccess(ChatMessage chatMessage);

        void onUpdateing(String package_id, int progress);
    }


    /**
     * totalBytes is the file length, remainingBytes is what is still unsent after the latest
     * chunk, and done is true once that reaches zero.
     */
    interface ProgressListener {
        void onProgress(long totalBytes, long remainingBytes, boolean done);
    }

    /**
     * Streams the file from disk in chunks instead of loading it whole. contentLength reports the
     * file's length, which gives the multipart body a known size and gives progress its divisor.
     */
    public static RequestBody createCustomRequestBody(final MediaType contentType, final File file, final ProgressListener listener) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // remaining starts at the file length and falls by each chunk. For a 2500-byte
                    // file, reads of 1024, 1024 and 452 leave 1476, 452 and 0, so listeners see
                    // 40, 81 and 100 percent. done is true only on the last chunk because the
                    // subtraction runs before the == 0 argument is evaluated. An empty file reads
                    // -1 at once and reports no progress.
                    Long remaining = contentLength();
                    for (long readCount; (readCount = source.read(buf, 1024)) != -1; ) {
                        // Writing moves the bytes out of buf, so it is empty for the next read of
                        // up to 1024 bytes.
                        sink.write(buf, readCount);
                        listener.onProgress(contentLength(), remaining -= readCount, remaining == 0);
                    }
                } catch (Exception e) {
                    // The error is rethrown so an IOException fails the call and reaches its
                    // onFailure callback. The finally block closes the file either way.
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
    }


}
