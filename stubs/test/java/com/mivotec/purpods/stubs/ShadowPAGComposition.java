package com.mivotec.purpods.stubs;

import org.libpag.PAGComposition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libpag's native composition under Robolectric: the static initialiser no longer
 * loads libpag, and the native methods do nothing.
 */
@Implements(PAGComposition.class)
public class ShadowPAGComposition {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
