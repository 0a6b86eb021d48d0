/*
 * Looks up each view the TW100 main screen needs by resource id, casts it to the declared widget
 * type and writes it straight into the activity's fields, then sets those same fields back to null
 * on unbind. The one-argument constructor delegates to the two-argument one, so every lookup
 * happens there. unbind() releases the references and must run at most once per binding. The
 * lookup list and the clearing list name the same fields, so adding or removing a view means
 * editing both.
 */
package com.mivotec.purpods.activity.tw100;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;
import com.mivotec.purpods.common.CommonVerticalImage;
import com.mivotec.purpods.widget.SwitchButton;

/**
 * Holds the activity only between construction and unbind(); a null target is what marks this
 * binding as already spent.
 */
public class TW100MainNewActivity_ViewBinding implements Unbinder {
  private TW100MainNewActivity target;

  /**
   * Searches from the window's decor view, so ids are found anywhere in the activity window; this
   * only works after the content view is set, otherwise every required lookup fails and the
   * constructor throws.
   */
  public TW100MainNewActivity_ViewBinding(TW100MainNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is absent under source or the view is of
   * another type, so a layout lacking any of these ids fails here instead of leaving a null field.
   * The fields are assigned from outside the activity, so none of them can be private.
   */
  public TW100MainNewActivity_ViewBinding(TW100MainNewActivity target, View source) {
    this.target = target;

    // The quoted "field '...'" text only appears in the error message of a failed lookup; keep it
    // in step with the field name when renaming.
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
    target.llNewVersion = Utils.findRequiredViewAsType(source, R.id.ll_new_version, "field 'llNewVersion'", RelativeLayout.class);
    target.ivMenuDot = Utils.findRequiredViewAsType(source, R.id.iv_menu_red_dot, "field 'ivMenuDot'", ImageView.class);
    target.ivToolbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left, "field 'ivToolbarLeft'", ImageView.class);
    target.ivBarDot = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_red_dot, "field 'ivBarDot'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right, "field 'ivSetting'", ImageView.class);
    target.mLLBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'mLLBattery'", LinearLayout.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeft'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right, "field 'mRight'", TextView.class);
    target.mBox = Utils.findRequiredViewAsType(source, R.id.box, "field 'mBox'", TextView.class);
    target.mlyLeft = Utils.findRequiredViewAsType(source, R.id.ly_left, "field 'mlyLeft'", LinearLayout.class);
    target.mlyRight = Utils.findRequiredViewAsType(source, R.id.ly_right, "field 'mlyRight'", LinearLayout.class);
    target.mlyBox = Utils.findRequiredViewAsType(source, R.id.ly_box, "field 'mlyBox'", LinearLayout.class);
    target.mLLOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'mLLOperation'", LinearLayout.class);
    // SwitchButton and CommonVerticalImage are app widgets, and the type check means the layout
    // must declare these classes (or subclasses) at these ids.
    target.swPlaySwitch = Utils.findRequiredViewAsType(source, R.id.swPlaySwitch, "field 'swPlaySwitch'", SwitchButton.class);
    target.swCtrlSwitch = Utils.findRequiredViewAsType(source, R.id.swCtrlSwitch, "field 'swCtrlSwitch'", SwitchButton.class);
    target.mSwSelfAnc = Utils.findRequiredViewAsType(source, R.id.swSelfAnc, "field 'mSwSelfAnc'", SwitchButton.class);
    target.mTvSportMode = Utils.findRequiredViewAsType(source, R.id.tvSportMode, "field 'mTvSportMode'", TextView.class);
    target.mTvBalanceMode = Utils.findRequiredViewAsType(source, R.id.tvBalanceMode, "field 'mTvBalanceMode'", TextView.class);
    target.mrlGestureSetting = Utils.findRequiredViewAsType(source, R.id.rlGestureSetting, "field 'mrlGestureSetting'", RelativeLayout.class);
    target.mRLLanguage = Utils.findRequiredViewAsType(source, R.id.rl_lang, "field 'mRLLanguage'", RelativeLayout.class);
    target.mTVLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'mTVLanguage'", TextView.class);
    target.mRlInstructions = Utils.findRequiredViewAsType(source, R.id.rluser, "field 'mRlInstructions'", RelativeLayout.class);
    target.mImgLeftBattery = Utils.findRequiredViewAsType(source, R.id.imgLeftBattery, "field 'mImgLeftBattery'", ImageView.class);
    target.mImgRightBattery = Utils.findRequiredViewAsType(source, R.id.imgRightBattery, "field 'mImgRightBattery'", ImageView.class);
    target.mImgBoxBattery = Utils.findRequiredViewAsType(source, R.id.imgBoxBattery, "field 'mImgBoxBattery'", ImageView.class);
    target.tvDevName = Utils.findRequiredViewAsType(source, R.id.tv_main_device_name, "field 'tvDevName'", TextView.class);
    target.cviDown = Utils.findRequiredViewAsType(source, R.id.cvi_down, "field 'cviDown'", CommonVerticalImage.class);
    target.cviAlpha = Utils.findRequiredViewAsType(source, R.id.cvi_alpha, "field 'cviAlpha'", CommonVerticalImage.class);
    target.cviLowNoise = Utils.findRequiredViewAsType(source, R.id.cvi_low_noise, "field 'cviLowNoise'", CommonVerticalImage.class);
    target.cviClose = Utils.findRequiredViewAsType(source, R.id.cvi_close, "field 'cviClose'", CommonVerticalImage.class);
    target.llReConnect = Utils.findRequiredViewAsType(source, R.id.ll_reconnection, "field 'llReConnect'", LinearLayout.class);
    target.tvReConnect = Utils.findRequiredViewAsType(source, R.id.tv_reconnection, "field 'tvReConnect'", TextView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan_ear, "field 'ivScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the member before clearing, so a second call sees
    // null and throws instead of running twice.
    TW100MainNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be collected even if the activity object
    // lives on; after this, the activity's code must not use these fields.
    target.llRegion = null;
    target.llNewVersion = null;
    target.ivMenuDot = null;
    target.ivToolbarLeft = null;
    target.ivBarDot = null;
    target.ivSetting = null;
    target.mLLBattery = null;
    target.mLeft = null;
    target.mRight = null;
    target.mBox = null;
    target.mlyLeft = null;
    target.mlyRight = null;
    target.mlyBox = null;
    target.mLLOperation = null;
    target.swPlaySwitch = null;
    target.swCtrlSwitch = null;
    target.mSwSelfAnc = null;
    target.mTvSportMode = null;
    target.mTvBalanceMode = null;
    target.mrlGestureSetting = null;
    target.mRLLanguage = null;
    target.mTVLanguage = null;
    target.mRlInstructions = null;
    target.mImgLeftBattery = null;
    target.mImgRightBattery = null;
    target.mImgBoxBattery = null;
    target.tvDevName = null;
    target.cviDown = null;
    target.cviAlpha = null;
    target.cviLowNoise = null;
    target.cviClose = null;
    target.llReConnect = null;
    target.tvReConnect = null;
    target.ivScan = null;
  }
}
