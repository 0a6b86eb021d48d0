package com.mivotec.purpods.stubs;

import android.graphics.Canvas;
import android.view.TextureView;

import org.libpag.PAGView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the frames libpag renders into its org.libpag.PAGView (a TextureView, which draws
 * nothing without hardware): under Robolectric a PAGView draws a plain grey placeholder. It
 * shadows TextureView.draw; other TextureViews draw as before.
 */
@Implements(TextureView.class)
public class ShadowPAGTextureView extends ShadowTextureView {

    static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;

    @RealObject
    private TextureView realTextureView;

    @Implementation
    protected void draw(Canvas canvas) {
        reflector(TextureViewReflector.class, realTextureView).draw(canvas);
        if (realTextureView instanceof PAGView) {
            canvas.drawColor(PLACEHOLDER_COLOR);
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void draw(Canvas canvas);
    }
}
