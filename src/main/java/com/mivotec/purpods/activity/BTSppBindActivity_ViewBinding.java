/*
 * Fills the view fields of the Bluetooth binding screen from its layout, covering the status texts
 * and image, the auth and image containers, the earbud and case pictures, and the left, right and
 * case battery rows. Each battery row has a text, a level image and a state image. Binding happens
 * once in the constructor, where every lookup is required, so a layout without any one of these
 * ids fails right away rather than leaving a null field. unbind() must run at most once, and after
 * it every listed field is null, so code touching these views must not run after the activity's
 * teardown.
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

public class BTSppBindActivity_ViewBinding implements Unbinder {
    private BTSppBindActivity target;

    public BTSppBindActivity_ViewBinding(BTSppBindActivity target) {
        // Binds against the activity's decor view, which is only complete after the content view
        // has been set.
        this(target, target.getWindow().getDecorView());
    }

    public BTSppBindActivity_ViewBinding(BTSppBindActivity target, View source) {
        this.target = target;

        // The third argument is only used to name the field in the exception thrown when the id is
        // missing or the view has a different class.
        target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
        target.mTvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'mTvStatusTitle'", TextView.class);
        target.mTvStatusHint = Utils.findRequiredViewAsType(source, R.id.tv_status_hint, "field 'mTvStatusHint'", TextView.class);
        target.mImgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgStatus'", ImageView.class);
        target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mImgLayout'", RelativeLayout.class);
        target.mAuthLayout = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'mAuthLayout'", LinearLayout.class);
        target.llBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'llBattery'", RelativeLayout.class);
        target.ivEar = Utils.findRequiredViewAsType(source, R.id.iv_ear_model, "field 'ivEar'", ImageView.class);
        // Uses findRequiredView with no class check, because any View is accepted for these two
        // alpha overlays.
        target.viewLeftAlpha = Utils.findRequiredView(source, R.id.view_left_alpha, "field 'viewLeftAlpha'");
        target.viewRightAlpha = Utils.findRequiredView(source, R.id.view_right_alpha, "field 'viewRightAlpha'");
        target.ivBox = Utils.findRequiredViewAsType(source, R.id.iv_ear_box, "field 'ivBox'", ImageView.class);
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ly_left, "field 'llLeft'", LinearLayout.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ly_right, "field 'llRight'", LinearLayout.class);
        target.llBox = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'llBox'", LinearLayout.class);
        target.tvLeftBattery = Utils.findRequiredViewAsType(source, R.id.tv_left_battery, "field 'tvLeftBattery'", TextView.class);
        // Ids here mix naming styles (imgLeftBattery against tv_left_battery), so each must be
        // copied exactly as it appears in the layout; a mismatch throws at bind time.
        target.ivLeftBattery = Utils.findRequiredViewAsType(source, R.id.imgLeftBattery, "field 'ivLeftBattery'", ImageView.class);
        target.tvRightBattery = Utils.findRequiredViewAsType(source, R.id.tv_right_battery, "field 'tvRightBattery'", TextView.class);
        target.ivRightBattery = Utils.findRequiredViewAsType(source, R.id.imgRightBattery, "field 'ivRightBattery'", ImageView.class);
        target.tvBoxBattery = Utils.findRequiredViewAsType(source, R.id.tv_box_battery, "field 'tvBoxBattery'", TextView.class);
        target.ivBoxBattery = Utils.findRequiredViewAsType(source, R.id.imgBoxBattery, "field 'ivBoxBattery'", ImageView.class);
        target.ivLeftBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_left_battery_state, "field 'ivLeftBatteryState'", ImageView.class);
        target.ivRightBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_right_battery_state, "field 'ivRightBatteryState'", ImageView.class);
        target.ivBoxBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_box_battery_state, "field 'ivBoxBatteryState'", ImageView.class);
        target.tvEarName = Utils.findRequiredViewAsType(source, R.id.tv_ear_name, "field 'tvEarName'", TextView.class);
        target.llSppBind = Utils.findRequiredViewAsType(source, R.id.ll_spp_bind, "field 'llSppBind'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BTSppBindActivity target = this.target;
        // Reading target into a local first and then nulling the field means a repeated call hits
        // this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared in the same order they were bound; the order itself carries no
        // meaning, but every field set in the constructor must be cleared here so views are not
        // kept after teardown.
        target.mTvButton = null;
        target.mTvStatusTitle = null;
        target.mTvStatusHint = null;
        target.mImgStatus = null;
        target.mImgLayout = null;
        target.mAuthLayout = null;
        target.llBattery = null;
        target.ivEar = null;
        target.viewLeftAlpha = null;
        target.viewRightAlpha = null;
        target.ivBox = null;
        target.llLeft = null;
        target.llRight = null;
        target.llBox = null;
        target.tvLeftBattery = null;
        target.ivLeftBattery = null;
        target.tvRightBattery = null;
        target.ivRightBattery = null;
        target.tvBoxBattery = null;
        target.ivBoxBattery = null;
        target.ivLeftBatteryState = null;
        target.ivRightBatteryState = null;
        target.ivBoxBatteryState = null;
        target.tvEarName = null;
        target.llSppBind = null;
    }
}
