/*
 * A horizontal selector: a row of text items with one highlight view that slides under the chosen
 * item. initView inflates the layout and calls showView with the screen width minus 80dp. showView
 * posts a task that splits that width evenly among the items, sizes the highlight, builds one item
 * view per string and applies any index stored by initData. A tap reports the new index through
 * ClickBack, then animatorView moves the highlight and swaps the text colours. selectIndex holds
 * the current choice between calls, and initData works whether it runs before or after the posted
 * build.
 */
package com.mivotec.purpods.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.utils.DisplayUtils;

public class CommonSliderView extends LinearLayout implements View.OnClickListener {

    private View viewSlider;
    private LinearLayout llItems;
    private Context context;

    private int sliderWidth = 0;
    private int startX = 0;
    private int endX = 0;
    private int selectIndex = -1;
    private int viewCount = 0;
    private ObjectAnimator objectAnimator;
    private ClickBack clickBack;

    private String[] itemData = new String[]{};

    private int initValue = -1;

    public CommonSliderView(Context context) {
        super(context);
        initView(context);
    }

    public CommonSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSliderView);
        String type = typedArray.getString(0);
        // The attribute picks one of two string arrays; with any other value, or none, itemData
        // stays empty, so showView returns early and no items are built.
        if ("down".equals(type)) {
            this.itemData = getResources().getStringArray(R.array.anc_items_down);
        } else if ("alpha".equals(type)) {
            this.itemData = getResources().getStringArray(R.array.anc_items_alpha);
        }
        typedArray.recycle();
        initView(context);
    }

    public CommonSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Width shared by all items, for example a 1080px screen with 80dp at density 2 gives 1080
        // - 160 = 920px.
        int anc_width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(context, 80);
        View v = LinearLayout.inflate(context, R.layout.view_common_slider, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(v);
        viewSlider = v.findViewById(R.id.view_slider);
        llItems = findViewById(R.id.ll_items);
        showView(anc_width);
    }

    /**
     * The index is kept. If the items already exist it is applied at once; otherwise the posted
     * layout pass applies it once the items are built.
     */
    public void initData(int index) {
        initValue = index;
        // Without child views there is nothing to colour yet, so the index waits in initValue for
        // the posted build in showView.
        if (llItems.getChildCount() > 0) {
            animatorView(index);
        }
    }

    private void setSliderViews(Context context) {
        // Clearing first keeps a second build from adding a duplicate row.
        llItems.removeAllViews();
        for (int i = 0; i < itemData.length; i++) {
            View v = LinearLayout.inflate(context, R.layout.view_common_slider_item, null);
            LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = sliderWidth;
            lp.gravity = Gravity.CENTER;
            v.setLayoutParams(lp);
            TextView txv = v.findViewById(R.id.tv_slider_item);
            txv.setText(itemData[i]);
            // onClick parses this tag back into the item's index.
            v.setTag(i);
            v.setOnClickListener(this);
            llItems.addView(v);
        }
    }

    public void showView(int cWidth) {
        // Size the slider and build the items once the view is attached
        post(new Runnable() {
            @Override
            public void run() {
                viewCount = CommonSliderView.this.itemData.length;
                if (viewCount == 0) {
                    return;
                }
                ViewGroup.LayoutParams sliderParas = viewSlider.getLayoutParams();
                // With COMPLEX_UNIT_PX the value comes back unchanged, so this is integer
                // division, for example 920 / 3 = 306px per item.
                sliderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, cWidth / viewCount, getResources().getDisplayMetrics());
                sliderParas.width = sliderWidth;
                viewSlider.setLayoutParams(sliderParas);
                setSliderViews(context);
                // Applies a selection set through initData, now that the item views exist and
                // sliderWidth is known.
                if (initValue != -1) {
                    animatorView(initValue);
                }
            }
        });
    }

    public void setClickBack(ClickBack clickBack) {
        this.clickBack = clickBack;
    }

    @Override
    public void onClick(View v) {
        // Tapping the item that is already selected does nothing, and the callback runs before the
        // highlight starts to move.
        if (selectIndex != Integer.valueOf(v.getTag().toString())) {
            clickBack.back(Integer.valueOf(v.getTag().toString()));
            animatorView(Integer.valueOf(v.getTag().toString()));
        }
    }

    private void animatorView(int index) {
        // Before any selection selectIndex is -1, so startX is -sliderWidth. For example, with
        // width 306, a first selection of index 2 slides from -306 to 612.
        startX = sliderWidth * selectIndex;
        endX = sliderWidth * index;

        if (selectIndex >= 0) {
            changeTextColor(selectIndex, R.color.black);
        }
        selectIndex = index;
        changeTextColor(selectIndex, R.color.white);

        // Animates the highlight's x property over 150 ms from the old item's left edge to the new
        // one's.
        objectAnimator = ObjectAnimator.ofFloat(viewSlider, "x", startX, endX);
        objectAnimator.setDuration(150);
        objectAnimator.start();
    }

    /**
     * The index must name a built item; getChildAt gives no view for an index outside the row.
     */
    private void changeTextColor(int index, int color) {
        View llItem = llItems.getChildAt(index);
        TextView tvItem = llItem.findViewById(R.id.tv_slider_item);
        tvItem.setTextColor(context.getResources().getColor(color));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running slide so it does not keep animating the view after it leaves the window.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    /**
     * Receives the index of the tapped item.
     */
    public interface ClickBack {
        void back(int index);
    }

}
