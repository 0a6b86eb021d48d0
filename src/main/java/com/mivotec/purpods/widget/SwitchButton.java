package com.mivotec.purpods.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb. setChecked only moves it; the
 * "perform" listener hears the user's taps, so a screen can show a device's state without sending
 * it back. setOnTouchEnable(false) ignores taps, e.g. while the headset is not connected.
 * It is a CompoundButton because the listener is CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int WIDTH_DP = 46;
    private static final int HEIGHT_DP = 26;

    private int mTrackOnColor = 0xff05a1f2;
    private int mTrackOffColor = 0xffd8d8d8;
    private int mThumbColor = 0xffffffff;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectf = new RectF();
    private boolean mTouchEnable = true;
    private OnCheckedChangeListener mOnPerformCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without a button style a CompoundButton is not clickable, so taps would not toggle it.
        setClickable(true);
    }

    public void setOnPerformCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnPerformCheckedChangeListener = listener;
    }

    public void setOnTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEnable && super.onTouchEvent(event);
    }

    /**
     * A tap: toggles, then tells the perform listener the new state.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mOnPerformCheckedChangeListener != null) {
            mOnPerformCheckedChangeListener.onCheckedChanged(this, isChecked());
        }
        return handled;
    }

    /** The track and thumb are drawn from isChecked(), so a new state needs a redraw. */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2;
        rectf.set(left, top, left + w, top + h);
        paint.setColor(isChecked() ? mTrackOnColor : mTrackOffColor);
        canvas.drawRoundRect(rectf, radius, radius, paint);
        float thumbRadius = radius * 0.85f;
        float cx = isChecked() ? left + w - radius : left + radius;
        paint.setColor(mThumbColor);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
