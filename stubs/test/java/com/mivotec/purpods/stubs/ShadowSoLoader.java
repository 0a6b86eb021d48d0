package com.mivotec.purpods.stubs;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for com.facebook.soloader.SoLoader under Robolectric: init fails on this host (no
 * native library dir) and no .so can be loaded. init does nothing and loadLibrary reports
 * success without loading anything.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }
}
