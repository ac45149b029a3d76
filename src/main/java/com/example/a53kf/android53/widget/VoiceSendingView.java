/*
 * Drives the hold-to-talk recording panel by handling the RecordAudioView callbacks. On start it
 * creates a timestamped .amr file under external storage and runs a 60-tick, one-per-second RxJava
 * timer that updates the waveform label and, from tick 51, shows a red countdown. On stop it
 * resets the hints and posts a TypeVoice event carrying the file path and whole seconds over
 * EventBus. On cancel it deletes the file. When the timer completes it stops the recording itself,
 * and after that it intercepts move events.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.TypeVoice;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音发送
 */

public class VoiceSendingView extends RelativeLayout implements RecordAudioView.IRecordAudioListener {

    private TextView record_tips;
    private TextView record_cannle_tip;
    private TextView record_time_out;      /*超时提示*/

    /**
     * Holds the timer observer so clear() in onRecordStop and onRecordCancel disposes it and ends
     * the ticks.
     */
    private CompositeDisposable mCompositeDisposable;          //计时器

    private RecordAudioView recordAudioView;                  //录音控件
    /**
     * First holds the directory path, then is replaced by the absolute file path; deleteTempFile
     * and the posted event rely on that second value.
     */
    private String audioFileName;                             //录音文件地址
    private LineWaveVoiceView lineWaveVoiceView;              //波形控件

    /**
     * Set once the timer reaches tick 51; onSlideTop and onFingerPress then show the timeout text
     * instead of the cancel hint.
     */
    private boolean isTimeOut;                                //控制超时状态
    /**
     * Set only when all 60 ticks have been emitted; onInterceptTouchEvent uses it.
     */
    private boolean isTimeOutOver;


    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);

        recordAudioView = findViewById(R.id.iv_recording);

        record_tips = findViewById(R.id.record_tips);
        record_cannle_tip = findViewById(R.id.record_cannle_tip);
        record_time_out = findViewById(R.id.record_time_out);

        lineWaveVoiceView = findViewById(R.id.horvoiceview);
        initListener();
    }

    private void initListener() {
        // This view receives the recorder's prepare, start, stop, cancel, slide and press
        // callbacks.
        recordAudioView.setRecordAudioListener(this);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public boolean onRecordPrepare() {
        // Recording is always allowed to proceed.
        return true;
    }

    @Override
    public String onRecordStart() {
        // Resets both timeout flags and starts counting before the file exists.
        initTimer();
        audioFileName = Environment.getExternalStorageDirectory() + "/KF/audio";
        File dir = new File(audioFileName);
        if (!dir.exists())
            dir.mkdirs();
        // The name has one-second resolution, so two starts within the same second reuse one path;
        // the exists check then skips creating it.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()); // get the current date and
        // time
        String file = audioFileName + File.separator + "audio_" + fileName + ".amr";

        final File audioFile = new File(file);
        if (!audioFile.exists()) {
            try {
                audioFile.createNewFile();
            } catch (IOException e) {
                // The failure is only printed, and the path is still returned.
                e.printStackTrace();
            }
        }

        lineWaveVoiceView.startRecord();

        // The same absolute path is returned to the recorder and later posted or deleted.
        audioFileName = audioFile.getAbsolutePath();
        return audioFileName;
    }

    private void initTimer() {
        this.isTimeOut = false;
        this.isTimeOutOver = false;
        //module:倒计时模块
        final DisposableObserver<Long> disposableObserver = getTimeFinalObserer(record_time_out);
        //module:RxJava模块·:产生倒计时事件链
        // 参数说明
        // 参数1 = 起始点
        // 参数2 = 总共数量
        // 参数3 = 第1个事件延迟发送的秒数
        //参数4 = 间隔秒数
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // For example, tick 7 becomes " 0:07", because %2d pads the zero minutes
                        // to two characters.
                        lineWaveVoiceView.setText(String.format("%2d:%02d", 0, aLong)); //设置控件显示的内容
                        return aLong;
                    }
                })
                .subscribeOn(Schedulers.io())               // 在子线程进行耗时操作
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理子线程返回的结果
                .subscribe(disposableObserver);             // 连接上观察者
        // Registering the observer lets a later clear() dispose this timer.
        mCompositeDisposable.add(disposableObserver);
    }

    @Override
    public boolean onRecordStop(long time) {
        lineWaveVoiceView.stopRecord();
        // 停止定时器
        mCompositeDisposable.clear();
        lineWaveVoiceView.setVisibility(GONE);
        record_tips.setVisibility(VISIBLE);
        record_cannle_tip.setVisibility(GONE);
        record_time_out.setVisibility(GONE);

        record_tips.setText("按住说话");
        // Integer division drops the fraction, so 4500 ms becomes "4".
        String duration = String.valueOf(time / 1000);
        EventBus.getDefault().post(new TypeVoice(audioFileName, duration));
        return false;
    }

    /**
     * 取消发送 action_up
     *
     * @return
     */
    @Override
    public boolean onRecordCancel() {
        mCompositeDisposable.clear();
        updateCancelUi();
        return false;
    }

    private void updateCancelUi() {
        lineWaveVoiceView.setVisibility(INVISIBLE);
        record_cannle_tip.setVisibility(GONE);
        record_time_out.setVisibility(GONE);
        record_tips.setVisibility(VISIBLE);
        record_tips.setText("按住说话");
        lineWaveVoiceView.stopRecord();
        // A cancelled recording leaves no file behind, because the path points at the created .amr
        // file.
        deleteTempFile();
    }

    private void deleteTempFile() {
        if (audioFileName != null) {
            File tempFile = new File(audioFileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    @Override
    public void onSlideTop() {
        lineWaveVoiceView.setVisibility(INVISIBLE);
        record_tips.setVisibility(VISIBLE);
        if (!isTimeOut) {
            record_cannle_tip.setVisibility(VISIBLE);
            record_time_out.setVisibility(GONE);
        } else {
            record_cannle_tip.setVisibility(GONE);
            record_time_out.setVisibility(VISIBLE);
        }
        record_tips.setText("松手取消发送");
        //1,去除,音量View 2,取消的View变成显示  3,修改文字-->提示
    }

    @Override
    public void onFingerPress() {
        lineWaveVoiceView.setVisibility(VISIBLE);
        if (!isTimeOut) {
            record_cannle_tip.setVisibility(VISIBLE);
            record_time_out.setVisibility(GONE);
        } else {
            record_cannle_tip.setVisibility(GONE);
            record_time_out.setVisibility(VISIBLE);
        }

        record_tips.setVisibility(GONE);

    }

    private DisposableObserver<Long> getTimeFinalObserer(final TextView tv) {

        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {

                // Ticks 51 to 59 show 9 down to 1 remaining seconds and hide the cancel hint.
                if (value >= 51) {
                    isTimeOut = true;
                    record_cannle_tip.setVisibility(GONE);
                    tv.setVisibility(VISIBLE);
                    String time = "最多可录制60s, 剩余 <font color='#FF0000' size='4'>" + (60 - value) + "</font> 秒";
                    CharSequence ch = Html.fromHtml(time);
                    tv.setText(ch);
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // intervalRange(0, 60, 0, 1) emits 0 to 59 and then completes, about 59 seconds
                // after start. Setting the flag before invokeStop makes moves intercepted from
                // then on.
                isTimeOutOver = true;
                recordAudioView.invokeStop();//停止录制
            }
        };
        return observer;
    }

    /**
     * 触摸事件的决定性方法
     * 超时结束后拦截滑动事件
     * return 决定事件是否拦截和传递给下一级
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // After the timeout has ended the recording, moves are taken by this view, so
                // children stop receiving them.
                if (isTimeOutOver) {
                    return true;
                }
                break;
            default:
                // Actions other than down and move go to the default handling; down and moves
                // before the timeout are not intercepted.
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
