/*
 * A horizontal slider view that draws a rounded track, a filled progress segment and a circular
 * thumb whose radius is half the padded height. Touches, when enabled, and the setProgress methods
 * write one shared progress value, redraw, and report the value with an action code to the
 * listener. onDraw and onTouchEvent inset both ends by padding plus radius, so a touch at the
 * thumb centre maps back to the drawn progress.
 */
package com.mivotec.purpods.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekBar extends View {

    /**
     * When false, onTouchEvent returns false and leaves the event unconsumed.
     */
    private boolean mSeek = true;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    private int mProgress;
    private int mpProgressColor = 0xff05a1f2;
    private int mBackColor = 0xffffffff;
    private int mThumbColor = 0xffffffff;
    private Paint paint = new Paint();
    private RectF rectf = new RectF();
    private int mMax = 100;
    private float scale = 0.9f;
    private int mThumbEdge = 0xff000000;

    public SeekBar(Context context) {
        super(context);
    }
    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mOnSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = mOnSeekBarChangeListener;
    }

    public void setProgress(int progress) {
        // The listener receives ACTION_UP as the action and isFromUser as true even for this
        // programmatic call.
        setProgress(progress, MotionEvent.ACTION_UP);
    }

    /**
     * Unlike setProgress, this never calls the listener; neither path clamps the value.
     */
    public void setProgressEx(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgress(int progress, int action) {
        mProgress = progress;
        invalidate();
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, mProgress, true, action);
        }
    }

    public void canSeekTouch(boolean seek) {
        mSeek = seek;
    }

    /**
     * max must be non-zero, since onDraw divides by it.
     */
    public void setMax(int max){
        mMax = max;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSeek) {
            float x = event.getX();
            // With height 40 and 5 px top and bottom padding, radius is 15; shifting x by left
            // padding plus radius makes the thumb centre at the track start read as 0.
            int radius = (getHeight() - getPaddingBottom() - getPaddingTop()) / 2;
            x -= getPaddingLeft() + radius;
            int w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
            // Maps touch x to progress: with a 200 px drawn track, x = 50 and mMax = 100 give
            // 25. The float result is clamped to 0..mMax below.
            mProgress = (int) (x * mMax / w);

            if (mProgress < 0)
                mProgress = 0;
            else if(mProgress>mMax)
                mProgress =mMax;
            invalidate();
            if (mOnSeekBarChangeListener != null) {
                // The raw event action lets listeners tell a press or drag from the final release.
                mOnSeekBarChangeListener.onProgressChanged(this, mProgress, true, event.getAction());
            }
            return true;
        } else {
            return false;
        }
    }

    public void setProgressDrawable(int progressColor,int backColor,float scale){
        mpProgressColor = progressColor;
        mBackColor = backColor;
        this.scale = scale;
        invalidate();
    }

    public void setThumb(int thumbColor, int edgeColor) {
        mThumbColor = thumbColor;
        mThumbEdge = edgeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int bottom = getPaddingBottom();
        int top = getPaddingTop();
        int radius = (height - bottom - top) / 2;
        int right = getPaddingRight() + radius;
        int left = getPaddingLeft() + radius;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(mBackColor);
        // The track is inset vertically by radius*scale: radius 15 and scale 0.9 give a 3 px track
        // with 1.5 px corners, fully rounded ends.
        rectf.set(left, top + (radius) * scale, width - right, height - bottom - (radius) * scale);
        canvas.drawRoundRect(rectf, radius - (radius) * scale, radius - (radius) * scale, paint);

        // Multiplying before dividing keeps integer precision: a 200 px span at progress 25 of 100
        // gives 50.
        int mw = (width - left - right) * mProgress / mMax;
        // Only the right edge moves, so the fill keeps the track's vertical bounds and the thumb
        // centres on that edge.
        rectf.right = left + mw;

        paint.setColor(mpProgressColor);
        canvas.drawRoundRect(rectf, radius - (radius) * scale, radius - (radius) * scale, paint);

        paint.setColor(mThumbColor);
        canvas.drawCircle(rectf.right, height / 2, radius, paint);

        // This pass outlines the filled thumb; the next onDraw resets the style to FILL before
        // drawing the track.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mThumbEdge);
        paint.setStrokeWidth(1f);
        canvas.drawCircle(rectf.right, height / 2, radius, paint);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int value, boolean isFromUser , int action);
    }
}
