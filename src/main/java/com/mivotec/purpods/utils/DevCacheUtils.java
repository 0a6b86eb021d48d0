/*
 * Keeps two process-wide sets of MAC address strings in one eagerly created instance. One set only
 * grows through addDeleteDev. The other is filled by addDisDev and emptied by removeDisDev.
 * Duplicate adds collapse, and lookups are exact, case-sensitive string matches.
 */
package com.mivotec.purpods.utils;

import java.util.HashSet;

public class DevCacheUtils {
    private final String TAG = DevCacheUtils.class.getSimpleName();
    private static DevCacheUtils devCacheUtils = new DevCacheUtils();

    private DevCacheUtils() {
    }

    private HashSet<String> hashSet = new HashSet<>();
    private HashSet<String> hashDis = new HashSet<>();

    public static DevCacheUtils getInstance() {
        return devCacheUtils;
    }

    public void addDisDev(String mac) {
        hashDis.add(mac);
    }

    public void addDeleteDev(String mac) {
        hashSet.add(mac);
    }

    public boolean isDelContains(String mac) {
        return hashSet.contains(mac);
    }

    public boolean isDisContains(String mac) {
        return hashDis.contains(mac);
    }

    public void removeDisDev() {
        hashDis.clear();
    }

}
