/*
 * Plays PAG animation files stored as raw resources. init inflates a layout holding a PAGView and
 * adds a listener that keeps the last frame on screen when playback ends. setUri turns a resource
 * name into an id, reads the bytes through getFromRaw, loads them as a composition, sets the
 * repeat count and plays from the start. When the resource cannot be read, getFromRaw returns an
 * empty array and nothing changes.
 */
package com.mivotec.purpods.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotec.purpods.R;

import java.io.InputStream;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class GifView extends LinearLayout {

    private Context context;
    private View view;
    private PAGView pagView;

    public GifView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        view = LinearLayout.inflate(context, R.layout.view_common_pdf, null);
        pagView = view.findViewById(R.id.pag_common);
        pagView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Hold on the last frame once playback finishes
                pagView.setProgress(1.0);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }
        });
        addView(view);
    }

    public void setBackground() {
        view.setBackgroundResource(R.drawable.shape_6e);
    }

    public void setUri(String uri, boolean isRepeat) {
        Log.e("result", "setUri: " + uri);
        // An unknown name yields id 0, so openRawResource throws, the empty array comes back and
        // no composition is set.
        byte[] bytes = getFromRaw(context.getResources().getIdentifier(uri, "raw", context.getPackageName()));
        if (bytes != null && bytes.length > 0) {
            pagView.setComposition(PAGFile.Load(bytes));
            if (isRepeat) {
                // Looping mode asks for 1000 repeats, and the other mode plays once.
                pagView.setRepeatCount(1000);
            } else {
                pagView.setRepeatCount(1);
            }
            // Resets to the first frame, since a finished play leaves progress at 1.0 through
            // onAnimationEnd.
            pagView.setProgress(0.0);
            pagView.play();
        }
    }

    public byte[] getFromRaw(int id) {
        try {
            InputStream inputStream = getResources().openRawResource(id);
            // The buffer is sized from available() and filled by a single read.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return buffer;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // An empty array is the failure signal that setUri checks for.
        return new byte[0];
    }
}
