package com.mivotec.purpods.stubs;

import org.libpag.PAGComposition;
import org.libpag.PAGPlayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libpag's native player behind org.libpag.PAGView under Robolectric: it keeps the
 * composition and the progress, gives every composition a one-second duration (so the view's
 * animator runs), and renders nothing.
 */
@Implements(PAGPlayer.class)
public class ShadowPAGPlayer {

    static final long DURATION_US = 1_000_000L;

    private PAGComposition composition;
    private double progress;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected PAGComposition getComposition() {
        return composition;
    }

    @Implementation
    protected void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    @Implementation
    protected long duration() {
        return composition == null ? 0 : DURATION_US;
    }

    @Implementation
    protected double getProgress() {
        return progress;
    }

    @Implementation
    protected void setProgress(double progress) {
        this.progress = progress;
    }

    @Implementation
    protected boolean flush() {
        return composition != null;
    }
}
