package com.mivotec.purpods.stubs;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's com.facebook.react.bridge.Arguments under Robolectric:
 * createArray/createMap make native WritableNativeArray/Map, which need libreactnativejni.so.
 * They return React Native's Java-only JavaOnlyArray/JavaOnlyMap instead.
 */
@Implements(Arguments.class)
public class ShadowArguments {

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
