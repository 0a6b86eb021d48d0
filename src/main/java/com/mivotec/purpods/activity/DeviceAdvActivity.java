/*
 * Shows a swipeable pager and a button that leads to the add-device screen. onCreate binds the
 * views through Butter Knife, sets a RecyclerView-style adapter on the ViewPager2, and wires the
 * button to start AddDeviceMainActivity with the extra "Type" set to 1 before closing this screen.
 * Each page is inflated from one layout holding a title, a subtitle, a hint and two images.
 */
package com.mivotec.purpods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivotec.purpods.R;

public class DeviceAdvActivity extends BaseActivity
{

    private static final String TAG = "Reason:" + DeviceAdvActivity.class.getSimpleName();

    @BindView(R.id.viewpager2)
    ViewPager2 mViewPager2;
    @BindView(R.id.find_my_device)
    TextView mFindButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_device_adv);
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        setStatusBarFullTransparent();
        mContext = this;

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        mViewPager2.setAdapter(viewPagerAdapter);

        mFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setClass(mContext, AddDeviceMainActivity.class);
                intent.putExtra("Type", 1);
                DeviceAdvActivity.this.startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the add-device
                // screen does not return here.
                finish();
            }
        });

    }

    class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder>
    {

        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // attachToRoot is false because the RecyclerView attaches each item view itself;
            // attaching here would add it to the parent twice.
            return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_adv_pager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerAdapter.ViewPagerViewHolder holder, int position)
        {

        }

        @Override
        public int getItemCount()
        {
            return 0;
        }

        /**
         * Finds the page's text and image views once per holder, so binding a recycled page can
         * reuse them without further lookups.
         */
        class ViewPagerViewHolder extends RecyclerView.ViewHolder
        {

            TextView mTvTitle;
            TextView mTvSubTitle;
            TextView mTvHint;
            ImageView mImgNo;
            ImageView mImgAdv;

            public ViewPagerViewHolder(@NonNull View itemView)
            {
                super(itemView);

                mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                mTvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
                mTvHint = (TextView) itemView.findViewById(R.id.tvHint);
                mImgAdv = (ImageView) itemView.findViewById(R.id.imgAdv);
                mImgNo = (ImageView) itemView.findViewById(R.id.imgNo);
            }
        }

    }



}
