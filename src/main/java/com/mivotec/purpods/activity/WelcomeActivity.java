/*
 * Splash screen that plays a PAG animation for 4000 ms and then shows the privacy dialog.
 * Accepting stores zimi_first_run as false and routes to a device screen, while declining closes
 * the task. Routing reads the bound devices from the content provider, takes the first connected
 * device or else the last row, and picks a main screen by PID family. AddDeviceMainActivity is the
 * fallback when there are no rows or the PID is unknown. The steps run in order through mHandler:
 * M_APP_LICENESE_INFO, then MSG_START_NEXT_ACTIVITY.
 */
package com.mivotec.purpods.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw100.TW100MainNewActivity;
import com.mivotec.purpods.activity.tw101.TW101MainNewActivity;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.bluetooth.device.ZmBleDevice;
import com.mivotec.purpods.dialog.PrivacyDialogFragment;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class WelcomeActivity extends BaseActivity {
    private String newVersion;
    private String privacyPolicy;
    private String userAgreement;
    private final int M_APP_LICENESE_INFO = 100001;
    private final int MSG_START_NEXT_ACTIVITY = 100002;
    private PrivacyDialogFragment privacyDialogFragment;

    private PrivacyDialogFragment.OkCallBack okCallBack = new PrivacyDialogFragment.OkCallBack() {

        @Override
        public void OnOk() {
            // The first-run flag is stored before leaving, so it is already written when the next
            // screen starts.
            saveNeedShowNoticeFlag(false);
            mHandler.sendEmptyMessage(MSG_START_NEXT_ACTIVITY);
        }
    };
    private PrivacyDialogFragment.CancelCallBack cancelCallBack = new PrivacyDialogFragment.CancelCallBack() {
        @Override
        public void OnCancel() {

            // finishAffinity closes this activity and any below it in the same task.
            finishAffinity();
        }
    };
    private PAGView pagView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_welcome);
        pagView = findViewById(R.id.pagView_welcome);
        pagView.setComposition(PAGFile.Load(getAssets(), "pag/pag_welcome.pag"));
        pagView.setScaleMode(1);
        pagView.play();

        // After 4000 ms the animation stops and the privacy dialog is requested through the
        // handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagView.stop();
                mHandler.sendEmptyMessage(M_APP_LICENESE_INFO);
            }
        },4000);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case M_APP_LICENESE_INFO:
                // If the user left during the animation, the delayed message still arrives; this
                // keeps the dialog off a finishing activity.
                if (!isFinishing()) {
                    privacyDialogFragment = PrivacyDialogFragment.newInstance(okCallBack, cancelCallBack);
                    // commitAllowingStateLoss avoids the exception a normal commit throws when the
                    // timer fires after the activity state was saved.
                    getSupportFragmentManager().beginTransaction().add(privacyDialogFragment, "privacy").commitAllowingStateLoss();

                }
                break;
            case MSG_START_NEXT_ACTIVITY:
                startNextActivity();
                // Finishing the splash keeps Back on the next screen from returning here.
                finish();
                break;
        }
    }

    private void saveNeedShowNoticeFlag(boolean bFlag) {
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (edit != null) {
            edit.putBoolean("zimi_first_run", bFlag); //第一次启动，false表示已经启动过了
            // commit writes synchronously, so the flag is stored before routing starts.
            edit.commit(); //不要忘记commit
        }
    }

    /**
     * 启动后选择的activity
     */
    public void startNextActivity() {

        List<ZmBleDevice> devList = new ArrayList<>();
        Cursor cursor = getContentResolver().query(Constants.BIND_DEVICE_URI, null, null, null, null);
        // With zero rows, moveToFirst fails and the count check sends the user to
        // AddDeviceMainActivity without reading any row.
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            // One object is reused for every row. Each row overwrites it, so without a connected
            // device it ends up with the last row. Rows A (not connected), B (connected), C stop
            // at B with B's data.
            ZmBleDevice dev = new ZmBleDevice();
            do {
                if (BluetoothUtils.isConnectDevice(cursor.getString(cursor.getColumnIndex("Mac")))) {
                    dev.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    dev.setMacAddress(cursor.getString(cursor.getColumnIndex("Mac")));
                    dev.setPID(cursor.getInt(cursor.getColumnIndex("PID")));
                    dev.setVID(cursor.getInt(cursor.getColumnIndex("VID")));
                    dev.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                    break;
                } else {
                    dev.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    dev.setMacAddress(cursor.getString(cursor.getColumnIndex("Mac")));
                    dev.setPID(cursor.getInt(cursor.getColumnIndex("PID")));
                    dev.setVID(cursor.getInt(cursor.getColumnIndex("VID")));
                    dev.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                    // In a do-while, continue goes straight to the moveToNext condition, advancing
                    // to the next row.
                    continue;
                }
            } while (cursor.moveToNext());

            Intent intent = null;
            // The PID family decides the screen: T100, then T101, then T200 or T300 share one
            // screen.
            if (BlueFormUtils.getInstance().isT100(dev.mPID)) {
                intent = new Intent(mContext, TW100MainNewActivity.class);
            }else if(BlueFormUtils.getInstance().isT101(dev.mPID)){
                intent = new Intent(mContext, TW101MainNewActivity.class);
            }
            else if (BlueFormUtils.getInstance().isT200(dev.mPID) || BlueFormUtils.getInstance().isT300(dev.mPID)) {
                intent = new Intent(mContext, TW200MainNewActivity.class);
            } else {
                // Unknown PID: the cursor is closed here because the early return skips the close
                // at the end.
                intent = new Intent();
                intent.setClass(mContext, AddDeviceMainActivity.class);
                startActivity(intent);
                cursor.close();
                return;
            }
            // The chosen screen receives the device's MAC, PID, VID and name.
            intent.putExtra("DEV_MAC", dev.getMacAddress());
            intent.putExtra("PID", dev.mPID);
            intent.putExtra("VID", dev.mVID);
            intent.putExtra("DEV_NAME", dev.getName());
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, AddDeviceMainActivity.class);
            startActivity(intent);
        }

        cursor.close();
    }

    @Override
    public void onBackPressed() {
        // Closes the whole task rather than only the splash, so Back leaves the app.
        finishAffinity();
        super.onBackPressed();
    }
}
