/*
 * Fills the two image views of BluetoothResetActivity from its layout and clears them again on
 * unbind, so the activity keeps no view references afterwards; unbind may run only once.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class BluetoothResetActivity_ViewBinding implements Unbinder {
    private BluetoothResetActivity target;

    @UiThread
    public BluetoothResetActivity_ViewBinding(BluetoothResetActivity target) {
        // Uses the window's decor view as the search root, so any view in the content layout is
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BluetoothResetActivity_ViewBinding(BluetoothResetActivity target, View source) {
        this.target = target;

        target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        BluetoothResetActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind hits the check above and
        // throws.
        this.target = null;

        target.ivReset = null;
        target.ivBack = null;
    }
}
