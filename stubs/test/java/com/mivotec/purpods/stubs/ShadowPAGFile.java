package com.mivotec.purpods.stubs;

import android.content.res.AssetManager;

import org.libpag.PAGFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for libpag's native file loaders under Robolectric: Load(assets, path) opens the asset
 * and gives null when it is missing or empty, as the real loader does; Load(bytes) gives null for
 * no bytes. The file holds no decoded animation, only a handle.
 */
@Implements(PAGFile.class)
public class ShadowPAGFile {

    private static final AtomicLong nextHandle = new AtomicLong(1);

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static PAGFile newFile() {
        return ReflectionHelpers.callConstructor(PAGFile.class,
                ClassParameter.from(long.class, nextHandle.getAndIncrement()));
    }

    @Implementation
    protected static PAGFile LoadFromAssets(AssetManager manager, String path) {
        if (manager == null || path == null) {
            return null;
        }
        try (InputStream in = manager.open(path)) {
            return in.read() < 0 ? null : newFile();
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected static PAGFile LoadFromBytes(byte[] bytes, int length) {
        return bytes == null || length <= 0 ? null : newFile();
    }
}
