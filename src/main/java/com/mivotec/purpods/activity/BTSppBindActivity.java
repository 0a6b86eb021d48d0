/*
 * The screen drives one earbud pairing from connection to a stored binding. onCreate either waits
 * for the user to connect the earbuds in system settings or calls startConnect, which reuses a
 * single BlueZiMiUtils helper. The connection, battery and device-info callbacks do not touch
 * views: they post messages to mHandler, and handleMessage moves the screen between the STATE_
 * values through UpDataUI, guarded by mState. On success, OnBindSuccess stores the row, sets the
 * result and asks for battery levels. The single button then acts according to mState.
 */
package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw100.TW100MainNewActivity;
import com.mivotec.purpods.activity.tw101.TW101MainNewActivity;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.application.SmartHomeApplication;
import com.mivotec.purpods.beans.BatteryBean;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;

import java.util.Set;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 绑定耳机：经 SPP 连接并认证所选耳机，成功后写入 bind_device，显示左右耳和充电盒电量，
 * 并以 RESULT_OK 返回（扫描页随之关闭）。没有 DEV_MAC 时（按型号添加）先让用户在系统蓝牙设置中连接。
 */
public class BTSppBindActivity extends BluetoothBaseActivity implements View.OnClickListener {
    private static final String TAG = "Reason:" + BTSppBindActivity.class.getSimpleName();

    @BindView(R.id.tv_button)
    TextView mTvButton;
    @BindView(R.id.tv_status_title)
    TextView mTvStatusTitle;
    @BindView(R.id.tv_status_hint)
    TextView mTvStatusHint;
    @BindView(R.id.img_status)
    ImageView mImgStatus;
    @BindView(R.id.ll_img)
    RelativeLayout mImgLayout;
    @BindView(R.id.ll_auth)
    LinearLayout mAuthLayout;
    @BindView(R.id.ll_battery)
    RelativeLayout llBattery;
    @BindView(R.id.iv_ear_model)
    ImageView ivEar;
    @BindView(R.id.view_left_alpha)
    View viewLeftAlpha;
    @BindView(R.id.view_right_alpha)
    View viewRightAlpha;
    @BindView(R.id.iv_ear_box)
    ImageView ivBox;
    @BindView(R.id.ly_left)
    LinearLayout llLeft;
    @BindView(R.id.ly_right)
    LinearLayout llRight;
    @BindView(R.id.ll_box)
    LinearLayout llBox;
    @BindView(R.id.tv_left_battery)
    TextView tvLeftBattery;
    @BindView(R.id.imgLeftBattery)
    ImageView ivLeftBattery;
    @BindView(R.id.tv_right_battery)
    TextView tvRightBattery;
    @BindView(R.id.imgRightBattery)
    ImageView ivRightBattery;
    @BindView(R.id.tv_box_battery)
    TextView tvBoxBattery;
    @BindView(R.id.imgBoxBattery)
    ImageView ivBoxBattery;
    @BindView(R.id.iv_left_battery_state)
    ImageView ivLeftBatteryState;
    @BindView(R.id.iv_right_battery_state)
    ImageView ivRightBatteryState;
    @BindView(R.id.iv_box_battery_state)
    ImageView ivBoxBatteryState;
    @BindView(R.id.tv_ear_name)
    TextView tvEarName;
    @BindView(R.id.ll_spp_bind)
    LinearLayout llSppBind;

    // 界面状态: 0 连接中, 1 需在系统蓝牙设置中连接, 2 认证中, 3 绑定成功, 4 失败
    private static final int STATE_CONNECTING = 0;
    private static final int STATE_SYSTEM_CONNECT = 1;
    private static final int STATE_AUTH = 2;
    private static final int STATE_BOUND = 3;
    private static final int STATE_FAILED = 4;

    /**
     * These are the message codes that the callbacks post to mHandler, and each case in
     * handleMessage maps one of them to a state change or to the battery display.
     */
    private static final int MSG_AUTH_START = 3001;
    private static final int MSG_BIND_SUCCESS = 3002;
    private static final int MSG_BIND_FAILED = 3003;
    private static final int MSG_BATTERY = 3004;

    /**
     * Only UpDataUI sets this field, and handleMessage, onResume and onClick all branch on it.
     */
    private int mState;
    private String mDeviceName;
    /**
     * startConnect builds this helper on its first call and keeps it for later retries, and
     * onDestroy tears it down.
     */
    private BlueZiMiUtils blueZiMiUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_bt_spp_bind);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mStrMacAddress = intent.getStringExtra("DEV_MAC");
        // When the intent carries no PID or VID, the TW200 PID and the ZiMi VID are used.
        mPID = intent.getIntExtra("PID", BluetoothConstant.TW200_PID);
        mVID = intent.getIntExtra("VID", BluetoothConstant.ZIMI_VID);
        BluetoothDeviceExt device = intent.getParcelableExtra("device");
        // If there is no device extra, or its name is null or empty, the name falls back to
        // FormatUtils' model name for the PID.
        mDeviceName = device == null ? null : device.getName();
        if (mDeviceName == null || mDeviceName.isEmpty()) {
            mDeviceName = FormatUtils.getModeName(this, mPID);
        }
        tvEarName.setText(mDeviceName);
        // The ear image comes from the PID: the TW300 image for T300, the TW200 image for T200,
        // and the generic image for anything else.
        ivEar.setImageResource(BlueFormUtils.getInstance().isT300(mPID) ? R.mipmap.icn_tw300_ear
                : BlueFormUtils.getInstance().isT200(mPID) ? R.mipmap.icn_tw200_ear : R.mipmap.dev_ear);
        mTvButton.setOnClickListener(this);
        if (mStrMacAddress == null || mStrMacAddress.isEmpty()) {
            // 按型号添加：等待用户在系统设置中连接耳机，onResume 中查找
            UpDataUI(STATE_SYSTEM_CONNECT);
        } else {
            startConnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the system-connect state retries here, so coming back from the system Bluetooth
        // settings checks again; if no MAC is found, the state stays unchanged.
        if (mState == STATE_SYSTEM_CONNECT) {
            String given = getIntent().getStringExtra("DEV_MAC");
            // A MAC given by the intent is reused, which covers the case where onConnect failed
            // for it; otherwise the bonded devices are searched.
            String mac = given == null || given.isEmpty() ? findNewConnectedDevice() : given;
            if (mac != null) {
                mStrMacAddress = mac;
                startConnect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both listeners are detached before destroy, so the helper is left holding neither of
        // this screen's callbacks.
        if (blueZiMiUtils != null) {
            blueZiMiUtils.setBluetoothConnectListener(null);
            blueZiMiUtils.setBluetoothBatteryListener(null);
            blueZiMiUtils.destroy();
        }
        super.onDestroy();
    }

    /**
     * The first connected, bonded device that is not bound yet; null if none.
     */
    private String findNewConnectedDevice() {
        // Returns null when the device has no adapter or the adapter is off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            // Returns the first bonded device, in set iteration order, that BluetoothUtils reports
            // as connected and whose address the application's IsContainInPair does not report.
            if (BluetoothUtils.isDeviceConnected(device)
                    && !SmartHomeApplication.getApplication().IsContainInPair(device.getAddress())) {
                return device.getAddress();
            }
        }
        return null;
    }

    private void startConnect() {
        // The connecting state is set first, so the system-connect branch below can override it.
        UpDataUI(STATE_CONNECTING);
        // The first call registers the listeners and the state receiver once. Later calls from
        // onResume only re-target the same helper with setDeviceExt.
        if (blueZiMiUtils == null) {
            blueZiMiUtils = new BlueZiMiUtils(getApplicationContext(), mStrMacAddress, mPID, mVID);
            blueZiMiUtils.setBluetoothConnectListener(connectListener);
            blueZiMiUtils.setBluetoothBatteryListener(batteryListener);
            blueZiMiUtils.addBluetoothStateReceiver();
        } else {
            blueZiMiUtils.setDeviceExt(mStrMacAddress, mPID, mVID);
        }
        // If the helper reports that this MAC is already connected, the screen binds at once.
        // Otherwise, when onConnect returns false, the screen falls back to asking for a system
        // connection.
        if (blueZiMiUtils.isConnect(mStrMacAddress)) {
            // SDK 通道已建立（已认证），直接绑定
            mHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
        } else if (!blueZiMiUtils.onConnect()) {
            // 系统未连接该耳机，SPP 连接不会开始
            UpDataUI(STATE_SYSTEM_CONNECT);
        }
    }

    /**
     * Only connection codes 1, 4, 0 and 5 post a message: 1 starts authentication, 4 reports
     * success, and 0 or 5 report failure. Every other code is ignored.
     */
    private BlueZiMiUtils.BluetoothConnectListener connectListener = new BlueZiMiUtils.BluetoothConnectListener() {
        @Override
        public void onConnection(BluetoothDeviceExt device, int connection) {
            Log.d(TAG, "onConnection: " + connection);
            switch (connection) {
                case 1:
                    mHandler.sendEmptyMessage(MSG_AUTH_START);
                    break;
                case 4:
                    // 认证通过
                    mHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
                    break;
                case 0:
                case 5:
                    mHandler.sendEmptyMessage(MSG_BIND_FAILED);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void blueStatus(int status) {
            // A disconnect posts a failure, but handleMessage drops it outside the connecting and
            // auth states.
            if (status == BlueZiMiUtils.MSG_BLUE_STATE_DISCONNECT) {
                mHandler.sendEmptyMessage(MSG_BIND_FAILED);
            }
        }
    };

    private BlueZiMiUtils.BluetoothBatteryListener batteryListener = new BlueZiMiUtils.BluetoothBatteryListener() {
        @Override
        public void battery(int left, int right, int box) {
            // The three levels travel as one int[] in the order left, right, box, and the
            // MSG_BATTERY case reads them back in that order.
            mHandler.obtainMessage(MSG_BATTERY, new int[]{left, right, box}).sendToTarget();
        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_START:
                // Authentication is shown only while connecting, so a late code 1 cannot pull the
                // screen back from the bound or failed state.
                if (mState == STATE_CONNECTING) {
                    UpDataUI(STATE_AUTH);
                }
                break;
            case MSG_BIND_SUCCESS:
                // Success can arrive twice, once from isConnect and once from connection code 4,
                // so the row is stored and the result set only once.
                if (mState != STATE_BOUND) {
                    OnBindSuccess();
                }
                break;
            case MSG_BIND_FAILED:
                // 绑定成功后的断开不算失败
                if (mState == STATE_CONNECTING || mState == STATE_AUTH) {
                    UpDataUI(STATE_FAILED);
                }
                break;
            case MSG_BATTERY:
                int[] values = (int[]) msg.obj;
                showBattery(values[0], values[1], values[2]);
                break;
        }
    }

    /**
     * Upserts the device into bind_device by MAC (isDelete "0"), reads its battery and returns
     * RESULT_OK to the scan screen.
     */
    private void OnBindSuccess() {
        // The row is built with the name, PID, VID, model name, MAC and the current time in
        // milliseconds.
        ContentValues cv = new ContentValues();
        cv.put("Name", mDeviceName);
        cv.put("PID", mPID);
        cv.put("VID", mVID);
        cv.put("Model", getModeName());
        cv.put("Mac", mStrMacAddress);
        cv.put("LastTime", System.currentTimeMillis());
        cv.put("isDelete", "0");
        Cursor cursor = null;
        try {
            // The MAC decides between update and insert, so binding the same earbuds again
            // refreshes their row instead of adding a second one. A null cursor leads to an
            // insert.
            cursor = getContentResolver().query(Constants.BIND_DEVICE_URI, null, "mac=?",
                    new String[]{mStrMacAddress}, null);
            if (cursor != null && cursor.getCount() > 0) {
                getContentResolver().update(Constants.BIND_DEVICE_URI, cv, "mac=?", new String[]{mStrMacAddress});
            } else {
                getContentResolver().insert(Constants.BIND_DEVICE_URI, cv);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result travels back when the screen finishes, whether through the OK button or
        // through back.
        setResult(RESULT_OK);
        UpDataUI(STATE_BOUND);
        // Battery is requested only after UpDataUI, because UpDataUI hides llBattery on every
        // state change; the answer arrives later as MSG_BATTERY and shows it again.
        getDeviceInfo();
    }

    private void getDeviceInfo() {
        blueZiMiUtils.getDeviceInfo(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt device, CommandBase command) {
                // Only a CommandWithParamAndResponse that carries a GetTargetInfoResponse is read,
                // and every other response is ignored.
                if (command instanceof CommandWithParamAndResponse
                        && ((CommandWithParamAndResponse) command).getResponse() instanceof GetTargetInfoResponse) {
                    int[] quantity = ((GetTargetInfoResponse) ((CommandWithParamAndResponse) command).getResponse()).getMulQuantity();
                    // 依次为左耳、右耳、充电盒
                    if (quantity != null && quantity.length >= 3) {
                        mHandler.obtainMessage(MSG_BATTERY, new int[]{quantity[0], quantity[1], quantity[2]}).sendToTarget();
                    }
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt device, BaseError error) {
                // An error is only logged, and the screen stays bound without showing battery.
                Log.e(TAG, "getDeviceInfo onErrCode: " + error.getCode());
            }
        });
    }

    private void showBattery(int left, int right, int box) {
        // The container is shown first, and each part is then shown or hidden by itself.
        llBattery.setVisibility(View.VISIBLE);
        updateBattery(left, tvLeftBattery, ivLeftBattery, llLeft, ivLeftBatteryState);
        updateBattery(right, tvRightBattery, ivRightBattery, llRight, ivRightBatteryState);
        updateBattery(box, tvBoxBattery, ivBoxBattery, llBox, ivBoxBatteryState);
    }

    // 255 或 -1 表示没有该部件的电量，整组隐藏
    private void updateBattery(int original, TextView textView, ImageView imageView, LinearLayout layout, ImageView imageViewState) {
        if (original == 255 || original == -1) {
            layout.setVisibility(View.GONE);
            return;
        }
        // getBattery and getState come from BatteryBean after setOriginal has been given the raw
        // value.
        BatteryBean bean = new BatteryBean();
        bean.setOriginal(original);
        layout.setVisibility(View.VISIBLE);
        textView.setText(bean.getBattery() + "%");
        // The state image is visible only when the state is 1.
        imageViewState.setVisibility(bean.getState() == 1 ? View.VISIBLE : View.GONE);
        // The percent is rounded up to tens and clamped to the range 1 to 9. For example, 45 gives
        // (45+9)/10 = 5, so battery_50; 0 gives 0, clamped to 1, so battery_10; 90 gives 9, so
        // battery_90.
        int level = Math.min(9, Math.max(1, (bean.getBattery() + 9) / 10));
        int[] normal = {R.mipmap.battery_10, R.mipmap.battery_20, R.mipmap.battery_30, R.mipmap.battery_40,
                R.mipmap.battery_50, R.mipmap.battery_60, R.mipmap.battery_70, R.mipmap.battery_80, R.mipmap.battery_90};
        int[] gray = {R.mipmap.battery_gray_10, R.mipmap.battery_gray_20, R.mipmap.battery_gray_30, R.mipmap.battery_gray_40,
                R.mipmap.battery_gray_50, R.mipmap.battery_gray_60, R.mipmap.battery_gray_70, R.mipmap.battery_gray_80, R.mipmap.battery_gray_90};
        int res;
        // Anything above 90 uses the full icon instead of the nine-step tables.
        if (bean.getBattery() > 90) {
            res = bean.getState() == 0 ? R.mipmap.icon_battery : R.mipmap.icon_battery_gray;
        } else {
            // State 0 picks the normal set, and any other state picks the gray set at the same
            // level.
            res = bean.getState() == 0 ? normal[level - 1] : gray[level - 1];
        }
        imageView.setImageResource(res);
    }

    /**
     * T300 and T200 get their own image, and every other PID gets the TW100 image.
     */
    private int getStatusResource() {
        if (BlueFormUtils.getInstance().isT300(mPID)) {
            return R.mipmap.tw300_scan;
        } else if (BlueFormUtils.getInstance().isT200(mPID)) {
            return R.mipmap.tw200_scan;
        }
        return R.mipmap.tw100_scan;
    }

    private void UpDataUI(int state) {
        mState = state;
        mImgStatus.setImageResource(getStatusResource());
        // Each call records the state, dims the image to half only on failure, and hides the
        // battery panel.
        mImgStatus.setAlpha(state == STATE_FAILED ? 0.5f : 1f);
        llBattery.setVisibility(View.GONE);
        switch (state) {
            case STATE_CONNECTING:
                mTvStatusTitle.setText(R.string.connect_device_title);
                mTvStatusHint.setText(R.string.bt_connect_hint);
                mTvButton.setVisibility(View.GONE);
                break;
            case STATE_SYSTEM_CONNECT:
                mTvStatusTitle.setText(R.string.connect_device_title);
                mTvStatusHint.setText(R.string.toast_manual_connect);
                mTvButton.setText(R.string.go_to_bt_setup);
                mTvButton.setVisibility(View.VISIBLE);
                break;
            case STATE_AUTH:
                mTvStatusTitle.setText(R.string.authencation_device_title);
                mTvStatusHint.setText(R.string.bt_connect_hint);
                mTvButton.setVisibility(View.GONE);
                break;
            case STATE_BOUND:
                mTvStatusTitle.setText(R.string.add_device_success);
                mTvStatusHint.setText(R.string.add_dev_success_hint);
                mTvButton.setBackgroundResource(R.drawable.shape_button_wathet_green_normal);
                mTvButton.setText(R.string.ok);
                mTvButton.setVisibility(View.VISIBLE);
                break;
            case STATE_FAILED:
                mTvStatusTitle.setText(R.string.add_device_fail);
                mTvStatusHint.setText(R.string.add_dev_success_fail);
                mTvButton.setBackgroundResource(R.drawable.shape_button_wathet_yellow_normal);
                mTvButton.setText(R.string.label_find_solution);
                mTvButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_button || isFastDoubleClick()) {
            return;
        }
        // In the connecting and auth states the button is hidden, so they have no case here.
        switch (mState) {
            case STATE_SYSTEM_CONNECT:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case STATE_BOUND:
                // The model's main screen opens, and then this screen finishes with the RESULT_OK
                // set earlier.
                startEarInfo();
                finish();
                break;
            case STATE_FAILED:
                // This finishes without setResult, so the caller gets Android's default result,
                // RESULT_CANCELED.
                startActivity(new Intent(this, SolutionActivity.class));
                finish();
                break;
        }
    }

    // 打开该型号的主界面
    private void startEarInfo() {
        Intent intent = new Intent();
        // T100 and T101 have their own screens, and every other PID opens the TW200 screen.
        if (BlueFormUtils.getInstance().isT100(mPID)) {
            intent.setClass(this, TW100MainNewActivity.class);
        } else if (BlueFormUtils.getInstance().isT101(mPID)) {
            intent.setClass(this, TW101MainNewActivity.class);
        } else {
            intent.setClass(this, TW200MainNewActivity.class);
        }
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        intent.putExtra("DEV_NAME", mDeviceName);
        // If the target screen is already in the task, CLEAR_TOP removes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
