/*
 * Reads and changes what the left and right keys of a Bluetooth device do, for the device whose
 * MAC, PID and VID come in the launching intent. onCreate builds a BluetoothDeviceExt and loads
 * the PID's gesture table; onResume, onStartProcess and a matching connect event each post
 * MSG_GET_VENDOR_DEVICE_INFO. The device-info reply comes back through mHandler, and
 * processVendorDeviceInfo stores both key definitions in mleft and mright before MSG_UPDATE_UI
 * redraws the labels. Tapping a side opens a bottom-sheet list, and the choice is sent as a
 * set-key command. On success, handleMessage stores the new value for that side. Command callbacks
 * only post messages, so the fields and labels change only inside handleMessage.
 */
package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.dialog.ItemListDialogFragment;
import com.mivotec.purpods.utils.DeviceConfig;

import pl.droidsonroids.gif.GifImageView;

public class TWSGestureActivity extends BluetoothBaseActivity implements View.OnClickListener {
    private static final String TAG = "Reason:" + TWSGestureActivity.class.getSimpleName();
    /**
     * The GET_VENDOR_DEVICE_INFO code starts a query, and the SUCCESS/FAIL codes carry command
     * results back into handleMessage.
     */
    static final private int MSG_GET_VENDOR_DEVICE_INFO = 0x07dd;
    static final private int MSG_GET_VENDOR_DEVICE_INFO_FAIL = 0x07de;
    static final private int MSG_GET_VENDOR_DEVICE_INFO_SUCCESS = 0x07df;

    private static final int MSG_SET_GESTURE_SUCCESS = 0x07d2;
    private static final int MSG_SET_GESTURE_FAIL = 0x07d3;
    private static final int MSG_UPDATE_UI = 0x07d4;
    private static final int MSG_UPDATE_UI_DIALOG = 0x07d5;

    private BluetoothDeviceExt bluetoothDeviceExt;
    private Context mContext;

    /**
     * Current key definition per side, taken from the device reply or from a successful set; both
     * are 0 until one of those arrives.
     */
    private int mleft;
    private int mright;
    @BindView(R.id.return_iv)
    ImageView mIvReturn;
    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.right_iv)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.rlLeft)
    RelativeLayout mRLLeft;
    @BindView(R.id.rlRight)
    RelativeLayout mRLRight;
    @BindView(R.id.gifImageView)
    GifImageView mGifImageView;

    /**
     * Rows of {value, string resource ID}: getChoiceString matches column 0 and returns column 1,
     * and the dialog receives the whole table.
     */
    private int[][] mChoiceItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_tws_gesture);
        ButterKnife.bind(this);
        mContext = this;
        mStrMacAddress = getIntent().getStringExtra("DEV_MAC");
        // finish() does not end onCreate, so the view setup below still runs; bluetoothDeviceExt
        // stays null, and both command methods check for that before sending.
        if (mStrMacAddress == null || mStrMacAddress.isEmpty()) {
            finish();
        } else {
            // PID and VID fall back to TW100_PID and ZIMI_VID; the PID also chooses the gesture
            // table.
            mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW100_PID);
            mVID = getIntent().getIntExtra("VID", BluetoothConstant.ZIMI_VID);
            mChoiceItems = DeviceConfig.getGestureItems(mPID);
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice mChoseDev = bluetoothAdapter.getRemoteDevice(mStrMacAddress);
            bluetoothDeviceExt = new BluetoothDeviceExt(mChoseDev);
            bluetoothDeviceExt.setProductID(mPID);
            bluetoothDeviceExt.setVendorID(mVID);
        }

        mIvRight.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.gesture_setting);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TWSGestureActivity.this.finish();
            }
        });
        mRLLeft.setOnClickListener(this);
        mRLRight.setOnClickListener(this);

        // The connection callbacks only log or post messages: a start posts the query at once,
        // while a connect waits 500 ms and applies only to the device whose address matches
        // mStrMacAddress, ignoring case.
        mBluetoothFunctionImpl = new BluetoothFunctionImpl() {
            @Override
            public void onStartProcess() {
                mHandler.sendEmptyMessage(MSG_GET_VENDOR_DEVICE_INFO);
            }

            @Override
            public void BluetoothStateChange(int state) {
                Log.d(TAG, "Connect zjs 0");
            }

            @Override
            public void BluetoothConnect(BluetoothDevice device) {
                Log.d(TAG, "Connect zjs");
                if (mStrMacAddress.equalsIgnoreCase(device.getAddress())) {
                    Log.d(TAG, "Connect zjs 1");
                    mHandler.sendEmptyMessageDelayed(MSG_GET_VENDOR_DEVICE_INFO, 500);
                }
            }

            @Override
            public void BluetoothDisconnect(BluetoothDevice device) {
                Log.d(TAG, "BluetoothDisconnect");
                mStrMacAddress.equalsIgnoreCase(device.getAddress());
            }
        };
    }

    /**
     * Linear search of column 0; with a table {{1,A},{2,B}}, value 2 returns B and value 5 returns
     * -1.
     */
    private int getChoiceString(int value) {
        for (int i = 0; i < mChoiceItems.length; i++) {
            if (mChoiceItems[i][0] == value) {
                return mChoiceItems[i][1];
            }
        }
        return -1;
    }

    /**
     * On -1 the label keeps whatever text it already had, so an unknown value from the device does
     * not blank it.
     */
    private void setChoiceText(TextView textView, int value) {
        int resId = getChoiceString(value);
        if (resId != -1) {
            textView.setText(resId);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // super.handleMessage runs after every message, whether or not a case here matched it.
        switch (msg.what) {
            case MSG_GET_VENDOR_DEVICE_INFO:
                getVendorDeviceInfo();
                break;
            case MSG_GET_VENDOR_DEVICE_INFO_SUCCESS:
                processVendorDeviceInfo((CommonResponse) msg.obj);
                break;
            // The error code placed in arg1 is not read; only a toast is shown.
            case MSG_GET_VENDOR_DEVICE_INFO_FAIL:
                showToast(R.string.operator_failed);
                break;
            case MSG_SET_GESTURE_SUCCESS:
                // arg1 is the side (0 for left, any other value for right) and arg2 the new value;
                // for example, arg1=1 and arg2=3 set mright to 3, then both labels refresh.
                if (msg.arg1 == 0) {
                    mleft = msg.arg2;
                } else {
                    mright = msg.arg2;
                }
                setChoiceText(mTvLeft, mleft);
                setChoiceText(mTvRight, mright);
                break;
            case MSG_SET_GESTURE_FAIL:
                showToast(R.string.operator_failed);
                break;
            case MSG_UPDATE_UI:
                setChoiceText(mTvLeft, mleft);
                setChoiceText(mTvRight, mright);
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * Sends command code 1 through CmdUtils. Only a VendorCmdWithResponse reply is forwarded as
     * SUCCESS, with its response in obj; other reply types are dropped without a message, and
     * errors post FAIL.
     */
    private void getVendorDeviceInfo() {
        Log.d(TAG, "Enter getVendorDeviceInfo ");
        if (bluetoothDeviceExt != null) {
            //获取设备的相关参数
            CmdUtils t = new CmdUtils();
            t.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 1, true, new CommandCallback() {
                @Override
                public void onCommandResponse(final BluetoothDeviceExt device, final CommandBase commandBase) {
                    if (commandBase instanceof VendorCmdWithResponse) {
                        VendorCommonResponse response = ((VendorCmdWithResponse) commandBase).getResponse();
                        Message msg = new Message();
                        msg.what = MSG_GET_VENDOR_DEVICE_INFO_SUCCESS;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt device, BaseError error) {
                    Message msg = new Message();
                    msg.what = MSG_GET_VENDOR_DEVICE_INFO_FAIL;
                    msg.arg1 = error.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Expects a ZiMiAlarmGetDeviceInfoResponse whose function-key list has at least two entries,
     * index 0 for the left key and index 1 for the right. It sets both fields here and then posts
     * MSG_UPDATE_UI so the labels change in the next handler pass.
     */
    protected void processVendorDeviceInfo(CommonResponse commonResponse) {
        Log.d(TAG, "processVendorDeviceInfo----====---" + commonResponse);
        if (commonResponse != null) {
            ZiMiAlarmGetDeviceInfoResponse resp = (ZiMiAlarmGetDeviceInfoResponse) commonResponse;
            if (resp != null) {
                mleft = resp.getFunctionKeys().get(0).getKeyDefinition();
                mright = resp.getFunctionKeys().get(1).getKeyDefinition();
                Log.d(TAG, "processVendorDeviceInfo left=" + mleft + "right=" + mright);
                Message message = new Message();
                message.what = MSG_UPDATE_UI;
                message.obj = resp;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Builds a 4-byte payload of side, a fixed 2, the value and a fixed 7, and sends it as command
     * 81. Only a CommandWithParamAndResponse reply counts as success, and it echoes tapType and
     * value in arg1/arg2 for handleMessage to store.
     */
    private void OnSetKeyFunction(final byte tapType, final byte value) {
        byte[] b = new byte[4];
        b[0] = tapType;
        b[1] = 2;
        b[2] = value;
        b[3] = 7;
        if (bluetoothDeviceExt != null) {
            CmdUtils t = new CmdUtils();
            t.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 81, true, b, new CommandCallback() {
                @Override
                public void onCommandResponse(final BluetoothDeviceExt device, final CommandBase commandBase) {
                    Log.e(TAG, "OnSetKeyFunction--3333--" + commandBase);
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();
                        Message msg = new Message();
                        msg.what = MSG_SET_GESTURE_SUCCESS;
                        msg.obj = response;
                        msg.arg1 = tapType;
                        msg.arg2 = value;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt device, BaseError error) {
                    Log.e(TAG, "OnSetKeyFunction--BaseError--" + error);
                    Message msg = new Message();
                    msg.what = MSG_SET_GESTURE_FAIL;
                    msg.arg1 = error.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is queried again on every resume, so the labels show the device's settings
        // after returning to this screen.
        mHandler.sendEmptyMessage(MSG_GET_VENDOR_DEVICE_INFO);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The left row uses side 0 with mleft and the right row uses side 1 with mright; that side
        // number becomes tapType in the set command.
        switch (v.getId()) {
            case R.id.rlLeft:
                OnShowChooseGestureSheet(0, mleft);
                break;
            case R.id.rlRight:
                OnShowChooseGestureSheet(1, mright);
                break;
        }
    }

    private void OnShowChooseGestureSheet(final int type, final int value) {
        ItemListDialogFragment.OnChooseListener listener = new ItemListDialogFragment.OnChooseListener() {
            @Override
            public void onChoose(int position) {
                Log.d(TAG, " OnShowChooseGestureSheet type=%d" + type + "selected" + position);
                // The chosen list position, cast to byte, is sent as the new value; for example,
                // picking the third row sends 2.
                OnSetKeyFunction((byte) type, (byte) position);
            }
        };
        // Preselects the row whose column 0 equals the current value and falls back to row 0 when
        // none matches; with values {0,1,2} and current value 2 the index is 2.
        int sltItemIdx = 0;
        for (int i = 0; i < mChoiceItems.length; i++) {
            if (mChoiceItems[i][0] == value) {
                sltItemIdx = i;
                break;
            }
        }
        ItemListDialogFragment dialog = ItemListDialogFragment.newInstance(
                mChoiceItems.length, mChoiceItems, sltItemIdx, listener, R.style.BottomSheetDialogBg);
        dialog.show(getSupportFragmentManager(), "dialog");
    }
}
