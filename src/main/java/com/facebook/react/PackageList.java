package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package list React Native's autolinking generates for an app. The app links no
 * third-party native modules, so it holds React Native's MainReactPackage only.
 */
public class PackageList {

    /**
     * The generated class reads app resources through the host; this list needs nothing from it.
     */
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /**
     * A new, modifiable list on each call; the host appends the app's own packages to it.
     */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
    }
}
