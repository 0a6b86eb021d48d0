/*
 * A process-wide holder of transient music-stream audio focus, created lazily from the first
 * context passed to getInstance.
 */
package com.mivotec.purpods.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds transient audio focus while the app records speech, so music pauses meanwhile.
 */
public class AudioFocusManager {

    private static AudioFocusManager sInstance;

    private final AudioManager mAudioManager;
    /**
     * One listener instance is kept because abandonAudioFocus must get the same object that
     * requestAudioFocus got. Its empty body means focus loss is not acted on.
     */
    private final AudioManager.OnAudioFocusChangeListener mListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private AudioFocusManager(Context context) {
        // Uses the application context, so the singleton holds no activity.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioFocusManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioFocusManager(context);
        }
        return sInstance;
    }

    /**
     * True when the system granted the focus.
     */
    public boolean requestFocus() {
        // Any answer other than granted, such as a delayed or failed request, gives false.
        return mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void releaseAudioFocus() {
        mAudioManager.abandonAudioFocus(mListener);
    }
}
