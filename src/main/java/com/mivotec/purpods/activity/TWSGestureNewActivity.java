/*
 * Lets the user read and change the key settings of one Bluetooth device, using a two-page pager
 * with a double-click page and a long-press page. The choices on those pages are sent to the
 * device as asynchronous vendor commands. Each command callback only posts a message to mHandler.
 * handleMessage then updates the three cached values and pushes them into the fragments, so the
 * cache follows device replies rather than the user's taps. The device settings are read again on
 * resume, when the base class starts processing, and shortly after this same device reconnects. On
 * back or the return arrow the cached values go back to the caller as the activity result.
 */
package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.logger.ZMILogger;

/**
 * Extends the Bluetooth base activity, which supplies mHandler, mEngineImpl, mContext,
 * mStrMacAddress, mPID, mVID and the handleMessage hook overridden here, since none of these are
 * declared in this class.
 */
public class TWSGestureNewActivity extends BluetoothBaseActivity {

    private static final String TAG = "Reason:" + TWSGestureNewActivity.class.getSimpleName();
    /**
     * Message codes for mHandler; each success or failure that a command callback posts is routed
     * by handleMessage on one of these.
     */
    private static final int MSG_SET_GESTURE_SUCCESS = 2002;
    private static final int MSG_SET_GESTURE_FAIL = 2003;

    private static final int MSG_UPDATE_UI = 2004;
    private static final int MSG_UPDATE_UI_DIALOG = 2005;
    private static final int MSG_GET_VENDOR_DEVICE_INFO = 2006;//获取设备信息
    private static final int MSG_GET_VENDOR_DEVICE_INFO_FAIL = 2007;//获取设备信息失败
    private static final int MSG_GET_VENDOR_DEVICE_INFO_SUCCESS = 2008;//获取设备信息成功

    private static final int MSG_SET_KEYMASK_SUCCESS = 2009;//设置Mask成功
    private static final int MSG_SET_KEYMASK_FAIL = 2010;//设置Mask失败

    /**
     * Values last confirmed by the device, or passed in by the caller at start: double-click
     * function for key 0 and key 1, and the long-press mask. They are returned as the activity
     * result.
     */
    private int mLeftDoubleKeyValue;
    private int mRightDoubleKeyValue;
    private int mLongKeyMask;

    @BindView(R.id.return_iv)
    ImageView mIvReturn;

    @BindView(R.id.right_iv)
    ImageView mIvRight;

    @BindView(R.id.title_tv)
    TextView mTvTitle;

    @BindView(R.id.viewpager2)
    ViewPager2 mViewPager2;

    private GestureDoubleClickFragment mDoubleClickFragment;
    private GestureLongPressFragment mLongPressFragment;
    private ViewPagerFragmentStateAdapter mAdapter;

    /**
     * Built from the MAC address in onCreate; stays null when no address was passed, and every
     * command method then sends nothing.
     */
    private BluetoothDeviceExt bluetoothDeviceExt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarFullTransparent();
        setContentView(R.layout.activity_tws_gesture_new);
        ButterKnife.bind(this);

        mContext = this;
        // The caller passes the device address and current key settings as extras. Without an
        // address the activity finishes, yet the rest of onCreate still runs and binds the views.
        mStrMacAddress = getIntent().getStringExtra("DEV_MAC");
        if (mStrMacAddress == null || mStrMacAddress.isEmpty()) {
            finish();
        } else {
            mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW100_PID);
            mVID = getIntent().getIntExtra("VID", BluetoothConstant.ZIMI_VID);
            mLeftDoubleKeyValue = getIntent().getIntExtra("KEY_LEFT", 0);
            mRightDoubleKeyValue = getIntent().getIntExtra("KEY_RIGHT", 0);
            mLongKeyMask = getIntent().getIntExtra("KEY_MASK", 7);

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
            // Bluetooth address, so the extra must be well formed.
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(mStrMacAddress);
            bluetoothDeviceExt = new BluetoothDeviceExt(remoteDevice);
            bluetoothDeviceExt.setProductID(mPID);
            bluetoothDeviceExt.setVendorID(mVID);
        }

        mIvRight.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.gesture_setting);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives the confirmed values.
                OnSetResult();
                finish();
            }
        });
        // The fragments are created once here, and the adapter hands out these same instances, so
        // updates sent to them reach the pages on screen. A recreated screen takes the pages the
        // pager restores (tagged "f" + position), as the adapter does not create those again.
        Fragment restoredDoubleClick = getSupportFragmentManager().findFragmentByTag("f0");
        mDoubleClickFragment = restoredDoubleClick != null ? (GestureDoubleClickFragment) restoredDoubleClick
                : GestureDoubleClickFragment.newInstance(mStrMacAddress, mPID, mVID, mLeftDoubleKeyValue, mRightDoubleKeyValue, mHandler);
        if (mDoubleClickFragment != null) {
            // The callback is attached on every onCreate, to a new or restored fragment alike, so
            // a user choice reaches OnSetKeyFunction of the live activity. The int values are
            // narrowed to bytes for the command payload.
            mDoubleClickFragment.SetCallback(new GestureDoubleClickFragment.SetKeyFunctionCallBack() {
                @Override
                public void SetKeyFunctionCallBack(int iKey, int keyValue) {
                    ZMILogger.e(TAG, "SetKeyFunctionCallBack--------" + iKey);
                    OnSetKeyFunction((byte) iKey, (byte) keyValue);
                }
            });
        }

        Fragment restoredLongPress = getSupportFragmentManager().findFragmentByTag("f1");
        mLongPressFragment = restoredLongPress != null ? (GestureLongPressFragment) restoredLongPress
                : GestureLongPressFragment.newInstance(mStrMacAddress, mPID, mVID, mLongKeyMask);
        if ( mLongPressFragment != null ){

            // The double-click page receives mHandler through newInstance, while the long-press
            // page gets it here.
            mLongPressFragment.SetHandler( mHandler );
            mLongPressFragment.SetCallBack(new GestureLongPressFragment.KeyMaskCallBack() {
                @Override
                public void SetKeyMaskCallBack(byte mask) {
                    ZMILogger.e(TAG, "mLongPressFragment--------" + mask);
                    OnSetKeyMask(mask);
                }
            });
        }


        mAdapter = new ViewPagerFragmentStateAdapter(this);
        // The adapter is set only after both fragment fields are assigned, because its
        // createFragment returns those fields.
        mViewPager2.setAdapter(mAdapter);

        // Each hook that sees the device ready asks for its current settings through the handler
        // rather than sending the command directly.
        mBluetoothFunctionImpl = new BluetoothFunctionImpl() {
            @Override
            public void onStartProcess() {
                mHandler.sendEmptyMessage(MSG_GET_VENDOR_DEVICE_INFO);
            }

            @Override
            public void BluetoothStateChange(int state) {
                ZMILogger.d(TAG, "Connect xyz 0");
            }

            @Override
            public void BluetoothConnect(BluetoothDevice bluetoothDevice) {
                ZMILogger.d(TAG, "Connect xyz");
                if (mStrMacAddress.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                    ZMILogger.d(TAG, "Connect xyz 1");
                    // Only a connect of this activity's own device, compared case-insensitively,
                    // triggers a refresh, and only after 500 ms.
                    mHandler.sendEmptyMessageDelayed(MSG_GET_VENDOR_DEVICE_INFO, 500);
                }
            }

            @Override
            public void BluetoothDisconnect(BluetoothDevice bluetoothDevice) {
                ZMILogger.d(TAG, "BluetoothDisconnect");
                if (mStrMacAddress.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                }
            }
        };

    }

    /**
     * Packs the cached values under the same extra names that onCreate reads, so the caller can
     * pass them back in on the next start.
     */
    private void OnSetResult() {

        Intent intent = new Intent();
        intent.putExtra("KEY_LEFT", mLeftDoubleKeyValue);
        intent.putExtra("KEY_RIGHT", mRightDoubleKeyValue);
        intent.putExtra("KEY_MASK", mLongKeyMask);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Handles this class's codes first, then passes every message to the base handler as well.
        switch (msg.what) {
            case MSG_UPDATE_UI:
                break;

            case MSG_SET_GESTURE_FAIL:
            // Code 8010 gets the same failure toast as a failed key-function write.
            case 8010:
                showToast(R.string.operator_failed);
                break;

            case MSG_SET_GESTURE_SUCCESS:
                if (mDoubleClickFragment != null) {
                    // arg1 carries the key index sent by OnSetKeyFunction: 0 updates the left
                    // value and any other index the right one; arg2 is the new function. For
                    // example, arg1=1 and arg2=3 set mRightDoubleKeyValue to 3 and pass (1, 3) to
                    // the fragment.
                    if (msg.arg1 == 0) {
                        mLeftDoubleKeyValue = msg.arg2;
                        mDoubleClickFragment.UpdateDoubleClickValue(0, msg.arg2);
                    } else {
                        mRightDoubleKeyValue = msg.arg2;
                        mDoubleClickFragment.UpdateDoubleClickValue(1, msg.arg2);
                    }
                }
                break;

            case MSG_GET_VENDOR_DEVICE_INFO:
                getVendorDeviceInfo();
                break;

            case MSG_GET_VENDOR_DEVICE_INFO_SUCCESS:
                processVendorDeviceInfo((CommonResponse) msg.obj);
                break;

            case MSG_SET_KEYMASK_FAIL:
                //恢复值
                if ( mLongPressFragment != null ){

                    // Puts the long-press page back to the last mask the device confirmed, undoing
                    // the selection the device refused.
                    mLongPressFragment.ResetKeyMask( mLongKeyMask );
                }
                showToast(R.string.operator_failed);
                break;
            case MSG_SET_KEYMASK_SUCCESS:
                // arg1 holds the mask that was sent, so the success path can store it.
                processSetKeyMask((CommonResponse)msg.obj, msg.arg1 );
                break;

        }

        super.handleMessage(msg);
    }

    /**
     * Sends command 1 to read the device settings; the result returns as
     * MSG_GET_VENDOR_DEVICE_INFO_SUCCESS or _FAIL. Does nothing while bluetoothDeviceExt is null.
     */
    private void getVendorDeviceInfo() {
        ZMILogger.d(TAG, "Enter getVendorDeviceInfo ");
        if (null != bluetoothDeviceExt) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 1,
                    true, new CommandCallback() {
                        @Override
                        public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                            // Only a VendorCmdWithResponse is forwarded; any other reply posts
                            // nothing and the screen keeps its values.
                            if (commandBase instanceof VendorCmdWithResponse) {
                                VendorCommonResponse response = ((VendorCmdWithResponse) commandBase).getResponse();
                                Message message = new Message();
                                message.what = MSG_GET_VENDOR_DEVICE_INFO_SUCCESS;
                                message.obj = response;
                                // The callback posts to mHandler instead of touching the fragments
                                // itself, so all UI updates go through handleMessage.
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                            Message message = new Message();
                            message.what = MSG_GET_VENDOR_DEVICE_INFO_FAIL;
                            message.arg1 = baseError.getCode();
                            mHandler.sendMessage(message);
                        }
                    });
        }
    }

    /**
     * Expects the reply to be a ZiMiAlarmGetDeviceInfoResponse with at least two function keys.
     * Entry 0 gives the left double-click value and the long-press mask, and entry 1 gives the
     * right value. For example, definitions 2 and 5, with an extend of 7 on entry 0, give left 2,
     * right 5 and mask 7.
     */
    protected void processVendorDeviceInfo(CommonResponse info) {
        ZMILogger.d(TAG, "processVendorDeviceInfo----====---" + info);
        if (null != info) {
            ZiMiAlarmGetDeviceInfoResponse resp = (ZiMiAlarmGetDeviceInfoResponse) info;
            if ( resp != null )
            {
                mLeftDoubleKeyValue = resp.getFunctionKeys().get(0).getKeyDefinition();
                mRightDoubleKeyValue = resp.getFunctionKeys().get(1).getKeyDefinition();
                mLongKeyMask = resp.getFunctionKeys().get(0).getKeyExtend();

                if (mDoubleClickFragment != null ) {
                    ZMILogger.d(TAG, "processVendorDeviceInfo mDoubleClickFragment is not null");
                    mDoubleClickFragment.UpdateDoubleClickValue(0, mLeftDoubleKeyValue);
                    mDoubleClickFragment.UpdateDoubleClickValue(1, mRightDoubleKeyValue);
                }

                if ( mLongPressFragment != null ){

                    mLongPressFragment.ResetKeyMask( mLongKeyMask );
                }
            }
        }
    }

    /**
     * Builds the 4-byte payload [key, 2, function, 7] for command 81; for example, key 1 with
     * function 3 sends {1, 2, 3, 7}.
     */
    private void OnSetKeyFunction(byte iKey, byte keyBehavior) {
        byte iKeyExt = 2;
        byte keyExtend = 7;

        byte[] data = new byte[4];
        data[0] = iKey;
        data[1] = iKeyExt;
        data[2] = keyBehavior;
        data[3] = keyExtend;

        if (null != bluetoothDeviceExt) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 81,
                    true, data, new CommandCallback() {
                        @Override
                        public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                            ZMILogger.e(TAG, "OnSetKeyFunction--3333--" + commandBase);
                            if (commandBase instanceof VendorCmdWithResponse) {
                                VendorCommonResponse response = ((VendorCmdWithResponse) commandBase).getResponse();
                                Message message = new Message();
                                message.what = MSG_SET_GESTURE_SUCCESS;
                                message.obj = response;
                                // The requested key and function travel in arg1 and arg2, so the
                                // success handler caches exactly what was asked for; it does not
                                // read the response object.
                                message.arg1 = iKey;
                                message.arg2 = keyBehavior;
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                            ZMILogger.e(TAG, "OnSetKeyFunction--BaseError--" + baseError);
                            Message message = new Message();
                            message.what = MSG_SET_GESTURE_FAIL;
                            message.arg1 = baseError.getCode();
                            mHandler.sendMessage(message);
                        }
                    });
        }
    }


    /**
     * Sends the long-press mask with the same command 81 but the payload [0, 1, 6, mask]; for
     * example, mask 5 sends {0, 1, 6, 5}. The cached mask changes only on a success reply.
     */
    private void OnSetKeyMask(byte mask) {
        ZMILogger.d(TAG, "OnSetKeyMask mask=0x%x", mask);
        byte[] data = new byte[4];
        data[0] = 0;
        data[1] = 1;
        data[2] = 6;
        data[3] = mask;

        if (null != bluetoothDeviceExt) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 81,
                    true, data, new CommandCallback() {
                        @Override
                        public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                            ZMILogger.e(TAG, "OnSetKeyFunction--3333--" + commandBase);
                            if (commandBase instanceof VendorCmdWithResponse) {
                                VendorCommonResponse response = ((VendorCmdWithResponse) commandBase).getResponse();
                                Message message = new Message();
                                message.what = MSG_SET_KEYMASK_SUCCESS;
                                message.obj = response;
                                // The byte is widened to int here and stored as is by
                                // processSetKeyMask.
                                message.arg1 = mask;
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                            ZMILogger.e(TAG, "OnSetKeyFunction--BaseError--" + baseError);
                            Message message = new Message();
                            message.what = MSG_SET_KEYMASK_FAIL;
                            message.arg1 = baseError.getCode();
                            // On failure the handler restores the fragment to mLongKeyMask, which
                            // still holds the previous confirmed value.
                            mHandler.sendMessage(message);
                        }
                    });
        }
    }

    /**
     * Stores the sent mask as the confirmed one and resets the long-press page to it, but only
     * when a response object came back.
     */
    private void processSetKeyMask(CommonResponse info, int mask )
    {
        ZMILogger.d(TAG, "processSetKeyMask");
        if (null != info) {
            VendorCommonResponse resp = (VendorCommonResponse) info;
            if ( resp != null )
            {
                ZMILogger.d(TAG, "processSetKeyMask result =%d");
                mLongKeyMask = mask;
                if ( mLongPressFragment != null ){

                    mLongPressFragment.ResetKeyMask( mask );
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the device settings each time the screen comes to the front, so values changed
        // while away are shown.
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
    public void onBackPressed() {
        // The result is set before super, which finishes the activity.
        OnSetResult();
        super.onBackPressed();
    }

    /**
     * Hands out the two fragments built in onCreate instead of making new ones, so the instances
     * the activity updates are the ones on screen.
     */
    class ViewPagerFragmentStateAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return mDoubleClickFragment;
            } else if (position == 1){
                return mLongPressFragment;
            }
            return null;
        }

        @Override
        public int getItemCount() {
            // Two pages, matching positions 0 and 1 in createFragment.
            return 2;
        }
    }
}
