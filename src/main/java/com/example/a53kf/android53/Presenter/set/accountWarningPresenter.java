/*
 * Changes a notification setting, optionally playing a sound first. With a sound path, the shared
 * MediaPlayer is stopped, reset, loaded and started, and only then is the setting sent to the
 * server. With no path, the setting is sent at once. Both paths read the reply as
 * updateNotificationBean, treat a success flag of "N" as failure, and otherwise hand name, type
 * and kindName back to the view to apply. The view hears changeFail on network errors, on a
 * rejected reply, and when the sound file cannot be loaded.
 */
package com.example.a53kf.android53.Presenter.set;

import android.media.MediaPlayer;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.updateNotificationBean;
import com.example.a53kf.android53.contract.set.accountNotificationContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.accountWarningView;
import com.google.gson.Gson;

import java.io.IOException;

public class accountWarningPresenter extends BasePresneter<accountWarningView> {

    /**
     * One player is reused across calls, so a new sound cuts off one that is still playing.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private accountNotificationContract ac = new accountNotificationContract();

    /**
     * operation and value go to the server, while name, type and kindName are only echoed to the
     * view on success. A null soundPath means no preview sound.
     */
    public void playVoice(String soundPath, final String name, final String type, final String kindName, final String operation, final String value){
        if (soundPath != null){
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // reset() returns the player to its idle state, so setDataSource can be called
                // again after an earlier sound.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(soundPath);
                    mediaPlayer.prepare();//要播放一个音频文件，必须先将播放文件准备好
                    mediaPlayer.start();//开始播放音频
                    // The request is sent only after prepare and start succeed. An IOException
                    // while loading skips it and goes to the catch below.
                    ac.updateNotification(operation, value, new BaseNetworkResult() {
                        @Override
                        public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            getContract().hideProgressDialog();
                            getContract().changeFail();
                        }

                        @Override
                        public void Successful(Object resultString) {
                            Gson gson = new Gson();
                            updateNotificationBean upDateNotification = gson.fromJson((String) resultString, updateNotificationBean.class);
                            // Any success value other than "N", not just a specific "Y", counts as
                            // a successful change.
                            if (upDateNotification.getSuccess().equals("N")){
                                getContract().changeFail();
                            }else {
                                getContract().changeSetting(name,type,kindName);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // A sound that cannot be loaded fails the whole change, so the setting is
                    // never sent to the server.
                    getContract().hideProgressDialog();
                    getContract().changeFail();
                }
            }
        } else {
            // Without a sound, the same request and reply handling run directly.
            ac.updateNotification(operation, value, new BaseNetworkResult() {
                @Override
                public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    getContract().hideProgressDialog();
                    getContract().changeFail();
                }

                @Override
                public void Successful(Object resultString) {
                    Gson gson = new Gson();
                    updateNotificationBean upDateNotification = gson.fromJson((String) resultString, updateNotificationBean.class);
                    if (upDateNotification.getSuccess().equals("N")){
                        getContract().changeFail();
                    }else {
                        getContract().changeSetting(name,type,kindName);
                    }
                }
            });
        }

    }

}
