package org.libpag;

/**
 * Stand-in for libpag's org.libpag.PAGLayer on the test class path (it comes before the
 * library's copy): the real class loads libpag in its static initialiser, and Robolectric cannot
 * instrument its obfuscated constructor, so a shadow cannot replace it. A layer here is only the
 * handle it was made with.
 */
public class PAGLayer {

    protected long nativeContext;

    public PAGLayer(long nativeContext) {
        this.nativeContext = nativeContext;
    }
}
