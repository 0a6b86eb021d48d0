/*
 * Shows BLE scan results as tiles, one per SmartDevice, with no repeated Bluetooth address and the
 * strongest signal first. Scan results go into addItem, which merges or appends under a lock,
 * re-sorts and calls notifyDataSetChanged. RecyclerView then uses getItemCount, onCreateViewHolder
 * and onBindViewHolder to draw each tile with its name, model icon and paired marker. A tap goes
 * to the listener from setItemClickListener, with the device bound at that moment.
 * setParentActivity must be called before the first holder is created, because each holder sizes
 * itself from that activity's screen width.
 */
package com.mivotec.purpods.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.device.ZmBleDevice;
import com.mivotec.purpods.device.SmartDevice;
import com.mivotec.purpods.utils.DisplayUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ScanDeviceRecyclerViewAdapter extends RecyclerView.Adapter<ScanDeviceRecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, SmartDevice device);
    }

    protected List<ZmBleDevice> mZMScanDevItems = new ArrayList<>();

    /**
     * Backing list for the rows. addItem and clearItems change it under mDevScanItemLock, while
     * binding and counting read it without the lock and see copy-on-write snapshots.
     */
    protected CopyOnWriteArrayList<SmartDevice> mDevScanItems = new CopyOnWriteArrayList<>();
    private ReentrantLock mDevScanItemLock = new ReentrantLock();

    private static final String TAG = ScanDeviceRecyclerViewAdapter.class.getSimpleName();
    private Activity mParentActivity;
    private int mStartType;
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    /**
     * The context is not stored and mParentActivity starts null, so setParentActivity has to
     * follow before any view is inflated.
     */
    public ScanDeviceRecyclerViewAdapter(Context context) {
        mZMScanDevItems.clear();
        mDevScanItems.clear();
        mParentActivity = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scan_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The guard skips binding when the position is beyond the current list size.
        if (position < mDevScanItems.size()) {
            SmartDevice smartDevice = mDevScanItems.get(position);
            holder.mDevice = smartDevice;

            setImageOrTextShow(smartDevice, holder.mNameTv, holder.mImageView);
            if (smartDevice.bluetoothDeviceExt.isEdrConnectedByOtherDevice()){
                holder.tvPaired.setVisibility(View.VISIBLE);
            }else {
                holder.tvPaired.setVisibility(View.INVISIBLE);
            }

            // The listener reads holder.mDevice at tap time instead of capturing smartDevice, so a
            // recycled holder reports the device it currently shows.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmartDevice smartDevice = holder.mDevice;
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(v,smartDevice);
                    }
                }
            });
        }


    }


    /**
     * T100 and T101 product ids share one icon, and T200 and T300 each have their own. Any other
     * id falls back to the T100 image.
     */
    private void setImageOrTextShow(SmartDevice smartDevice, TextView mNameTv, ImageView mIconIv){

        mNameTv.setText(smartDevice.mBleDevice.getName());

        if (BlueFormUtils.getInstance().isT100(smartDevice.mBleDevice.mPID) || BlueFormUtils.getInstance().isT101(smartDevice.mBleDevice.mPID)) {
            mIconIv.setImageResource(R.mipmap.tw100_scan);
        } else if (BlueFormUtils.getInstance().isT200(smartDevice.mBleDevice.mPID)) {
            mIconIv.setImageResource(R.mipmap.tw200_scan);
        }else if (BlueFormUtils.getInstance().isT300(smartDevice.mBleDevice.mPID)) {
            mIconIv.setImageResource(R.mipmap.tw300_scan);
        }else {
            mIconIv.setImageResource(R.mipmap.tw100_scan);
        }

    }

    @Override
    public int getItemCount() {
        Log.d("AddDeviceMainActivity", "getItemCount =" + mDevScanItems.size());

        return mDevScanItems.size();
    }


    public boolean isEmpty() {
        return mDevScanItems.isEmpty();
    }

    /**
     * A device whose address is already listed (case ignored) gets its RSSI and bluetoothDeviceExt
     * replaced in place; otherwise it is appended. Null input is ignored and triggers no redraw.
     */
    public void addItem(final SmartDevice smartDevice) {
        if (smartDevice != null) {
            mDevScanItemLock.lock();
            if (isContains(smartDevice)) {
                for (SmartDevice unit : mDevScanItems) {
                    //update the device info
                    if (unit.mBleDevice.mDevice.getAddress().equalsIgnoreCase(smartDevice.mBleDevice.mDevice.getAddress())) {
                        unit.mBleDevice.mRssi = smartDevice.mBleDevice.mRssi;
                        Log.e(TAG, "addItem: "+smartDevice.bluetoothDeviceExt.toString() );

                        unit.bluetoothDeviceExt =smartDevice.bluetoothDeviceExt;
                    }
                }
            } else {
                //add scan device info
                this.mDevScanItems.add(smartDevice);

            }
            //Sorting by rssi
            List<SmartDevice> arrayList = Arrays.asList(mDevScanItems.toArray(new SmartDevice[0]));
            // The comparator returns t1 minus the first device's RSSI, so a higher RSSI sorts
            // first. For -40 and -70 it gives -70 - (-40) = -30, which puts -40 ahead.
            Collections.sort(arrayList, new Comparator<SmartDevice>() {
                @Override
                public int compare(SmartDevice smartDevice, SmartDevice t1) {
                    return t1.mBleDevice.mRssi - smartDevice.mBleDevice.mRssi;
                }
            });
            // The sorted copy replaces the contents while the lock is still held. The whole list
            // is redrawn afterwards because the re-sort can move any row.
            this.mDevScanItems.clear();
            this.mDevScanItems.addAll(arrayList);
            mDevScanItemLock.unlock();
            //refresh the UI
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        mDevScanItemLock.lock();
        mDevScanItems.clear();
        mDevScanItemLock.unlock();
        notifyDataSetChanged();
    }

    /**
     * Linear scan using the same case-insensitive address match that addItem uses for updates.
     */
    private boolean isContains(SmartDevice smartDevice) {
        for (SmartDevice unit : mDevScanItems) {
            if (unit.mBleDevice.mDevice.getAddress().equalsIgnoreCase(smartDevice.mBleDevice.mDevice.getAddress())) {
                return true;
            }
        }
        return false;
    }

    public Object getItem(int position) {
        return mDevScanItems.get(position);
    }

    public void setParentActivity(Activity mParentActivity) {
        this.mParentActivity = mParentActivity;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.onItemClickListener =itemClickListener;
    }

    /**
     * The id is just the position, so it changes whenever a re-sort moves the device.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameTv;
        public final ImageView mImageView;
        public final TextView tvPaired;

        public SmartDevice mDevice;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameTv = view.findViewById(R.id.name);
            mImageView = view.findViewById(R.id.image);
            tvPaired =view.findViewById(R.id.tv_paired);

            // With a screen width of 1080, the tile is 1080/3+10 = 370 tall and 1080/3-40 = 320
            // wide. Inflating against the parent gives itemView the layout params edited here.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = (DisplayUtils.getScreenWidth(mParentActivity)/3)+10;
            layoutParams.width =(DisplayUtils.getScreenWidth(mParentActivity)/3) -40;
            itemView.setLayoutParams(layoutParams);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameTv.getText() + "'";
        }
    }
}
