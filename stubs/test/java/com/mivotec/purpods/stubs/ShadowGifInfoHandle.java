package com.mivotec.purpods.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import pl.droidsonroids.gif.GifIOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifInfoHandle under Robolectric: its
 * static initialiser loads libpl_droidsonroids_gif.so and every frame comes from native code.
 * Here a resource opened through a file descriptor (GifDrawable(Resources, id), the path
 * GifImageView takes for android:src) is decoded with BitmapFactory, so any image, also a PNG
 * placeholder, becomes a one-frame animation of its size that loops forever with a 100 ms frame.
 * Data BitmapFactory cannot read fails with GifIOException, as the real decoder does.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {

    static final int FRAME_MS = 100;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Bitmap> frames = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal)
            throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        Bitmap frame = BitmapFactory.decodeStream(in);
        if (closeOriginal) {
            in.close();
        }
        if (frame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            throw openFailed();
        }
        long handle = nextHandle.getAndIncrement();
        frames.put(handle, frame);
        return handle;
    }

    private static IOException openFailed() {
        // GifError.NOT_GIF_FILE
        return ReflectionHelpers.callConstructor(GifIOException.class,
                ClassParameter.from(int.class, 103), ClassParameter.from(String.class, null));
    }

    @Implementation
    protected static int getWidth(long handle) {
        Bitmap frame = frames.get(handle);
        return frame == null ? 0 : frame.getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        Bitmap frame = frames.get(handle);
        return frame == null ? 0 : frame.getHeight();
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return frames.containsKey(handle) ? 1 : 0;
    }

    @Implementation
    protected static int getDuration(long handle) {
        return frames.containsKey(handle) ? FRAME_MS : 0;
    }

    @Implementation
    protected static int getFrameDuration(long handle, int index) {
        return FRAME_MS;
    }

    /** Copies the frame into the drawable's buffer; the next frame is due after FRAME_MS. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap buffer) {
        Bitmap frame = frames.get(handle);
        if (frame == null) {
            return -1;
        }
        int w = Math.min(frame.getWidth(), buffer.getWidth());
        int h = Math.min(frame.getHeight(), buffer.getHeight());
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        buffer.setPixels(pixels, 0, w, 0, 0, w, h);
        return FRAME_MS;
    }

    @Implementation
    protected static void free(long handle) {
        frames.remove(handle);
    }
}
