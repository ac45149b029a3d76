/*
 * Runs a chat screen between the signed-in agent and one visitor, whose id, IP, name and avatar
 * data come in as intent extras. History pages from the presenter pass through dealMsg, which
 * turns stored records into own (right) and visitor (left) list items with time-stamp separators
 * and prepends them to chatList, the list the adapter shows. Outgoing text, media and files are
 * written to the local DAO and shown as unsent, then go out through the presenter or an upload
 * service. EventBus events, registered in iniViews and unregistered in onDestroy, bring incoming
 * messages, send results, upload progress and talk changes, matched to rows by package id.
 */
package com.example.a53kf.android53.module.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.activity.chatPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.chatAdapter;
import com.example.a53kf.android53.adapter.recyclerview.cyyMenuFirstAdapter;
import com.example.a53kf.android53.adapter.recyclerview.cyyMenuTwoAdapter;
import com.example.a53kf.android53.adapter.recyclerview.talkOftenAdapter;
import com.example.a53kf.android53.base.BaseItemEntity;
import com.example.a53kf.android53.base.BaseRefreshActivity;
import com.example.a53kf.android53.bean.CmdBean.ImIULN;
import com.example.a53kf.android53.bean.CmdBean.ImTQST;
import com.example.a53kf.android53.bean.CmdBean.JoinMessageBean;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.ChatPushItem;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.FileItemLeft;
import com.example.a53kf.android53.bean.chatBean.FileItemRight;
import com.example.a53kf.android53.bean.chatBean.ImgItemLeft;
import com.example.a53kf.android53.bean.chatBean.ImgItemRight;
import com.example.a53kf.android53.bean.chatBean.ShopItemLeft;
import com.example.a53kf.android53.bean.chatBean.ShopItemRight;
import com.example.a53kf.android53.bean.chatBean.SystemInfoItem;
import com.example.a53kf.android53.bean.chatBean.TextItemLeft;
import com.example.a53kf.android53.bean.chatBean.TextItemRight;
import com.example.a53kf.android53.bean.chatBean.TimeStampItem;
import com.example.a53kf.android53.bean.chatBean.TypeFile;
import com.example.a53kf.android53.bean.chatBean.TypeImage;
import com.example.a53kf.android53.bean.chatBean.TypeShopping;
import com.example.a53kf.android53.bean.chatBean.TypeVideo;
import com.example.a53kf.android53.bean.chatBean.TypeVoice;
import com.example.a53kf.android53.bean.chatBean.VideoItemRight;
import com.example.a53kf.android53.bean.chatBean.VoiceItemRight;
import com.example.a53kf.android53.bean.chatBean.phrase;
import com.example.a53kf.android53.bean.chatBean.talkSecondBean;
import com.example.a53kf.android53.bean.eventbus.ProgressEvent;
import com.example.a53kf.android53.bean.eventbus.RefreshRecentTalk;
import com.example.a53kf.android53.bean.eventbus.changeName;
import com.example.a53kf.android53.bean.eventbus.sendFile;
import com.example.a53kf.android53.bean.eventbus.visitorDestroy;
import com.example.a53kf.android53.bean.fileType.SelectFileSize;
import com.example.a53kf.android53.im_services.IDUtil;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageDispatchHandler;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.matisse.Matisse;
import com.example.a53kf.android53.matisse.MimeType;
import com.example.a53kf.android53.matisse.engine.impl.GlideEngine;
import com.example.a53kf.android53.matisse.filter.GifSizeFilter;
import com.example.a53kf.android53.matisse.internal.entity.CaptureStrategy;
import com.example.a53kf.android53.module.frament.MyDialogFragment;
import com.example.a53kf.android53.uploadServices;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.ImageUtils;
import com.example.a53kf.android53.util.ItemType;
import com.example.a53kf.android53.util.MediaFile;
import com.example.a53kf.android53.util.PatternUtil;
import com.example.a53kf.android53.util.PinyinUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.SoftKeyboardStateHelper;
import com.example.a53kf.android53.util.TimeTool;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.activity.chatView;
import com.example.a53kf.android53.widget.CommonPopWindow;
import com.example.a53kf.android53.widget.DensityUtil;
import com.example.a53kf.android53.widget.EdittextCanClear;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.MsgRecyclerView;
import com.example.a53kf.android53.widget.chatInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on a refresh-list base activity that supplies mRecycler and calls the overridden hooks
 * below. It is also chatInputLayout's listener, set in initLister, and the click listener for the
 * header views.
 */
public class ChatActivity extends BaseRefreshActivity<chatView, chatPresenter, MultiItemEntity> implements chatInputLayout.OnInputLayoutListener, View.OnClickListener, chatView {
    private MsgRecyclerView recyclerView;
    private ImageView iv_back_chat, iv_down_triangle, iv_transmit, end_talk_iv, iv;
    private TextView tv_chat_name, tv_unread_num, tv_search_no;
    private RecyclerView ry_talk_often, ry_talk_often_two;
    private LinearLayout cyy_ll;
    private EdittextCanClear et_talk_often;
    private SoftKeyboardStateHelper softHelper;
    /**
     * Raw records for this visitor. History pages are prepended and every sent or received message
     * is appended, and its size is the offset loadData passes to getChatRecords.
     */
    private List<ChatMessage> chatMessages;
    private chatAdapter adapter;
    private ChatMessageDao chatMessageDao;
    private String visitorID, visitorIP, visitorName, ivotPackageID;
    private chatInputLayout mInputLayout;
    private File photoFile;
    /**
     * input mirrors the soft keyboard state reported by the listener in initLister. isFirstRefresh
     * lets only the first history page jump the list to the bottom; later pages do not scroll it.
     */
    private boolean input = false, showNo = false, isFirstRefresh = true;
    private CommonPopWindow commonPopWindow, copyWindow;
    private RelativeLayout relativeLayout;
    private cyyMenuFirstAdapter cyyMenuFirstAdapter;
    private cyyMenuTwoAdapter cyyMenuTwoAdapter;
    private talkOftenAdapter talkOftenAdapter;
    private String keyWord;
    /**
     * First-level phrase categories on screen. Only categories holding at least one entry whose
     * is_advance is not "1" are kept here.
     */
    private List<phrase.DataBeanX> list = new ArrayList<>();
    /**
     * Second-level rows for the selected category, rebuilt on each category tap, search result or
     * fresh list. cyyMenuTwoAdapter reads this same list.
     */
    private List<talkSecondBean> mlist = new ArrayList<>();
    /**
     * Unfiltered copy of the last full category list from phraselist. Keyword searches run against
     * it, and noNet empties it.
     */
    private List<phrase.DataBeanX> listBackups = new ArrayList<>();
    /**
     * Package ids of every message event seen so far, which onReceiveMsgEvent uses to skip
     * repeats. The list only grows while the activity lives.
     */
    private List<String> receiveMsgId = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private int num = 0;
    /**
     * isOnline is copied from the talk row at start, set to 2 by endTalk and set to 1 by
     * buildTalk. A value of 2 blocks rating, transfer and ending the talk. keyboardHeight is the
     * stored keyboard height read in initData.
     */
    private int isOnline, keyboardHeight;
    /**
     * Display items the adapter is built on, so an index here is the same as an adapter position.
     * Time stamps, system notes and bubbles all live in this one list.
     */
    private List<MultiItemEntity> chatList = new ArrayList<>();
    /**
     * Time of the last message that went through either addTime overload. History pages and live
     * messages share it.
     */
    private long time;
    private MyDialogFragment dialogFragment;
    private String visisorType, visitorPhoneHeader;
    /**
     * DAO row id of the pending rating invitation. Handler case 0 deletes this row if no reply
     * arrives in time.
     */
    private long iovtId;
    private Dialog loadDialog;
    private CreatTalkBean talkBean;
    /**
     * Tick count for startTimer's task. It is reset on each start and on every cancel.
     */
    private long timing = 0;
    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_layout;
    }

    @Override
    protected chatPresenter createPresenter() {
        return new chatPresenter();
    }

    @Override
    protected void iniViews() {
        // Every @Subscribe method below depends on this registration, which pairs with the
        // unregister at the end of onDestroy.
        EventBus.getDefault().register(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        iv_back_chat = findViewById(R.id.iv_back_chat);
        iv_down_triangle = findViewById(R.id.iv_down_triangle);
        iv_transmit = findViewById(R.id.iv_transmit);
        // A TalkToTransfer value of "2" only dims the transfer icon here. onClick checks the same
        // value and shows a permission dialog in place of the transfer screen.
        if (SPUtils.get("TalkToTransfer", "").equals("2")) {
            iv_transmit.setAlpha(0.4f);
        }
        String s = (String) SPUtils.get("headerUrl", "");
        end_talk_iv = findViewById(R.id.end_talk_iv);
        tv_unread_num = findViewById(R.id.tv_unread_num);
        tv_chat_name = findViewById(R.id.tv_chat_name);
        recyclerView = findViewById(R.id.rv_msg_list);
        mInputLayout = findViewById(R.id.input_layout);
        // All visitor data comes from intent extras. visitorID keys the history query, the
        // talk-row lookup and every event filter below.
        visitorID = getIntent().getStringExtra("visitor_id");
        visitorIP = getIntent().getStringExtra("visitor_ip");
        visitorName = getIntent().getStringExtra("visitor_name");
        visisorType = getIntent().getStringExtra("visitor_header");
        visitorPhoneHeader = getIntent().getStringExtra("visitor_phone_header");
        // Saves the open visitor's id under chat_id in shared preferences.
        SPUtils.save("chat_id", visitorID);
        // The chat message DAO kept for every insert, update and delete on this screen.
        chatMessageDao = DaoManager.instance(this).getDaoSession().getChatMessageDao();
    }

    @Override
    protected void initData() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Reads the saved keyboard height, or 787 when none is stored, and hands it to the input
        // layout together with the refresh layout and the screen width.
        keyboardHeight = (int) SPUtils.get("SHARE_PREFERENCE_SOFT_INPUT_HEIGHT", 787);
        mInputLayout.bindInputLayout(this, swipeRefreshLayout, width, keyboardHeight);
        // unique() yields the single talk row for this visitor, and the next line reads from it at
        // once, so that row must exist before this screen opens.
        talkBean = (CreatTalkBean) DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorID)).unique();
        isOnline = talkBean.getIsleave();
        tv_chat_name.setText(visitorName);
        chatMessages = new ArrayList<>();
        // chatMessages is created before handing over to the base class, because loadData reads
        // its size as the history offset.
        super.initData();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // The adapter wraps chatList itself, so adapter.addData and direct chatList edits both
        // change the list the screen shows.
        adapter = new chatAdapter(chatList, this);
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();

        Log.i("time", "" + Calendar.getInstance().getTimeInMillis());
        // The offset is the count of records already held. It is 0 on first load and, for example,
        // 20 once a 20-record page is in, so each refresh asks for the following page.
        getPresenter().getChatRecords(chatMessages.size(), visitorID);
    }

    @Override
    protected void initLister() {
        tv_chat_name.setOnClickListener(this);
        iv_back_chat.setOnClickListener(this);
        iv_down_triangle.setOnClickListener(this);
        iv_transmit.setOnClickListener(this);
        end_talk_iv.setOnClickListener(this);
        mInputLayout.setOnInputLayoutListener(this);
        // Starting a drag on the message list closes the expanded input panel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mInputLayout.hideOverView();
                        break;
                    default:
                        break;
                }
            }
        });
        // Lifting a finger on the list also closes the panel. Returning false leaves the touch to
        // the list's own scrolling and clicks.
        recyclerView.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    mInputLayout.hideOverView();
                    break;
                default:
                    break;
            }
            return false;
        });
        // A long press on a bubble shows a copy pop-up above it. The pressed view is cast to
        // TextView when copying, so only text views should raise this callback.
        adapter.setContentLongClick(new chatAdapter.IContentLongClick() {
            @Override
            public void onLongClick(int position, String type, View textView, int direction) {
                copyWindow = new CommonPopWindow.Builder(ChatActivity.this).setView(R.layout.copy_popwindow)
                        .setWidthAndHeight(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setViewOnclickListener(new CommonPopWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                ImageView imageView = view.findViewById(R.id.iv_copy);
                                imageView.setOnClickListener(view1 -> {
                                    copyWindow.dismiss();
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the bubble's current text to the clipboard and shows
                                    // a short toast.
                                    cm.setText(((TextView) textView).getText().toString());
                                    ToastUtils.makeText(ChatActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                                });
                            }
                        }).setOutsideTouchable(true).creat();
                // Centres a pop-up 56 dp wide over the bubble and lifts it above. For a 300 px
                // bubble at density 3 (56 dp = 168 px), x = 66. With bubble height 120, pop-up
                // height 100 and paddings of 20 and 20, y = -(120+100+40+18) = -278.
                copyWindow.showAsDropDown(textView, (textView.getMeasuredWidth() - DensityUtil.dp2px(ChatActivity.this, 56)) / 2,
                        -(textView.getMeasuredHeight() + copyWindow.getHeight() + textView.getPaddingTop() + textView.getPaddingBottom() + 18));
            }
        });
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Watches the decor view for keyboard changes. While the phrase pop-up is open, its height
        // is fitted around the keyboard; otherwise the chat scrolls to its last item.
        softHelper = new SoftKeyboardStateHelper(getWindow().getDecorView());
        softHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                input = true;
                if (commonPopWindow != null && commonPopWindow.isShowing()) {
                    lockContentHeight();
                } else {
                    scrollToBottom();
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                input = false;
                // The pop-up height is restored only if the pop-up is showing. The message list is
                // not changed when the keyboard closes.
                if (commonPopWindow != null && commonPopWindow.isShowing()) {
                    unlockContentHeight();
                }
            }
        });
    }

    /**
     * The scroll is posted to run after the requested layout pass, which places newly added items
     * first. The target is the last adapter position.
     */
    private void scrollToBottom() {
        recyclerView.requestLayout();
        recyclerView.post(() -> {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        });
    }


    /**
     * Turns a page of stored records into display items in the order given. Most messages get a
     * time stamp before them when they come at least five minutes after the previous one. A record
     * is the agent's own when its sid equals the stored UserId, and each side then switches on
     * type; a type without a case is skipped with no item and no time stamp.
     */
    private List<MultiItemEntity> dealMsg(List<ChatMessage> msgs) {
        List<MultiItemEntity> mList = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            ChatMessage chatMessage = msgs.get(i);
            // The (int) cast unboxes the stored UserId, so that preference must hold an Integer.
            // The comparison is then made on its decimal string.
            if (chatMessage.getSid().equals(String.valueOf((int) SPUtils.get("UserId", 521)))) {
                switch (chatMessage.getType()) {
                    case "1":
                        addTime(mList, chatMessage.getTime());
                        // Own text keeps its package id, error flag and sent flag, so send results
                        // can later find and update this bubble.
                        TextItemRight textItemRight = new TextItemRight("", "", chatMessage.getMsg(), chatMessage.getPackage_id(), chatMessage.getIsError(), chatMessage.getIsSent());
                        mList.add(textItemRight);
                        break;
                    case "2":
                        addTime(mList, chatMessage.getTime());
                        // Image, voice, video, file and shop payloads are JSON in msg, and Gson
                        // parses them into their type beans. Text that is not valid JSON makes
                        // fromJson throw.
                        TypeImage typeImage = new Gson().fromJson(chatMessage.getMsg(), TypeImage.class);
                        ImgItemRight imgItemRight = new ImgItemRight(typeImage, "", chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError());
                        mList.add(imgItemRight);
                        break;
                    case "5":
                        addTime(mList, chatMessage.getTime());
                        TypeVoice TypeVoice1 = new Gson().fromJson(chatMessage.getMsg(), TypeVoice.class);
                        VoiceItemRight voiceItemRight = new VoiceItemRight(TypeVoice1, "", chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError(), false);
                        mList.add(voiceItemRight);
                        break;
                    case "6":
                        addTime(mList, chatMessage.getTime());
                        TypeVideo typeVideo = new Gson().fromJson(chatMessage.getMsg(), TypeVideo.class);
                        VideoItemRight videoItemRight = new VideoItemRight(typeVideo, "", chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError());
                        mList.add(videoItemRight);
                        break;
                    case "7":
                        addTime(mList, chatMessage.getTime());
                        TypeFile typeFile = new Gson().fromJson(chatMessage.getMsg(), TypeFile.class);
                        FileItemRight fileItemRight = new FileItemRight(typeFile, chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError());
                        mList.add(fileItemRight);
                        break;
                    // Unlike the other own types, a shop card calls no addTime, so it never gets a
                    // separator and does not move the shared time.
                    case "11":
                        TypeShopping typeShopping = new Gson().fromJson(chatMessage.getMsg(), TypeShopping.class);
                        ShopItemRight shop = new ShopItemRight("", typeShopping.getTitle(), typeShopping.getContent(), typeShopping.getUrl(), typeShopping.getLogoUrl());
                        mList.add(shop);
                        break;
                    default:
                        break;
                }
            } else {
                switch (chatMessage.getType()) {
                    case "1":
                        addTime(mList, chatMessage.getTime());
                        // Visitor text carries the visitor's avatar fields and the current
                        // isOnline, which endTalk and buildTalk later rewrite.
                        TextItemLeft textItemLeft = new TextItemLeft(chatMessage.getMsg(), visisorType, "", isOnline, visitorPhoneHeader);
                        mList.add(textItemLeft);
                        break;
                    case "2":
                        addTime(mList, chatMessage.getTime());
                        TypeImage typeImage = new Gson().fromJson(chatMessage.getMsg(), TypeImage.class);
                        ImgItemLeft imgLeft = new ImgItemLeft(typeImage, visisorType, isOnline, visitorPhoneHeader);
                        mList.add(imgLeft);
                        break;
                    // Types 3, 4, 8 and 9 all become centred system notes carrying the record's
                    // text and time.
                    case "3":
                        addTime(mList, chatMessage.getTime());
                        mList.add(new SystemInfoItem(chatMessage.getMsg(), chatMessage.getTime() + ""));
                        break;
                    case "4":
                        addTime(mList, chatMessage.getTime());
                        mList.add(new SystemInfoItem(chatMessage.getMsg(), chatMessage.getTime() + ""));
                        break;
                    case "7":
                        addTime(mList, chatMessage.getTime());
                        TypeFile stringFile = new Gson().fromJson(chatMessage.getMsg(), TypeFile.class);
                        FileItemLeft fileItemLeft = new FileItemLeft(visisorType, stringFile, isOnline, visitorPhoneHeader);
                        mList.add(fileItemLeft);
                        break;
                    case "8":
                        addTime(mList, chatMessage.getTime());
                        mList.add(new SystemInfoItem(chatMessage.getMsg(), chatMessage.getTime() + ""));
                        break;
                    case "9":
                        addTime(mList, chatMessage.getTime());
                        mList.add(new SystemInfoItem(chatMessage.getMsg(), chatMessage.getTime() + ""));
                        break;
                    case "10":
                        addTime(mList, chatMessage.getTime());
                        // Type 10 is a JoinMessageBean in JSON. Its join URL and join name fill
                        // the slots that plain visitor text fills with visisorType and an empty
                        // string.
                        JoinMessageBean joinMessageBean1 = new Gson().fromJson(chatMessage.getMsg(), JoinMessageBean.class);
                        TextItemLeft textItemLeft1 = new TextItemLeft(joinMessageBean1.getMsg(), joinMessageBean1.getJoinUrl(), joinMessageBean1.getJoinName(), isOnline, visitorPhoneHeader);
                        mList.add(textItemLeft1);
                        break;
                    case "11":
                        addTime(mList, chatMessage.getTime());
                        TypeShopping typeShopping = new Gson().fromJson(chatMessage.getMsg(), TypeShopping.class);
                        ShopItemLeft shop = new ShopItemLeft(visisorType, typeShopping.getTitle(), typeShopping.getContent(), typeShopping.getUrl(), typeShopping.getLogoUrl(), isOnline, visitorPhoneHeader);
                        mList.add(shop);
                        break;

                    // Type 12 carries two comma-separated fields. A message of exactly "," is
                    // caught first, because ",".split(",") returns an empty array; it shows "-"
                    // for both fields. Any other text shows its first two fields, e.g. "a,b"
                    // gives ("a", "b"), and a missing or empty field shows "-".
                    case "12":
                        if (chatMessage.getMsg().equals(",")) {
                            mList.add(new ChatPushItem("-", "-"));
                        } else {
                            String[] push = chatMessage.getMsg().split(",");
                            mList.add(new ChatPushItem(push.length > 0 ? push[0] : "-", push.length > 1 ? push[1] : "-"));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return mList;
    }


    /**
     * Appends a time stamp to chatList when messageTime is at least 5 × 60 × 1000 = 300000 ms from
     * the last seen time, in either direction, then records messageTime. For example, last
     * 10:00:00 and new 10:04:59 differ by 299000 ms, so no stamp; 10:05:00 gets one. While time is
     * still 0, any real clock value qualifies.
     */
    private void addTime(long messageTime) {
        if (Math.abs(messageTime - time) >= 5 * 60 * 1000) {
            chatList.add(new TimeStampItem(TimeTool.getDetailTime(String.valueOf(messageTime))));
        }
        time = messageTime;
    }

    /**
     * Same rule, but it writes into the page list dealMsg is building. Both overloads share the
     * time field, so a page's first gap is measured against whichever message was handled last.
     */
    private void addTime(List<MultiItemEntity> list, long messageTime) {
        if (Math.abs(messageTime - time) >= 5 * 60 * 1000) {
            list.add(new TimeStampItem(TimeTool.getDetailTime(String.valueOf(messageTime))));
        }
        time = messageTime;
    }

    /**
     * Builds an own file item for a live message. The icon is worked out again from file_url and
     * written into the parsed bean before display.
     */
    private void addRightFile(ChatMessage chatMessage) {
        TypeFile stringFile = new Gson().fromJson(chatMessage.getMsg(), TypeFile.class);
        int bgID = Filestool.getFileIconByPath(stringFile.getFile_url());
        stringFile.setIconID(bgID);
        FileItemRight fileItemRight = new FileItemRight(stringFile, chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError());
        chatList.add(fileItemRight);
    }

    /**
     * Builds a visitor file item, with the icon taken from the file URL in the same way.
     */
    private void addLeftFile(ChatMessage chatMessage) {
        TypeFile stringFile = new Gson().fromJson(chatMessage.getMsg(), TypeFile.class);
        int bgID = Filestool.getFileIconByPath(stringFile.getFile_url());
        stringFile.setIconID(bgID);
        FileItemLeft fileItemLeft = new FileItemLeft(visisorType, stringFile, isOnline, visitorPhoneHeader);
        chatList.add(fileItemLeft);
    }

    /**
     * Builds an own video item straight from the JSON payload, with no icon or time work.
     */
    private void addRightVideo(ChatMessage chatMessage) {
        TypeVideo typeVideo = new Gson().fromJson(chatMessage.getMsg(), TypeVideo.class);
        VideoItemRight videoItemRight = new VideoItemRight(typeVideo, "", chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError());
        chatList.add(videoItemRight);
    }

    /**
     * Builds an own shop card from the title, content, url and logo in the JSON payload.
     */
    private void addRightShop(ChatMessage chatMessage) {
        TypeShopping typeShopping = new Gson().fromJson(chatMessage.getMsg(), TypeShopping.class);
        ShopItemRight shop = new ShopItemRight("", typeShopping.getTitle(), typeShopping.getContent(), typeShopping.getUrl(), typeShopping.getLogoUrl());
        chatList.add(shop);
    }

    private void addLeftShop(ChatMessage chatMessage) {

        TypeShopping typeShopping = new Gson().fromJson(chatMessage.getMsg(), TypeShopping.class);
        ShopItemLeft shop = new ShopItemLeft(visisorType, typeShopping.getTitle(), typeShopping.getContent(), typeShopping.getUrl(), typeShopping.getLogoUrl(), isOnline, visitorPhoneHeader);
        chatList.add(shop);
    }

    @Override
    protected void onDestroy() {
        // Posts RefreshRecentTalk before teardown. The timer is cancelled so no late rating or
        // end-talk message reaches the handler, and any visible visitor dialog fragment is closed.
        EventBus.getDefault().post(new RefreshRecentTalk());
        if (timer!=null) {
            timer.cancel();
        }
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register in iniViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends typed text. Blank input opens a notice dialog. Anything else becomes an unsent type 1
     * record from the agent (sid) to the visitor (rid), which is stored, sent and shown.
     */
    @Override
    public void sendBtnClick(String textMessage) {
        // isEmpty covers null and "", and trim().isEmpty() catches whitespace-only input such as "
        // ".
        if (TextUtils.isEmpty(textMessage) || textMessage.trim().isEmpty() || textMessage.equals("")) {
            View view = getLayoutInflater().inflate(R.layout.empty_error, null);
            Dialog noleavlDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            noleavlDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = noleavlDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The notice sits at the bottom-left of the window, full width and shifted by fixed x
            // and y offsets. Touching outside it does not close it.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            wl.x = 100;
            wl.y = 700;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Button dialog_btn_confirm = view.findViewById(R.id.dialog_btn_confirm);
            dialog_btn_confirm.setOnClickListener(view1 -> {
                noleavlDialog.dismiss();
            });
            noleavlDialog.setCanceledOnTouchOutside(false);
            noleavlDialog.onWindowAttributesChanged(wl);
            noleavlDialog.show();
        } else {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setVisitorID(visitorID);
            chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
            chatMessage.setRid(visitorID);
            chatMessage.setType("1");
            // sid and id6d both come from the stored UserId. String.valueOf and the (int) cast
            // give the same text when it is an Integer.
            chatMessage.setSid(String.valueOf(SPUtils.get("UserId", 521)));
            chatMessage.setMsg(textMessage);
            chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
            // A fresh package id ties this record to its later send-result and progress events.
            chatMessage.setPackage_id(IDUtil.getPackageId());
            chatMessage.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
            chatMessage.setIsError(false);
            chatMessage.setIsRead(true);
            chatMessage.setIsSent(false);

            // The DAO insert runs first because its returned row id goes to the presenter along
            // with the package id.
            long id = chatMessageDao.insert(chatMessage);
            chatMessages.add(chatMessage);
            // The wire command is TQST. The text passes through regexTextMsg and is then
            // HTML-encoded, while the local record and the bubble keep the raw text.
            ImTQST imTQST = new ImTQST("TQST", chatMessage.getSid(), chatMessage.getRid(), chatMessage.getCompanyID(), chatMessage.getType(), PinyinUtils.htmlEncode(PatternUtil.regexTextMsg(chatMessage.getMsg())));
            getPresenter().SendTextMessage(imTQST, id, chatMessage.getPackage_id());
            // The bubble starts unsent and not failed. onReceiveVanishProgressBarEvent flips it
            // once a result for this package id arrives.
            adapter.addData(new TextItemRight("", "", textMessage, chatMessage.getPackage_id(), chatMessage.getIsError(), chatMessage.getIsSent()));
            scrollToBottom();
        }

    }

    @Override
    public void exLayoutShow() {

    }

    /**
     * Asks for both storage permissions. RxPermissions emits true only when every requested
     * permission is granted, and only then does the picker open.
     */
    @Override
    public void photoBtnClick() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                // Opens a picker for any MIME type with up to 9 counted picks, 3 columns and a
                // capture option. GifSizeFilter gets 320, 320 and 25 × 1024 × 1024 = 26214400.
                // Results come back to onActivityResult under request code 23.
                Matisse.from(this)
                        .choose(MimeType.ofAll(), false)
                        .theme(R.style.Matisse_Zhihu)
                        .countable(true)
                        .maxSelectable(9)
                        .captureStrategy(new CaptureStrategy(true, "com.zhangshangkefu.53.android.fileprovider"))
                        .addFilter(new GifSizeFilter(320, 320, 25 * 1024 * 1024))
                        .spanCount(3)
                        .imageEngine(new GlideEngine())
                        .topleftImg(R.drawable.ic_arrow_back_black_24dp)
                        .forResult(23);
            } else {
                ToastUtils.makeText(this, "权限被拒绝,请在设置里面开启相应权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void takePhotoClick() {
        // The system camera opens only after the camera permission and both storage permissions
        // are granted.
        RxPermissions rxPermissions1 = new RxPermissions(ChatActivity.this);
        rxPermissions1.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                mInputLayout.hideOverView();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo goes to KF/picture under external storage, named by the current
                // milliseconds. photoFile keeps the path for onActivityResult.
                photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KF/picture" + File.separator + System.currentTimeMillis() + ".jpg");
                photoFile.getParentFile().mkdirs();
                // The camera app gets a FileProvider content URI for the file, with read access
                // granted by the flag. Request code 25 marks the result.
                Uri uri = FileProvider.getUriForFile(this, "com.example.a53kf.android53.fileprovider", photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 25);
            } else {
                ToastUtils.makeText(this, "权限被拒绝,请在设置里面开启相应权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void talkOftenBtnClick() {
        // Closes the input panel and asks for the phrase list before building the pop-up.
        // phraselist and the other result callbacks touch the pop-up's views only while
        // commonPopWindow is showing.
        mInputLayout.hideOverView();
        getPresenter().getCommonCyy();
        // Builds a full-width pop-up 1500 px high with a dimmed background. lockContentHeight and
        // unlockContentHeight resize it around the keyboard.
        commonPopWindow = new CommonPopWindow.Builder(ChatActivity.this).setView(R.layout.chat_talk_often).setBackGroundLevel(0.4f).setAnimationStyle(R.style.Popup_often)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, 1500).setViewOnclickListener(new CommonPopWindow.ViewInterface() {
                    @Override
                    @SuppressLint("ResourceType")
                    public void getChildView(View view, int layoutResId) {
                        // Both menu adapters read the shared list and mlist, so the result
                        // callbacks refill those lists and then only notify.
                        cyyMenuFirstAdapter = new cyyMenuFirstAdapter(ChatActivity.this, list);
                        cyyMenuTwoAdapter = new cyyMenuTwoAdapter(ChatActivity.this, mlist);
                        ry_talk_often = view.findViewById(R.id.ry_talk_often);
                        ry_talk_often_two = view.findViewById(R.id.ry_talk_often_two);
                        relativeLayout = view.findViewById(R.id.no_phrase);
                        et_talk_often = view.findViewById(R.id.et_talk_often);
                        tv_search_no = view.findViewById(R.id.tv_search_no);
                        cyy_ll = view.findViewById(R.id.cyy_ll);
                        TextView talk_cancle = view.findViewById(R.id.talk_cancle);
                        talk_cancle.setOnClickListener(view1 -> {
                            commonPopWindow.dismiss();
                        });
                        // The cancel text shows only while the search box has focus.
                        et_talk_often.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (!hasFocus) {
                                    talk_cancle.setVisibility(View.GONE);
                                } else {
                                    talk_cancle.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        et_talk_often.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Clearing the box reloads the full list, which ends in phraselist
                                // and resets keyWord to null. Any other text becomes keyWord and
                                // is searched against listBackups, with results delivered to
                                // showOftenNetWorkResult.
                                if (s.equals("") || s.toString().isEmpty()) {
                                    getPresenter().getCommonCyy();
                                } else {
                                    keyWord = s.toString();
                                    getPresenter().searchOftenTalk(listBackups, keyWord);
                                }

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        ry_talk_often.setLayoutManager(linearLayoutManager);
                        ry_talk_often.setAdapter(cyyMenuFirstAdapter);
                        // Tapping a category rebuilds mlist from its entries, skipping those whose
                        // is_advance is "1". With a keyword set, an entry whose raw content
                        // contains it is flagged to show with that keyword; for example, keyword
                        // "price" flags "our price list". The content shown is Html.fromHtml text
                        // with the markup removed.
                        cyyMenuFirstAdapter.addItemSelectedListener(postion -> {
                            mlist.clear();
                            for (int i = 0; i < list.get(postion).getData().size(); i++) {
                                if (!list.get(postion).getData().get(i).getIs_advance().equals("1")) {
                                    talkSecondBean talkSecondBean = new talkSecondBean();
                                    if (keyWord!=null) {
                                        if (list.get(postion).getData().get(i).getContent().contains(keyWord)) {
                                            talkSecondBean.setShow(true);
                                        } else {
                                            talkSecondBean.setShow(false);
                                        }
                                        talkSecondBean.setText(keyWord);
                                    }else {
                                        talkSecondBean.setShow(false);

                                        talkSecondBean.setText("");
                                    }
                                    talkSecondBean.setTitle(list.get(postion).getData().get(i).getTitle());
                                    talkSecondBean.setId(list.get(postion).getData().get(i).getId());
                                    talkSecondBean.setContent(Html.fromHtml(list.get(postion).getData().get(i).getContent()).toString());
                                    mlist.add(talkSecondBean);
                                }
                            }
                            // Marks the tapped category as selected, then refreshes the second
                            // list.
                            cyyMenuFirstAdapter.setSelectedNum(postion);
                            cyyMenuTwoAdapter.notifyDataSetChanged();
                        });
                        // Picking a phrase closes the pop-up. With phraseSwitch "Y" the phrase is
                        // sent at once the same way as in sendBtnClick, and blank content is
                        // ignored. Otherwise it is put into the input box for editing.
                        cyyMenuTwoAdapter.addItemSelectedListener(content -> {
                            commonPopWindow.dismiss();
                            if (((String) SPUtils.get("phraseSwitch", "")).equals("Y")) {
                                if (TextUtils.isEmpty(content) || content.trim().isEmpty()) {
                                } else {
                                    ChatMessage chatMessage = new ChatMessage();
                                    chatMessage.setVisitorID(visitorID);
                                    chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
                                    chatMessage.setRid(visitorID);
                                    chatMessage.setType("1");
                                    chatMessage.setSid(String.valueOf(SPUtils.get("UserId", 521)));
                                    chatMessage.setMsg(content);
                                    chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                    chatMessage.setPackage_id(IDUtil.getPackageId());
                                    chatMessage.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
                                    chatMessage.setIsError(false);
                                    chatMessage.setIsRead(true);
                                    chatMessage.setIsSent(false);

                                    long id = chatMessageDao.insert(chatMessage);
                                    chatMessages.add(chatMessage);
                                    ImTQST imTQST = new ImTQST("TQST", chatMessage.getSid(), chatMessage.getRid(), chatMessage.getCompanyID(), chatMessage.getType(), PinyinUtils.htmlEncode(PatternUtil.regexTextMsg(chatMessage.getMsg())));
                                    getPresenter().SendTextMessage(imTQST, id, chatMessage.getPackage_id());
                                    adapter.addData(new TextItemRight("", "", content, chatMessage.getPackage_id(), chatMessage.getIsError(), chatMessage.getIsSent()));
                                }
                                scrollToBottom();
                            } else {
                                mInputLayout.setEditTextMessage(content);
                            }
                        });
                        ry_talk_often_two.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
                        ry_talk_often_two.setAdapter(cyyMenuTwoAdapter);
                    }
                }).setOutsideTouchable(true).creat();
        commonPopWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void blackListBtn() {
        // A VisitorPrevent value of "2" shows a permission dialog. Otherwise the blacklist screen
        // opens with this visitor's IP, id and name.
        if (SPUtils.get("VisitorPrevent", "").equals("2")) {
            showPermissionDialog("无阻止访客权限");
        } else {
            Intent intent = new Intent(this, BlackNameActivity.class);
            intent.putExtra("visitor_ip", visitorIP);
            intent.putExtra("visitor_id", visitorID);
            intent.putExtra("visitor_name", visitorName);
            startActivity(intent);
        }
    }

    @Override
    public void sendFileBtn() {
        // Opens the file screen. Picked files are handled by sendFileBtn(sendFile) below when a
        // sendFile event carries them.
        Intent intent = new Intent(this, FileActivity.class);
        startActivity(intent);
    }

    @Override
    public void sendIvot() {
        // No rating invite can be sent once the talk is marked 2.
        if (isOnline == 2) {
            ToastUtils.makeText(this, "对话已结束，不能发送评分哦", Toast.LENGTH_SHORT).show();
        } else {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setVisitorID(visitorID);
            chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
            // Unlike text, sid is the visitor and rid is the agent. When this type 3 record is
            // read back, dealMsg therefore treats it as a visitor-side system note.
            chatMessage.setSid(visitorID);
            chatMessage.setType("3");
            chatMessage.setRid(String.valueOf(SPUtils.get("UserId", 521)));
            chatMessage.setMsg("发起了评价邀请");
            chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
            chatMessage.setPackage_id(IDUtil.getPackageId());
            // The package id is kept so onReceiveVanishProgressBarEvent can tell this invite's
            // reply apart from ordinary send results.
            ivotPackageID = chatMessage.getPackage_id();
            chatMessage.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
            chatMessage.setIsError(false);
            chatMessage.setIsRead(true);
            chatMessage.setIsSent(false);

            long id = chatMessageDao.insert(chatMessage);
            // The row id is kept so handler case 0 can delete the record if no reply arrives.
            iovtId = id;
            getPresenter().sendIvot(visitorID, id, chatMessage.getPackage_id());
            adapter.addData(new SystemInfoItem("发起了评价邀请", String.valueOf(Calendar.getInstance().getTimeInMillis())));
            scrollToBottom();
            // A loading dialog opens and startTimer("1") gives the reply about two seconds. The
            // reply cancels the timer and closes the dialog; otherwise handler case 0 does. The
            // note already added to the list stays either way.
            loadDialog = LoadDialog.createLoadingDialog(this, "请求中");
            startTimer("1");
        }

    }

    @Override
    public void funPop() {
        // Keeps the last message in view when the input layout reports this call.
        scrollToBottom();
    }

    @Subscribe
    public void sendFileBtn(sendFile Path) {
        ArrayList<String> filelist = new ArrayList<>();
        Map<String, ChatMessage> map = new HashMap<>();
        for (int i = 0; i < Path.getmList().size(); i++) {
            SelectFileSize selectFileSize = Path.getmList().get(i);
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setCmd("TFIL");
            chatMessage.setSid(String.valueOf(SPUtils.get("UserId", 521)));
            chatMessage.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
            chatMessage.setRid(visitorID);
            chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
            chatMessage.setPackage_id(IDUtil.getPackageId());
            chatMessage.setIsSent(false);
            chatMessage.setVisitorID(visitorID);
            chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
            chatMessage.setIsRead(true);
            chatMessage.setIsError(false);
            chatMessage.setType("7");
            int bgID = Filestool.getFileIconByPath(selectFileSize.getPath());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("file_url", selectFileSize.getPath());
            jsonObject.addProperty("file_name", selectFileSize.getName());
            jsonObject.addProperty("file_size", selectFileSize.getSize());
            jsonObject.addProperty("iconID", bgID);
            chatMessage.setMsg(jsonObject.toString());
            long id = chatMessageDao.insert(chatMessage);
            // The on-screen item is built from the same values as the stored JSON, so both agree
            // before upload.
            TypeFile typeFile = new TypeFile(selectFileSize.getPath(), selectFileSize.getName(), String.valueOf(selectFileSize.getSize()), bgID);
            FileItemRight fileItemRight = new FileItemRight(typeFile, chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError());
            adapter.addData(fileItemRight);
            chatMessages.add(chatMessage);
            filelist.add(selectFileSize.getPath());
            map.put(selectFileSize.getPath(), chatMessage);
        }
        Intent intent = new Intent(this, uploadServices.class);
        intent.putStringArrayListExtra("path", filelist);
        intent.putExtra("packagesId", new Gson().toJson(map));
        intent.putExtra("chat_type", "file");

        startService(intent);
        scrollToBottom();
    }


    @Subscribe
    public void sendVocieBtn(TypeVoice voicePath) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setCmd("TFIL");
        chatMessage.setSid(String.valueOf(SPUtils.get("UserId", 521)));
        chatMessage.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
        chatMessage.setRid(visitorID);
        chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
        chatMessage.setPackage_id(IDUtil.getPackageId());
        chatMessage.setVisitorID(visitorID);
        chatMessage.setIsSent(false);
        chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
        chatMessage.setIsRead(true);
        chatMessage.setIsError(false);
        chatMessage.setType("5");
        chatMessage.setMsg(new Gson().toJson(voicePath));
        long id = chatMessageDao.insert(chatMessage);
        VoiceItemRight voiceItemRight = new VoiceItemRight(voicePath, "", chatMessage.getPackage_id(), chatMessage.getIsSent(), chatMessage.getIsError(), false);
        adapter.addData(voiceItemRight);
        chatMessages.add(chatMessage);
        //开启上传服务
        Intent intent = new Intent(this, uploadServices.class);
        ArrayList<String> filelist = new ArrayList<>();
        filelist.add(voicePath.getVoice_url());
        intent.putStringArrayListExtra("path", filelist);
        intent.putExtra("chatmessage", new Gson().toJson(chatMessage));
        intent.putExtra("chat_type", "audio");
        startService(intent);
        scrollToBottom();
    }

    @SuppressLint("Range")
    @Override
    public void onClick(View v) {
        // Handles header clicks. Ending and transferring are refused once isOnline is 2, and
        // transfer also needs TalkToTransfer other than "2". Back finishes the activity, and the
        // name opens the visitor dialog fragment.
        switch (v.getId()) {
            case R.id.end_talk_iv:
                if (isOnline == 2) {
                    ToastUtils.makeText(this, "对话已结束，不能结束对话哦", Toast.LENGTH_SHORT).show();
                } else {
                    showEndTalk();
                }
                break;
            case R.id.iv_back_chat:
                finish();
                break;
            case R.id.iv_transmit:
                if (SPUtils.get("TalkToTransfer", "").equals("2")) {
                    showPermissionDialog("无转接权限");
                } else {
                    if (isOnline == 2) {
                        ToastUtils.makeText(this, "对话已结束，不能发起转接哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, transmitAcitivity.class);
                        intent.putExtra("visitor_id", visitorID);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_chat_name:
                dialogFragment = new MyDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "123");
                // Plays the triangle's in-animation. visirotDestory plays the out-animation when a
                // visitorDestroy event arrives.
                Animation scaleAnimation_in = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.visisor_anim_in);
                iv_down_triangle.startAnimation(scaleAnimation_in);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 23 is the picker. resultCode is not checked, and any exception while reading the
        // paths is swallowed, so nothing is sent. Code 25 is the camera and needs RESULT_OK before
        // photoFile is sent.
        if (requestCode == 23) {
            try {
                ArrayList<String> list = (ArrayList<String>) Matisse.obtainPathResult(data);
                sendImageView(list);
            } catch (Exception e) {

            }

        } else if (resultCode == RESULT_OK && requestCode == 25) {//拍照
            sendImageView(photoFile.getAbsolutePath());
        }
    }


    /**
     * Sends one camera photo as an unsent type 2 TQST record. Its msg is TypeImage JSON with path,
     * width, height and byte size. The record is stored and shown, then uploaded through
     * uploadServices with chat_type image and the record as JSON.
     */
    private void sendImageView(String fileName) {
        ChatMessage message = new ChatMessage();
        message.setCmd("TQST");
        message.setType("2");
        message.setSid(String.valueOf(SPUtils.get("UserId", 521)));
        message.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
        message.setRid(visitorID);
        message.setVisitorID(visitorID);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setPackage_id(IDUtil.getPackageId());
        message.setIsSent(false);
        message.setIsRead(true);
        message.setIsError(false);
        message.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        ImageUtils.getImageSize(bitmap);
        String path = fileName;
        // A size read that throws IOException is logged and recorded as "0", so the record is
        // still built.
        String fileSize = null;
        try {
            fileSize = String.valueOf(Filestool.getFileSize(new File(path)));
        } catch (IOException e) {
            e.printStackTrace();
            fileSize = "0";
        }
        // Width and height come from Filestool for the path, as index 0 and index 1 of the
        // returned array.
        int[] widthAndHeight = Filestool.getImageWidthHeight(path);
        String imgWidth = String.valueOf(widthAndHeight[0]);
        String imgHeight = String.valueOf(widthAndHeight[1]);
        TypeImage typeImage = new TypeImage(path, imgWidth, imgHeight, fileSize);
        message.setMsg(new Gson().toJson(typeImage));
        long insert = chatMessageDao.insert(message);
        chatMessages.add(message);

        ImgItemRight imgItemLeft = new ImgItemRight(typeImage, "", message.getPackage_id(), message.getIsSent(), message.getIsError());
        adapter.addData(imgItemLeft);
        scrollToBottom();
        //开启上传服务
        Intent intent = new Intent(this, uploadServices.class);
        ArrayList<String> filelist = new ArrayList<>();
        filelist.add(fileName);
        intent.putStringArrayListExtra("path", filelist);
        intent.putExtra("chatmessage", new Gson().toJson(message));
        intent.putExtra("chat_type", "image");
        startService(intent);
    }

    /**
     * Copies the path list into an array and hands both to uploadFile. Its doInBackground does the
     * decoding, thumbnail and metadata work off the main thread.
     */
    private void sendImageView(ArrayList<String> fileName) {
        String[] strings = new String[fileName.size()];
        fileName.toArray(strings);
        new uploadFile(this, fileName).execute(strings);
    }

    @Override
    public void hideProgressDialog() {

    }


    /**
     * 锁定内容高度
     */
    private void lockContentHeight() {
        // Shrinks the pop-up by the keyboard's height so it stays above the keyboard; for example,
        // 1500 - 814 = 686 px.
        commonPopWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, commonPopWindow.getHeight() - getSupportSoftInputHeight());

    }

    /**
     * 释放被锁定的内容高度
     */
    private void unlockContentHeight() {
        // Restores the fixed 1500 px height set in talkOftenBtnClick.
        commonPopWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, 1500);
    }

    /**
     * 获取软件盘的高度
     */
    private int getSupportSoftInputHeight() {
        // Keyboard height is the root view height minus the bottom of the visible frame; for
        // example, 2340 - 1400 = 940. On SDK 20 and up the navigation bar height (say 126) is
        // taken off, giving 814. A negative result is only logged and is still returned.
        Rect r = new Rect();

        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int screenHeight = getWindow().getDecorView().getRootView().getHeight();

        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        if (softInputHeight < 0) {
            Log.w("LQR", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        return softInputHeight;

    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Navigation bar height is the real display height minus the usable height; for example,
        // 2340 - 2214 = 126. It is 0 when the two match.
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    public void showOftenNetWorkResult(List<phrase.DataBeanX> listSearch, String keyword) {
        if (commonPopWindow.isShowing()) {
            if (listSearch.size() == 0) {
                tv_search_no.setVisibility(View.VISIBLE);
                cyy_ll.setVisibility(View.GONE);
                Spanned spanned = Html.fromHtml("没有搜索到" + "\"<font color= #02A2FF>" + keyword + "</font>\"" + "相关常用语");
                tv_search_no.setText(spanned);
            } else {
                tv_search_no.setVisibility(View.GONE);
                cyy_ll.setVisibility(View.VISIBLE);
                list.clear();
                mlist.clear();
                for (int i = 0; i < listSearch.size(); i++) {
                    boolean isadd = false;
                    phrase.DataBeanX dataBeanX = listSearch.get(i);
                    for (int j = 0; j < dataBeanX.getData().size(); j++) {
                        if (!dataBeanX.getData().get(j).getIs_advance().equals("1")) {
                            isadd = true;
                            break;
                        }
                    }
                    if (isadd) {
                        list.add(listSearch.get(i));
                    }
                }
                // At least one category passed the filter, so the first one is shown.
                if (list.size() != 0) {
                    for (int i = 0; i < list.get(0).getData().size(); i++) {
                        talkSecondBean mtalkBean = new talkSecondBean();
                        if (!list.get(0).getData().get(i).getIs_advance().equals("1")) {
                            if (list.get(0).getData().get(i).getContent().contains(keyword)) {
                                mtalkBean.setShow(true);
                            } else {
                                mtalkBean.setShow(false);
                            }
                            mtalkBean.setText(keyword);
                            mtalkBean.setTitle(list.get(0).getData().get(i).getTitle());
                            mtalkBean.setId(list.get(0).getData().get(i).getId());
                            mtalkBean.setContent(Html.fromHtml(list.get(0).getData().get(i).getContent()).toString());
                            mlist.add(mtalkBean);
                        }
                    }
                    cyyMenuFirstAdapter.setSelectedNum(0);
                    cyyMenuFirstAdapter.notifyDataSetChanged();
                    cyyMenuTwoAdapter.notifyDataSetChanged();
                } else {
                    tv_search_no.setVisibility(View.VISIBLE);
                    cyy_ll.setVisibility(View.GONE);
                    Spanned spanned = Html.fromHtml("没有搜索到" + "\"<font color= #02A2FF>" + keyword + "</font>\"" + "相关常用语");
                    tv_search_no.setText(spanned);
                }
            }
        }
    }

    @Override
    public void phraselist(List<phrase.DataBeanX> Cyylist) {
        if (commonPopWindow.isShowing()) {
            if (tv_search_no.getVisibility() == View.VISIBLE) {
                tv_search_no.setVisibility(View.GONE);
                cyy_ll.setVisibility(View.VISIBLE);
            }
            list.clear();
            mlist.clear();
            for (int i = 0; i < Cyylist.size(); i++) {
                boolean isadd = false;
                phrase.DataBeanX dataBeanX = Cyylist.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    if (!dataBeanX.getData().get(j).getIs_advance().equals("1")) {
                        // Clears the category's text once the category is known to qualify.
                        dataBeanX.setText("");
                        isadd = true;
                        break;
                    }
                }
                if (isadd) {
                    list.add(Cyylist.get(i));
                }
            }
            listBackups.clear();
            listBackups.addAll(list);
            if (list.size() != 0) {
                for (int i = 0; i < list.get(0).getData().size(); i++) {
                    talkSecondBean mtalkBean = new talkSecondBean();
                    if (!list.get(0).getData().get(i).getIs_advance().equals("1")) {
                        mtalkBean.setShow(false);
                        mtalkBean.setText("");
                        mtalkBean.setTitle(list.get(0).getData().get(i).getTitle());
                        mtalkBean.setId(list.get(0).getData().get(i).getId());
                        mtalkBean.setContent(Html.fromHtml(list.get(0).getData().get(i).getContent()).toString());
                        mlist.add(mtalkBean);
                    }
                }
            }
            keyWord = null;
            cyyMenuFirstAdapter.setSelectedNum(0);
            cyyMenuFirstAdapter.notifyDataSetChanged();
            cyyMenuTwoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void noPhraselist() {
        // An empty phrase list hides the menus and shows the empty view. The list contents are
        // left as they were.
        if (commonPopWindow.isShowing()) {
            cyy_ll.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void noNet() {
        // On network failure, list, mlist and listBackups are all cleared, so a later search finds
        // nothing until phraselist runs again.
        if (commonPopWindow.isShowing()) {
            mlist.clear();
            list.clear();
            listBackups.clear();
            cyy_ll.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getChatRecords(List<ChatMessage> messages) {
        this.chatMessages.addAll(0, messages);
        Collections.reverse(messages);
        List<MultiItemEntity> multiItemEntities = dealMsg(messages);
        chatList.addAll(0, multiItemEntities);
        adapter.notifyItemRangeInserted(0, multiItemEntities.size());
        // Refreshes the unread badge after each page.
        getPresenter().getChatUnderRead();
        if (isFirstRefresh) {
            scrollToBottom();
            //第一次获取数据后滚到底部
            isFirstRefresh = false;
        }
    }

    @Override
    public void getUnderNotRead(Integer num) {
        if (num == 0) {
            tv_unread_num.setVisibility(View.GONE);
        } else if (num > 99) {
            tv_unread_num.setVisibility(View.VISIBLE);
            tv_unread_num.setText("99+");
        } else {
            tv_unread_num.setVisibility(View.VISIBLE);
            tv_unread_num.setText(String.valueOf(num));
        }
    }

    /**
     * One-shot watchdog. Type "1" is the rating invite and sends handler message 0; any other type
     * sends 1. An older timer is cancelled first, so only one runs.
     */
    private void startTimer(String type) {
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        timing = 0;
        timer = new Timer();

        // Runs at once and then every 1000 ms. With timing starting at 0, the ticks go 0→1, then
        // 1→2, and the third tick (about 2 s after start) sees 2 and fires. The count is reset
        // above, so nothing carries over from an earlier cancel.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timing == 2) {
                    if (type == "1") {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    timing = 0;
                    // The task cancels the timer in the field after firing, so each start fires at
                    // most once.
                    timer.cancel();
                } else {
                    timing++;
                }
            }
        }, 0, 1000);
    }

    /**
     * Built during construction with the no-argument Handler, so it is tied to the main looper.
     * Messages sent from the timer thread run their UI work there.
     */
    private Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The rating invite got no reply: close the loading dialog, delete the invite row
                // by iovtId and show a failure toast.
                case 0:
                    if (loadDialog.isShowing()) {
                        LoadDialog.closeDialog(loadDialog);
                    }
                    chatMessageDao.deleteByKey(iovtId);
                    ToastUtils.makeText(ChatActivity.this, "邀请评价失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                // The end-talk request got no reply: only a toast is shown and nothing is undone.
                case 1:
                    ToastUtils.makeText(ChatActivity.this, "结束对话失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Background worker for picked media. Each path becomes one unsent record: images as type 2
     * TQST, and anything else as video, type 6 TFIL. Records are stored from the worker thread,
     * list updates are posted to the main thread, and the path-to-record map is returned for
     * onPostExecute.
     */
    class uploadFile extends AsyncTask<String, Void, HashMap<String, ChatMessage>> {
        /**
         * Filled by doInBackground. onPostExecute reads this field, which is the same map it
         * receives as its parameter.
         */
        HashMap<String, ChatMessage> map = new HashMap<>();
        private final Context context;
        ArrayList<String> fileName;

        public uploadFile(Context context, ArrayList<String> fileName) {
            this.context = context;
            this.fileName = fileName;
        }

        @Override
        protected HashMap<String, ChatMessage> doInBackground(String... fileName) {
            for (int i = 0; i < fileName.length; i++) {
                ChatMessage message = new ChatMessage();
                // The same image check decides both the command here and the payload type below.
                if (MediaFile.isImageFileType(fileName[i])) {
                    message.setCmd("TQST");
                } else {
                    message.setCmd("TFIL");
                }
                message.setSid(String.valueOf(SPUtils.get("UserId", 521)));
                message.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
                message.setRid(visitorID);
                message.setVisitorID(visitorID);
                message.setTime(Calendar.getInstance().getTimeInMillis());
                message.setPackage_id(IDUtil.getPackageId());
                message.setIsSent(false);
                message.setIsRead(true);
                message.setIsError(false);
                message.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                if (MediaFile.isImageFileType(fileName[i])) {
                    message.setType("2");
                    String path = fileName[i];
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    ImageUtils.getImageSize(bitmap);
                    String fileSize = null;
                    try {
                        fileSize = String.valueOf(Filestool.getFileSize(new File(path)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        fileSize = "0";
                    }
                    int[] widthAndHeight = Filestool.getImageWidthHeight(path);
                    String imgWidth = String.valueOf(widthAndHeight[0]);
                    String imgHeight = String.valueOf(widthAndHeight[1]);
                    TypeImage typeImage = new TypeImage(path, imgWidth, imgHeight, fileSize);
                    message.setMsg(new Gson().toJson(typeImage));
                    chatMessageDao.insert(message);
                    ImgItemRight imgItemRight = new ImgItemRight(typeImage, "nihao", message.getPackage_id(), message.getIsSent(), message.getIsError());
                    // The adapter and chatMessages are changed only on the main thread, so the
                    // item is posted there while the map is filled here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addData(imgItemRight);
                            chatMessages.add(message);
                        }
                    });

                    map.put(fileName[i], message);
                } else {
                    // Each video opens a loading dialog on the UI thread. The post below closes it
                    // after that video's item is shown.
                    runOnUiThread(() -> {
                        loadDialog = LoadDialog.createLoadingDialog(ChatActivity.this, "请稍后");
                    });
                    message.setType("6");
                    String filePath = fileName[i];
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, 2);
                    // Covers go to KF/videos under external storage as <name without
                    // extension>cover.jpg, so videos with the same base name share one cover file.
                    File parent = new File(Environment.getExternalStorageDirectory(), "/KF/videos");
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    File coverFile = new File(parent, Filestool.getFileNameNoEx(filePath) + "cover" + ".jpg");
                    if (!coverFile.exists()) {
                        try {
                            coverFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The thumbnail is written as JPEG at quality 20 into the cover file,
                    // replacing earlier content. Any failure is logged.
                    int quality = 20;
                    try (FileOutputStream os = new FileOutputStream(coverFile)) {

                        // 指定图片输出格式, 并且写入os
                        boolean result = videoThumbnail.compress(Bitmap.CompressFormat.JPEG, quality, os);
                        if (result) {
                            // 将buffer中的数据写入, 刷新缓冲区
                            os.flush();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(filePath);
                    // Duration metadata is in milliseconds and is turned into whole seconds by
                    // integer division; for example, 65432 gives 65.
                    String secondDur = String.valueOf(Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // size stays null if reading it fails.
                    String size = null;
                    try {
                        size = String.valueOf(Filestool.getFileSize(new File(filePath)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TypeVideo video = new TypeVideo("", "", "", "", "", "");
                    video.setVideo_url(filePath);
                    // Cover width and height are empty strings when no thumbnail was made.
                    video.setCover_height(videoThumbnail != null ? String.valueOf(videoThumbnail.getHeight()) : "");
                    video.setCover_width(videoThumbnail != null ? String.valueOf(videoThumbnail.getWidth()) : "");
                    video.setVideo_duration(secondDur);
                    video.setVideo_size(size);
                    video.setCover_url(coverFile.getPath());
                    message.setMsg(new Gson().toJson(video));
                    // Videos are stored with insertOrReplace, while images above use insert.
                    chatMessageDao.insertOrReplace(message);
                    VideoItemRight videoItemRight = new VideoItemRight(video, "", message.getPackage_id(), message.getIsSent(), message.getIsError());
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadDialog.isShowing()) {
                                LoadDialog.closeDialog(loadDialog);
                            }

                            adapter.addData(videoItemRight);
                            chatMessages.add(message);
                        }
                    });
                    map.put(filePath, message);
                    Logger.d("map" + new Gson().toJson(map));
                }

            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<String, ChatMessage> stringStringHashMap) {
            if (stringStringHashMap != null) {
                Intent intent = new Intent(ChatActivity.this, uploadServices.class);
                intent.putStringArrayListExtra("path", fileName);
                intent.putExtra("packagesId", new Gson().toJson(map));
                Logger.d("map" + new Gson().toJson(map));
                intent.putExtra("chat_type", "mix");

                startService(intent);
                scrollToBottom();
            }
        }
    }

    private void showPermissionDialog(String string) {
        // Shows a notice titled with the given text at the bottom-left with fixed offsets. Only
        // its button closes it.
        View view = getLayoutInflater().inflate(R.layout.permisson_dialog, null);
        Dialog noleavlDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = noleavlDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        wl.x = 100;
        wl.y = 700;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button dialog_btn_confirm = view.findViewById(R.id.dialog_btn_confirm);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        dialog_title.setText(string);
        dialog_btn_confirm.setOnClickListener(view1 -> {
            noleavlDialog.dismiss();
        });
        noleavlDialog.setCanceledOnTouchOutside(false);
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }

    private void showEndTalk() {
        // Shows a confirm dialog naming the visitor. Confirming sends IULN through the presenter
        // and starts timer type "2". endTalk cancels that timer when the ImIULN event comes;
        // otherwise handler case 1 shows a failure toast. Touching outside cancels the dialog.
        View view = getLayoutInflater().inflate(R.layout.layout_end_talk, null);
        Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        wl.x = 100;
        wl.y = 700;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
        Button dialog_btn_clean = view.findViewById(R.id.dialog_btn_clean);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        dialog_content.setText("确定结束与 " + visitorName + " 的对话吗?");
        dialog_btn_cancel.setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        dialog_btn_clean.setOnClickListener(view1 -> {
            dialog.dismiss();
            getPresenter().sendIULN(visitorID);
            startTimer("2");
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsgEvent(ChatMessage event) {
        Logger.d("收到消息", event);
        boolean isAdd = true;
        if (receiveMsgId.contains(event.getPackage_id())) {
            isAdd = false;
        } else {
            receiveMsgId.add(event.getPackage_id());
        }
        if (event.getCmd() != null) {
            // An ILOK command for this visitor calls the presenter's remarkNewMessage with the
            // visitor id.
            if (event.getCmd().equals("ILOK") && event.getVisitorID().equals(visitorID)) {
                getPresenter().remarkNewMessage(event.getVisitorID());
            }
        }
        if (isAdd) {
            if (event.getVisitorID().equals(visitorID)) {
                chatMessages.add(event);
                if (event.getSid().equals(String.valueOf((int) SPUtils.get("UserId", 521)))) {
                    // Own live messages cover only types 1, 2, 7 and 11; other own types add
                    // nothing here.
                    switch (event.getType()) {

                        case "1":
                            addTime(event.getTime());
                            TextItemRight textItemRight = new TextItemRight("", "", event.getMsg(), event.getPackage_id(), event.getIsError(), event.getIsSent());
                            chatList.add(textItemRight);
                            break;

                        case "2":
                            addTime(event.getTime());
                            TypeImage typeImage = new Gson().fromJson(event.getMsg(), TypeImage.class);
                            ImgItemRight imgItemRight = new ImgItemRight(typeImage, "", event.getPackage_id(), event.getIsSent(), event.getIsError());
                            chatList.add(imgItemRight);
                            break;

                        case "7":
                            addTime(event.getTime());
                            addRightFile(event);
                            break;

                        case "11":
                            addTime(event.getTime());
                            addRightShop(event);
                            break;
                    }

                } else {
                    // Visitor types mirror dealMsg, including the comma-split handling of type 12,
                    // and unknown types add nothing.
                    switch (event.getType()) {

                        case "1":
                            addTime(event.getTime());
                            TextItemLeft textItemLeft = new TextItemLeft(event.getMsg(), visisorType, "", isOnline, visitorPhoneHeader);
                            chatList.add(textItemLeft);
                            break;

                        case "2":
                            addTime(event.getTime());
                            TypeImage image = new Gson().fromJson(event.getMsg(), TypeImage.class);
                            ImgItemLeft imgItemLeft = new ImgItemLeft(image, visisorType, isOnline, visitorPhoneHeader);
                            chatList.add(imgItemLeft);
                            break;

                        case "3":
                            addTime(event.getTime());
                            chatList.add(new SystemInfoItem(event.getMsg(), event.getTime() + ""));
                            break;

                        case "4":
                            addTime(event.getTime());
                            chatList.add(new SystemInfoItem(event.getMsg(), event.getTime() + ""));
                            break;

                        case "7":
                            addTime(event.getTime());
                            addLeftFile(event);
                            break;

                        case "8":
                            addTime(event.getTime());
                            chatList.add(new SystemInfoItem(event.getMsg(), event.getTime() + ""));
                            break;
                        case "9":
                            addTime(event.getTime());
                            chatList.add(new SystemInfoItem(event.getMsg(), event.getTime() + ""));
                            break;
                        case "10":
                            addTime(event.getTime());
                            JoinMessageBean joinMessageBean1 = new Gson().fromJson(event.getMsg(), JoinMessageBean.class);
                            TextItemLeft textItemLeft1 = new TextItemLeft(joinMessageBean1.getMsg(), joinMessageBean1.getJoinUrl(), joinMessageBean1.getJoinName(), isOnline, visitorPhoneHeader);
                            chatList.add(textItemLeft1);
                            break;
                        case "11":
                            addTime(event.getTime());
                            addLeftShop(event);
                            break;

                        case "12":
                            if (event.getMsg().equals(",")) {
                                chatList.add(new ChatPushItem("-", "-"));
                            } else {
                                String[] push = event.getMsg().split(",");
                                chatList.add(new ChatPushItem(push.length > 0 ? push[0] : "-", push.length > 1 ? push[1] : "-"));
                            }
                            break;
                    }
                    // Visitor messages shown here are marked read and saved back through the DAO.
                    event.setIsRead(true);
                    chatMessageDao.update(event);
                }
                scrollToBottom();
            }
            getPresenter().getChatUnderRead();
        }
        // When this visitor sent the event and the talk row is flagged as having been read, the
        // flag is cleared and saved.
        if (event.getSid().equals(visitorID) && talkBean.getIsHaveRead()) {
            talkBean.setIsHaveRead(false);
            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(talkBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVanishProgressBarEvent(MessageDispatchHandler.VanishProgressBarEvent event) {
        if (!event.packetID.equals(ivotPackageID)) {
            for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                // Each item the loop reaches is cast to BaseItemEntity, so time stamps and notes
                // must be BaseItemEntity too.
                String packedID = ((BaseItemEntity) chatList.get(i)).getPacketID();
                if (packedID != null) {
                    if (packedID.equals(event.packetID)) {
                        if (event.isError) {
                            ((BaseItemEntity) chatList.get(i)).setError(event.isError);
                            ((BaseItemEntity) chatList.get(i)).setSent(false);
                        } else {
                            ((BaseItemEntity) chatList.get(i)).setSent(true);
                            ((BaseItemEntity) chatList.get(i)).setError(false);
                        }
                        adapter.notifyItemChanged(i, 1);
                        break;
                    }
                }
            }
        } else {
            //评价相关
            if (timer!=null) {
                timer.cancel();
                timing = 0;
                timer = null;
            }
            if (loadDialog.isShowing()) {
                LoadDialog.closeDialog(loadDialog);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upProgress(ProgressEvent event) {
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (event.packetID.equals(((BaseItemEntity) chatList.get(i)).getPacketID())) {
                ((BaseItemEntity) chatList.get(i)).setProgress(event.progress);
                if (event.progress==-2) {
                    ((BaseItemEntity) chatList.get(i)).setError(true);
                    ((BaseItemEntity) chatList.get(i)).setSent(false);
                }
                adapter.notifyItemChanged(i, 1);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endTalk(ImIULN imIULN) {
        //改变所有记录全部都是灰色
        if (timer!=null) {
            // The field keeps the cancelled timer; startTimer cancels and replaces it on the next
            // start.
            timer.cancel();
            timing = 0;
        }
        if (loadDialog != null) {
            LoadDialog.closeDialog(loadDialog);
        }
        if (visitorID.equals(imIULN.getVisitorID())) {
            isOnline = 2;
            for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                if (chatList.get(i).getItemType() == ItemType.TEXT_LEFT) {
                    ((TextItemLeft) chatList.get(i)).setOnline(2);
                    adapter.notifyItemChanged(i, 1);
                } else if (chatList.get(i).getItemType() == ItemType.IMG_LEFT) {
                    ((ImgItemLeft) chatList.get(i)).setOnline(2);
                    adapter.notifyItemChanged(i, 1);
                } else if (chatList.get(i).getItemType() == ItemType.FILE_LEFT) {
                    ((FileItemLeft) chatList.get(i)).setOnline(2);
                    adapter.notifyItemChanged(i, 1);
                } else if (chatList.get(i).getItemType() == ItemType.SHOPPING_LEFT) {
                    ((ShopItemLeft) chatList.get(i)).setOnline(2);
                    adapter.notifyItemChanged(i, 1);
                }
            }
            // Re-read from the database; talkBean is replaced only when the have-read flag needed
            // clearing.
            CreatTalkBean talks = (CreatTalkBean) DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorID)).unique();
            if (talks != null) {
                if (talks.getIsHaveRead()) {
                    talks.setIsHaveRead(false);
                    talkBean = talks;
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(talks);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buildTalk(CreatTalkBean creatTalkBean) {

        if (visitorID.equals(creatTalkBean.getVisitorID())) {
            isOnline = 1;
            for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                if (chatList.get(i).getItemType() == ItemType.TEXT_LEFT) {
                    ((TextItemLeft) chatList.get(i)).setOnline(1);
                    adapter.notifyItemChanged(i, 1);
                } else if (chatList.get(i).getItemType() == ItemType.IMG_LEFT) {
                    ((ImgItemLeft) chatList.get(i)).setOnline(1);
                    adapter.notifyItemChanged(i, 1);
                } else if (chatList.get(i).getItemType() == ItemType.FILE_LEFT) {
                    ((FileItemLeft) chatList.get(i)).setOnline(1);
                    adapter.notifyItemChanged(i, 1);
                } else if (chatList.get(i).getItemType() == ItemType.SHOPPING_LEFT) {
                    ((ShopItemLeft) chatList.get(i)).setOnline(1);
                    adapter.notifyItemChanged(i, 1);
                }
            }
        }

    }

    @Subscribe
    public void visirotDestory(visitorDestroy vd) {
        Animation scaleAnimation_out = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.visitor_anim_out);
        iv_down_triangle.startAnimation(scaleAnimation_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeName(changeName name) {
        tv_chat_name.setText(name.getName());
    }
}
