package com.mivotec.purpods.stubs;

import org.libpag.PAGLayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libpag's native layer under Robolectric: the static initialiser no longer loads
 * libpag, and the native methods do nothing (a layer is only its handle).
 */
@Implements(PAGLayer.class)
public class ShadowPAGLayer {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
