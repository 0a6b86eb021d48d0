/*
 * Binds the eight view fields of TWSGestureActivity (title bar views, the two side labels and
 * rows, and a GifImageView) to views found by resource ID, and nulls them in unbind. The
 * one-argument constructor searches the whole window, and unbind can succeed only once.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

import pl.droidsonroids.gif.GifImageView;

public class TWSGestureActivity_ViewBinding implements Unbinder {
  private TWSGestureActivity target;

  /**
   * The decor view is the root of the window, so lookups cover everything set by setContentView;
   * ButterKnife.bind in onCreate runs after setContentView for this reason.
   */
  public TWSGestureActivity_ViewBinding(TWSGestureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TWSGestureActivity_ViewBinding(TWSGestureActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another class; the quoted string
    // names the field in that error message.
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mRLLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'mRLLeft'", RelativeLayout.class);
    target.mRLRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRLRight'", RelativeLayout.class);
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'mGifImageView'", GifImageView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a repeated unbind sees null and throws instead
    // of running twice.
    TWSGestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mTvLeft = null;
    target.mRLLeft = null;
    target.mRLRight = null;
    target.mGifImageView = null;
  }
}
