package org.libpag;

/**
 * Stand-in for libpag's org.libpag.PAGPlayer on the test class path (it comes before the
 * library's copy): the real player is a native renderer whose static initialiser loads libpag,
 * and Robolectric cannot instrument its obfuscated constructor, so a shadow cannot replace it.
 * It keeps what the real org.libpag.PAGView hands it for the calls the app makes (composition,
 * progress, scale mode) and renders nothing.
 */
public class PAGPlayer {

    private PAGComposition composition;
    private double progress;
    private int scaleMode = PAGScaleMode.LetterBox;

    public PAGComposition getComposition() {
        return composition;
    }

    public void setComposition(PAGComposition newComposition) {
        composition = newComposition;
        progress = 0;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double value) {
        progress = Math.max(0, Math.min(1, value));
    }

    /** The stand-in compositions carry no timeline. */
    public long duration() {
        return 0;
    }

    public int scaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void prepare() {
    }

    /** Nothing to draw on: reports that no frame changed. */
    public boolean flush() {
        return false;
    }
}
