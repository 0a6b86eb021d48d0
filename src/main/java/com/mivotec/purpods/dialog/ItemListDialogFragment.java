/*
 * Shows a bottom sheet listing items as pairs of an id and a string resource, with one marked
 * selected, and returns the chosen id through OnChooseListener on confirm. newInstance copies the
 * items and flattens them into the arguments, and onCreate rebuilds mItems from that array when
 * the fragment is recreated without them; onCreate also picks the row layout from the theme. The
 * adapter draws each row from mItems and moves mSelected when a status image is tapped.
 */
package com.mivotec.purpods.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivotec.purpods.R;

public class ItemListDialogFragment extends BottomSheetDialogFragment
{
    private static final String TAG = "Reason:" + ItemListDialogFragment.class.getSimpleName();

    private static final String ARG_ITEM_COUNT = "item_count";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_SELECT_ITEM = "item_select";
    private static final String ARG_THEME = "theme";

    /**
     * The row layout the ViewHolder inflates; it is set in onCreate, so no row can be created
     * before then.
     */
    public int mResoure;
    private int mSelected;
    /**
     * Each row is {id, text}; column 0 is the value handed to onChoose.
     */
    public int mItems[][];
    public OnChooseListener mChooseListener;
    public int mTextColor;

    public static ItemListDialogFragment newInstance(int itemCount, int items[][], int itemSelect, OnChooseListener l, int style)
    {
        final ItemListDialogFragment fragment = new ItemListDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        args.putInt(ARG_SELECT_ITEM, itemSelect);
        args.putInt(ARG_THEME, style);
        // The listener is held in a field, not in the arguments. The count, the items, the
        // initial selection and the theme survive in the Bundle.
        fragment.setArguments(args);
        fragment.setItems(items, itemCount);
        // Row i goes to slots 2i and 2i+1, so {{7, 100}, {9, 200}} becomes [7, 100, 9, 200].
        final int flat[] = new int[itemCount * 2];
        for (int i = 0; i < itemCount; i++) {
            flat[2 * i] = fragment.mItems[i][0];
            flat[2 * i + 1] = fragment.mItems[i][1];
        }
        args.putIntArray(ARG_ITEMS, flat);
        fragment.setChooseListener(l);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = getArguments().getInt(ARG_THEME);
        setStyle(STYLE_NORMAL, theme);
        mSelected = getArguments().getInt(ARG_SELECT_ITEM);

        final int flat[] = getArguments().getIntArray(ARG_ITEMS);
        // mItems is already set when newInstance built this instance; only a recreated fragment
        // has it null and rebuilds it here, reversing the flattening.
        if (mItems == null && flat != null) {
            final int count = getArguments().getInt(ARG_ITEM_COUNT);
            mItems = new int[count][2];
            for (int i = 0; i < count; i++) {
                mItems[i][0] = flat[2 * i];
                mItems[i][1] = flat[2 * i + 1];
            }
        }

        // Only the BottomSheetDialogWhiteBg theme selects the white-background row layout; any
        // other theme gets the default one.
        if (getArguments().getInt(ARG_THEME) == R.style.BottomSheetDialogWhiteBg) {
            mTextColor = Color.TRANSPARENT;
            mResoure = R.layout.fragment_list_dialog_item_whitebg;

        } else {
            mTextColor = Color.WHITE;
            mResoure = R.layout.fragment_list_dialog_item;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final RecyclerView devSelect = (RecyclerView) view.findViewById(R.id.rv_dev_select);
        devSelect.setLayoutManager(new LinearLayoutManager(getContext()));
        devSelect.setAdapter(new ItemAdapter(getArguments().getInt(ARG_ITEM_COUNT)));

        // Read again here, so a rebuilt view starts from the initial selection, not the last
        // tapped one.
        mSelected = getArguments().getInt(ARG_SELECT_ITEM);

        final TextView confirm = (TextView) view.findViewById(R.id.tv_dev_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mChooseListener != null) {
                    // mSelected must be a valid row index, 0 to count - 1, since it indexes mItems
                    // directly; the listener gets the id column, not the position.
                    mChooseListener.onChoose(mItems[mSelected][0]);
                }

                ItemListDialogFragment.this.dismiss();
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final RelativeLayout mItemLayout;
        final ImageView mImgStatus;

        ViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(mResoure, container, false));
            text = (TextView) itemView.findViewById(R.id.tvText);
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            mImgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final int mItemCount;

        ItemAdapter(int itemCount) {
            mItemCount = itemCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The int overload of setText loads a string resource, so column 1 must be a resource
            // id.
            holder.text.setText(mItems[position][1]);

            // Only a tap on the status image changes the selection; a tap elsewhere on the row
            // does nothing here.
            if (mSelected == position) {
                holder.mImgStatus.setImageResource(R.mipmap.checked);
            } else {
                holder.mImgStatus.setImageResource(R.mipmap.checked_disable);
            }

            holder.mImgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Rebinds the old row before and the new row after moving mSelected, so the
                    // checked image moves; going from row 0 to row 2 refreshes rows 0 and 2 only.
                    notifyItemChanged(mSelected);
                    mSelected = position;
                    notifyItemChanged(mSelected);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }

    /**
     * Copies the first count rows, so later changes to the caller's array do not show here; items
     * needs at least count rows of two ints.
     */
    public void setItems(int items[][], int count) {
        mItems = new int[count][2];

        for (int i = 0; i < count; i++) {
            mItems[i][0] = items[i][0];
            mItems[i][1] = items[i][1];
        }
    }

    public interface OnChooseListener {
        void onChoose(int iId);
    }

    public void setChooseListener(OnChooseListener l) {
        this.mChooseListener = l;
    }
}
