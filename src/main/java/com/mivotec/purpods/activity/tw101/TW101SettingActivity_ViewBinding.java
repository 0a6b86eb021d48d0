/*
 * Connects each @BindView field of TW101SettingActivity to its view in the layout and clears those
 * fields again. ButterKnife.bind in the activity creates this binding; the constructor looks up
 * each id under the source view and assigns it with a type check, and unbind nulls the same fields
 * once.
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

public class TW101SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws instead of clearing the fields again.
   */
  private TW101SettingActivity target;

  public TW101SettingActivity_ViewBinding(TW101SettingActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TW101SettingActivity_ViewBinding(TW101SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an error when an id is missing or of another type; the quoted
    // field name only labels that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'ivBack'", ImageView.class);
    target.mRlRename = Utils.findRequiredViewAsType(source, R.id.rlRename, "field 'mRlRename'", RelativeLayout.class);
    target.mRlFirmwareOta = Utils.findRequiredViewAsType(source, R.id.rlOta, "field 'mRlFirmwareOta'", RelativeLayout.class);
    target.mTvVersionHint = Utils.findRequiredViewAsType(source, R.id.tvVersionHint, "field 'mTvVersionHint'", TextView.class);
    target.mTvDevName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDevName'", TextView.class);
    target.mrlSearchNewdevices = Utils.findRequiredViewAsType(source, R.id.rlSearchNewdevices, "field 'mrlSearchNewdevices'", RelativeLayout.class);
    target.rlDevExplain = Utils.findRequiredViewAsType(source, R.id.rl_dev_explain, "field 'rlDevExplain'", RelativeLayout.class);
    target.mRlInstructions = Utils.findRequiredViewAsType(source, R.id.rluser, "field 'mRlInstructions'", RelativeLayout.class);
    target.mTvRemoveDevice = Utils.findRequiredViewAsType(source, R.id.remove_device, "field 'mTvRemoveDevice'", TextView.class);
    target.mImgNewVersion = Utils.findRequiredViewAsType(source, R.id.imgNewVersion, "field 'mImgNewVersion'", ImageView.class);
    target.mRlHelp = Utils.findRequiredViewAsType(source, R.id.rlfaq, "field 'mRlHelp'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_layout_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TW101SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.ivBack = null;
    target.mRlRename = null;
    target.mRlFirmwareOta = null;
    target.mTvVersionHint = null;
    target.mTvDevName = null;
    target.mrlSearchNewdevices = null;
    target.rlDevExplain = null;
    target.mRlInstructions = null;
    target.mTvRemoveDevice = null;
    target.mImgNewVersion = null;
    target.mRlHelp = null;
    target.llContent = null;
  }
}
