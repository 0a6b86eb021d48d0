package org.libpag;

/**
 * Stand-in for libpag's org.libpag.PAGComposition on the test class path (it comes before the
 * library's copy): the real class loads libpag in its static initialiser. It only carries the
 * handle of the stand-in PAGLayer.
 */
public class PAGComposition extends PAGLayer {

    public PAGComposition(long nativeContext) {
        super(nativeContext);
    }
}
