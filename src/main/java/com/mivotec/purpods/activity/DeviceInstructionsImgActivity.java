/*
 * Shows the instruction images for one product inside mMainLayout, with a back button and a fixed
 * title. The product id comes from the "PID" extra, TW101_PID when missing, and
 * DeviceConfig.getInstructionsImg maps it to drawable ids that are added as image views in array
 * order.
 */
package com.mivotec.purpods.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.DeviceConfig;

public class DeviceInstructionsImgActivity extends BaseActivity {
    @BindView(R.id.return_iv)
    ImageView mIvReturn;
    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.right_iv)
    ImageView mIvRight;
    @BindView(R.id.mainlayout)
    LinearLayout mMainLayout;

    private Context mContext;
    private int mPID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_instructions_img);
        ButterKnife.bind(this);
        mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW101_PID);
        Point point = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  //窗口管理器
        Display display = wm.getDefaultDisplay(); //获得默认的显示设备
        display.getSize(point);   //向Point传入屏幕尺寸值
        int screenWidth = point.x;
        int[] imgRes = DeviceConfig.getInstructionsImg(mPID);
        // An empty array adds no views and leaves the layout blank.
        if (mMainLayout != null) {
            for (int i = 0; i < imgRes.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(imgRes[i]);
                // FIT_XY stretches each image to its view bounds without keeping the aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mMainLayout.addView(imageView);
            }
        }
        mContext = this;
        // INVISIBLE, unlike GONE, keeps the icon's space, so the title stays where it would be
        // with the icon shown.
        mIvRight.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.instructions_title);

        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
