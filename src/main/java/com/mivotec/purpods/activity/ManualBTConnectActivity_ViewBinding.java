/*
 * The constructors look up seven views by id and store them in ManualBTConnectActivity's fields,
 * and unbind nulls the same fields. Utils.findRequiredViewAsType fails when a view is missing or
 * has the wrong type.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

/**
 * Butter Knife binder for ManualBTConnectActivity's @BindView fields; every view is required.
 */
public class ManualBTConnectActivity_ViewBinding implements Unbinder {
    private ManualBTConnectActivity target;

    @UiThread
    public ManualBTConnectActivity_ViewBinding(ManualBTConnectActivity target) {
        // Without a source view, the lookup searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManualBTConnectActivity_ViewBinding(ManualBTConnectActivity target, View source) {
        this.target = target;

        // The string names the field in the error if the view is missing or has the wrong type.
        target.mImgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgStatus'", ImageView.class);
        target.mTvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'mTvStatusTitle'", TextView.class);
        target.mTvStatusSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_subtitle, "field 'mTvStatusSubTitle'", TextView.class);
        target.mTvStatusHint = Utils.findRequiredViewAsType(source, R.id.tv_status_hint, "field 'mTvStatusHint'", TextView.class);
        target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
        target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mImgLayout'", LinearLayout.class);
        target.mAuthLayout = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'mAuthLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ManualBTConnectActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so any later unbind call fails at once.
        this.target = null;

        target.mImgStatus = null;
        target.mTvStatusTitle = null;
        target.mTvStatusSubTitle = null;
        target.mTvStatusHint = null;
        target.mTvButton = null;
        target.mImgLayout = null;
        target.mAuthLayout = null;
    }
}
