/*
 * Binds the TW101 main screen's views to the activity's fields by resource id and clears them
 * again on unbind, in the same way as the TW100 binding. Its set of views differs: it adds the
 * tvMode3 and tvMode4 labels and stores the device name in tvDevicesName, and it has no self-ANC
 * switch, language or instructions rows, or CommonVerticalImage views. As with TW100, the lookup
 * and clearing lists must stay in step.
 */
package com.mivotec.purpods.activity.tw101;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;
import com.mivotec.purpods.widget.SwitchButton;

public class TW101MainNewActivity_ViewBinding implements Unbinder {
  private TW101MainNewActivity target;

  /**
   * Uses the window's decor view as the search root, which requires the content view to be set
   * first, or every required lookup throws.
   */
  public TW101MainNewActivity_ViewBinding(TW101MainNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class makes the lookup throw IllegalStateException, so
   * construction either binds every field or fails.
   */
  public TW101MainNewActivity_ViewBinding(TW101MainNewActivity target, View source) {
    this.target = target;

    target.llRegion = Utils.findRequiredViewAsType(source, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
    target.llNewVersion = Utils.findRequiredViewAsType(source, R.id.ll_new_version, "field 'llNewVersion'", RelativeLayout.class);
    target.ivMenuDot = Utils.findRequiredViewAsType(source, R.id.iv_menu_red_dot, "field 'ivMenuDot'", ImageView.class);
    target.ivToolbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left, "field 'ivToolbarLeft'", ImageView.class);
    target.ivBarDot = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_red_dot, "field 'ivBarDot'", ImageView.class);
    target.mLLBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'mLLBattery'", LinearLayout.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeft'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right, "field 'mRight'", TextView.class);
    target.mBox = Utils.findRequiredViewAsType(source, R.id.box, "field 'mBox'", TextView.class);
    target.mlyLeft = Utils.findRequiredViewAsType(source, R.id.ly_left, "field 'mlyLeft'", LinearLayout.class);
    target.mlyRight = Utils.findRequiredViewAsType(source, R.id.ly_right, "field 'mlyRight'", LinearLayout.class);
    target.mlyBox = Utils.findRequiredViewAsType(source, R.id.ly_box, "field 'mlyBox'", LinearLayout.class);
    target.mLLOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'mLLOperation'", LinearLayout.class);
    target.swPlaySwitch = Utils.findRequiredViewAsType(source, R.id.swPlaySwitch, "field 'swPlaySwitch'", SwitchButton.class);
    target.swCtrlSwitch = Utils.findRequiredViewAsType(source, R.id.swCtrlSwitch, "field 'swCtrlSwitch'", SwitchButton.class);
    target.mTvSportMode = Utils.findRequiredViewAsType(source, R.id.tvSportMode, "field 'mTvSportMode'", TextView.class);
    target.mTvBalanceMode = Utils.findRequiredViewAsType(source, R.id.tvBalanceMode, "field 'mTvBalanceMode'", TextView.class);
    // Both mode labels are required, so the TW101 layout must contain tvMode3 and tvMode4.
    target.mTvMode3 = Utils.findRequiredViewAsType(source, R.id.tvMode3, "field 'mTvMode3'", TextView.class);
    target.mTvMode4 = Utils.findRequiredViewAsType(source, R.id.tvMode4, "field 'mTvMode4'", TextView.class);
    target.mrlGestureSetting = Utils.findRequiredViewAsType(source, R.id.rlGestureSetting, "field 'mrlGestureSetting'", RelativeLayout.class);
    target.mImgLeftBattery = Utils.findRequiredViewAsType(source, R.id.imgLeftBattery, "field 'mImgLeftBattery'", ImageView.class);
    target.mImgRightBattery = Utils.findRequiredViewAsType(source, R.id.imgRightBattery, "field 'mImgRightBattery'", ImageView.class);
    target.mImgBoxBattery = Utils.findRequiredViewAsType(source, R.id.imgBoxBattery, "field 'mImgBoxBattery'", ImageView.class);
    // Same layout id as the TW100 device-name view, but stored in a differently named field; the
    // description string must follow any rename.
    target.tvDevicesName = Utils.findRequiredViewAsType(source, R.id.tv_main_device_name, "field 'tvDevicesName'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right, "field 'ivSetting'", ImageView.class);
    target.llReConnect = Utils.findRequiredViewAsType(source, R.id.ll_reconnection, "field 'llReConnect'", LinearLayout.class);
    target.tvReConnect = Utils.findRequiredViewAsType(source, R.id.tv_reconnection, "field 'tvReConnect'", TextView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan_ear, "field 'ivScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling the member before the fields makes a repeated unbind() throw "Bindings already
    // cleared." rather than clear twice.
    TW101MainNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, so callbacks arriving after
    // unbind must not touch them.
    target.llRegion = null;
    target.llNewVersion = null;
    target.ivMenuDot = null;
    target.ivToolbarLeft = null;
    target.ivBarDot = null;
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
    target.mTvSportMode = null;
    target.mTvBalanceMode = null;
    target.mTvMode3 = null;
    target.mTvMode4 = null;
    target.mrlGestureSetting = null;
    target.mImgLeftBattery = null;
    target.mImgRightBattery = null;
    target.mImgBoxBattery = null;
    target.tvDevicesName = null;
    target.ivSetting = null;
    target.llReConnect = null;
    target.tvReConnect = null;
    target.ivScan = null;
  }
}
