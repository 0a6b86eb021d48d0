package com.mivotec.purpods.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 耳机已被其他手机连接时的复位指引：按型号显示复位图示，返回键关闭。
 */
public class BluetoothResetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.return_iv)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_bluetooth_reset);
        ButterKnife.bind(this);
        mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW200_PID);
        mVID = getIntent().getIntExtra("VID", BluetoothConstant.ZIMI_VID);
        ivReset.setImageResource(BlueFormUtils.getInstance().isT300(mPID) ? R.mipmap.icn_find_ear_tw300
                : BlueFormUtils.getInstance().isT200(mPID) ? R.mipmap.icn_find_ear_tw200 : R.mipmap.icn_find_ear_tw100);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_iv) {
            finish();
        }
    }
}
