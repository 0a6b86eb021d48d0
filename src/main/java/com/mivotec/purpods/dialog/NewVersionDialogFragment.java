/*
 * Shows an update prompt with a version label and release notes, and lets the user either close it
 * or start the update. newInstance stores the version name, notes and download URL in the fragment
 * arguments, onCreate copies them into fields, and onCreateView binds them to the layout, so the
 * values come back from the arguments if the fragment is recreated. Tapping the update row runs
 * startView, which either downloads the APK in the app or hands the URL to the browser, and then
 * dismisses the dialog. The dialog is not cancelable, so the close icon and the update row are the
 * only ways to close it.
 */
package com.mivotec.purpods.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivotec.purpods.R;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.StartSystemUtil;
import com.mivotec.purpods.utils.ToastUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

public class NewVersionDialogFragment extends DialogFragment {
    private static final String ARG_VERSION = "versionName";
    private static final String ARG_VALUE = "updateValue";
    private static final String ARG_URL = "updateUrl";
    private String versionName;
    private String updateValue;
    private String updateUrl;
    private OkCallBack mOkCallback;

    private void setOkCallback(OkCallBack okCallback) {
        mOkCallback = okCallback;
    }

    public static NewVersionDialogFragment newInstance(String versionName, String updateValue, String updateUrl) {
        NewVersionDialogFragment f = new NewVersionDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VERSION, versionName);
        args.putString(ARG_VALUE, updateValue);
        args.putString(ARG_URL, updateUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        versionName = getArguments().getString(ARG_VERSION);
        updateValue = getArguments().getString(ARG_VALUE);
        updateUrl = getArguments().getString(ARG_URL);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        // The width is set to 90% of the screen width before super.onStart() shows the dialog; a
        // 1080-pixel-wide display gives a 972-pixel dialog.
        getDialog().getWindow().getAttributes().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_version_dialog, container);
        ImageView tvClose;
        tvClose = rootView.findViewById(R.id.iv_version_dialog_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewVersionDialogFragment.this.dismiss();
            }
        });

        LinearLayout llUpdate=rootView.findViewById(R.id.ll_update);
        llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startView();
                NewVersionDialogFragment.this.dismiss();
            }
        });
        TextView tvVersionName = rootView.findViewById(R.id.tv_version_name);
        // The label joins the find_version text, " V" and the raw version name, so a version name
        // of 1.2.0 appears after that text as V1.2.0.
        tvVersionName.setText(getString(R.string.find_version)+" V"+versionName);
        TextView tvUpdateContent = rootView.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(updateValue);

        // A transparent window background means only the inflated layout is drawn, without the
        // theme's window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;
    }
    /**
     * Picks the update route from BlueFormUtils.isInland(). When it is true, the APK is downloaded
     * through OkHttpUtils under the file name app_name_owner plus ".apk", but only if a network is
     * connected; otherwise a toast reports the network failure. When it is false, updateUrl is
     * opened in the system browser instead. The application context is passed, and it stays valid
     * after the dialog is dismissed right after this call.
     */
    public void startView(){
        if (BlueFormUtils.getInstance().isInland()){
            if (OkHttpUtils.getInstance().isNetworkConnected(getContext().getApplicationContext())) {

                OkHttpUtils.getInstance().downLoadApk(getContext().getApplicationContext(),updateUrl,getString(R.string.app_name_owner)+".apk");
            }else {
                ToastUtils.getInstance().showToast(getContext(),R.string.netfail_text);
            }

        }else {
            StartSystemUtil.openBrowser(getActivity().getApplicationContext(), updateUrl);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OkCallBack {
        void update();
    }

}
