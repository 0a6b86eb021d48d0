/*
 * Binds seven view fields of the SysAuthority activity (a back ImageView plus three
 * LinearLayout/TextView pairs) to views found by resource ID, and clears them again in unbind. The
 * one-argument constructor searches the activity's whole window, and unbind can succeed only once.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class SysAuthority_ViewBinding implements Unbinder {
  private SysAuthority target;

  /**
   * Uses the window's decor view as the search root, so every view set by setContentView is
   * reachable; content must already be set or the required lookups below fail.
   */
  public SysAuthority_ViewBinding(SysAuthority target) {
    this(target, target.getWindow().getDecorView());
  }

  public SysAuthority_ViewBinding(SysAuthority target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is not of the given class; the quoted
    // string names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'ivBack'", ImageView.class);
    target.llSysLocation = Utils.findRequiredViewAsType(source, R.id.ll_sys_location, "field 'llSysLocation'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.llSysAuto = Utils.findRequiredViewAsType(source, R.id.ll_sys_auto, "field 'llSysAuto'", LinearLayout.class);
    target.tvAuto = Utils.findRequiredViewAsType(source, R.id.tv_auto, "field 'tvAuto'", TextView.class);
    target.llSysBle = Utils.findRequiredViewAsType(source, R.id.ll_sys_ble, "field 'llSysBle'", LinearLayout.class);
    target.tvBle = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tvBle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling the stored target after copying it makes unbind one-shot: a second call finds null
    // and throws.
    SysAuthority target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llSysLocation = null;
    target.tvLocation = null;
    target.llSysAuto = null;
    target.tvAuto = null;
    target.llSysBle = null;
    target.tvBle = null;
  }
}
