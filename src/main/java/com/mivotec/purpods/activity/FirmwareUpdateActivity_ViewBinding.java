/*
 * Attaches FirmwareUpdateActivity's twelve views, including a PAGView animation, to its fields by
 * id and detaches them on unbind. Each lookup is required, so a missing id or a mismatched view
 * type throws during construction. unbind clears the target reference before nulling the fields,
 * which makes any second call throw.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

import org.libpag.PAGView;

public class FirmwareUpdateActivity_ViewBinding implements Unbinder {
  private FirmwareUpdateActivity target;

  public FirmwareUpdateActivity_ViewBinding(FirmwareUpdateActivity target) {
    // Falls back to the window's decor view as root, which holds the layout only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareUpdateActivity_ViewBinding(FirmwareUpdateActivity target, View source) {
    this.target = target;

    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvLatestVersion = Utils.findRequiredViewAsType(source, R.id.version_status, "field 'mTvLatestVersion'", TextView.class);
    // mTvCurrentVersion reads tv_cur_version while tvCurrentVersion (bound below) reads
    // tv_current_version; they are two separate views.
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'mTvCurrentVersion'", TextView.class);
    target.mTvConform = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mTvConform'", TextView.class);
    // The layout element for this id must be a libpag PAGView, or the typed lookup throws.
    target.pagOta = Utils.findRequiredViewAsType(source, R.id.pag_ota_device, "field 'pagOta'", PAGView.class);
    target.llVersionWarn = Utils.findRequiredViewAsType(source, R.id.ll_version_warn, "field 'llVersionWarn'", LinearLayout.class);
    target.tvNewVersionHint = Utils.findRequiredViewAsType(source, R.id.tv_new_version_hint, "field 'tvNewVersionHint'", TextView.class);
    target.mTvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'mTvVersionInfo'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.mVersionLayout = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'mVersionLayout'", LinearLayout.class);
    target.llVersionIsNew = Utils.findRequiredViewAsType(source, R.id.ll_version_new, "field 'llVersionIsNew'", LinearLayout.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareUpdateActivity target = this.target;
    // Guards against a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor; a new binding needs a matching line here.
    target.mIvReturn = null;
    target.mTvLatestVersion = null;
    target.mTvCurrentVersion = null;
    target.mTvConform = null;
    target.pagOta = null;
    target.llVersionWarn = null;
    target.tvNewVersionHint = null;
    target.mTvVersionInfo = null;
    target.ivLoading = null;
    target.mVersionLayout = null;
    target.llVersionIsNew = null;
    target.tvCurrentVersion = null;
  }
}
