/*
 * Keeps one shared MediaPlayer and its listener. playAudio releases any current player and tells
 * the old listener onStop before it builds the new one. Completion, a player error and a failed
 * setDataSource each go through release, which clears both fields so the next call starts afresh.
 */
package com.example.a53kf.android53.manager;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice message at a time with MediaPlayer (URL or local path). Starting a new clip
 * stops the one playing and tells its listener onStop().
 */
public class AudioPlaybackManager {

    private static final AudioPlaybackManager instance = new AudioPlaybackManager();

    private MediaPlayer mediaPlayer;
    private OnPlayingListener listener;

    private AudioPlaybackManager() {
    }

    public static AudioPlaybackManager getInstance() {
        return instance;
    }

    public void playAudio(String url, OnPlayingListener playingListener) {
        if (mediaPlayer != null) {
            // Copied first because release() clears listener, and the stopped clip's listener
            // still has to get onStop.
            OnPlayingListener previous = listener;
            release();
            previous.onStop();
        }
        listener = playingListener;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            mp.start();
            playingListener.onStart();
        });
        player.setOnCompletionListener(mp -> {
            release();
            playingListener.onComplete();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            playingListener.onStop();
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            release();
            playingListener.onStop();
        }
    }

    /**
     * Needs mediaPlayer to be set. Because it also clears listener, callers copy the listener
     * first when they still have to notify it.
     */
    private void release() {
        mediaPlayer.release();
        mediaPlayer = null;
        listener = null;
    }

    /** Playback callbacks, on the main thread. */
    public interface OnPlayingListener {
        void onStart();

        void onStop();

        void onComplete();
    }
}
