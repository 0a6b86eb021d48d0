/*
 * Looks up each required view of the add-device screen by its layout id, checks its type and
 * stores it in the matching field of the activity. The two-argument constructor does all the
 * binding in one pass, and unbind() reverses it by clearing the same fields and dropping the
 * binding's own reference to the activity.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

import org.libpag.PAGView;

public class AddDeviceMainActivity_ViewBinding implements Unbinder {
    private AddDeviceMainActivity target;

    public AddDeviceMainActivity_ViewBinding(AddDeviceMainActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceMainActivity_ViewBinding(AddDeviceMainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is of
        // another class; the quoted text names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'ivBack'", ImageView.class);
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        target.mLvScanDevices = Utils.findRequiredViewAsType(source, R.id.lv_scan_devices, "field 'mLvScanDevices'", RecyclerView.class);
        target.mLLWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'mLLWait'", LinearLayout.class);
        target.ll100 = Utils.findRequiredViewAsType(source, R.id.ll_tw100, "field 'll100'", LinearLayout.class);
        target.ll101 = Utils.findRequiredViewAsType(source, R.id.ll_tw101, "field 'll101'", LinearLayout.class);
        target.ll200 = Utils.findRequiredViewAsType(source, R.id.ll_tw200, "field 'll200'", LinearLayout.class);
        target.ll300 = Utils.findRequiredViewAsType(source, R.id.ll_tw300, "field 'll300'", LinearLayout.class);
        target.pagView = Utils.findRequiredViewAsType(source, R.id.pagView, "field 'pagView'", PAGView.class);
        target.llHear100 = Utils.findRequiredViewAsType(source, R.id.ll_hear_100, "field 'llHear100'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddDeviceMainActivity target = this.target;
        // A second unbind() call throws instead of doing nothing, because target was already
        // cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.llHead = null;
        target.mLvScanDevices = null;
        target.mLLWait = null;
        target.ll100 = null;
        target.ll101 = null;
        target.ll200 = null;
        target.ll300 = null;
        target.pagView = null;
        target.llHear100 = null;
    }
}
