package com.example.a53kf.android53.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.IOException;

/**
 * Press-and-hold record button. Pressing asks the listener to prepare and for the output path
 * (onRecordStart), then records AMR audio there. Sliding the finger above the button switches to
 * "release to cancel" (onSlideTop), back down to recording (onFingerPress). Releasing stops and
 * reports the length (onRecordStop), or cancels when slid up or shorter than MIN_DURATION
 * (onRecordCancel). invokeStop ends a running recording as a normal stop.
 */
public class RecordAudioView extends AppCompatImageView {

    private static final long MIN_DURATION = 1000;
    private IRecordAudioListener mListener;
    private MediaRecorder mRecorder;
    private long mStartTime;
    private boolean mSlideTop;

    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordAudioListener(IRecordAudioListener listener) {
        mListener = listener;
    }

    /**
     * Stops a running recording and reports it through onRecordStop (used at the time limit).
     */
    public void invokeStop() {
        if (mRecorder != null) {
            long duration = stopRecorder();
            mListener.onRecordStop(duration);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener.onRecordPrepare()) {
                    if (startRecorder(mListener.onRecordStart())) {
                        mSlideTop = false;
                        mListener.onFingerPress();
                    } else {
                        mListener.onRecordCancel();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder != null) {
                    boolean slideTop = event.getY() < 0;
                    if (slideTop != mSlideTop) {
                        mSlideTop = slideTop;
                        if (slideTop) {
                            mListener.onSlideTop();
                        } else {
                            mListener.onFingerPress();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRecorder != null) {
                    long duration = stopRecorder();
                    if (mSlideTop || duration < MIN_DURATION) {
                        mListener.onRecordCancel();
                    } else {
                        mListener.onRecordStop(duration);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts recording into path; false when the microphone could not be started.
     */
    private boolean startRecorder(String path) {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(path);
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
            return true;
        } catch (IOException | RuntimeException e) {
            // 麦克风不可用（如被占用或无权限）
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return false;
        }
    }

    /**
     * Stops and releases the recorder; returns the recorded length in ms.
     */
    private long stopRecorder() {
        long duration = System.currentTimeMillis() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会抛异常，文件无效，按取消处理
            duration = 0;
        }
        mRecorder.release();
        mRecorder = null;
        return duration;
    }

    public interface IRecordAudioListener {
        boolean onRecordPrepare();

        /**
         * @return the path of the file to record into
         */
        String onRecordStart();

        boolean onRecordStop(long time);

        boolean onRecordCancel();

        void onSlideTop();

        void onFingerPress();
    }
}
