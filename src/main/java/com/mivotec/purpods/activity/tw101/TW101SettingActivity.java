/*
 * Shows the settings screen for one paired earbud device, identified by the MAC address in the
 * launching intent, and keeps its controls in step with the Bluetooth link. onCreate reads the
 * intent extras, builds a BlueZiMiUtils for that device and registers a connection listener. Both
 * the first connection check and later connection callbacks post MSG_CONNECT_UI or
 * MSG_DISCONNECT_UI to the inherited mHandler, so handleMessage applies every view change. On
 * connect, initData requests target info; the reply stores the firmware version and posts
 * MSG_CHECK_FIRMWARE_NEW, which shows that version and may post an update hint. mConnectState
 * gates the rename, firmware and search actions, and rename or removal report back to the caller
 * through setResult.
 */
package com.mivotec.purpods.activity.tw101;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetTargetInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.BluetoothBaseActivity;
import com.mivotec.purpods.activity.DevExplainActivity;
import com.mivotec.purpods.activity.DeviceHelpActivity;
import com.mivotec.purpods.activity.DeviceInstructionsImgActivity;
import com.mivotec.purpods.activity.FindTWSDevicesActivity;
import com.mivotec.purpods.activity.FirmwareUpdateActivity;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.dialog.RenameDialogFragment;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.VersionCodeUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;

public class TW101SettingActivity extends BluetoothBaseActivity implements View.OnClickListener {

    /**
     * Created only when a MAC address is supplied, so it stays null if onCreate finishes early;
     * onDestroy releases it.
     */
    private BlueZiMiUtils blueZiMiUtils;

    /**
     * Codes for mHandler messages; each case in handleMessage matches one of these what values.
     */
    private final int MSG_UPDATE_DEVICE_NAME_SHOW = 1;
    private final int MSG_FORCED_UPDATE_DEV = 2;
    private final int MSG_CHECK_FIRMWARE_NEW = 3;
    private final int MSG_UPDATE_LANGUAGE_INFO = 4;
    private final int MSG_CONNECT_UI = 1005;
    private final int MSG_DISCONNECT_UI = 1006;
    /**
     * These fields are filled by TW101SettingActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and set back to null on unbind.
     */
    @BindView(R.id.rlRename)
    RelativeLayout mRlRename;
    @BindView(R.id.rlOta)
    RelativeLayout mRlFirmwareOta;
    @BindView(R.id.tvVersionHint)
    TextView mTvVersionHint;
    @BindView(R.id.tv_device_name)
    TextView mTvDevName;
    @BindView(R.id.rlSearchNewdevices)
    RelativeLayout mrlSearchNewdevices;
    @BindView(R.id.rl_dev_explain)
    RelativeLayout rlDevExplain;
    @BindView(R.id.rluser)
    RelativeLayout mRlInstructions;
    @BindView(R.id.remove_device)
    TextView mTvRemoveDevice;
    @BindView(R.id.imgNewVersion)
    ImageView mImgNewVersion;
    @BindView(R.id.rlfaq)
    RelativeLayout mRlHelp;
    @BindView(R.id.return_iv)
    ImageView ivBack;
    @BindView(R.id.ll_layout_content)
    LinearLayout llContent;

    /**
     * Shown in the header and passed to the rename dialog and device search; replaced by the new
     * name after a successful rename.
     */
    private String mDeviceName = "";
    /**
     * Only the value 0 enables rename, firmware update and device search in onClick; initData and
     * updateConnectUI set 0, updateDisconnectUI sets 1.
     */
    private int mConnectState = -1;//连接状态 -1-为初始化 0-蓝牙连接 1-蓝牙断开连接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_tw101_setting);
        ButterKnife.bind(this);

        // Without a MAC the activity finishes, but initView below still runs because the layout is
        // already set and bound.
        mStrMacAddress = getIntent().getStringExtra("DEV_MAC");
        if (mStrMacAddress == null || mStrMacAddress.isEmpty()) {
            finish();//连接设备错误或无效。
        } else {
            // PID and VID fall back to the TW100 and ZIMI constants when the extras are absent;
            // the PID later selects the required firmware version.
            mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW100_PID);
            mVID = getIntent().getIntExtra("VID", BluetoothConstant.ZIMI_VID);
            mDeviceName = getIntent().getStringExtra("DEV_NAME");

            blueZiMiUtils = new BlueZiMiUtils(getApplicationContext(), mStrMacAddress, mPID, mVID);
            blueZiMiUtils.setBluetoothConnectListener(bluetoothConnectListener);
            // Either branch posts a message, so the first connected or dimmed look is applied
            // through handleMessage like later changes; a connected device also fetches target
            // info at once.
            if (blueZiMiUtils.isConnect(mStrMacAddress)){
                initData();
                mHandler.sendEmptyMessage(MSG_CONNECT_UI);
            }else {
                mHandler.sendEmptyMessage(MSG_DISCONNECT_UI);
            }
        }

        initView();
    }

    private void initView(){
        ivBack.setOnClickListener(this);
        //设置显示设备名
        mTvDevName.setText(mDeviceName);
        mRlRename.setOnClickListener(this);
        mRlFirmwareOta.setOnClickListener(this);
        mrlSearchNewdevices.setOnClickListener(this);
        mRlInstructions.setOnClickListener(this);
        mTvRemoveDevice.setOnClickListener(this);//移除设备
        mRlHelp.setOnClickListener(this);
        rlDevExplain.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rename, firmware update and device search do nothing unless mConnectState is 0;
        // explanation, manual, removal and help work while disconnected.
        switch (view.getId()){
            case R.id.return_iv:
                finish();
                break;
            case R.id.rlRename://修改名字
                if (mConnectState == 0){
                    OnDeviceRename();
                }

                break;
            // 升级固件
            case R.id.rlOta:
                // The firmware screen receives the same MAC, PID and VID so it can address this
                // device.
                if (mConnectState == 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FirmwareUpdateActivity.class);
                    intent.putExtra("DEV_MAC", mStrMacAddress);
                    intent.putExtra("PID", mPID);
                    intent.putExtra("VID", mVID);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.rlSearchNewdevices: //去搜索设备页面
                if (mConnectState == 0) findDevs();
                break;
            case R.id.rl_dev_explain: //功能列表页面
                startDevExplain();
                break;
            case R.id.rluser://用户手册
                Intent intent = new Intent();
                intent.setClass(mContext, DeviceInstructionsImgActivity.class);
                intent.putExtra("PID", mPID);
                mContext.startActivity(intent);
                break;
            case R.id.remove_device:
                removeDev();
                break;
            case R.id.rlfaq://帮助
                devHelp();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null-checked because blueZiMiUtils is never created when onCreate finished for a missing
        // MAC.
        if (blueZiMiUtils != null){
            blueZiMiUtils.destroy();
            blueZiMiUtils = null;
        }
        super.onDestroy();
    }

    private BlueZiMiUtils.BluetoothConnectListener bluetoothConnectListener = new BlueZiMiUtils.BluetoothConnectListener() {
        @Override
        public void blueStatus(int initStatus) {

        }

        // Statuses 0 and 5 are handled as disconnect and 2 and 4 as connect; any other status
        // leaves the UI unchanged.
        @Override
        public void onConnection(BluetoothDeviceExt device, int status) {
            switch (status) {
                case 0://断开
                case 5://断开
                    mHandler.sendEmptyMessage(MSG_DISCONNECT_UI);
                    break;
                case 2://连接
                case 4://连接
                    // initData sets mConnectState to 0 at once, before the posted message redraws
                    // the layout.
                    initData();
                    mHandler.sendEmptyMessage(MSG_CONNECT_UI);
                    break;
            }
        }
    };

    /**
     * Written by the target-info callback before MSG_CHECK_FIRMWARE_NEW is posted, so the handler
     * reads the new version.
     */
    protected int mCurrentVerCode;
    protected String mCurrentVersion;
    /**
     * Only a GetTargetInfoCmd reply is used; errors are ignored, so the version hint keeps its
     * previous text.
     */
    private void initData() {
        mConnectState = 0;
        blueZiMiUtils.getDeviceInfo(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof GetTargetInfoCmd) {
                    GetTargetInfoResponse response = ((GetTargetInfoCmd) commandBase).getResponse();
                    mCurrentVersion = response.getVersionName();
                    mCurrentVerCode = response.getVersionCode();
                    mHandler.sendEmptyMessage(MSG_CHECK_FIRMWARE_NEW);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {

            }
        });
    }

    /**
     * Passes the MAC, PID, VID and current name to the search screen.
     */
    private void findDevs() {
        Intent intent = new Intent();
        intent.setClass(TW101SettingActivity.this, FindTWSDevicesActivity.class);
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        intent.putExtra("DEV_NAME", mDeviceName);
        startActivity(intent);
    }

    private void devHelp() {
        Intent intent = new Intent();
        intent.setClass(mContext, DeviceHelpActivity.class);
        intent.putExtra("PID", mPID);
        mContext.startActivity(intent);
    }

    private void startDevExplain() {
        startActivity(new Intent(this, DevExplainActivity.class));
    }

    //移除设备
    private void removeDev() {
        // Nothing changes until the user confirms; OK returns RESULT_OK with a delete flag of true
        // and closes this screen, while Cancel does nothing.
        AlertDialogFragment.newInstance(getString(R.string.notice), getString(R.string.remove_device_hint), new AlertDialogFragment.OkCallBack() {
            @Override
            public void OnOk() {
                Intent intent = new Intent();
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);

                finish();
            }
        }, new AlertDialogFragment.CancelCallBack() {
            @Override
            public void OnCancel() {

            }
        }).show(getSupportFragmentManager(), "RemoveDevice");
    }


    /**
     * Callbacks route their view changes here, so views are only touched on the handler's thread.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_UPDATE_DEVICE_NAME_SHOW:
                OnUpdateDeviceName();
                break;
            case MSG_CHECK_FIRMWARE_NEW:
                // Shows the current version with the new-version badge hidden first;
                // OnCheckNewFirmware may then post MSG_UPDATE_LANGUAGE_INFO, which later
                // overwrites the text and shows the badge.
                OnUpdateFirmwareInfo(mCurrentVersion, 0);
                OnCheckNewFirmware();
                break;
            case MSG_UPDATE_LANGUAGE_INFO:
                // OnCheckNewFirmware sends arg1 as 1, so the badge becomes visible, and obj
                // carries the formatted hint text.
                OnUpdateFirmwareInfo(msg.obj.toString(), msg.arg1);
                break;
            case MSG_CONNECT_UI:
                updateConnectUI();
                break;
            case MSG_DISCONNECT_UI:
                updateDisconnectUI();
                break;
        }
    }

    /**
     * Full opacity marks the connected state; the layout stays clickable either way, which is why
     * onClick checks mConnectState.
     */
    private void updateConnectUI(){
        mConnectState = 0;
        llContent.setAlpha(1f);
    }
    /**
     * Half opacity marks the disconnected state while the gated actions in onClick stop
     * responding.
     */
    private void updateDisconnectUI(){
        mConnectState = 1;
        llContent.setAlpha(0.5f);
    }

    /**************************************
     * UI界面的显示
     ******************************************/
    protected void OnUpdateFirmwareInfo(String strVersion, int result) {
        // Any nonzero result shows the badge; strVersion replaces the hint text in both cases.
        if (result == 0) {//无新固件
            mImgNewVersion.setVisibility(View.INVISIBLE);
        } else {
            mImgNewVersion.setVisibility(View.VISIBLE);
        }
        mTvVersionHint.setText(strVersion);
    }

    /**
     * Reads mDeviceName after the rename callback has replaced it; guarded in case the view is
     * unbound.
     */
    protected void OnUpdateDeviceName() {
        if (mTvDevName != null)
            mTvDevName.setText(mDeviceName);
    }

    //修改蓝牙名字
    protected void OnDeviceRename() {
        // The chosen name is stored trimmed, with the current time, in the bound-device provider
        // row whose Mac matches; then the caller gets RESULT_OK with devName and the header
        // refreshes via MSG_UPDATE_DEVICE_NAME_SHOW.
        RenameDialogFragment.newInstance(getString(R.string.rename), mDeviceName, mPID, new RenameDialogFragment.OnNameCallback() {
            @Override
            public void onChoose(String name) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("Name", name.trim());
                contentValues.put("LastTime", System.currentTimeMillis());
                int state = getContentResolver().update(Constants.BIND_DEVICE_URI, contentValues,
                        "Mac = ?", new String[]{mStrMacAddress});
                if (state >= 0) {
                    mDeviceName = name;

                    Intent intent = new Intent();
                    intent.putExtra("devName", mDeviceName);
                    setResult(RESULT_OK, intent);

                    mHandler.sendEmptyMessage(MSG_UPDATE_DEVICE_NAME_SHOW);
                }
            }
        }).show(getSupportFragmentManager(), "ReName");
    }

    /**
     * T100 and T101 PIDs each set one required version and any other PID leaves it empty; a hint
     * is posted only when CompareVersion returns 1, formatted with update_to as current version
     * then required version.
     */
    protected void OnCheckNewFirmware() {
        String strNeedVersion = "";
        if (BlueFormUtils.getInstance().isT100(mPID)) {
            strNeedVersion = "1.0.8.2";
        }else if (BlueFormUtils.getInstance().isT101(mPID)) {
            strNeedVersion = "1.0.4.0";
        }
        boolean isNew = (VersionCodeUtils.CompareVersion(strNeedVersion, mCurrentVersion) == 1);
        if (isNew) {
            String strHint = String.format(getString(R.string.update_to), mCurrentVersion, strNeedVersion);
            // Posted rather than applied here, so it runs after the version text just set for
            // MSG_CHECK_FIRMWARE_NEW and replaces it.
            Message message = new Message();
            message.what = MSG_UPDATE_LANGUAGE_INFO;
            message.obj = strHint;
            message.arg1 = 1;
            mHandler.sendMessage(message);
        }
    }
}
