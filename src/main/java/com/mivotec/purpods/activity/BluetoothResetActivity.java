/*
 * The screen shows the reset image, and its back arrow closes it.
 */
package com.mivotec.purpods.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivotec.purpods.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 耳机已被其他手机连接时的复位指引：显示复位图示，返回键关闭。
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
        // Only the back arrow gets a listener, and onClick still checks the id before it finishes.
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_iv) {
            finish();
        }
    }
}
