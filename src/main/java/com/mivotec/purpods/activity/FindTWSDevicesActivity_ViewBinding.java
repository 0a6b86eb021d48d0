/*
 * Binds the twenty-five views used by FindTWSDevicesActivity to the activity's fields by id, and
 * releases them on unbind. They include the left, both and right playback rows with their images
 * and state texts, three GifImageView animations, and the connected and disconnected panels.
 * Lookup goes through the root view passed in, or the window's decor view by default. Every lookup
 * is required, so a layout lacking any of these ids fails in the constructor. unbind clears the
 * target first and then nulls each field, so it may run only once.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

import pl.droidsonroids.gif.GifImageView;

public class FindTWSDevicesActivity_ViewBinding implements Unbinder {
  private FindTWSDevicesActivity target;

  public FindTWSDevicesActivity_ViewBinding(FindTWSDevicesActivity target) {
    // Defaults the root to the decor view, which holds the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public FindTWSDevicesActivity_ViewBinding(FindTWSDevicesActivity target, View source) {
    this.target = target;

    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    // mIvRight (right_iv) and ivRight (iv_right) are different views; the same holds for mTvLeft,
    // mTvBoth and mTvRight versus the tv…State fields.
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.connect_tv, "field 'mTvConnect'", TextView.class);
    target.mImgpoit = Utils.findRequiredViewAsType(source, R.id.poit, "field 'mImgpoit'", ImageView.class);
    target.mRLLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'mRLLeft'", RelativeLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeftState = Utils.findRequiredViewAsType(source, R.id.tv_left_play, "field 'tvLeftState'", TextView.class);
    target.mRLBoth = Utils.findRequiredViewAsType(source, R.id.rl_both, "field 'mRLBoth'", RelativeLayout.class);
    target.ivBoth = Utils.findRequiredViewAsType(source, R.id.iv_both, "field 'ivBoth'", ImageView.class);
    target.tvBothState = Utils.findRequiredViewAsType(source, R.id.tv_both_play, "field 'tvBothState'", TextView.class);
    target.mRLRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRLRight'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRightState = Utils.findRequiredViewAsType(source, R.id.tv_right_play, "field 'tvRightState'", TextView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'mTvLeft'", TextView.class);
    target.mTvBoth = Utils.findRequiredViewAsType(source, R.id.tvBoth, "field 'mTvBoth'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'mTvRight'", TextView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'mTvDeviceName'", TextView.class);
    // All three animation views are cast to GifImageView, so the layout must declare that class or
    // a subclass for these ids.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'gifImageView'", GifImageView.class);
    target.gifLeftView = Utils.findRequiredViewAsType(source, R.id.iv_left_device, "field 'gifLeftView'", GifImageView.class);
    target.gifRightView = Utils.findRequiredViewAsType(source, R.id.iv_right_device, "field 'gifRightView'", GifImageView.class);
    target.llConnShow = Utils.findRequiredViewAsType(source, R.id.ll_connect_show, "field 'llConnShow'", LinearLayout.class);
    // llDisConnShow is bound as a RelativeLayout while llConnShow is a LinearLayout. Changing
    // either tag in the layout needs the matching type change here and on the activity's field.
    target.llDisConnShow = Utils.findRequiredViewAsType(source, R.id.ll_disconnect_show, "field 'llDisConnShow'", RelativeLayout.class);
    target.tvSolution = Utils.findRequiredViewAsType(source, R.id.tv_find_solution, "field 'tvSolution'", TextView.class);
    target.ivDevPicture = Utils.findRequiredViewAsType(source, R.id.iv_find_dev_picture, "field 'ivDevPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindTWSDevicesActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops referencing the
    // view tree. Adding a binding means adding a line in both places.
    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvConnect = null;
    target.mImgpoit = null;
    target.mRLLeft = null;
    target.ivLeft = null;
    target.tvLeftState = null;
    target.mRLBoth = null;
    target.ivBoth = null;
    target.tvBothState = null;
    target.mRLRight = null;
    target.ivRight = null;
    target.tvRightState = null;
    target.mTvLeft = null;
    target.mTvBoth = null;
    target.mTvRight = null;
    target.mTvDeviceName = null;
    target.gifImageView = null;
    target.gifLeftView = null;
    target.gifRightView = null;
    target.llConnShow = null;
    target.llDisConnShow = null;
    target.tvSolution = null;
    target.ivDevPicture = null;
  }
}
