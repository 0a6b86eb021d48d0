/*
 * Shows the privacy menu and routes taps. The back arrow closes this screen. Each of the three
 * rows starts its own screen on top, so this one stays in the back stack and back returns here.
 */
package com.mivotec.purpods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivotec.purpods.R;

/**
 * Privacy entry of the drawer: rows open the privacy policy, the user agreement and the
 * permission status screen.
 */
public class PrivacyManage extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_privacy_manage);
        // All four views share one listener, this activity, and onClick tells them apart by view
        // id. A new row therefore needs a setOnClickListener call here and a case in the switch
        // below.
        findViewById(R.id.return_iv).setOnClickListener(this);
        findViewById(R.id.ll_privacy_policy).setOnClickListener(this);
        findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        findViewById(R.id.ll_sys_permission).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.ll_user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.ll_sys_permission:
                startActivity(new Intent(this, SysAuthority.class));
                break;
        }
    }
}
