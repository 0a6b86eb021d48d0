/*
 * A vertical block of an image with a hint text, both set from XML attributes. The two-argument
 * constructor reads the attributes into fields before initView, which copies them into the
 * inflated views. The one-argument constructor leaves the defaults of no image, size 0 and no
 * text.
 */
package com.mivotec.purpods.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotec.purpods.R;

public class CommonVerticalImage extends LinearLayout {
    private ImageView iv;
    private int imgSrc;
    private String textHint;
    private float textSize;

    public CommonVerticalImage(Context context) {
        super(context);
        initView(context);
    }

    public CommonVerticalImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonVerticalImage);
        imgSrc = typedArray.getResourceId(0, 0);
        textSize = typedArray.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.font_size_14sp));
        textHint = typedArray.getString(1);

        initView(context);
        typedArray.recycle();
    }

    /**
     * Only the image takes the selected state, for example to switch a selector drawable; super is
     * not called, so this layout's own state is left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        if (iv != null) {
            iv.setSelected(selected);
        }
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.common_vertical_image, null);
        iv = view.findViewById(R.id.iv_comm_img);
        iv.setImageResource(imgSrc);
        TextView tv = view.findViewById(R.id.tv_comm_img_hint);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setText(textHint);
        addView(view);
    }
}
