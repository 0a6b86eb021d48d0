/*
 * Tells React Native which native modules the app adds: a new RNCommon bound to the given
 * application context each time the host asks, and no view managers.
 */
package com.mivotec.purpods.activity.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own React Native package: registers the RNCommon module. It has no views.
 */
public class NativeModules implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNCommon(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // With an empty list, the JS side gets no native view types from this package.
        return Collections.emptyList();
    }
}
