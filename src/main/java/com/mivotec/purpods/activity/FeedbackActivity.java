/*
 * Collects a feedback message and a contact e-mail from the user and posts them to the feedback
 * endpoint through OkHttpUtils, while showing which earbud product the report concerns. The
 * product comes from the launching Intent's "PID" extra and can be changed from a bottom-sheet
 * picker. Both paths only set mProductIndex and post MSG_UPDATE_PRODUCT_TYPE, whose handler
 * redraws the image and name from mChoiceItems. Submission validates the input on the UI thread,
 * shows a progress dialog, then sends the request from a new thread. The HTTP callbacks do not
 * touch views; they post delayed messages that handleMessage turns into dialog dismissal, toasts
 * and finishing.
 */
package com.mivotec.purpods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.dialog.ItemListDialogFragment;
import com.mivotec.purpods.dialog.ProgressDialogFragment;
import com.mivotec.purpods.file.FileManager;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, so onClick routes by view id for the back arrow, the issue-type
 * row and the submit button registered in onCreate.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.return_iv)
    ImageView mIvReturn;

    @BindView(R.id.title_tv)
    TextView mTvTitle;

    @BindView(R.id.et_email_phone_number)
    EditText mContactEdit;

    @BindView(R.id.et_context)
    EditText mContentEdit;

    @BindView(R.id.tv_issue_type)
    TextView mIssueTypeText;

    @BindView(R.id.rlIssueType)
    RelativeLayout mRlIssueType;

    @BindView(R.id.tv_submit)
    TextView mSubmitButton;

    @BindView(R.id.checkbox)
    CheckBox mCheckOut;

    @BindView(R.id.imgDev)
    ImageView ivEar;


    /**
     * Upper bound on the feedback body length; the content watcher deletes anything past this many
     * characters.
     */
    public static final int MAX_CONTENT_LENGTH = 500;
    private static final String TAG = "Reason:" + FeedbackActivity.class.getSimpleName();
    /**
     * Created on the first submit that passes validation and then reused, so later submits show
     * the same fragment again.
     */
    private ProgressDialogFragment mProcessDlgFragment;

    private Context mContext;

    /**
     * Row index into mChoiceItems, not a product id. It defaults to 0 and must stay below the
     * table's length (2 or 4) because handleMessage indexes with it directly.
     */
    private int mProductIndex;

    // Each row: {index, product name, product image}
    private int[][] mChoiceItems;


    {
        // Runs during construction, so isInland is read once per activity instance and the table
        // size is fixed before onCreate. The first column equals the row position, which lets the
        // picker's selected value be used as mProductIndex unchanged.
        mChoiceItems = BlueFormUtils.getInstance().isInland() ? new int[][]{{0, R.string.tw200_name, R.mipmap.icn_tw200_ear}, {1, R.string.tw300_name, R.mipmap.icn_tw300_ear}}
                : new int[][]{{0, R.string.tw100_name, R.mipmap.dev_ear}, {1, R.string.tw101_name, R.mipmap.dev_ear},
                {2, R.string.tw200_name, R.mipmap.icn_tw200_ear}, {3, R.string.tw300_name, R.mipmap.icn_tw300_ear}};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_feedback_new);
        // Binding has to follow setContentView and precede every use of the bound fields below,
        // otherwise those views are still null.
        ButterKnife.bind(this);
        mProcessDlgFragment = null;
        mContext = this;
        mIvReturn.setOnClickListener(this);
        mRlIssueType.setOnClickListener(this);
        mCheckOut.setChecked(true);
        mSubmitButton.setOnClickListener(this);
        mContactEdit.addTextChangedListener(emailTextWatcher);
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // Blank or whitespace-only text is left untouched. Example: pasting text 520
                // characters long gives 520 > 500, so characters 500 to 519 are deleted. The
                // delete fires this callback again, but 500 is not greater than the limit, so it
                // stops there.
                if (!TextUtils.isEmpty(temp != null ? temp.trim() : temp)) {
                    if (editable.toString().length() > MAX_CONTENT_LENGTH) {
                        editable.delete(MAX_CONTENT_LENGTH, editable.toString().length());
                    }
                }
            }
        });
        // Runs last so the bound views and the table are ready when the posted update message is
        // handled.
        productInitValue();
    }


    private void productInitValue() {
        // 从参数里得到产品号
        Intent intent = getIntent();
        // A missing extra falls back to TW100_PID.
        int pid = intent.getIntExtra("PID", BluetoothConstant.TW100_PID);
        // Example: a T300 pid gives row 1 in the inland table and row 3 in the other; both rows
        // hold tw300_name and icn_tw300_ear. A pid matching none of the four checks leaves
        // mProductIndex unchanged, which is 0 on first creation.
        if (BlueFormUtils.getInstance().isT100(pid)) {
            mProductIndex = 0;
        } else if (BlueFormUtils.getInstance().isT101(pid)) {
            mProductIndex = 1;
        } else if (BlueFormUtils.getInstance().isT200(pid)) {
            mProductIndex = BlueFormUtils.getInstance().isInland() ? 0 : 2;
        } else if (BlueFormUtils.getInstance().isT300(pid)) {
            mProductIndex = BlueFormUtils.getInstance().isInland() ? 1 : 3;
        }

        // Drawing goes through handleMessage rather than setting the views here, the same path the
        // picker's choice takes.
        mHandler.sendEmptyMessage(MSG_UPDATE_PRODUCT_TYPE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.rlIssueType:
                OnShowChooseTypeSheet(mProductIndex);
                break;
            case R.id.tv_submit:
                OnSubmit();
                break;
        }
    }

    /**
     * The parameter shadows the field and only sets the picker's initial selection. The listener
     * writes the new choice back to the field explicitly through FeedbackActivity.this before
     * posting the redraw.
     */
    private void OnShowChooseTypeSheet(int mProductIndex) {
        ItemListDialogFragment.OnChooseListener chooseListener = new ItemListDialogFragment.OnChooseListener() {
            @Override
            public void onChoose(int selected) {
                ZMILogger.d(TAG, " OnShowChooseTypeSheet selected=%d", selected);
                FeedbackActivity.this.mProductIndex = selected;
                mHandler.sendEmptyMessage(MSG_UPDATE_PRODUCT_TYPE);
            }
        };
        // The dialog receives the row count, the whole table and the current row, so its choices
        // match whichever table the initializer built.
        ItemListDialogFragment.newInstance(mChoiceItems.length, mChoiceItems,
                mProductIndex, chooseListener, R.style.BottomSheetDialogWhiteBg)
                .show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Checks run in order: non-blank content, non-blank contact, e-mail format, then network. The
     * first failure shows its toast and returns before any dialog appears.
     */
    private void OnSubmit() {
        String content = mContentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            showToast(R.string.feedback_content_null);
            return;
        }

        String contact = mContactEdit.getText().toString().trim();
        if (contact.isEmpty()) {
            showToast(R.string.feedback_phone_tips);
            return;
        }
        else {
            if (!FormatUtils.checkEmail(contact)) {
                showToast(R.string.feedback_email_form_error);
                return;
            }
        }

        if (!OkHttpUtils.getInstance().isNetworkConnected(getApplicationContext())) {
            showToast(R.string.netfail_text);
            return;
        }

        if (mProcessDlgFragment == null) {
            mProcessDlgFragment = ProgressDialogFragment.newInstance(getString(R.string.feedback_submit),
                    getString(R.string.uploading_feedback));
        }
        mProcessDlgFragment.show(getSupportFragmentManager(), "Submit");

        // The request starts off the UI thread with an empty log URL. Its result comes back only
        // through the messages its callbacks post.
        new Thread() {
            public void run() {
                submitInput("");
            }
        }.start();
    }

    private void uploadLog() {
        // 上传日志
        String logsFile = new FileManager(mContext).uploadLogFile(mContext);
        String logName = UUID.randomUUID().toString().replaceAll("-", "") + ".zip";
        OkHttpUtils.getInstance().uploadFile("common/upload", new File(logsFile), logName,
                new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void response(String data) {
                        ZMILogger.v(TAG, "upload file sever back", data);
                        Log.e(TAG, "response: " + data);

                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject logo = parser.parse(data).getAsJsonObject();
                            int code = logo.get("code").getAsInt();
                            if (200 == code) {
                                String logUrl = logo.get("url").getAsString();
                                submitInput(logUrl);
                            } else {
                                mHandler.sendEmptyMessageDelayed(MSG_SEND_FEEDBACK_ERROR, 100L);
                            }
                        } catch (Exception ex) {
                            ZMILogger.e(TAG, "upload file sever back exception", ex);
                            mHandler.sendEmptyMessageDelayed(MSG_SEND_FEEDBACK_ERROR, 100L);
                        }

                    }

                    @Override
                    public void failure() {
                        ZMILogger.e(TAG, "upload file sever back failure");
                        mHandler.sendEmptyMessageDelayed(MSG_SEND_FEEDBACK_ERROR, 100L);
                        Log.e(TAG, "response: failure");
                    }
                });
    }

    /**
     * Re-reads and trims both fields instead of taking them as arguments, so the values sent are
     * whatever the fields hold when this runs.
     */
    private void submitInput(String logUrl) {
        // 提交反馈信息
        String content = mContentEdit.getText().toString().trim();
        String contact = mContactEdit.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("email", contact);
        params.put("logUrl", logUrl);
        OkHttpUtils.getInstance().post("app/feedback/add", params,
                new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void response(String data) {
                        ZMILogger.v(TAG, "submitInput sever back", data);
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject logo = parser.parse(data).getAsJsonObject();
                            // The response must be a JSON object with an integer "state", and only
                            // 200 counts as success. A missing field or a non-JSON body throws and
                            // is reported as the same failure.
                            int state = logo.get("state").getAsInt();
                            if (200 == state) {
                                // The success toast comes after 500 ms and finishing after 1000
                                // ms, so the toast appears before the screen closes.
                                mHandler.sendEmptyMessageDelayed(MSG_SEND_FEEDBACK_SUCCESS, 500L);
                                mHandler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, 1000L);
                            } else {
                                mHandler.sendEmptyMessageDelayed(MSG_SEND_FEEDBACK_FAILED, 100L);
                            }
                        } catch (Exception ex) {
                            mHandler.sendEmptyMessageDelayed(MSG_SEND_FEEDBACK_FAILED, 100L);
                            ZMILogger.v(TAG, "submitInput sever exception", ex);
                        }
                    }

                    @Override
                    public void failure() {
                        ZMILogger.v(TAG, "submitInput sever failure");
                        // A transport failure posts the same failed message as a rejected
                        // response.
                        mHandler.sendEmptyMessageDelayed(MSG_SEND_FEEDBACK_FAILED, 100L);
                        Log.e(TAG, "failure: ");
                    }
                });
    }

    /**
     * Runs the contact text through stringFilter on every change and writes it back only when
     * filtering altered it. Setting the text fires this watcher again, but the second pass finds
     * nothing to change, so it does not loop.
     */
    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String contact = mContactEdit.getText().toString();
            String filterStr = stringFilter(contact.toString());
            if (!contact.equals(filterStr)) {
                mContactEdit.setText(filterStr);
                // Moves the cursor to the end, because setText would otherwise reset the caret.
                mContactEdit.setSelection(filterStr.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Deletes every match of the pattern from the input and trims the result; an empty input stays
     * empty.
     */
    private String stringFilter(String str) {
        String regEx = "[^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Message codes run consecutively from 1000, giving 1001 to 1005. MSG_SEND_FEEDBACK itself is
     * only the base value and is not handled below.
     */
    static final int MSG_SEND_FEEDBACK = 1000;
    static final int MSG_SEND_FEEDBACK_SUCCESS = MSG_SEND_FEEDBACK + 1;
    static final int MSG_SEND_FEEDBACK_FAILED = MSG_SEND_FEEDBACK + 2;
    static final int MSG_UPDATE_PRODUCT_TYPE = MSG_SEND_FEEDBACK + 3;
    static final int MSG_SEND_FEEDBACK_ERROR = MSG_SEND_FEEDBACK + 4;
    static final int MSG_FINISH_ACTIVITY = MSG_SEND_FEEDBACK + 5;


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_FEEDBACK_SUCCESS:
                if (mProcessDlgFragment != null) {
                    mProcessDlgFragment.dismiss();
                }
                showToast(R.string.feedback_succ);
                break;
            case MSG_SEND_FEEDBACK_FAILED:
                if (mProcessDlgFragment != null) {
                    mProcessDlgFragment.dismiss();
                }
                showToast(R.string.feedback_error);
                break;
            case MSG_SEND_FEEDBACK_ERROR:
                if (mProcessDlgFragment != null) {
                    mProcessDlgFragment.dismiss();
                }
                showToast(R.string.feedback_network_error);
                break;
            case MSG_UPDATE_PRODUCT_TYPE:
                // Column 2 holds the image resource and column 1 the name string resource of the
                // current row.
                ivEar.setImageResource(mChoiceItems[mProductIndex][2]);
                mIssueTypeText.setText(mChoiceItems[mProductIndex][1]);
                break;
            case MSG_FINISH_ACTIVITY:
                this.finish();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
