package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for libpag's org.libpag.PAGFile on the test class path (it comes before the library's
 * copy): the real loaders are native and the static initialiser loads libpag. Load(assets, path)
 * opens the asset and returns null when it is missing or empty, as the real loader does; Load(bytes)
 * returns null for no bytes. The file keeps only its path, no decoded animation.
 */
public class PAGFile extends PAGComposition {

    private static final AtomicLong nextHandle = new AtomicLong(1);

    private final String path;

    private PAGFile(String path) {
        super(nextHandle.getAndIncrement());
        this.path = path;
    }

    public static PAGFile Load(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : new PAGFile("");
    }

    public static PAGFile Load(AssetManager manager, String path) {
        if (manager == null || path == null) {
            return null;
        }
        try (InputStream in = manager.open(path)) {
            // an empty file decodes to nothing, as in the real loader
            return in.read() < 0 ? null : new PAGFile("assets://" + path);
        } catch (IOException e) {
            return null;
        }
    }

    public String path() {
        return path;
    }
}
