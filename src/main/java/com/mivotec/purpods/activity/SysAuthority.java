/*
 * Shows whether location, audio recording and, above API 30, the Bluetooth scan, connect and
 * advertise permissions are granted, and each row opens the app's system settings page. The labels
 * are filled in initView and refreshed in onRestart after the user comes back from that page.
 * Request methods and onRequestPermissionsResult set a label from a runtime request result and
 * open settings on refusal.
 */
package com.mivotec.purpods.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivotec.purpods.R;
import com.mivotec.purpods.utils.StartSystemUtil;

public class SysAuthority extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes matched in onRequestPermissionsResult.
     */
    private final int REQUEST_LOCATION_PERMISSION=1001;
    private final int REQUEST_AUTO_PERMISSION=1002;
    private final int REQUEST_BLE_PERMISSION=1003;

    @BindView(R.id.return_iv)
    ImageView ivBack;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_ble)
    TextView tvBle;
    @BindView(R.id.tv_auto)
    TextView tvAuto;
    @BindView(R.id.ll_sys_auto)
    LinearLayout llSysAuto;
    @BindView(R.id.ll_sys_ble)
    LinearLayout llSysBle;
    @BindView(R.id.ll_sys_location)
    LinearLayout llSysLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_sys_authority);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        llSysLocation.setOnClickListener(this);
        llSysAuto.setOnClickListener(this);
        // The Bluetooth row applies only from API 31, where scan, connect and advertise became
        // runtime permissions; below that, its click listener is never set.
        if(Build.VERSION.SDK_INT>30){
            llSysBle.setVisibility(View.VISIBLE);
            llSysBle.setOnClickListener(this);
            tvBle.setText(hasBlePermission()?getText(R.string.access):getText(R.string.notauth));
        }
        //检查定位权限
        tvLocation.setText(hasLocationPermission()?getText(R.string.access):getText(R.string.notauth));
        tvAuto.setText(hasAutoPermission()?getText(R.string.access):getText(R.string.notauth));
    }

    /**
     * Needs both fine and coarse location; before API 23 permissions are granted at install, so it
     * returns true.
     */
    private boolean hasLocationPermission(){
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the audio-recording permission decides the label of the tvAuto row.
     */
    private boolean hasAutoPermission(){
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } if ( ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at API 30 and below, where these three permissions do not exist; above that,
     * all three must be granted.
     */
    private boolean hasBlePermission(){
        if (Build.VERSION.SDK_INT <=30){
            return true;
        }
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onClick(View v) {
        // Every row opens the same app details screen, where the user changes permissions; the
        // labels update in onRestart on return.
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_sys_location:
               startActivity(StartSystemUtil.getAppDetailSettingIntent(this));
                break;
            case R.id.ll_sys_auto:
                startActivity(StartSystemUtil.getAppDetailSettingIntent(this));
                break;
            case R.id.ll_sys_ble:
                startActivity(StartSystemUtil.getAppDetailSettingIntent(this));
                break;
        }
    }

    /**
     * Runs when the activity returns after being stopped, such as after the settings screen, and
     * rechecks every permission because the user may have changed them there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(Build.VERSION.SDK_INT>30){
            tvBle.setText(hasBlePermission()?getText(R.string.access):getText(R.string.notauth));
        }
        tvLocation.setText(hasLocationPermission() ? getText(R.string.access) : getText(R.string.notauth));
        tvAuto.setText(hasAutoPermission()?getText(R.string.access):getText(R.string.notauth));
    }

    /**
     * Asks for both location permissions under REQUEST_LOCATION_PERMISSION; does nothing before
     * API 23.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION_PERMISSION);
    }

    private void requestAutoPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO}, REQUEST_AUTO_PERMISSION);
    }
    /**
     * Does nothing at API 30 and below, in step with hasBlePermission.
     */
    private void requestBlePermission() {
        if (Build.VERSION.SDK_INT <= 30) {
            return;
        }
        requestPermissions(new String[] { Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE}, REQUEST_BLE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request checks only its first grant result, and an empty result array also counts
        // as a refusal; a refusal opens the app details screen instead of asking again.
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // 允许权限
                    tvLocation.setText(getText(R.string.access));
                } else {
                    //跳转系统授权界面
                    startActivity(StartSystemUtil.getAppDetailSettingIntent(this));
                }
                break;
            case REQUEST_AUTO_PERMISSION:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // 允许权限
                    tvAuto.setText(getText(R.string.access));
                } else {
                    //跳转系统授权界面
                    startActivity(StartSystemUtil.getAppDetailSettingIntent(this));
                }
                break;
            case REQUEST_BLE_PERMISSION:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // 允许权限
                    tvBle.setText(getText(R.string.access));
                } else {
                    //跳转系统授权界面
                    startActivity(StartSystemUtil.getAppDetailSettingIntent(this));
                }
                break;
        }
    }
}
