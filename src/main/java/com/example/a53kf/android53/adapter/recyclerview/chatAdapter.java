/*
 * Binds each chat message entity in a RecyclerView to one of fifteen row layouts, which the
 * constructor registers by item type. These cover text, images, voice bubbles, video covers,
 * files, shop cards, timestamps, system tips and push-info rows. convert dispatches on
 * getItemType, reads font size and avatar URL from SPUtils, and loads pictures with Glide into
 * fixed-size boxes chosen from the media's aspect. Outgoing rows show sending and error state and
 * can be retried: resendMessage reloads the stored ChatMessage by packet ID and either writes it
 * straight to IMClient or hands the file to uploadServices. Tapping an image or outgoing video
 * opens a gallery built by startImageAndVideoShow, whose download button saves images through
 * SaveAsyncTask and videos through DownloadService.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.DownloadService;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.CmdBean.ImTQST;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.ChatPushItem;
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
import com.example.a53kf.android53.bean.chatBean.TypeMedia;
import com.example.a53kf.android53.bean.chatBean.TypeVideo;
import com.example.a53kf.android53.bean.chatBean.TypeVoice;
import com.example.a53kf.android53.bean.chatBean.VideoItemLeft;
import com.example.a53kf.android53.bean.chatBean.VideoItemRight;
import com.example.a53kf.android53.bean.chatBean.VoiceItemLeft;
import com.example.a53kf.android53.bean.chatBean.VoiceItemRight;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.manager.AudioPlaybackManager;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.module.Activity.FileDownActivity;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.multimedia.ITConfig;
import com.example.a53kf.android53.multimedia.ImageTrans;
import com.example.a53kf.android53.multimedia.ScaleType;
import com.example.a53kf.android53.multimedia.adapter.MyImageLoad;
import com.example.a53kf.android53.multimedia.adapter.MyImageTransAdapter;
import com.example.a53kf.android53.multimedia.adapter.MyProgressBarGet;
import com.example.a53kf.android53.multimedia.listener.SourceImageViewGet;
import com.example.a53kf.android53.uploadServices;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.ItemType;
import com.example.a53kf.android53.util.MoonUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.util.UpdateUtil;
import com.example.a53kf.android53.widget.BubbleVoiceLayout;
import com.example.a53kf.android53.widget.ChatImageView;
import com.example.a53kf.android53.widget.ChatVideoView;
import com.example.a53kf.android53.widget.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Multi-type adapter: the base class keeps the entity list returned by getData() and picks a
 * layout per item type. The inherited mContext is used for Glide, intents, database access and
 * toasts. SaveAsyncTask casts mContext to Activity, so the adapter must run under an Activity
 * context.
 */
public class chatAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receiver for long presses on text bubbles. While it is null, a long press is still consumed
     * by the listener, which returns true, but nothing else happens.
     */
    private IContentLongClick mContentLongClick;
    /**
     * Activity passed to the constructor; it is used only as the context for emoticon rendering in
     * the two text branches.
     */
    private Activity mActivity;

    /**
     * The long-press lambdas read mContentLongClick when the press happens, not when the row is
     * bound, so a receiver set after rows are bound still receives presses.
     */
    public void setContentLongClick(IContentLongClick contentLongClick) {
        mContentLongClick = contentLongClick;
    }

    /**
     * long click interface
     */
    public interface IContentLongClick {
        /**
         * Both callers in this adapter pass "text" as str, the bubble TextView as v and 1 as type;
         * position is the row's layout position read at press time.
         */
        void onLongClick(int position, String str,View v,int type);
    }

    /**
     * Registers one layout per ItemType constant. Every registered type has a matching case in
     * convert, and each case casts the entity to one class, so an entity must report the type that
     * matches its class (a TEXT_LEFT item must be a TextItemLeft, and so on) or the cast throws
     * ClassCastException.
     */
    public chatAdapter(List<MultiItemEntity> data, Activity activity) {
        super(data);
        mActivity = activity;
        addItemType(ItemType.TEXT_LEFT, R.layout.item_chat_text_left);
        addItemType(ItemType.TEXT_RIGHT, R.layout.item_chat_text_right);
        addItemType(ItemType.IMG_RIGHT, R.layout.item_img_right);
        addItemType(ItemType.IMG_LEFT, R.layout.item_img_left);
        addItemType(ItemType.TIMESTAMP, R.layout.item_chat_time_stamp);
        addItemType(ItemType.VOICE_LEFT, R.layout.item_chat_voice_left);
        addItemType(ItemType.VOICE_RIGHT, R.layout.item_chat_voice_right);
        addItemType(ItemType.VIDEO_RIGHT, R.layout.item_chat_video_right);
        addItemType(ItemType.VIDEO_LEFT, R.layout.item_chat_video_left);
        addItemType(ItemType.FILE_RIGHT, R.layout.item_chat_file_right);
        addItemType(ItemType.FILE_LEFT, R.layout.item_chat_file_left);
        addItemType(ItemType.SHOPPING_LEFT, R.layout.item_chat_shopping_left);
        addItemType(ItemType.SHOPPING_RIGHT, R.layout.item_chat_shopping_right);
        addItemType(ItemType.SYSTEM, R.layout.item_chat_tip_info);
        addItemType(ItemType.CHAT_PUSH, R.layout.item_chat_push);
    }

    /**
     * The annotation is needed because the image and video branches call Context.getDrawable(int),
     * which exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // Rows are recycled, so each branch sets every view state it touches in both directions on
        // every bind. A view left untouched keeps whatever the previous item bound into it.
        switch (item.getItemType()) {
            case ItemType.TEXT_LEFT:
                final TextView mTextLeft = helper.getView(R.id.left_text_left_msg);
                // The font size is the "Setting_FontSize" preference with a default of 16, and the
                // cast assumes the stored value is an Integer. Body text uses it as is;
                // timestamps, tips, voice durations and file labels use two less, so 16 becomes
                // 14.
                mTextLeft.setTextSize((int) SPUtils.get("Setting_FontSize",16));
                // Left rows pass 1 and right rows pass 2 as the last argument of the emoticon
                // filter, which writes the spanned text into the TextView.
                MoonUtils.spannableEmoticonFilter(mTextLeft, ((TextItemLeft) item).getText(), mActivity, 1);
                ImageView textLeftImage = helper.getView(R.id.text_left_headimg);
                ImageView textPhoneImage = helper.getView(R.id.iv_phone_head);
                TextView mName = helper.getView(R.id.tv_join_name);
                // The name label and the two top margins (29 dp for the text, 23 dp for the
                // avatar) are switched together. They are changed only when the label's visibility
                // actually flips, so a recycled row that is already in the right state keeps its
                // margins. The label text is set on every bind that has a name.
                if (!((TextItemLeft) item).getName().equals("")&&!((TextItemLeft) item).getName().isEmpty()) {
                    if (mName.getVisibility()==View.GONE){
                        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mTextLeft.getLayoutParams();
                        RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) textLeftImage.getLayoutParams();
                        rp.topMargin = Filestool.Dip2Px(mContext,29);
                        rp1.topMargin = Filestool.Dip2Px(mContext,23);
                        textLeftImage.setLayoutParams(rp1);
                        mTextLeft.setLayoutParams(rp);
                        mName.setVisibility(View.VISIBLE);
                    }
                    mName.setText(((TextItemLeft) item).getName());
                } else {
                    if (mName.getVisibility()==View.VISIBLE){
                        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mTextLeft.getLayoutParams();
                        RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) textLeftImage.getLayoutParams();
                        rp.topMargin = Filestool.Dip2Px(mContext,0);
                        rp1.topMargin = Filestool.Dip2Px(mContext,0);
                        textLeftImage.setLayoutParams(rp1);
                        mTextLeft.setLayoutParams(rp);
                        mName.setVisibility(View.GONE);
                        mName.setText(((TextItemLeft) item).getName());
                    }
                }
                // Visitor avatar: an http URL is loaded as a picture, any other value is treated
                // as a source code for setLeftHeader's icon table, and the phone badge follows
                // getIsPhone.
                setLeftHeader(((TextItemLeft) item).getHeadPhoto(), textLeftImage,textPhoneImage, ((TextItemLeft) item).getOnline(),((TextItemLeft) item).getIsPhone());
                // The position is read with getLayoutPosition inside the listener rather than
                // captured at bind time, so it stays correct after rows are inserted above.
                // Returning true consumes the press so no click follows it.
                mTextLeft.setOnLongClickListener(v -> {
                        if (mContentLongClick != null) {
                            mContentLongClick.onLongClick(helper.getLayoutPosition(), "text",mTextLeft,1);
                        }
                    return true;
                });
                break;
            case ItemType.TEXT_RIGHT:
                // Outgoing text: the own avatar from preferences, the message text, and a status
                // area that is either a spinner or an error icon.
                final TextItemRight itemRight = (TextItemRight) item;
                final TextView mText = helper.getView(R.id.text_msg_right);
                mText.setTextSize((int) SPUtils.get("Setting_FontSize",16));
                MoonUtils.spannableEmoticonFilter(mText, ((TextItemRight) item).getText(), mActivity, 2);
                ImageView textHeaderUrl = helper.getView(R.id.text_right_headimg);
                setHeaderUrl(textHeaderUrl);
                // Three states: an error shows only the error icon; no error and sent hides both;
                // no error and not yet sent shows only the spinner. Both views are set in every
                // path so a recycled row cannot keep the wrong indicator.
                if (itemRight.isError()) {
                    helper.getView(R.id.progress_status).setVisibility(View.GONE);
                    helper.getView(R.id.iv_error).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    if (itemRight.isSent()) {
                        helper.getView(R.id.progress_status).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.progress_status).setVisibility(View.VISIBLE);
                    }
                }
                // Retry: the spinner is shown at once, resendMessage resets the stored row and
                // sends or uploads it again, and then the item's error flag is cleared so a later
                // rebind keeps the spinner instead of the error icon.
                helper.getView(R.id.iv_error).setOnClickListener(v -> {
                    helper.getView(R.id.progress_status).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    resendMessage(((TextItemRight) item).getPacketID(),"text");
                    ((TextItemRight) item).setError(false);
                });
                mText.setOnLongClickListener(v -> {
                        if (mContentLongClick != null) {
                            mContentLongClick.onLongClick(helper.getLayoutPosition(), "text", mText, 1);
                        }
                    return true;
                });
                break;
            case ItemType.IMG_RIGHT:
                // Outgoing image: avatar, upload progress, sending and error state, then the
                // picture itself in a box sized from the original dimensions.
                final ImgItemRight imgItemRight = (ImgItemRight) item;
                ImageView rightImageView = helper.getView(R.id.iv_img_right_header);
                setHeaderUrl(rightImageView);
                ChatImageView chatImageView = helper.getView(R.id.rv_chat_img);
                // When GlobalApplication holds a progress value under this packet ID, it is drawn
                // on the ChatImageView. Without an entry the view's progress is not touched in
                // this bind.
                if (GlobalApplication.containsData(imgItemRight.getPacketID())){
                    int data = GlobalApplication.getData(imgItemRight.getPacketID());
                    chatImageView.setProgress(data);
                }

                // Same three-state rule as the text row: an error shows only the error icon, and
                // otherwise the spinner is shown until the item is marked sent.
                if (imgItemRight.isError()) {
                    helper.getView(R.id.progress_status).setVisibility(View.GONE);
                    helper.getView(R.id.iv_error).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    if (imgItemRight.isSent()) {
                        helper.getView(R.id.progress_status).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.progress_status).setVisibility(View.VISIBLE);
                    }
                }

                // Image retry sends the stored row again with type "image". resendMessage either
                // posts the already-hosted URL or restarts the upload, depending on the URL
                // prefix.
                helper.getView(R.id.iv_error).setOnClickListener(v -> {
                    helper.getView(R.id.progress_status).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    resendMessage(((ImgItemRight) item).getPacketID(), "image");
                    ((ImgItemRight) item).setError(false);
                });

                String url = imgItemRight.getTypeImage().getImage_original_url();
                // Width and height arrive as strings and are parsed here with no try block, so a
                // missing or non-numeric value throws NumberFormatException during binding.
                float oririnalWidth=Float.valueOf(imgItemRight.getTypeImage().getImage_original_width());
                float oririnalHeight=Float.valueOf(imgItemRight.getTypeImage().getImage_original_height());
                ViewGroup.LayoutParams layoutParams = chatImageView.getLayoutParams();
                int width=0;
                int height=0;
                // Three fixed boxes: landscape is 164×90 dp, square 124×120 dp and portrait 94×160
                // dp. For example, 1920×1080 is landscape and gets 164×90 dp, while 1080×1920 gets
                // 94×160 dp. The comparison is on the parsed floats, so 100.4×100.9 counts as
                // portrait.
                if (oririnalWidth>oririnalHeight){//宽>高
                    width = DensityUtil.dp2px(mContext, 164);
                    height = DensityUtil.dp2px(mContext, 90);
                } else if(oririnalWidth==oririnalHeight){
                    width = DensityUtil.dp2px(mContext, 124);
                    height = DensityUtil.dp2px(mContext, 120);
                }else{
                    width = DensityUtil.dp2px(mContext, 94);
                    height = DensityUtil.dp2px(mContext, 160);
                }
                // The box is applied to the view before loading, and the same width and height go
                // to override below, so Glide decodes at the displayed size instead of the full
                // original.
                layoutParams.width=width;
                layoutParams.height=height;
                chatImageView.setLayoutParams(layoutParams);
                // The placeholder is set synchronously so a recycled row does not flash the
                // previous picture while the new request runs.
                chatImageView.setImageDrawable(mContext.getDrawable(R.drawable.image_place));
                // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
                // disk. The ViewTarget ties the request to chatImageView, so binding another item
                // into the same view replaces this request.
                Glide.with(mContext)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.drawable.image_place)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(width, height)
                    .into(new ViewTarget<ChatImageView, GlideDrawable>(chatImageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            chatImageView.setImageDrawable(resource);
                        }
                    });


                // Opens the gallery at this item, with the tapped view as the source image.
                chatImageView.setOnClickListener(v -> {
                    startImageAndVideoShow(item,chatImageView);
                });

                break;
            case ItemType.IMG_LEFT:

                // Incoming image: the same box rule as outgoing images, but with a failure
                // fallback and higher load priority, and with no send state.
                final ImgItemLeft imgItemLeft = (ImgItemLeft) item;
                final ChatImageView left = helper.getView(R.id.rv_chat_img);
                ImageView ImgimageView = helper.getView(R.id.iv_head_photo);
                ImageView imgPhoneView = helper.getView(R.id.iv_phone_head);
                setLeftHeader(((ImgItemLeft) item).getHeadPhoto(), ImgimageView,imgPhoneView, imgItemLeft.getOnline(),imgItemLeft.getIsPhone());
                String leftUrl = imgItemLeft.getTypeImage().getImage_original_url();
                // Unlike the outgoing branch, the dimensions are truncated to int before
                // comparing. For example, 100.4×100.9 becomes 100×100 and gets the square 124×120
                // dp box.
                int LeftWidth = Float.valueOf(imgItemLeft.getTypeImage().getImage_original_width()).intValue();
                int LeftHeight =Float.valueOf( imgItemLeft.getTypeImage().getImage_original_height()).intValue();
                ViewGroup.LayoutParams leftLayoutParams = left.getLayoutParams();
                int leftWidth=0;
                int leftHeight=0;
                if (LeftWidth>LeftHeight){//宽>高
                    leftWidth = DensityUtil.dp2px(mContext, 164);
                    leftHeight = DensityUtil.dp2px(mContext, 90);
                } else if(LeftWidth==LeftHeight){
                    leftWidth = DensityUtil.dp2px(mContext, 124);
                    leftHeight = DensityUtil.dp2px(mContext, 120);
                }else{
                    leftWidth = DensityUtil.dp2px(mContext, 94);
                    leftHeight = DensityUtil.dp2px(mContext, 160);
                }

                leftLayoutParams.width=leftWidth;
                leftLayoutParams.height=leftHeight;
                left.setLayoutParams(leftLayoutParams);
                left.setImageDrawable(mContext.getDrawable(R.drawable.image_place));
                // The target sets the loaded drawable directly. If the load fails it shows
                // pic_null and then lets the base target finish its own failure handling.
                ViewTarget<ChatImageView, GlideDrawable> leftImageTarget = new ViewTarget<ChatImageView, GlideDrawable>(left) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,GlideAnimation<? super GlideDrawable> glideAnimation) {
                        left.setImageDrawable(resource);}
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        left.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pic_null));
                        super.onLoadFailed(e, errorDrawable);
                    }
                };
                // Priority.IMMEDIATE moves this request ahead of lower-priority Glide requests
                // that are waiting.
                Glide.with(mContext)
                    .load(leftUrl)
                    .placeholder(R.drawable.image_place)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .override(leftWidth, leftHeight)
                    .into(leftImageTarget);
                left.setOnClickListener(v -> {
                    startImageAndVideoShow(item,left);
                });
                break;

            // Timestamp row: the text comes preformatted from the item and is drawn two sizes
            // below the chat font.
            case ItemType.TIMESTAMP:
                final TimeStampItem item1 = (TimeStampItem) item;
                final TextView timeText = helper.getView(R.id.chat_time);
                timeText.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                timeText.setText(((TimeStampItem) item).getTime());
                break;
            // System tip row: shows the item's info text at the reduced font size.
            case ItemType.SYSTEM:
                final SystemInfoItem systemInfoItem=(SystemInfoItem) item;
                final TextView systemText=helper.getView(R.id.chat_tipinfo);
                systemText.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                systemText.setText(systemInfoItem.getInfo());
                break;
            case ItemType.VOICE_LEFT:

                // Incoming voice: the duration label, the bubble and a frame animation that runs
                // while the clip plays.
                final VoiceItemLeft voiceItemLeft = (VoiceItemLeft) item;
                TextView textView1 = helper.getView(R.id.voice_during);
                textView1.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                // The duration is shown followed by two apostrophes, so a duration of 5 displays
                // as 5''.
                textView1.setText(voiceItemLeft.getTypeVideo().getVoice_duration() + "\'\'");
                final BubbleVoiceLayout bubble1 = helper.getView(R.id.voice_bubble);
                bubble1.setDuring(voiceItemLeft.getTypeVideo().getVoice_duration());
                final ImageView img1 = helper.getView(R.id.voice_img);
                // Setting the resource on every bind gives this bind its own drawable, which must
                // be an animation-list for the cast below. The playback listener captures that
                // drawable.
                img1.setImageResource(R.drawable.voice_anim_left);
                AnimationDrawable anim1 = (AnimationDrawable) img1.getDrawable();
                // A click hands the voice URL to the shared AudioPlaybackManager. The listener
                // starts the frame animation when playback starts, and on completion stops it and
                // rebinds the row.
                bubble1.setOnClickListener(v -> AudioPlaybackManager.getInstance().playAudio(voiceItemLeft.getTypeVideo().getVoice_url(),
                        new AudioPlaybackManager.OnPlayingListener() {
                            @Override
                            public void onStart() {
                                anim1.start();
                            }
                            @Override
                            public void onStop() {
                            }
                            @Override
                            public void onComplete() {
                                anim1.stop();
                                // The position is read when playback completes, not at bind time.
                                // Passing a payload asks RecyclerView to update this row in place.
                                notifyItemChanged(helper.getLayoutPosition(),0);
                            }
                        }));
                break;
            case ItemType.VOICE_RIGHT:
                // Outgoing voice: avatar, duration, sending and error state, and a play animation
                // driven by the item's play flag.
                final VoiceItemRight voiceItemRight = (VoiceItemRight) item;
                final TextView textView = helper.getView(R.id.tv_msg);

                final ImageView voiceRightHeader = helper.getView(R.id.iv_head_photo);
                setHeaderUrl(voiceRightHeader);

                textView.setText(voiceItemRight.getTypeVideo().getVoice_duration() + "\'\'");
                textView.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                final BubbleVoiceLayout bubble = helper.getView(R.id.voice_bubble);
                bubble.setDuring(voiceItemRight.getTypeVideo().getVoice_duration());

                // Same three-state rule: an error shows only the error icon, and otherwise the
                // spinner stays until the message is sent.
                if (voiceItemRight.isError()) {
                    helper.getView(R.id.progress_status).setVisibility(View.GONE);
                    helper.getView(R.id.iv_error).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    if (voiceItemRight.isSent()) {
                        helper.getView(R.id.progress_status).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.progress_status).setVisibility(View.VISIBLE);
                    }
                }
                // Error and sent flags are cleared on the item before resendMessage runs, so any
                // rebind during the resend shows the spinner. resendMessage then either writes the
                // stored row to IMClient or restarts the upload.
                helper.getView(R.id.iv_error).setOnClickListener(v -> {
                    helper.getView(R.id.progress_status).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    voiceItemRight.setError(false);
                    voiceItemRight.setSent(false);
                    resendMessage(((VoiceItemRight) item).getPacketID(), "voice");
                });
                final ImageView img = helper.getView(R.id.voice_img);
                img.setImageResource(R.drawable.voice_anim);
                AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
                // On tap this item is marked playing, and every other voice row, left or right,
                // has its play flag cleared and is rebound. For example, with voice rows at 2, 5
                // and 8 and a tap on 5, rows 2 and 8 are cleared and notified. The clip then
                // starts through AudioPlaybackManager.
                bubble.setOnClickListener(view -> {
                    voiceItemRight.setPlay(true);
                    for (int i = 0; i < getData().size(); i++) {
                        // The outer check limits the loop to voice rows; the instanceof checks
                        // then pick the right cast, because both voice classes have their own
                        // setPlay.
                        if (getData().get(i).getItemType() == ItemType.VOICE_RIGHT
                                || getData().get(i).getItemType() == ItemType.VOICE_LEFT) {
                            if (i != helper.getLayoutPosition() && getData().get(i) instanceof VoiceItemRight) {
                                VoiceItemRight Right = (VoiceItemRight) getData().get(i);
                                Right.setPlay(false);
                                notifyItemChanged(i, 0);
                            } else if (i != helper.getLayoutPosition() && getData().get(i) instanceof VoiceItemLeft) {
                                VoiceItemLeft left1 = (VoiceItemLeft) getData().get(i);
                                left1.setPlay(false);
                                notifyItemChanged(i, 0);
                            }
                        }
                    }
                    AudioPlaybackManager.getInstance().playAudio(voiceItemRight.getTypeVideo().getVoice_url(),
                            new AudioPlaybackManager.OnPlayingListener() {
                                @Override
                                public void onStart() {
                                    anim.start();
                                }
                                @Override
                                public void onStop() {
                                }
                                // On completion the animation stops and the play flag is cleared
                                // before the row is rebound, so the rebind sees a stopped state.
                                @Override
                                public void onComplete() {
                                    anim.stop();
                                    voiceItemRight.setPlay(false);
                                    notifyItemChanged(helper.getLayoutPosition(), 0);
                                }
                            });
                });
                // Rows whose flag was cleared by another bubble's tap come back through
                // notifyItemChanged and pass this check, so their animation stays still.
                if (!voiceItemRight.isPlay()) {
                    anim.stop();// 停止播放语音动画
                }

                break;
            case ItemType.VIDEO_RIGHT:
                // Outgoing video: duration label, upload progress, cancel and retry icons, and a
                // cover picture sized like an image.
                final VideoItemRight right = (VideoItemRight) item;

                final ImageView videoRightHeader = helper.getView(R.id.iv_head_photo);
                setHeaderUrl(videoRightHeader);
                final ChatVideoView imageView = helper.getView(R.id.iv_msg);
                final TextView tv_duration = helper.getView(R.id.tv_duration);
                String video_duration = right.getTypeVideo().getVideo_duration();
                // Seconds are turned into milliseconds and formatted in UTC so the device time
                // zone cannot shift them. For example, "75" gives 75000 ms and displays "01 : 15".
                // Only minutes and seconds are printed, so 3700 seconds shows "01 : 40". The
                // duration string must be a whole number, or Long.valueOf throws.
                SimpleDateFormat format = new SimpleDateFormat("mm : ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formatTime = format.format(new Date(Long.valueOf(video_duration) * 1000L));
                tv_duration.setText(formatTime);

                // The play button is shown only when the stored upload progress is exactly 100 and
                // hidden at any lower value. With no entry for the packet ID, both progress and
                // button keep their earlier state.
                if (GlobalApplication.containsData(right.getPacketID())){
                    int data = GlobalApplication.getData(right.getPacketID());
                    imageView.setProgress(data);
                    if (data==100){
                        helper.getView(R.id.ic_btn_play).setVisibility(View.VISIBLE);
                    }else {
                        helper.getView(R.id.ic_btn_play).setVisibility(View.GONE);
                    }
                }
                // Two icons: iv_error is shown while the video is not yet sent and cancels the
                // upload when clicked; iv_error_sent is shown after an error and restarts the
                // upload.
                ImageView ivErroe = helper.getView(R.id.iv_error);
                ImageView iv_nosent=helper.getView(R.id.iv_error_sent);
                // Cancel: the upload tagged with this packet ID is stopped, the item is marked as
                // an error, and the stored row is updated to match. The packet ID must match
                // exactly one stored row, because greenDAO's unique() returns null when nothing
                // matches and throws when several rows do.
                ivErroe.setOnClickListener(v -> {
                    // The rebind requested here runs on a later layout pass, after this handler
                    // has set the error flag, so the row comes back with the retry icon.
                    notifyItemChanged(helper.getLayoutPosition(), false);
                    UpdateUtil.get().cancleByTag(((VideoItemRight) item).getPacketID());
                    ((VideoItemRight) item).setError(true);
                    ChatMessage unique = DaoManager.instance(mContext).getDaoSession().getChatMessageDao().queryBuilder().where
                            (ChatMessageDao.Properties.Package_id.eq(((VideoItemRight) item).getPacketID())).unique();
                    unique.setIsError(true);
                    DaoManager.instance(mContext).getDaoSession().getChatMessageDao().update(unique);
                });
                // Retry: the stored message body is parsed as TypeVideo, and its video_url is sent
                // as the only path to uploadServices along with the message JSON and chat type
                // "video". The error flag is cleared on the loaded row before it is serialized
                // into the intent; this handler does not write it back to the database.
                iv_nosent.setOnClickListener(v -> {
                    notifyItemChanged(helper.getLayoutPosition(), false);
                    ChatMessage unique = DaoManager.instance(mContext).getDaoSession().getChatMessageDao().queryBuilder().where
                            (ChatMessageDao.Properties.Package_id.eq(((VideoItemRight) item).getPacketID())).unique();
                    TypeVideo typeVideo = new Gson().fromJson(unique.getMsg(), TypeVideo.class);
                    Intent intent = new Intent(mContext, uploadServices.class);
                    ArrayList<String> filelist=new ArrayList<>();
                    unique.setIsError(false);
                    filelist.add(typeVideo.getVideo_url());
                    intent.putStringArrayListExtra("path",filelist);
                    intent.putExtra("chatmessage", new Gson().toJson(unique));
                    intent.putExtra("chat_type","video");
                    mContext.startService(intent);
                    ((VideoItemRight) item).setError(false);
                });

                // An error shows only the retry icon; no error and sent shows neither icon; no
                // error and not yet sent shows the cancel icon.
                if (right.isError()) {
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    helper.getView(R.id.iv_error_sent).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_error_sent).setVisibility(View.GONE);
                    if (right.isSent()) {
                        helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.iv_error).setVisibility(View.VISIBLE);
                    }
                }
                String filePath = right.getTypeVideo().getVideo_url();
                float oririnalWidth1=0;
                float oririnalHeight1=0;
                // Cover dimensions are parsed inside a try block. If the width fails, both values
                // stay 0 and the square box is used. If only the height fails, for example width
                // "640", the result is 640 against 0 and the landscape box is used.
                try {
                    oririnalWidth1=Float.valueOf(right.getTypeVideo().getCover_width());
                    oririnalHeight1=  Float.valueOf(right.getTypeVideo().getCover_height());
                } catch (Exception e) {
                    oririnalWidth1=0;
                }
                ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                int width1=0;
                int height1=0;
                if (oririnalWidth1>oririnalHeight1){//宽>高
                    width1 = DensityUtil.dp2px(mContext, 164);
                    height1 = DensityUtil.dp2px(mContext, 90);
                } else if(oririnalWidth1==oririnalHeight1){
                    width1 = DensityUtil.dp2px(mContext, 124);
                    height1 = DensityUtil.dp2px(mContext, 120);
                }else{
                    width1 = DensityUtil.dp2px(mContext, 94);
                    height1 = DensityUtil.dp2px(mContext, 160);
                }
                layoutParams1.width=width1;
                layoutParams1.height=height1;
                imageView.setLayoutParams(layoutParams1);
                imageView.setImageDrawable(mContext.getDrawable(R.drawable.image_place));
                // A video_url containing "http" means the video is already hosted, so its
                // cover_url is loaded. Otherwise video_url is taken as a local file path and the
                // file itself is given to Glide as the image source.
                if (filePath.contains("http")) {
                    Glide.with(mContext)
                            .load(right.getTypeVideo().getCover_url())
                            .dontAnimate()
                            .placeholder(R.drawable.image_place)
                            .override(width1, height1)
                            .into(new ViewTarget<ChatVideoView, GlideDrawable>(imageView) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    imageView.setImageDrawable(resource);}});
                }else{
                    Glide.with(mContext)
                        .load(new File(filePath))
                        .placeholder(R.drawable.image_place)
                        .dontAnimate()
                        .override(width1, height1)
                        .into(new ViewTarget<ChatVideoView, GlideDrawable>(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageView.setImageDrawable(resource);}});}

                // A cover tap opens the same gallery as images, positioned on this video.
                imageView.setOnClickListener(view -> {
                    startImageAndVideoShow(item,imageView);
                });
                break;
            case ItemType.VIDEO_LEFT:
                // Incoming video: progress is always drawn as full, the duration uses "mm:ss"
                // without spaces, and the row has no click listener, so it never opens the
                // gallery.
                VideoItemLeft videoLeft = (VideoItemLeft) item;
                TextView left_video_duration = helper.getView(R.id.tv_duration);
                ChatVideoView leftVideo=helper.getView(R.id.iv_msg);
                leftVideo.setProgress(100);
                String video_duration1 = videoLeft.getTypeVideo().getVideo_duration();
                SimpleDateFormat format1 = new SimpleDateFormat("mm:ss");
                format1.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Same conversion as the outgoing row: for example, "75" seconds displays as
                // "01:15", and the string must be a whole number.
                String formatTime1 = format1.format(new Date(Long.valueOf(video_duration1) * 1000L));
                left_video_duration.setText(formatTime1);

                String url1 = videoLeft.getTypeVideo().getCover_url();
                Log.i("----左边视频",url1);
                float oririnalWidth2=0;
                float oririnalHeight2=0;
                // The same fallback as the outgoing video: a parse failure leaves the width at 0,
                // and the box is chosen by comparing the two values.
                try {
                    oririnalWidth2=Float.valueOf(videoLeft.getTypeVideo().getCover_width());
                    oririnalHeight2=  Float.valueOf(videoLeft.getTypeVideo().getCover_height());
                } catch (Exception e) {
                    oririnalWidth2=0;
                }
                ViewGroup.LayoutParams layoutParams2 = leftVideo.getLayoutParams();
                int width2=0;
                int height2=0;
                if (oririnalWidth2>oririnalHeight2){//宽>高
                    width2 = DensityUtil.dp2px(mContext, 164);
                    height2 = DensityUtil.dp2px(mContext, 90);
                } else if(oririnalWidth2==oririnalHeight2){
                    width2 = DensityUtil.dp2px(mContext, 124);
                    height2 = DensityUtil.dp2px(mContext, 120);
                }else{
                    width2 = DensityUtil.dp2px(mContext, 94);
                    height2 = DensityUtil.dp2px(mContext, 160);
                }
                layoutParams2.width=width2;
                layoutParams2.height=height2;
                leftVideo.setLayoutParams(layoutParams2);
                leftVideo.setImageDrawable(mContext.getDrawable(R.drawable.image_place));
                // asBitmap makes the target receive a Bitmap, and DiskCacheStrategy.SOURCE keeps
                // the original download on disk. skipMemoryCache(false) leaves the memory cache in
                // use.
                Glide.with(mContext)
                        .load(url1)
                        .asBitmap()
                        .placeholder(R.drawable.image_place)
                        .override(width2, height2)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原图
                        .into(new ViewTarget<ChatVideoView, Bitmap>(leftVideo) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                leftVideo.setImageBitmap(resource);
                            }
                        });

                break;
            case ItemType.FILE_LEFT:
                // Incoming file: name, a size formatted from its byte count, a type icon given by
                // TypeFile, the visitor avatar, and a click that opens the download screen.
                FileItemLeft fileItemLeft = (FileItemLeft) item;
                TextView mLeftFileName = helper.getView(R.id.tv_file_name);
                TextView mLeftFileSize = helper.getView(R.id.size);
                mLeftFileName.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                mLeftFileSize.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                // The size arrives as a string of bytes and must parse as a long before Filestool
                // formats it for display.
                String showSize = Filestool.getFormatSize(Long.valueOf(fileItemLeft.getTypeFile().getFile_size()));
                ImageView imageView1 = helper.getView(R.id.iv_head_photo);
                ImageView filePhoneView = helper.getView(R.id.iv_phone_head);
                setLeftHeader(fileItemLeft.getHeaerUrl(), imageView1,filePhoneView, fileItemLeft.getOnline(),fileItemLeft.getIsPhone());
                helper.setImageResource(R.id.iv_file_head, fileItemLeft.getTypeFile().getIconID());
                mLeftFileName.setText(fileItemLeft.getTypeFile().getFile_name());
                mLeftFileSize.setText(showSize);
                // The whole TypeFile is passed to FileDownActivity as JSON under the "file_url"
                // extra.
                helper.getView(R.id.left_file_bubble).setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, FileDownActivity.class);
                    intent.putExtra("file_url", new Gson().toJson(fileItemLeft.getTypeFile()));
                    mContext.startActivity(intent);
                });
                break;
            case ItemType.FILE_RIGHT:
                // Outgoing file: the same display as an incoming file, plus cancel and retry icons
                // that work like the outgoing video's.
                final FileItemRight fileRight = (FileItemRight) item;
                TextView mFileName = helper.getView(R.id.tv_file_name);
                TextView mFileSize = helper.getView(R.id.size);
                mFileName.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                mFileSize.setTextSize((int)SPUtils.get("Setting_FontSize",16)-2);
                ImageView fileItemRight = helper.getView(R.id.iv_head_photo);
                setHeaderUrl(fileItemRight);
                helper.setImageResource(R.id.iv_file_head, fileRight.getTypeFile().getIconID());
                String rightSize = Filestool.getFormatSize(Long.valueOf(fileRight.getTypeFile().getFile_size()));
                mFileName.setText(fileRight.getTypeFile().getFile_name());
                mFileSize.setText(rightSize);
                ImageView ivFileErroe = helper.getView(R.id.iv_error);
                ImageView ivFilenosent = helper.getView(R.id.iv_nosent);
                // Cancel: the upload tagged with the packet ID is stopped, the item is marked as
                // an error and the stored row is updated. The packet ID must match exactly one
                // stored row.
                ivFileErroe.setOnClickListener(v -> {
                    notifyItemChanged(helper.getLayoutPosition(), false);
                    UpdateUtil.get().cancleByTag(((FileItemRight) item).getPacketID());
                    ((FileItemRight) item).setError(true);
                    ChatMessage unique = DaoManager.instance(mContext).getDaoSession().getChatMessageDao().queryBuilder().where
                            (ChatMessageDao.Properties.Package_id.eq(((FileItemRight) item).getPacketID())).unique();
                    unique.setIsError(true);
                    DaoManager.instance(mContext).getDaoSession().getChatMessageDao().update(unique);
                });
                // Retry differs from the video case: instead of a "chatmessage" extra, the intent
                // carries "packagesId", a JSON map from the file URL to its ChatMessage, with chat
                // type "file".
                ivFilenosent.setOnClickListener(v -> {
                    notifyItemChanged(helper.getLayoutPosition(), false);
                    ChatMessage unique = DaoManager.instance(mContext).getDaoSession().getChatMessageDao().queryBuilder().where
                            (ChatMessageDao.Properties.Package_id.eq(((FileItemRight) item).getPacketID())).unique();
                    TypeFile fileMsg = new Gson().fromJson(unique.getMsg(), TypeFile.class);
                    Intent intent = new Intent(mContext, uploadServices.class);
                    ArrayList<String> filelist=new ArrayList<>();
                    filelist.add(fileMsg.getFile_url());
                    unique.setIsError(false);
                    Map<String, ChatMessage> map = new HashMap<>();
                    map.put(fileMsg.getFile_url(), unique);
                    intent.putStringArrayListExtra("path",filelist);
                    intent.putExtra("packagesId", new Gson().toJson(map));
                    intent.putExtra("chat_type","file");
                    mContext.startService(intent);
                    ((FileItemRight) item).setError(false);
                });
                // The icons follow the video rule, with iv_nosent taking the place of
                // iv_error_sent: an error shows only the retry icon, and otherwise the cancel icon
                // is visible until the file is sent.
                if (fileRight.isError()) {
                    helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    helper.getView(R.id.iv_nosent).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_nosent).setVisibility(View.GONE);
                    if (fileRight.isSent()) {
                        helper.getView(R.id.iv_error).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.iv_error).setVisibility(View.VISIBLE);
                    }
                }
                helper.getView(R.id.right_file_bubble).setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, FileDownActivity.class);
                    intent.putExtra("file_url", new Gson().toJson(fileRight.getTypeFile()));
                    mContext.startActivity(intent);
                });
                break;
            case ItemType.SHOPPING_RIGHT:
                // Shop card: title, content and a circle-cropped logo; a tap opens the card's URL
                // in WebViewActivity.
                ShopItemRight shopItemRight = (ShopItemRight) item;
                ImageView rightHeader = helper.getView(R.id.iv_head_photo);
                setHeaderUrl(rightHeader);
                helper.setText(R.id.tv_shop_titile, shopItemRight.getTitle());
                helper.setText(R.id.shop_content, shopItemRight.getContent());
                ImageView image = helper.getView(R.id.logo_url);
                // Loading through the application context ties the request to the application
                // rather than to an Activity, and DiskCacheStrategy.RESULT caches the cropped
                // result.
                Glide.with(GlobalApplication.getContext())
                        .load(shopItemRight.getLogoUrl())
                        .bitmapTransform(new CropCircleTransformation(GlobalApplication.getContext()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .skipMemoryCache(false)
                        .into(image);
                helper.getView(R.id.shop_rl).setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("intent_url", shopItemRight.getUrl());
                    mContext.startActivity(intent);
                });
                break;
            case ItemType.SHOPPING_LEFT:
                // The incoming shop card matches the outgoing one except that it uses the visitor
                // avatar from setLeftHeader instead of the own avatar.
                ShopItemLeft shopItemLeft = (ShopItemLeft) item;
                ImageView Image = helper.getView(R.id.iv_head_photo);
                ImageView shopImage = helper.getView(R.id.iv_phone_head);
                setLeftHeader(shopItemLeft.getHeadPhoto(), Image,shopImage, shopItemLeft.getOnline(),shopItemLeft.getIsPhone());
                helper.setText(R.id.tv_shop_titile, shopItemLeft.getTitle());
                helper.setText(R.id.shop_content, shopItemLeft.getContent());
                ImageView imageView2 = helper.getView(R.id.logo_url);
                Glide.with(GlobalApplication.getContext())
                        .load(shopItemLeft.getLogoUrl())
                        .bitmapTransform(new CropCircleTransformation(GlobalApplication.getContext()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .skipMemoryCache(false)
                        .into(imageView2);
                helper.getView(R.id.shop_rl).setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("intent_url", shopItemLeft.getUrl());
                    mContext.startActivity(intent);
                });
                break;
            case ItemType.CHAT_PUSH:
                // Push-info row: shows the visitor's keyword and the page the chat came from, and
                // tapping the page opens it.
                ChatPushItem chatPushItem=(ChatPushItem)item;
                // When the "ShowKeyWordContnet" preference equals "2", the keyword is replaced by
                // grey text saying there is no permission to view it. Otherwise the keyword is
                // shown, or "-" when it is null, empty or the literal string "null".
                if (SPUtils.get("ShowKeyWordContnet", "").equals("2")){
                    ((TextView) helper.getView(R.id.tv_push_keyword)).setTextColor(Color.parseColor("#cccccc"));
                    helper.setText(R.id.tv_push_keyword, "无查看权限");
                }else {
                    if (chatPushItem.getKeyword()==null||chatPushItem.getKeyword().equals("")||chatPushItem.getKeyword().isEmpty()||chatPushItem.getKeyword().equals("null")) {
                        helper.setText(R.id.tv_push_keyword, "-");
                    }else {
                        helper.setText(R.id.tv_push_keyword,chatPushItem.getKeyword());
                    }
                }
                // The talk page follows the same dash rule as the keyword, but it has no
                // permission check.
                if (chatPushItem.getTalkPage()==null||chatPushItem.getTalkPage().equals("")||chatPushItem.getTalkPage().isEmpty()||chatPushItem.getTalkPage().equals("null")) {
                    helper.setText(R.id.tv_push_frompage,"-");
                }else {
                    helper.setText(R.id.tv_push_frompage,chatPushItem.getTalkPage());
                }
                // The listener reads the page from the item at tap time and opens it in
                // WebViewActivity under "intent_url".
                helper.getView(R.id.tv_push_frompage).setOnClickListener(v2->{
                        Intent intent=new Intent(mContext,WebViewActivity.class);
                        intent.putExtra("intent_url",((ChatPushItem) item).getTalkPage());
                        mContext.startActivity(intent);
                });
                break;
            default:
                break;
        }
    }

    /**
     * Saves a gallery image to shared storage. The download runs on a background thread through
     * Glide; afterwards, on the main thread, storage permission is requested, the cached file is
     * copied under KF/FileRecv, and the media scanner is told about the copy.
     */
    private class SaveAsyncTask extends AsyncTask<String, Void, File> {
        /**
         * Set from the first execute argument inside doInBackground; only that first argument is
         * read.
         */
        String imgUrl;
        private final Context context;

        public SaveAsyncTask(Context context) {
            this.context = context;
        }

        /**
         * Any exception during the download is swallowed and null is returned, so onPostExecute
         * then does nothing and the user sees no message.
         */
        @Override
        protected File doInBackground(String... params) {
            imgUrl = params[0];
            File file = null;
            try {
                // downloadOnly at SIZE_ORIGINAL fetches the unresized source into Glide's disk
                // cache, and get() blocks until the file is ready. That is why this runs in
                // doInBackground and not on the main thread.
                FutureTarget<File> future = Glide.with(context).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
                file = future.get();
            } catch (Exception e) {
            }

            return file;
        }

        @Override
        protected void onPostExecute(final File result) {
            if (result != null) {
                // mContext is cast to Activity so RxPermissions can request READ and WRITE
                // external storage. The subscriber receives true only if both are granted.
                new RxPermissions((Activity) mContext)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                String sourcePath=result.getPath();
                                String endName = ".JPEG";
                                // The name is "img_" followed by the local time in yyyyMMdd_HHmmss
                                // form and ".JPEG", so two saves in the same second produce the
                                // same target path.
                                String date = "img_"+new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                                String newPath = Environment.getExternalStorageDirectory() + "/KF/FileRecv" + File.separator
                                        + date + endName;
                                Filestool.copyFile(sourcePath, newPath);
                                // The scan broadcast carries the new file's URI so the media store
                                // indexes the copy and gallery apps can see it.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(newPath));
                                intent.setData(uri);
                                mContext.sendBroadcast(intent);
                                ToastUtils.makeText(mContext, "已保存到相册", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(mContext, "权限被拒绝,请到设置里面添加相应的权限", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    /**
     * Builds the gallery from every IMG_RIGHT, VIDEO_RIGHT and IMG_LEFT row in list order.
     * intentArray, imgList and msgList grow together, so one index points to the same entry in all
     * three. For example, rows [text, image, text, video, image] give three entries, and tapping
     * the video opens at index 1.
     */
    private void startImageAndVideoShow(MultiItemEntity item, ImageView v) {
        ArrayList<MultiItemEntity> intentArray = new ArrayList<>();
        List<String> imgList = new ArrayList<>();
        List<TypeMedia> msgList = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getItemType() == ItemType.IMG_RIGHT
                    || getData().get(i).getItemType() == ItemType.VIDEO_RIGHT
                    || getData().get(i).getItemType() == ItemType.IMG_LEFT) {
                intentArray.add(getData().get(i));
                if (getData().get(i).getItemType() == ItemType.IMG_RIGHT){
                    if (!item.equals(getData().get(i)))n++;
                    ImgItemRight rightUrl = (ImgItemRight) getData().get(i);
                    TypeImage image = rightUrl.getTypeImage();
                    String image_original_url = rightUrl.getTypeImage().getImage_original_url();
                    // Images get the fixed id "1" and their TypeImage; videos, below, get their
                    // packet ID and TypeVideo. imgList holds the original URL for an image and the
                    // cover URL for a video.
                    TypeMedia typeMedia = new TypeMedia("1", "image", image);
                    msgList.add(typeMedia);
                    imgList.add(image_original_url);
                }
                if (getData().get(i).getItemType() == ItemType.IMG_LEFT){
                    if (!item.equals(getData().get(i)))n++;
                    ImgItemLeft left = (ImgItemLeft) getData().get(i);
                    TypeImage image = left.getTypeImage();
                    String image_original_url = left.getTypeImage().getImage_original_url();
                    TypeMedia typeMedia = new TypeMedia("1", "image", image);
                    msgList.add(typeMedia);
                    imgList.add(image_original_url);
                }
                if (getData().get(i).getItemType() == ItemType.VIDEO_RIGHT) {
                    if (!item.equals(getData().get(i)))n++;
                    VideoItemRight rightUrl = (VideoItemRight) getData().get(i);
                    String cover_url = rightUrl.getTypeVideo().getCover_url();
                    TypeVideo video = rightUrl.getTypeVideo();
                    TypeMedia typeMedia = new TypeMedia(rightUrl.getPacketID(), "video", video);
                    msgList.add(typeMedia);
                    imgList.add(cover_url);
                }
            }
        }
        // The download button gets a position in the gallery list: an image entry is saved through
        // SaveAsyncTask from its original URL, and a video entry is sent to DownloadService with
        // its video_url after a "saving" toast.
        MyImageTransAdapter myImageTransAdapter = new MyImageTransAdapter();//设置适配器
        myImageTransAdapter.setImageLongClick(new MyImageTransAdapter.ImageLongClick() {
            @Override
            public void onLongClickListener(int pos) {

            }

            @Override
            public void onDownImgClick(int pos) {
                if (msgList.get(pos).getMediaType().equals("image")){
                    SaveAsyncTask saveAsyncTask = new SaveAsyncTask(mContext);
                    saveAsyncTask.execute(imgList.get(pos));

                }else {
                    ToastUtils.showToast(mContext,"正在保存");
                    Intent intent = new Intent(mContext, DownloadService.class);
                    intent.putExtra("downloadUrl",msgList.get(pos).getVideo().getVideo_url());
                    mContext.startService(intent);
                }
            }
        });
        // The source view is always the tapped view, whatever position the gallery asks for. The
        // start index is found with equals on the tapped entity, and cached images skip the
        // thumbnail stage.
        ImageTrans.with(mContext)
                .setImageList(imgList)
                .setMsgList(msgList)
                .setSourceImageView(new SourceImageViewGet() {
                    @Override
                    public ImageView getImageView(int pos) {
                        return v;
                    }
                })
                .setScaleType(ScaleType.CENTER_CROP)
                .setImageLoad(new MyImageLoad())
                .setAdapter(myImageTransAdapter)
                .setNowIndex(intentArray.indexOf(item))
                .setConfig(new ITConfig().noThumbWhenCached())
                .setProgressBar(new MyProgressBarGet())
                .show();

    }
    /**
     * 设置右边的头像
     */
    public void setHeaderUrl(ImageView imageView) {
        // The own avatar URL comes from the "headerUrl" preference. When it is empty nothing is
        // loaded and the view keeps its earlier image.
        String userHeader = (String) SPUtils.get("headerUrl", "");
        if (!userHeader.isEmpty()&&!userHeader.equals("")) {
            Glide.with(GlobalApplication.getContext())
                    .load(userHeader)
                    .bitmapTransform(new CropCircleTransformation(GlobalApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontAnimate()
                    .skipMemoryCache(false)
                    .into(imageView);
        }
    }

    /**
     * 设置访客头像：网络头像直接加载，否则按来源类型和在线状态显示图标，并按是否手机显示手机标识
     */
    public void setLeftHeader(final String type, ImageView imageView, ImageView PhoneType,int online,String isPhone) {
        // A value containing "http" is loaded as a circle-cropped URL and the phone badge is left
        // untouched. Otherwise the value is a source code from "1" to "18" picking an online or
        // offline icon pair, with any other code using the pc pair. online must equal 1 to count
        // as online, and isPhone "N" hides the badge while any other value shows it. Both strings
        // must be non-null.
        if (type.contains("http")){
            Glide.with(GlobalApplication.getContext())
                    .load(type)
                    .bitmapTransform(new CropCircleTransformation(GlobalApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontAnimate()
                    .skipMemoryCache(false)
                    .into(imageView);
        }else {
            // Several codes share icons: "5", "6" and "7" reuse the "3" pair, and "12" reuses the
            // "4" pair. In every case the badge image follows the online state.
            switch (type) {
                case "1":
                    if (online==1){
                        imageView.setImageResource(R.drawable.baidu_onlines);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.baidu_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "2":
                    if (online==1){
                        imageView.setImageResource(R.drawable.google_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.google_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "3":
                    if (online==1){
                        imageView.setImageResource(R.drawable.sougou_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.sougou_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "4":
                    if (online==1){
                        imageView.setImageResource(R.drawable.weibo_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.weibo_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "5":
                    if (online==1){
                        imageView.setImageResource(R.drawable.sougou_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.sougou_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "6":
                    if (online==1){
                        imageView.setImageResource(R.drawable.sougou_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.sougou_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "7":
                    if (online==1){
                        imageView.setImageResource(R.drawable.sougou_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.sougou_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "8":
                    if (online==1){
                        imageView.setImageResource(R.drawable.sanliu_onlines);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.sanliu_offline);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "9":
                    if (online==1){
                        imageView.setImageResource(R.drawable.shenma_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.shenma_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "10":
                    if (online==1){
                        imageView.setImageResource(R.drawable.bing_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.bing_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "11":
                    if (online==1){
                        imageView.setImageResource(R.drawable.wechat_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.wechat_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "12":
                    if (online==1){
                        imageView.setImageResource(R.drawable.weibo_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.weibo_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "13":
                    if (online==1){
                        imageView.setImageResource(R.drawable.code_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.code_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "14":
                    if (online==1){
                        imageView.setImageResource(R.drawable.toutiao_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.toutiao_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "15":
                    if (online==1){
                        imageView.setImageResource(R.drawable.app_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.app_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "16":
                    if (online==1){
                        imageView.setImageResource(R.drawable.yahoo_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.yahoo_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "17":
                    if (online==1){
                        imageView.setImageResource(R.drawable.youdao_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.youdao_off_line);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "18":
                    if (online==1){
                        imageView.setImageResource(R.drawable.mobile_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.mobile_offline);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    if (online==1){
                        imageView.setImageResource(R.drawable.pc_online);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_online);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }else {
                        imageView.setImageResource(R.drawable.pc_offline);
                        if (isPhone.equals("N")){
                            PhoneType.setVisibility(View.GONE);
                        }else {
                            PhoneType.setImageResource(R.mipmap.mb_offline);
                            PhoneType.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Resets the stored row for packetId to not-error, not-sent and read, and saves it before
     * sending again. The packet ID must match exactly one row. Callers here pass "text", "image"
     * or "voice"; the "file" case does nothing.
     */
    private void resendMessage(String packageId, String type){
        ChatMessage unique = DaoManager.instance(mContext).getDaoSession().getChatMessageDao().queryBuilder().where
                (ChatMessageDao.Properties.Package_id.eq(packageId)).unique();
        unique.setIsError(false);
        unique.setIsSent(false);
        unique.setIsRead(true);
        DaoManager.instance(mContext).getDaoSession().getChatMessageDao().update(unique);
        ImTQST imTQST;
        IMMessage iMessage;
        switch (type){
            case "text":
               // Text is sent at once: an ImTQST built from the stored sender, receiver, company,
               // type and body is wrapped by MessageManager with the row's id and packet ID and
               // written to IMClient.
               imTQST=new ImTQST("TQST", unique.getSid(), unique.getRid(), unique.getCompanyID(),
                        unique.getType(), unique.getMsg());
               iMessage =MessageManager.buildTypeMessage(new Gson().toJson(imTQST), unique.get_id(), unique.getPackage_id());
               IMClient.writeAndFlush(iMessage);
            break;
            case "image":
                // setCmd runs after the database update, so it changes only the loaded object,
                // which is the one serialized into the upload intent below.
                unique.setCmd("TQST");
                TypeImage msg = new Gson().fromJson(unique.getMsg(), TypeImage.class);
                // A URL that starts with the fixed upload-host prefix is already hosted, so it is
                // sent straight away wrapped in [IMG] and [/IMG]. Any other URL is treated as a
                // local path and handed to uploadServices with chat type "image".
                if (msg.getImage_original_url().startsWith("http://up1.chat-service.example")){
                    ImTQST imImgTQST = new ImTQST("TQST", unique.getSid(), unique.getRid(), unique.getCompanyID(),
                            unique.getType(), "[IMG]" + msg.getImage_original_url() + "[/IMG]");
                    iMessage=MessageManager.buildTypeMessage(new Gson().toJson(imImgTQST),unique.get_id(),unique.getPackage_id());
                    IMClient.writeAndFlush(iMessage);
                }else {
                    Intent intent = new Intent(mContext, uploadServices.class);
                    ArrayList<String> filelist=new ArrayList<>();
                    filelist.add(msg.getImage_original_url());
                    intent.putStringArrayListExtra("path",filelist);
                    intent.putExtra("chatmessage", new Gson().toJson(unique));
                    intent.putExtra("chat_type","image");
                    mContext.startService(intent);
                }
            break;
            case "voice":
                TypeVoice voiceMsg = new Gson().fromJson(unique.getMsg(), TypeVoice.class);
                // A voice clip already on the upload host is sent as the stored ChatMessage
                // serialized with only @Expose fields. A local clip is uploaded with chat type
                // "audio".
                if (voiceMsg.getVoice_url().startsWith("http://up1.chat-service.example")){
                    iMessage=MessageManager.buildTypeMessage(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(unique),unique.get_id(),unique.getPackage_id());
                    IMClient.writeAndFlush(iMessage);
                }else {
                    Intent intent = new Intent(mContext, uploadServices.class);
                    ArrayList<String> filelist=new ArrayList<>();
                    filelist.add(voiceMsg.getVoice_url());
                    intent.putStringArrayListExtra("path",filelist);
                    intent.putExtra("chatmessage", new Gson().toJson(unique));
                    intent.putExtra("chat_type","audio");
                    mContext.startService(intent);
                }
            break;
            case "file":
            break;
        }

    }
}
