/*
 * Binds the four views of TWSGestureNewActivity into its fields by id and clears them again on
 * unbind. Binding fails at once if a required view is missing or has the wrong type.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class TWSGestureNewActivity_ViewBinding implements Unbinder {
  private TWSGestureNewActivity target;

  public TWSGestureNewActivity_ViewBinding(TWSGestureNewActivity target) {
    // Without a given root, the activity's decor view is searched, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public TWSGestureNewActivity_ViewBinding(TWSGestureNewActivity target, View source) {
    this.target = target;

    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'mViewPager2'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    TWSGestureNewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mViewPager2 = null;
  }
}
