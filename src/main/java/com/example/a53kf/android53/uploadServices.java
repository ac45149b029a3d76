/*
 * Uploads chat attachments in the background and then announces each uploaded file over the IM
 * connection. onHandleIntent reads the local paths, a chat type, and either one ChatMessage or a
 * path-to-ChatMessage map from JSON extras, installs a new presenter and asks it for a token.
 * uploadToken receives that token and relies on those fields, then picks an UpdateUtil upload per
 * type. On success, a listener turns the message's stored JSON into an ImTQST or ImTFIL command
 * and writes it through IMClient. On failure, it marks the row as an error, persists it and tells
 * the UI to drop its progress bar.
 */
package com.example.a53kf.android53;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.a53kf.android53.Presenter.upload.uploadPresenter;
import com.example.a53kf.android53.bean.CmdBean.ImTFIL;
import com.example.a53kf.android53.bean.CmdBean.ImTQST;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.TypeFile;
import com.example.a53kf.android53.bean.chatBean.TypeImage;
import com.example.a53kf.android53.bean.chatBean.TypeVideo;
import com.example.a53kf.android53.bean.chatBean.TypeVoice;
import com.example.a53kf.android53.bean.eventbus.ProgressEvent;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageDispatchHandler;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.MediaFile;
import com.example.a53kf.android53.util.UpdateUtil;
import com.example.a53kf.android53.view.upload.upLoadView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This service is also the upLoadView handed to uploadPresenter, so the presenter's results come
 * back to this instance and read the fields set in onHandleIntent.
 */
public class uploadServices extends IntentService implements upLoadView {

    /**
     * Assigned through setPresenter in onHandleIntent just before getToken is called, so it is
     * non-null by the time a token is requested.
     */
    private uploadPresenter mPresenter;
    /**
     * Selects the branch in uploadToken: "mix", "audio", "file", "video" or "image". Any other
     * value matches no branch and uploads nothing.
     */
    private String type = "";
    /**
     * Local file paths. "mix" and "file" upload every entry, while "audio", "video" and "image"
     * use only index 0, so the list must hold at least one path for those.
     */
    private List<String> pathNameList;
    /**
     * Paired with the single file of an "audio", "video" or "image" upload. It is only overwritten
     * when the "chatmessage" extra is present, so otherwise the value left by an earlier intent on
     * this instance stays.
     */
    private ChatMessage mChatMessage;
    //<path,chatmessage>
    private HashMap<String, ChatMessage> map;

    /**
     * The name passed to IntentService labels the worker thread on which onHandleIntent runs, one
     * intent at a time.
     */
    public uploadServices() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Extras read here: "path" (list of paths), "chat_type", and the optional JSON strings
        // "chatmessage" and "packagesId".
        pathNameList = intent.getStringArrayListExtra("path");
        type = intent.getStringExtra("chat_type");
        if (intent.getStringExtra("chatmessage") != null){
            // Deserializes the single message whose fields (sid, rid, company, msg, ids) the
            // success listeners later read.
            mChatMessage = new Gson().fromJson(intent.getStringExtra("chatmessage"),ChatMessage.class);
        }
        if (intent.getStringExtra("packagesId") != null) {
            // The anonymous TypeToken keeps the generic type at runtime, so Gson builds
            // ChatMessage values instead of generic maps. The keys are file paths, matched against
            // pathNameList entries in the "mix" and "file" branches.
            map = new Gson().fromJson(intent.getStringExtra("packagesId"), new TypeToken<HashMap<String, ChatMessage>>() {
            }.getType());
        }
        // A new presenter is created for every intent and must be stored before getToken is
        // called.
        setPresenter(new uploadPresenter(this));
        mPresenter.getToken();
    }

    @Override
    public void uploadResult(String result) {

    }

    @Override
    public void uploadSingleFileResult(String url, String result) {

    }

    /**
     * Runs after a token is obtained. The same params JSON string goes with every upload started
     * here, and each upload reports back through its own listener rather than through this method.
     */
    @Override
    public void uploadToken(String token) {

        // Upload parameters: app "kf", expire "0" and the received token, serialized once with
        // params.toString() and reused for every file.
        JsonObject params = new JsonObject();
        params.addProperty("app", "kf");
        params.addProperty("expire", "0");
        params.addProperty("token", token);

        // In "mix", each path is routed by MediaFile.isImageFileType: images go to the image
        // endpoint, and everything else goes through updateVideo. The message for a path comes
        // from map.get(path), so a path without a map entry passes a null message.
        if (type.equals("mix")){
            for (int i = 0; i < pathNameList.size(); i++) {
                if (MediaFile.isImageFileType(pathNameList.get(i))){
                    UpdateUtil.get().updateOne("https://img.upload.example/upload/image", params.toString(), pathNameList.get(i), map.get(pathNameList.get(i)), new UpdateUtil.OnUpdateListener() {
                        @Override
                        public void onUpdateSuccess(ChatMessage chatMessage, String result) {

                        }

                        @Override
                        public void onUpdateSuccess(String result) {

                        }

                        @Override
                        public void onUpdateSuccess(ChatMessage chatMessage) {
                            // The message's msg field holds TypeImage JSON. Its original URL is
                            // wrapped as "[IMG]url[/IMG]" and sent as a TQST text command that
                            // keeps the message's own type.
                            TypeImage typeImage = new Gson().fromJson(chatMessage.getMsg(), TypeImage.class);
                            ImTQST message = new ImTQST("TQST",chatMessage.getSid(),chatMessage.getRid(),chatMessage.getCompanyID(),chatMessage.getType(),
                                    "[IMG]" + typeImage.getImage_original_url() + "[/IMG]");
                            // buildTypeMessage receives the message's _id and package_id along
                            // with the JSON command, so the outgoing IM packet carries the
                            // identifiers of the stored chat row.
                            IMMessage imMessage = MessageManager.buildTypeMessage(new Gson().toJson(message),chatMessage.get_id(),chatMessage.getPackage_id());
                            IMClient.writeAndFlush(imMessage);
                        }

                        @Override
                        public void onUpdateSuccess(String originPicUrl, String fakePicUrl) {

                        }

                        @Override
                        public void onUpdateing(String packageId, int percent) {
                            // Progress is cached per package id with 100 stored as 99. Events fire
                            // only on multiples of 20, posted one lower except at 0: 0→0, 20→19,
                            // 40→39, 100→99, and 35 posts nothing.
                            Log.i("上传进度",percent + "");
                            GlobalApplication.putData(packageId,percent == 100?99:percent);
                            if (percent % 20 == 0){
                                if (percent == 0){
                                    EventBus.getDefault().post(new ProgressEvent(packageId,percent));
                                }else {
                                    EventBus.getDefault().post(new ProgressEvent(packageId,percent - 1));
                                }

                            }
                        }

                        @Override
                        public void onUpdateFailed(ChatMessage errorMessage) {
                            // Failure handling shared by every branch: hide the progress bar for
                            // this package, set the error flag, and update the row through the
                            // greenDAO ChatMessageDao so the error survives a restart.
                            EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent(errorMessage.getPackage_id(),true));
                            errorMessage.setIsError(true);
                            ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                            chatMessageDao.update(errorMessage);

                        }
                    });
                }else {
                    // Non-image files in "mix" use the video upload and its TypeVideo success
                    // handling, with the message again looked up by path.
                    String path = pathNameList.get(i);
                    UpdateUtil.get().updateVideo("https://img.upload.example/upload/file", params.toString(), path, map.get(path), new UpdateUtil.OnUpdateListener() {
                        @Override
                        public void onUpdateSuccess(ChatMessage chatMessage, String result) {

                        }

                        @Override
                        public void onUpdateSuccess(String result) {

                        }

                        @Override
                        public void onUpdateSuccess(ChatMessage chatMessage) {
                            // Builds a TFIL command of kind "video" from the uploaded URL and size
                            // in msg. The file name is the current epoch milliseconds followed by
                            // ".mp4".
                            TypeVideo typeVideo = new Gson().fromJson(chatMessage.getMsg(), TypeVideo.class);
                            ImTFIL imFIL = new ImTFIL(chatMessage.getCmd(), typeVideo.getVideo_url(), chatMessage.getRid(), chatMessage.getSid(),
                                    chatMessage.getCompanyID(), Calendar.getInstance().getTimeInMillis() + ".mp4", typeVideo.getVideo_size(), "video");
                            IMMessage imMessage = MessageManager.buildTypeMessage(new Gson().toJson(imFIL),chatMessage.get_id(),chatMessage.getPackage_id());
                            IMClient.writeAndFlush(imMessage);
                        }

                        @Override
                        public void onUpdateSuccess(String originPicUrl, String fakePicUrl) {

                        }

                        @Override
                        public void onUpdateing(String packageId, int percent) {
                            Log.i("上传进度",percent + "");
                            // Same progress rule as the image case: cached value capped at 99,
                            // events at multiples of 20 posted minus one except 0.
                            GlobalApplication.putData(packageId,percent == 100?99:percent);
                            if (percent % 20 == 0){
                                if (percent == 0){
                                    EventBus.getDefault().post(new ProgressEvent(packageId,percent));
                                }else {
                                    EventBus.getDefault().post(new ProgressEvent(packageId,percent - 1));
                                }
                            }
                        }

                        @Override
                        public void onUpdateFailed(ChatMessage errorMessage) {
                            // Same failure handling as the mix image case.
                            EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent(errorMessage.getPackage_id(),true));
                            errorMessage.setIsError(true);
                            ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                            chatMessageDao.update(errorMessage);

                        }
                    });
                }
            }
        }else if (type.equals("audio")) {
            // "audio" uploads pathNameList[0] with mChatMessage. Here the two-argument success
            // overload is the one that sends.
            UpdateUtil.get().updateOneAudio("https://img.upload.example/upload/file", params.toString(), pathNameList.get(0),mChatMessage, new UpdateUtil.OnUpdateListener() {
                @Override
                public void onUpdateSuccess(ChatMessage chatMessage,String size) {
                    //TQST
                    TypeVoice typeVoice = new Gson().fromJson(chatMessage.getMsg(), TypeVoice.class);
                    // Voice is sent as a TQST text command with fixed type "3" and the voice URL
                    // wrapped in [voice]…[/voice] tags.
                    ImTQST imTQST = new ImTQST("TQST",chatMessage.getSid(),chatMessage.getRid(),chatMessage.getCompanyID(),
                            "3", "[voice]" + typeVoice.getVoice_url() + "[/voice]");
                    IMMessage imMessage = MessageManager.buildTypeMessage(new Gson().toJson(imTQST),chatMessage.get_id(),chatMessage.getPackage_id());
                    IMClient.writeAndFlush(imMessage);
                }

                @Override
                public void onUpdateSuccess(ChatMessage chatMessage) {

                }

                @Override
                public void onUpdateSuccess(String result) {

                }

                @Override
                public void onUpdateSuccess(String originPicUrl, String fakePicUrl) {

                }

                // Audio progress is ignored: nothing goes to the GlobalApplication cache or to
                // EventBus.
                @Override
                public void onUpdateing(String packageId, int percent) {

                }

                @Override
                public void onUpdateFailed(ChatMessage errorMessage) {
                    // Same failure handling: hide the bar, flag the row, persist it.
                    EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent(errorMessage.getPackage_id(),true));
                    errorMessage.setIsError(true);
                    ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                    chatMessageDao.update(errorMessage);

                }
            });
        } else if (type.equals("file")) {
            //TFIL
            for (int i = 0; i < pathNameList.size(); i++) {
                // "file" uploads every path to a separate host, each with its mapped message.
                // Success arrives through the two-argument overload, whose second value is used as
                // the file size.
                UpdateUtil.get().updateOneFile("https://upload.example//upload/file", params.toString(), pathNameList.get(i),map.get(pathNameList.get(i)), new UpdateUtil.OnUpdateListener() {
                    @Override
                    public void onUpdateSuccess(ChatMessage chatMessage,String size) {
                        TypeFile t = new Gson().fromJson(chatMessage.getMsg(), TypeFile.class);
                        // The file TFIL constructor takes an extra "Android" argument between rid
                        // and sid, names the file with epoch milliseconds plus ".file", and uses
                        // kind "cfile".
                        ImTFIL imFIL = new ImTFIL(chatMessage.getCmd(), t.getFile_url(), chatMessage.getRid(), "Android", chatMessage.getSid(),
                                chatMessage.getCompanyID(), Calendar.getInstance().getTimeInMillis() + ".file", size, "cfile");
                        IMMessage imMessage = MessageManager.buildTypeMessage(new Gson().toJson(imFIL),chatMessage.get_id(),chatMessage.getPackage_id());
                        IMClient.writeAndFlush(imMessage);
                    }

                    @Override
                    public void onUpdateSuccess(ChatMessage chatMessage) {

                    }

                    @Override
                    public void onUpdateSuccess(String result) {

                    }

                    @Override
                    public void onUpdateSuccess(String originPicUrl, String fakePicUrl) {

                    }

                    // File progress is ignored, so no ProgressEvent is posted for "file" uploads.
                    @Override
                    public void onUpdateing(String packageId, int percent) {

                    }

                    @Override
                    public void onUpdateFailed(ChatMessage errorMessage) {
                        // Same failure handling as the other branches.
                        EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent(errorMessage.getPackage_id(),true));
                        errorMessage.setIsError(true);
                        ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                        chatMessageDao.update(errorMessage);

                    }
                });
            }
        } else if (type.equals("video")) {
            //TFIL
            UpdateUtil.get().updateVideo("https://img.upload.example/upload/file", params.toString(), pathNameList.get(0), mChatMessage,new UpdateUtil.OnUpdateListener() {
                @Override
                public void onUpdateSuccess(ChatMessage chatMessage,String result) {

                }

                // For "video", success arrives through the single-argument overload, matching the
                // mix branch's non-image path. It uploads only pathNameList[0] with mChatMessage.
                @Override
                public void onUpdateSuccess(ChatMessage chatMessage) {
                    TypeVideo typeVideo = new Gson().fromJson(chatMessage.getMsg(), TypeVideo.class);
                    // Same TFIL shape as the mix video case: TypeVideo URL and size, ".mp4" name,
                    // kind "video".
                    ImTFIL imFIL = new ImTFIL(chatMessage.getCmd(), typeVideo.getVideo_url(), chatMessage.getRid(), chatMessage.getSid(),
                            chatMessage.getCompanyID(), Calendar.getInstance().getTimeInMillis() + ".mp4", typeVideo.getVideo_size(), "video");
                    IMMessage imMessage = MessageManager.buildTypeMessage(new Gson().toJson(imFIL),chatMessage.get_id(),chatMessage.getPackage_id());
                    IMClient.writeAndFlush(imMessage);
                }

                @Override
                public void onUpdateSuccess(String result) {

                }

                @Override
                public void onUpdateSuccess(String originPicUrl, String fakePicUrl) {

                }

                @Override
                public void onUpdateing(String packageId, int percent) {
                    Log.i("上传进度",percent + "");
                    // Same rule as the other progress handlers: a cached value of at most 99, and
                    // events at 0, 19, 39, 59, 79, 99.
                    GlobalApplication.putData(packageId,percent == 100?99:percent);
                    if (percent % 20 == 0){
                        if (percent == 0){
                            EventBus.getDefault().post(new ProgressEvent(packageId,percent));
                        }else{
                            EventBus.getDefault().post(new ProgressEvent(packageId,percent - 1));
                        }

                    }
                }

                @Override
                public void onUpdateFailed(ChatMessage errorMessage) {
                    // Same failure handling as the other branches.
                    EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent(errorMessage.getPackage_id(),true));
                    errorMessage.setIsError(true);
                    ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                    chatMessageDao.update(errorMessage);

                }
            });
        }

        // Checked with a separate if after the chain, but type equals at most one literal, so only
        // one upload path runs per token. "image" uploads pathNameList[0] with mChatMessage.
        if (type.equals("image")) {
            //TQST
            UpdateUtil.get().updateOne("https://img.upload.example/upload/image", params.toString(), pathNameList.get(0), mChatMessage,new UpdateUtil.OnUpdateListener() {
                @Override
                public void onUpdateSuccess(ChatMessage chatMessage,String size) {

                }

                @Override
                public void onUpdateSuccess(ChatMessage chatMessage) {
                    // Same as the mix image success: TypeImage from msg, an [IMG]-wrapped original
                    // URL, and a TQST command keeping the message's type.
                    TypeImage typeImage = new Gson().fromJson(chatMessage.getMsg(), TypeImage.class);
                    ImTQST message = new ImTQST("TQST",chatMessage.getSid(),chatMessage.getRid(),chatMessage.getCompanyID(),chatMessage.getType(),
                            "[IMG]" + typeImage.getImage_original_url() + "[/IMG]");
                    IMMessage imMessage = MessageManager.buildTypeMessage(new Gson().toJson(message),chatMessage.get_id(),chatMessage.getPackage_id());
                    IMClient.writeAndFlush(imMessage);
                }

                @Override
                public void onUpdateSuccess(String result) {

                }

                @Override
                public void onUpdateSuccess(String originPicUrl, String fakePicUrl) {

                }

                @Override
                public void onUpdateing(String packageId, int percent) {
                    Log.i("上传进度",percent + "");
                    // Same progress rule as the mix image handler.
                    GlobalApplication.putData(packageId,percent == 100?99:percent);
                    if (percent % 20 == 0){
                        if (percent == 0){
                            EventBus.getDefault().post(new ProgressEvent(packageId,percent));
                        }else {
                            EventBus.getDefault().post(new ProgressEvent(packageId,percent - 1));
                        }
                    }
                }

                @Override
                public void onUpdateFailed(ChatMessage errorMessage) {
                    // Same failure handling as the other branches.
                    EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent(errorMessage.getPackage_id(),true));
                    errorMessage.setIsError(true);
                    ChatMessageDao chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
                    chatMessageDao.update(errorMessage);

                }
            });
        }
    }

    /**
     * Called from onHandleIntent with a new presenter per intent, replacing any earlier one.
     */
    @Override
    public void setPresenter(uploadPresenter presenter) {
        mPresenter = presenter;
    }

}
