/*
 * Runs the splash flow: an optional first-run notice, a Bluetooth-enabled check and a
 * location-permission check, then a walk over connected bonded devices whose MAC has a fixed
 * prefix and is not yet in the bound-device table. Steps hand off to each other through dialog
 * callbacks, activity results and message codes handled in handleMessage. mDeviceIndex,
 * mStrMacAddress and the two search flags are state shared between the walk and the splash timers.
 * The walk races a 3 s timer with a further 2 s grace period. The screen is left through
 * StartNextActivity, which reads the bound-device table to choose the destination.
 */
package com.mivotec.purpods.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw100.TW100MainNewActivity;
import com.mivotec.purpods.activity.tw101.TW101MainNewActivity;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.ZmBluetoothMananger;
import com.mivotec.purpods.bluetooth.device.ZmBleDevice;
import com.mivotec.purpods.bluetooth.response.TargetInfoResponse;
import com.mivotec.purpods.dialog.NoticeSheetFragment;
import com.mivotec.purpods.dialog.ToastDialogFragment;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.Constants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 *欢迎界面
 */
public class SplashActivity2 extends BaseActivity {
	Handler handler;
	private static final String TAG = "Reason:"+SplashActivity2.class.getSimpleName();

	/**
	 * Request code sent with ACTION_REQUEST_ENABLE and matched in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 1000;
	protected BluetoothAdapter mBlueadapter;

	/**
	 * Has the same value as MSG_BEGIN_FIND_DEVICE, but request codes and message codes are matched
	 * in separate callbacks.
	 */
	private static final int REQUEST_LOCATION_PERMISSION = 1001;

	// 延迟3秒
	private static final int SHOW_SPLASH_TIMEOUT = 3000;
	// 再等待2秒
	private static final int SHOW_SPLASH_TIMEOUT2 = 2000;
	
	/**
	 * Message codes dispatched in handleMessage; they only need to differ from each other.
	 */
	private static final int MSG_BEGIN_FIND_DEVICE = 1001;
	private static final int MSG_END_FIND_DEVICE = 1002;
	private static final int MSG_FIND_DEVICE_SUCCESS = 1003;
	private static final int MSG_FIND_DEVICE_FAIL = 1004;
	private static final int MSG_GET_DEVICE_INFO_SUCCESS = 1005;
	private static final int MSG_GET_DEVICE_INFO_FAIL = 1006;
	private static final int MSG_SHOW_NOTICE = 1007;
	private static final int MSG_SHOW_NOTICE_TIMEOUT = 1008;
	private static final int MSG_CHECK_BLUETOOTH_STATUS = 1009;
	private static final int MSG_SHOW_NOTICE_TIMEOUT2 = 1010;
	/**
	 * MACs of connected bonded devices that pass the prefix filter, taken once in onCreate;
	 * getAuthDeviceMac walks this list using mDeviceIndex.
	 */
	private ArrayList<String> mDevicesMac;
	/**
	 * Snapshot of the Mac column of the bound-device table taken in onCreate; rows that
	 * OnBindSuccessAddDB inserts later are not added to it.
	 */
	private ArrayList<String> mBindedDevicesMac;

	/**
	 * Position in mDevicesMac of the device being handled; onStartProcess resets it to 0, and
	 * StartNextAuth and getAuthDeviceMac advance it.
	 */
	private int mDeviceIndex;

	/**
	 * MAC of the device being handled, set by startAuth and written to the table by
	 * HandleDeviceInfo.
	 */
	protected String mStrMacAddress;

	/**
	 * Set once the device walk has no more candidates; the 3 s timeout reads it to decide whether
	 * to leave at once.
	 */
	private boolean mFindZMIDeviceFinished;

	/**
	 * Set when the 3 s timeout fires before the walk ends, so onFindDeviceFinished knows it must
	 * launch the next screen itself.
	 */
	private boolean mFindZMIDeviceTimeout;

	private Context mContext;
	private ZmBluetoothMananger mBtMananger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent rintent = getIntent();
		int flags = rintent.getFlags();
		// A launch that only brings an existing task to the front finishes here, before any layout
		// or message is set up, so the splash flow does not start a second time.
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			ZMILogger.d(TAG, "splash 1");
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		ButterKnife.bind(this);
		setStatusBarFullTransparent();
		mContext = this;
		handler = new Handler();
		mBtMananger = ZmBluetoothMananger.getInstance(this);
		// 蓝牙适配器
		mBlueadapter = BluetoothAdapter.getDefaultAdapter();
		// Both device lists are read once here and are not refreshed later in the flow.
		mDevicesMac = getCurrentZMIDevices();
		// One MAC for each row stored in the bound-device table.
		mBindedDevicesMac=getBindedDevices();
		// 初始化变量
		mFindZMIDeviceFinished = false;
		mFindZMIDeviceTimeout = false;
		
		// 判断每次应用启动是否需要显示用户须知
		if (IsNeedShowNotice()) {
			// 显示用户须知
			mHandler.sendEmptyMessage(MSG_SHOW_NOTICE);
		} else {
			// Users who already accepted the notice go straight to the Bluetooth check; for the
			// others, the notice's OK callback reaches the same check.
			mHandler.sendEmptyMessage(MSG_CHECK_BLUETOOTH_STATUS);
		}
	}

	/**
	 * The 3 s timer is armed before the walk starts, so the timeout still runs when there is no
	 * candidate and onFindDeviceFinished is reached at once; in that case the timer sees the
	 * finished flag and leaves at 3 s.
	 */
	private void onStartProcess() {
		// 延迟3秒，显示主界面.
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_NOTICE_TIMEOUT, SHOW_SPLASH_TIMEOUT);
		mDeviceIndex = 0;
		String strMacAddress = getAuthDeviceMac();
		if (strMacAddress != null) {
			startAuth(strMacAddress);
		} else {
			onFindDeviceFinished();
		}
	}


	/**
	 * 跳转进入主界面
	 */
	public void StartNextActivity() {
		ArrayList<String> devs = new ArrayList<String>();

		// Picks one bound row: the first row whose MAC BluetoothUtils reports as connected, or
		// else the last row. Example: rows A (not connected), B (connected), C gives B; if no row
		// is connected, C's values remain.
		Cursor cursordev = getContentResolver().query(Constants.BIND_DEVICE_URI, null, null, null, null);
		cursordev.moveToFirst();// 移动记录到第一条
		ZmBleDevice bDev;

		// 当存在连接设备时，跳到连接设备首页，否则使用最后一条记录
		if (cursordev.getCount() != 0) {
			bDev = new ZmBleDevice();
			// Each pass copies the current row into bDev, so a loop that ends without break leaves
			// the last row's values, and the break keeps the connected row's values.
			do {
				String macAddress = cursordev.getString(cursordev.getColumnIndex("Mac"));
				String connected = "true";
				if (BluetoothUtils.isConnectDevice(macAddress)) {
					connected = "true";
				} else {
					connected = "false";
				}
				if (connected.equals("true")) {
					bDev.setName(cursordev.getString(cursordev.getColumnIndex("Name")));
					bDev.setMacAddress(cursordev.getString(cursordev.getColumnIndex("Mac")));
					bDev.setPID(cursordev.getInt(cursordev.getColumnIndex("PID")));
					bDev.setVID(cursordev.getInt(cursordev.getColumnIndex("VID")));
					bDev.setModel(cursordev.getString(cursordev.getColumnIndex("Model")));
					break;
				}
				bDev.setName(cursordev.getString(cursordev.getColumnIndex("Name")));
				bDev.setMacAddress(cursordev.getString(cursordev.getColumnIndex("Mac")));
				bDev.setPID(cursordev.getInt(cursordev.getColumnIndex("PID")));
				bDev.setVID(cursordev.getInt(cursordev.getColumnIndex("VID")));
				bDev.setModel(cursordev.getString(cursordev.getColumnIndex("Model")));
			} while (cursordev.moveToNext());// 移动到下一条记录
			// Only the two known PIDs get a main screen with device extras; any other PID opens
			// DeviceAdvActivity without extras, and the cursor is closed before that early return.
			Intent intent;
			if (bDev.mPID == BluetoothConstant.TW100_PID) { // 判断条件PID
				intent = new Intent(mContext, TW100MainNewActivity.class);
			} else if (bDev.mPID == BluetoothConstant.TW101_PID) {
				intent = new Intent(mContext, TW101MainNewActivity.class);
			} else {
				intent = new Intent();
				intent.setClass(SplashActivity2.this, DeviceAdvActivity.class);
				startActivity(intent);
				cursordev.close();
				return;
			}
			// DEV_MAC, PID, VID and DEV_NAME carry the chosen row; Model is read into bDev but not
			// passed on.
			intent.putExtra("DEV_MAC", bDev.getMacAddress());
			intent.putExtra("PID", bDev.mPID);
			intent.putExtra("VID", bDev.mVID);
			intent.putExtra("DEV_NAME", bDev.getName());
			startActivity(intent);
		} else {
			// An empty bound-device table also leads to DeviceAdvActivity.
			Intent intent = new Intent();
			intent.setClass(SplashActivity2.this, DeviceAdvActivity.class);
			startActivity(intent);
		}
		
			cursordev.close();
	}

	/**
	 * Reads the hidden BluetoothAdapter.getConnectionState through reflection. Returns -1 when
	 * there is no adapter and 0 when the call fails. Because 0 equals
	 * BluetoothAdapter.STATE_DISCONNECTED, a failed call still lets getCurrentZMIDevices list
	 * bonded devices, while -1 makes it skip them.
	 */
	private int getBtAdapterConnectionState(BluetoothAdapter btAdapter) {
		int state = -1;
		if (btAdapter != null) {
			state = 0;
			try {
				Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
				method.setAccessible(true);
				state = (Integer) method.invoke(btAdapter);
			} catch (Exception e) {
				e.printStackTrace();
				ZMILogger.d(TAG, "invoke getConnectionState exception", e);
			}
			ZMILogger.d(TAG, "BluetoothAdapter state : " + state);
		} else {
			ZMILogger.d(TAG, "BluetoothAdapter state : " + state);
		}
		return state;
	}

	/**
	 * Calls the hidden BluetoothDevice.isConnected through reflection; a null device or any
	 * failure gives false, which leaves the device out of the candidate list.
	 */
	private boolean isDeviceConnected(BluetoothDevice device) {
		boolean isConnected = false;
		if (device != null) {
			try {
				Method m = BluetoothDevice.class.getDeclaredMethod("isConnected");
				m.setAccessible(true);
				isConnected = (Boolean) m.invoke(device);
			} catch (Exception e) {
				e.printStackTrace();
				ZMILogger.d(TAG, "invoke isConnected exception", e);
			}
		}
		return isConnected;
	}

	/**
	 * Collects bonded devices that report a live connection and whose MAC passes a case-sensitive
	 * startsWith check against a fixed prefix.
	 */
	private ArrayList<String> getCurrentZMIDevices() {
		ArrayList<String> listDevices = new ArrayList<String>();
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

		try {
			int state = getBtAdapterConnectionState(btAdapter);
			// Only the connected and disconnected adapter states read the bonded set; connecting,
			// disconnecting or -1 (no adapter) return an empty list.
			if (state == BluetoothAdapter.STATE_CONNECTED || state == BluetoothAdapter.STATE_DISCONNECTED) {
				Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
				ZMILogger.d(TAG, "-isConnectDevice- devices:" + devices.size());
				for (BluetoothDevice device : devices) {
					boolean isConnected = isDeviceConnected(device);
					ZMILogger.d(TAG, "-isConnectDevice- bound device:" + (device == null ? "null" : device.getName())
							+ ", mac : " + device.getAddress() + ", isConnected : " + isConnected);
					if (isConnected) {
						String mac = device.getAddress();
						if (mac.startsWith("74:A3:4A")) { //过滤一些非紫牡蛎的设备
							listDevices.add(mac);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the scan and returns the MACs gathered so far.
			e.printStackTrace();
			ZMILogger.d(TAG, "isConnectDevice", e);
		}
		return listDevices;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each code drives one step. Both failure codes move on to the next device just as
		// MSG_BEGIN_FIND_DEVICE does, and every message also goes to the superclass after the
		// switch.
		switch (msg.what) {
		case MSG_BEGIN_FIND_DEVICE:
			StartNextAuth();
			break;
		case MSG_END_FIND_DEVICE:
			onFindDeviceFinished();
			break;
		case MSG_FIND_DEVICE_SUCCESS:
			GetDeviceInfo();
			break;
		case MSG_FIND_DEVICE_FAIL:
			StartNextAuth();
			break;
		case MSG_GET_DEVICE_INFO_SUCCESS:
			HandleDeviceInfo((CommonResponse) msg.obj);
			break;
		case MSG_GET_DEVICE_INFO_FAIL:
			StartNextAuth();
			break;
		case MSG_SHOW_NOTICE:
			onShowNotice();
			break;
		case MSG_CHECK_BLUETOOTH_STATUS:
			onCheckBlueStatus();
			break;
		case MSG_SHOW_NOTICE_TIMEOUT:
			// At 3 s, leave at once if the walk has ended; otherwise arm 2 s more and set the flag
			// so onFindDeviceFinished leaves when the walk ends. Example: a walk ending at 4 s
			// launches from onFindDeviceFinished, and MSG_SHOW_NOTICE_TIMEOUT2 at 5 s launches
			// without checking either flag.
			if(mFindZMIDeviceFinished){
				StartNextActivity();
				finish();
			}else{
				mHandler.sendEmptyMessageDelayed(MSG_SHOW_NOTICE_TIMEOUT2, SHOW_SPLASH_TIMEOUT2);
				mFindZMIDeviceTimeout = true;
			}
			break;
		case MSG_SHOW_NOTICE_TIMEOUT2:
			StartNextActivity();
			finish();
			break;
		}
		super.handleMessage(msg);
	}

	/**
	 * Location counts as granted only when both fine and coarse are granted; below API 23 there
	 * are no runtime permissions, so it returns true.
	 */
	private boolean hasPermission() {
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

	private void requestPermission() {
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_LOCATION_PERMISSION) {
			// Only the first result, the fine-location grant, is checked, and both branches go on
			// to onStartProcess; a refusal is only logged and the device walk still runs.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				// 允许权限
				onStartProcess();
			} else {
				// 没有权限
				// 无加速操作,忽略蓝牙权限获取失败:
				ZMILogger.e(TAG, "on permission to scan device");
				onStartProcess();
			}
		}
	}

	private void checkPermisson() {
		if (hasPermission()) {
			onStartProcess();
		} else {
			requestPermission();
		}
	}

	/**
	 * There are three outcomes. With no adapter, a notice is shown whose OK finishes this
	 * activity. A disabled adapter asks the system to enable it and continues in onActivityResult.
	 * An enabled adapter goes on to the permission check.
	 */
	private void onCheckBlueStatus() {
		// 判断设备是够支持蓝牙
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			// 判断蓝牙是否打开
			if (!adapter.isEnabled()) {
				// 蓝牙没有打开 启动蓝牙
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			} else {
				// 检查权限
				checkPermisson();
			}
		} else {
			// 设备不支持蓝牙
			ToastDialogFragment
					.newInstance(getString(R.string.notice), getString(R.string.no_bluetooth),
							new ToastDialogFragment.OkCallBack() {
								@Override
								public void OnOk() {
									finish();
								}
							})
					.show(getSupportFragmentManager(), "NoticeToast");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// 如果启动蓝牙成功
			if (resultCode == RESULT_OK) {
				// 检查权限
				checkPermisson();
			} else {
				// 启动蓝牙失败
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Marks the walk done, but launches the next screen only if the 3 s timeout has already
	 * passed; otherwise the MSG_SHOW_NOTICE_TIMEOUT handler launches it.
	 */
	private void onFindDeviceFinished() {
		ZMILogger.d(TAG, "onFindDeviceFinished");
		mFindZMIDeviceFinished = true;

		if (mFindZMIDeviceTimeout) {
			StartNextActivity();
			finish();
		}
	}

	/**
	 * Steps past the current device before asking getAuthDeviceMac for the next candidate, so the
	 * device just handled is not returned again; when no candidate is left, the walk ends.
	 */
	private void StartNextAuth() {
		mDeviceIndex++;
		String strMacAddress = getAuthDeviceMac();
		if (strMacAddress != null) {
			startAuth(strMacAddress);
		} else {
			onFindDeviceFinished();
		}
	}

	private void startAuth(String strMacAddress) {
		mStrMacAddress = strMacAddress;
		ZMILogger.d(TAG, "enter start");
	}

	protected void GetDeviceInfo() {
	}

	/**
	 * Calls DeleteDeviceFormDB with the MAC and PID before inserting a fresh row, and overwrites
	 * the inherited mPID and mVID. A blank name falls back to a name chosen by PID; for any other
	 * PID the blank name is stored as it is. LastTime stores the insert time in epoch
	 * milliseconds.
	 */
	private void OnBindSuccessAddDB(String strMacAddress, int pid, int vid, String deviceName) {
		mPID = pid;
		mVID = vid;
		DeleteDeviceFormDB(strMacAddress, mPID);

		ContentValues values = new ContentValues();
		if(deviceName==null||deviceName.isEmpty()){
			if(mPID==BluetoothConstant.TW100_PID){
				deviceName = getString(R.string.tw100_name);
			}else if(mPID==BluetoothConstant.TW101_PID){
				deviceName = getString(R.string.tw101_name);
			}else if(mPID==BluetoothConstant.B508_PID){
				deviceName = "B508";
			}
		}
		values.put("Name",deviceName);
		values.put("PID", mPID);
		values.put("VID", mVID);
		values.put("Model", getModeName());
		values.put("Mac", strMacAddress);
		values.put("LastTime", System.currentTimeMillis());
		getContentResolver().insert(Constants.BIND_DEVICE_URI, values);
	}

	/**
	 * A response writes its PID, VID and name for mStrMacAddress; success and failure both post
	 * MSG_BEGIN_FIND_DEVICE, so the walk always moves on to the next device.
	 */
	private void HandleDeviceInfo(CommonResponse response) {
		ZMILogger.d(TAG, "HandleDeviceInfo");
		if (response != null) {
			TargetInfoResponse mResponse = (TargetInfoResponse) response;

			if (mResponse != null) {
				// 记录 PID,VID,NAME
				int pid = mResponse.getProductID();
				int vid = mResponse.getVendorID();
				String name = mResponse.getName();

				OnBindSuccessAddDB(mStrMacAddress, pid, vid, name);

				ZMILogger.d(TAG, "HandleDeviceInfo pid=%d, vid =%d, name=%s", pid, vid, name);

				// 继续进行下一个设备的信息获取.
				Message msg = new Message();
				msg.what = MSG_BEGIN_FIND_DEVICE;
				mHandler.sendMessage(msg);

				return;
			}
		}

		// 连接设备失败时，无法获取信息
		Message msg = new Message();
		msg.what = MSG_BEGIN_FIND_DEVICE;
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}

	/**
	 * Accepting stores the flag and continues with the Bluetooth check; cancelling finishes the
	 * splash.
	 */
	private void onShowNotice() {
		NoticeSheetFragment.newInstance(getString(R.string.user_notes), getString(R.string.license_text),
				new NoticeSheetFragment.OkCallBack() {
					@Override
					public void OnOk() {
						// 每次应用启动不显示用户须知
						SaveNeedShowNoticeFlag(false);
						onCheckBlueStatus();
					}
				}, new NoticeSheetFragment.CancelCallBack() {
					@Override
					public void OnCancel() {
						finish();
					}
				}).show(getSupportFragmentManager(), "Notice");
	}

	/**
	 * True while the zimi_first_run key in the data preferences is true or absent, since it
	 * defaults to true; accepting the notice stores false.
	 */
	private boolean IsNeedShowNotice() {
		SharedPreferences settings = getSharedPreferences("data", 0);
		Boolean user_first = settings.getBoolean("zimi_first_run", true);
		if (user_first) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * commit writes synchronously, so the flag is saved before onCheckBlueStatus continues.
	 */
	private void SaveNeedShowNoticeFlag(boolean bFlag) {
		SharedPreferences settings = getSharedPreferences("data", 0);
		SharedPreferences.Editor editor = settings.edit();
		if (editor != null) {
			// 表明不是第一次运行
			editor.putBoolean("zimi_first_run", bFlag);
			editor.commit();
		}
	}
	
	/**
	 * Returns one MAC per row of the bound-device table, in cursor order; an empty table gives an
	 * empty list.
	 */
	private ArrayList<String> getBindedDevices() {
		ArrayList<String> devs = new ArrayList<String>();
		Cursor cursordev = getContentResolver().query(Constants.BIND_DEVICE_URI, null, null, null, null);
		cursordev.moveToFirst();// 移动记录到第一条
		if (cursordev.getCount() != 0) {
			do {
				String macAddress = cursordev.getString(cursordev.getColumnIndex("Mac"));
				devs.add(macAddress);
			} while (cursordev.moveToNext());
		}
		cursordev.close();
		return devs;
	}
	
	/**
	 * Compares against the onCreate snapshot without regard to case; a null or empty MAC never
	 * counts as bound.
	 */
	private boolean IsBindedDevice(String strMacAddress) {
		if (strMacAddress == null || strMacAddress.isEmpty()) {
			return false;
		}
		for (int i = 0; i < mBindedDevicesMac.size(); i++) {
			String tempMac = mBindedDevicesMac.get(i);
			if (strMacAddress.equalsIgnoreCase(tempMac))
				return true;
		}
		return false;
	}

	/**
	 * Scans from mDeviceIndex for the first non-empty MAC that is not yet bound and returns it
	 * without advancing the index; only skipped entries advance it. Example: [bound X, unbound Y]
	 * with index 0 returns Y at index 1, then StartNextAuth moves to 2 and gets null, which ends
	 * the walk.
	 */
	private String getAuthDeviceMac() {
		if (mDevicesMac == null || mDevicesMac.size() == 0) {
			return null;
		}

		if (mDeviceIndex < mDevicesMac.size()) {

			while (mDeviceIndex < mDevicesMac.size()) {
				String strMacAddress = mDevicesMac.get(mDeviceIndex);
				if (strMacAddress == null || strMacAddress.isEmpty()) {
					mDeviceIndex++;
					continue;
				}
				if(!IsBindedDevice(strMacAddress))
					return strMacAddress;
				mDeviceIndex++;
			}			
		}

		return null;
	}
}
