package com.mivotec.purpods.activity.react;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Measures the ambient noise at the microphone. After getNoiseVolume, a background thread
 * reports the level in dB (10 * log10 of the mean square of the 16-bit samples, so silence is 0
 * and a full-scale signal about 90) about every 100 ms until stop. Without RECORD_AUDIO, or when
 * the microphone cannot be opened, nothing is reported.
 */
public class AudioRecordUtil {

    private static final String TAG = "Reason:" + AudioRecordUtil.class.getSimpleName();
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    private static final long INTERVAL_MS = 100;

    public interface NotifyVolume {
        /** Called on the recording thread. */
        void notifyVolume(double noise);
    }

    private final Context context;
    private final NotifyVolume notifyVolume;
    private final Object lock = new Object();
    private volatile boolean running;
    private volatile int session;

    public AudioRecordUtil(Context context, NotifyVolume notifyVolume) {
        this.context = context;
        this.notifyVolume = notifyVolume;
    }

    /**
     * Starts measuring. A call while a measurement is running does nothing.
     */
    public void getNoiseVolume() {
        if (running) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "getNoiseVolume: no RECORD_AUDIO permission");
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return;
        }
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.w(TAG, "getNoiseVolume: microphone not available");
            audioRecord.release();
            return;
        }
        running = true;
        final int mySession = ++session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                audioRecord.startRecording();
                // bufferSize is in bytes; each sample takes two
                short[] buffer = new short[bufferSize / 2];
                while (running && session == mySession) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        long sum = 0;
                        for (int i = 0; i < read; i++) {
                            sum += buffer[i] * buffer[i];
                        }
                        double mean = sum / (double) read;
                        notifyVolume.notifyVolume(mean > 1 ? 10 * Math.log10(mean) : 0);
                    }
                    synchronized (lock) {
                        if (running && session == mySession) {
                            try {
                                lock.wait(INTERVAL_MS);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                }
                audioRecord.stop();
                audioRecord.release();
            }
        }, "AudioRecordUtil").start();
    }

    /**
     * Ends the measurement; the recording thread releases the microphone.
     */
    public void stop() {
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
    }
}
