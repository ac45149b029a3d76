/*
 * A full-screen video player that plays the URI passed as the "videopath" intent extra in a
 * VideoView with an attached MediaController. The video is sized by orientation in onCreate and
 * again in onConfigurationChanged: full width in portrait, full height in landscape. Touches on
 * the pan group or the video toggle the playback controls. The pan group's callbacks fade the
 * close button and hide it while content is dragged. The close button and Back both go through
 * close(), which drops full screen and finishes after a 50 ms delay.
 */
package com.example.a53kf.android53.module.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.TypeVideo;
import com.example.a53kf.android53.matisse.internal.utils.ImmerseUtil;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.widget.FingerPanGroup;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

public class VideoActivity extends Activity {
    private VideoView videoView;
    private String videoUrl;
    private ImageView mCloseImage;
    private FingerPanGroup fingerPanGroup;
    private ImageView mPlayImage;
    private ProgressBar mProgressBar;
    private ImageView mCoverImage;
    TypeVideo mTypeVideo;
    MediaController mediaController;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        mCloseImage = (ImageView) findViewById(R.id.ivClose);
        mCoverImage = (ImageView) findViewById(R.id.ivCover);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mPlayImage = (ImageView) findViewById(R.id.play_btn);
        // The "video" extra is read as JSON and mapped onto TypeVideo with Gson.
        mTypeVideo = new Gson().fromJson(getIntent().getStringExtra("video"), TypeVideo.class);
        ImmerseUtil.setImmerse(this);
        mCloseImage.setOnClickListener((View view) -> {

            close();
        });
        // The launching intent must supply "videopath", because the value goes straight into
        // Uri.parse below.
        videoUrl = getIntent().getStringExtra("videopath");
        videoView = (VideoView) findViewById(R.id.videoView);
        // Portrait gives the video the full width with its natural height. Landscape gives it the
        // full height with its natural width.
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
        }else {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.setLayoutParams(layoutParams);
        }

        // The controller is attached so that the touch listeners below can show and hide the
        // playback controls.
        mediaController = new MediaController(this);
        //让VideoView与MediaContrller进行关联
        videoView.setMediaController(mediaController);
        //设置播放地址
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);

        // The play button calls start again, letting the user resume playback by hand.
        mPlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.start();
            }
        });
        // The progress bar is hidden only once the media is prepared, so it stays visible if
        // loading fails.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        //判断加载过程中是否报错
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                ToastUtils.showToast(VideoActivity.this,"网络异常,请检查网络连接后重试");
                return false;
            }
        });
        // start is called before preparation. VideoView records the request and begins playback
        // once the media is prepared.
        videoView.start();

        fingerPanGroup = (FingerPanGroup) findViewById(R.id.fingerGroup);
        // The close button's alpha follows the pan group's alpha. Any non-zero vertical offset
        // hides the button, and it reappears only when the offset returns to exactly zero.
        fingerPanGroup.setOnAlphaChangeListener(new FingerPanGroup.onAlphaChangedListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                mCloseImage.setAlpha(alpha);
            }

            @Override
            public void onTranslationYChanged(float TranslationY) {
                if (Math.abs(TranslationY) > 0)
                    mCloseImage.setVisibility(View.GONE);
                else
                    mCloseImage.setVisibility(View.VISIBLE);
            }
        });
        // Each press toggles the controls. Returning false leaves the event unconsumed, so the pan
        // group's own touch handling still runs.
        fingerPanGroup.setOnTouchListener(new View.OnTouchListener() {
            float mDownY,mMoveY;
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Logger.d("按下");
                        // The raw Y of the press is stored, and later moves overwrite mMoveY.
                        mDownY=motionEvent.getRawY();
                        if (mediaController.isShowing()) {
                            mediaController.hide();
                        } else {
                            mediaController.show();
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mMoveY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.d("抬起");
                        break;
                }
                return false;
            }
        });
        // Touches on the video toggle the controls the same way and also return false, so the
        // event is not consumed.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Logger.d("按下");
                        if (mediaController.isShowing()) {
                            mediaController.hide();
                        } else {
                            mediaController.show();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.d("抬起");
                        break;
                }
                return false;
            }
        });

    }


    private void close() {
        // Forcing non-full-screen restores the status bar before the activity closes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // After 50 ms the activity finishes, and overridePendingTransition(0, 0) suppresses the
        // exit animation.
        new Handler().postDelayed(() -> {
            finish();
            overridePendingTransition(0, 0);
        }, 50);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the height; portrait fills the width, matching onCreate.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.setLayoutParams(layoutParams);
        }else {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
