/*
 * Draws its text itself, centred in the measured area. The text is painted with a horizontal
 * two-colour gradient across the full width, or with a single stored colour when the gradient is
 * turned off.
 */
package com.mivotec.purpods.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView
{
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();
    private int mTextColor = Color.BLACK;
    private boolean mNeedGradient = true;

    public GradientTextView(Context context, AttributeSet attr)
    {
        super(context, attr);
        mNeedGradient = true;
    }


    protected void onDraw(Canvas canvas)
    {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint(); // 获得从布局设置的画笔
        String mTipText = getText().toString();
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        if (mNeedGradient)
        {
            // Rebuilt on each draw from the current width, so the gradient follows size changes.
            mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, new int[]{0xFF00DB9A, 0xFF00B9DA}, null, Shader.TileMode.REPEAT); // 开始颜色、结束颜色
            mPaint.setShader(mLinearGradient);
        }
        else
        {
            mPaint.setShader(null);
            mPaint.setColor(mTextColor);
        }

        // For width 300 and text 100 wide, x is 150 − 50 = 100; y adds half the text height to
        // half the view height to approximate a centred baseline.
        canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }

    /**
     * Only stores the colour for the non-gradient path and does not call the superclass, so it
     * takes effect on the next draw.
     */
    public void setTextColor(int color)
    {
        mTextColor = color;
    }

    public void setNeedGradient(boolean bNeedGradient)
    {
        // Only stores the flag; the switch shows on the next draw.
        mNeedGradient = bNeedGradient;
    }
}
