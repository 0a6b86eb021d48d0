/*
 * A FrameLayout that stacks its children vertically and, as a nested scrolling parent, scrolls
 * itself by up to the first child's height before an inner RecyclerView scrolls. onNestedPreScroll
 * takes vertical drag while the list's first item is fully visible and clamps mScroll to the range
 * 0 to mMaxScroll. On release or fling, onNestedPreFling picks fully open or fully collapsed, and
 * smooothScrollTo animates there. setScroll keeps mScroll equal to the view's scroll offset, and
 * any new drag cancels a running animation.
 */
package com.mivotec.purpods.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整体跟着滚动
 */

public class NestedParent extends FrameLayout implements NestedScrollingParent {
    private static final String TAG="NestedParent";

    private NestedScrollingParentHelper mNestedScrollingParentHelper;

    public NestedParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNestedScrollingParentHelper=new NestedScrollingParentHelper(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stacks children top to bottom using their margins and the full width; a first child 200
        // high with bottom margin 10 and a second with top margin 5 puts the second at 215.
        int currentTop=0;
        int childCount=getChildCount();
        for(int i=0;i<childCount;i++){
            View child=getChildAt(i);
            FrameLayout.LayoutParams layoutParams= (LayoutParams) child.getLayoutParams();
            int childTop=currentTop+layoutParams.topMargin;
            child.layout(layoutParams.leftMargin,childTop,layoutParams.leftMargin+(right-left)-layoutParams.rightMargin,childTop+child.getMeasuredHeight());
            currentTop=childTop+child.getMeasuredHeight()+layoutParams.bottomMargin;
        }
    }
    private int mScroll; // 已经滚动的大小
    private int mMaxScroll;// 最大可滚动的大小
    private ValueAnimator mScrollAnimator;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With fewer than two children mMaxScroll is not updated, so it keeps its previous value,
        // zero at first, and nothing collapses.
        if(getChildCount()>1){
            mMaxScroll=getChildAt(0).getMeasuredHeight(); // 要处理滚动距离我们需要这个距离
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Log.d(TAG,"onStartNestedScroll");
        // Accepts every nested scroll, on any axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        Log.d(TAG,"onNestedScrollAccepted");
        mNestedScrollingParentHelper.onNestedScrollAccepted(child,target,axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.d(TAG,"onStopNestedScroll");
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        // On release, the fling rules run with zero velocity to snap fully open or fully
        // collapsed, unless a fling's snap is already running.
        if(mScrollAnimator==null||!mScrollAnimator.isStarted()){
            onNestedPreFling(target,0,0); // 当松手时要考虑滚动到上面还是下面，可以用预滚动的方式处理
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A new drag cancels a running snap so the finger and the animation do not fight.
        if(mScrollAnimator!=null){
            mScrollAnimator.cancel();
            mScrollAnimator=null;
        }

        // Only a RecyclerView with a LinearLayoutManager is handled; other targets scroll with
        // nothing consumed here.
        if(target instanceof RecyclerView){
            RecyclerView recyclerView=(RecyclerView) target;
            RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
            if(layoutManager instanceof LinearLayoutManager){
                Log.d(TAG,"onNestedPreScroll: dy:"+dy+" firstVisibleItemPos:"+((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition()+" child top:"+(recyclerView.getChildCount()>0?String.valueOf(recyclerView.getChildAt(0).getTop()):"none"));
                // Consumes only while the list's first item is fully visible, that is, while the
                // list is at its top.
                if(((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition()==0){
                    // With mScroll 100 and max 400, dy 50 gives 150 and consumes 50; dy 350 clamps
                    // to 400 and consumes 300, leaving 50 for the list.
                    int scroll=Math.max(0,Math.min(mScroll+dy,mMaxScroll));
                    consumed[1]=scroll-mScroll;
                    Log.d(TAG,"onNestedPreScroll: consumed:"+consumed[1]);
                    setScroll(scroll);
                    requestLayout(); // 请求重新布局
                }
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.d(TAG,"onNestedFling: velocityY:"+velocityY);
        // Returns false so the child still flings; the snap choice is made in onNestedPreFling.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.d(TAG,"onNestedPreFling: velocityY:"+velocityY);
        if(velocityY>0&&mScroll<mMaxScroll){
            // With max 400, mScroll 300 and velocity 1000: 300 + 0.2 * 400 = 380, which is at
            // least 200, so it snaps to 400. The halfway point uses integer division.
            if(mScroll+(velocityY/5000f)*mMaxScroll>=mMaxScroll/2){ // 快全速滚动到底部
                smooothScrollTo(mMaxScroll);
                return true;
            }else{
                smooothScrollTo(0);
                return true;
            }
        }else if(velocityY<=0&&mScroll>0){
            // Also reached with velocity zero from onStopNestedScroll; with max 400 and mScroll
            // 150, 150 ≤ 200 snaps to 0, while mScroll 300 and velocity −2000 gives 300 − 0.4 ×
            // 100 = 260 and snaps to 400.
            if(mScroll+ (velocityY/5000f)*(mMaxScroll-mScroll) <=mMaxScroll/2){
                smooothScrollTo(0);
                return true;
            }else{
                smooothScrollTo(mMaxScroll);
                return true;
            }

        }
        // Already at the end it would move toward, so nothing is consumed and the child flings.
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    public void smooothScrollTo(int endY){
        // Any earlier animator is cancelled, and a new one runs from the current mScroll to endY
        // with deceleration.
        if(mScrollAnimator!=null){
            mScrollAnimator.cancel();
        }
        mScrollAnimator=ValueAnimator.ofInt(mScroll,endY);
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScroll((int)animation.getAnimatedValue());
                // Each frame updates the scroll offset and requests a new layout.
                requestLayout();
            }
        });
        mScrollAnimator.start();
    }

    private void setScroll(int scroll){ // 设置目前滚动距离
        Log.d("NestedParent","scrollTo:"+0+","+scroll);
        mScroll= scroll;
        scrollTo(0,scroll);
    }

    public boolean handleParentScroll(int dy){ // 判断是否可以将滚动传递给自身处理
        // With max 400, dy 30 at mScroll 50 gives true, and dy −30 gives true only while mScroll
        // is below 400.
        if(dy>0&&mScroll>0) return true; // 向上滑动，如果Top没有完全滚完则自身滚动
        if(dy<0&&mScroll<mMaxScroll) return true; // 向下滚动，如果自身没有完全滚动回来，则自身滚动
        return false;

    }

    @Override
    public boolean canScrollVertically(int direction) {
        if(getChildCount()>1){
            // Vertical scroll ability is taken from the second child.
            return getChildAt(1).canScrollVertically(direction);}
        return false;
    }
}
