package com.mivotec.purpods.stubs;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for React Native's com.facebook.react.ReactRootView.startReactApplication under
 * Robolectric: the real one builds the React context and runs the JS bundle. This one only keeps
 * the instance manager, module name and launch options, which tests read through the shadow
 * (Shadow.extract(rootView)). The view stays empty.
 */
@Implements(ReactRootView.class)
public class ShadowReactRootView extends ShadowViewGroup {

    private ReactInstanceManager reactInstanceManager;
    private String moduleName;
    private Bundle launchOptions;

    @Implementation
    protected void startReactApplication(ReactInstanceManager manager, String name, Bundle options) {
        reactInstanceManager = manager;
        moduleName = name;
        launchOptions = options;
    }

    /** The manager given to startReactApplication, or null before it ran. */
    public ReactInstanceManager getStartedInstanceManager() {
        return reactInstanceManager;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }
}
