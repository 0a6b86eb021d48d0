package org.libpag;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Stand-in for libpag's org.libpag.PAGAnimator on the test class path (it comes before the
 * library's copy): the real animator is native and Robolectric cannot instrument its obfuscated
 * constructor. It keeps the repeat count, progress and duration the real org.libpag.PAGView sets;
 * a() (play) and cancel() (stop) switch isRunning and tell the view (start, cancel), which
 * tells its PAGViewListeners. No time passes, so no frame, repeat or end is reported.
 */
class PAGAnimator {

    public interface Listener {
        void onAnimationStart(PAGAnimator animator);

        void onAnimationEnd(PAGAnimator animator);

        void onAnimationCancel(PAGAnimator animator);

        void onAnimationRepeat(PAGAnimator animator);

        void onAnimationUpdate(PAGAnimator animator);
    }

    private final WeakReference<Listener> listener;
    private boolean running;
    private int repeatCount = 1;
    private double progress;
    private long duration;

    static PAGAnimator a(Context context, Listener listener) {
        return listener == null ? null : new PAGAnimator(listener);
    }

    private PAGAnimator(Listener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /** play() */
    public void a() {
        if (running) {
            return;
        }
        running = true;
        Listener l = listener.get();
        if (l != null) {
            l.onAnimationStart(this);
        }
    }

    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        Listener l = listener.get();
        if (l != null) {
            l.onAnimationCancel(this);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int repeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public double progress() {
        return progress;
    }

    public void setProgress(double value) {
        progress = value;
    }

    public long duration() {
        return duration;
    }

    public void setDuration(long value) {
        duration = value;
    }

    /** Would draw the current frame; there is nothing to draw. */
    public void update() {
    }
}
