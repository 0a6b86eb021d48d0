/*
 * Builds an FAQ page for one product by adding a text view for each question and each answer line
 * to mMainContainer. readJson reads the FAQ JSON named by FormatUtils.getFaq(mPID) from the assets
 * on a worker thread and passes its "data" array to the UI thread as MSG_REQUEST_SUCCESS, where
 * initData turns it into views. requestHelp fetches the same kind of array from the server and
 * reports through the same two messages. A failure posts MSG_REQUEST_FAIL, which shows a toast.
 */
package com.mivotec.purpods.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class DeviceHelpActivity extends BaseActivity {
    @BindView(R.id.return_iv)
    ImageView mIvReturn;
    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.right_iv)
    ImageView mIvRight;
    @BindView(R.id.main_container)
    LinearLayout mMainContainer;

    private Context mContext;

    /**
     * Message codes shared by the asset path and the network path.
     */
    private final int MSG_REQUEST_SUCCESS = 10000;
    private final int MSG_REQUEST_FAIL = 10001;

    private int mPID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_device_help);
        ButterKnife.bind(this);
        // Product id from the "PID" extra, TW101_PID when missing; it picks both the asset file
        // and the server query.
        mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW101_PID);
        mContext =  this;
        mIvRight.setVisibility(View.INVISIBLE);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        readJson();
    }

    /**
     * Question rows use 18 sp text with 50 px side and 25 px vertical padding; answers use 14 sp
     * with the same side padding.
     */
    public void addQuestionView(String text) {

        TextView textView = new TextView(this);
        textView.setTextSize(18);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText(text);
        textView.setPadding(50, 25, 50, 25);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        mMainContainer.addView(textView, layoutParams);
    }

    /**
     * initData supplies the paddings, so only the first and last line of one answer block get 10
     * px of space and middle lines sit flush.
     */
    public void addAnswerView(String text, int topPadding, int bottomPadding) {

        TextView textView = new TextView(this);
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText(text);
        textView.setPadding(50, topPadding, 50, bottomPadding);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        mMainContainer.addView(textView, layoutParams);
    }

    @Override
    public void handleMessage(Message msg) {
        // The parent handles the message first; the cast below relies on MSG_REQUEST_SUCCESS
        // always carrying a JsonArray.
        super.handleMessage(msg);
       switch (msg.what) {
           case MSG_REQUEST_SUCCESS:
               JsonArray jsonArray = (JsonArray) msg.obj;
               initData(jsonArray);
               break;
           case MSG_REQUEST_FAIL:
               showToast(R.string.request_help_fail);
               break;
        }
    }

    public void requestHelp() {
        // The product id goes in the query string and the form map is empty.
        String url = "app/faq/list" + "?productId=" + FormatUtils.requestForType(getApplicationContext(), mPID);
        OkHttpUtils.getInstance().post(url, new HashMap<>(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void response(String response) {

                // Only state 200 posts the array; a parse error, such as a missing "data" member,
                // posts MSG_REQUEST_FAIL.
                try {
                    JsonObject rootObj = new JsonParser().parse(response).getAsJsonObject();
                    String status = rootObj.get("state").getAsInt() + "";
                    if (status.equals("200")) {
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_REQUEST_SUCCESS;
                        message.obj = rootObj.get("data").getAsJsonArray();
                        mHandler.sendMessage(message);
                    }
                } catch(Exception e) {
                    mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
                }
                Log.e("requestHelp", "response: " + response);
            }

            @Override
            public void failure() {
                mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
                Log.e("requestHelp", "response: ");
            }
        });
    }

    public void readJson() {

        // Reads the asset off the main thread and hands the result back through mHandler, since
        // initData adds views and must run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = getAssets().open(FormatUtils.getFaq(mPID));
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Copies the stream in 1024-byte chunks until read returns -1; toString
                    // decodes with the platform default charset.
                    byte[] bytes = new byte[1024];
                    int n = -1;
                    while ((n = inputStream.read(bytes)) != -1) {
                        byteArrayOutputStream.write(bytes, 0, n);
                    }
                    String rspText = byteArrayOutputStream.toString();
                    inputStream.close();

                    JsonObject rootObj = new JsonParser().parse(rspText).getAsJsonObject();
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_REQUEST_SUCCESS;
                    message.obj = rootObj.get("data").getAsJsonArray();
                    mHandler.sendMessage(message);

                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
                }
            }
        }).start();
    }

    private void initData(JsonArray jsonArray) {

        if (jsonArray == null) {
            return;
        }

        try {

            // An entry that is not an object throws in getAsJsonObject and ends the loop through
            // the catch, keeping the views already added; objects without "question" are skipped.
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObj = jsonArray.get(i).getAsJsonObject();
                if (jsonObj == null) continue;
                if (jsonObj.has("question")) {

                    String question = jsonObj.get("question").getAsString();
                    addQuestionView(question);
                    // Each question needs an "answer" array; every string element becomes one
                    // line.
                    JsonArray answerArray = jsonObj.get("answer").getAsJsonArray();
                    for (int j = 0; j < answerArray.size(); j++) {
                        JsonElement element = answerArray.get(j);
                        if (element == null) continue;
                        String answer = element.getAsString();
                        // With three lines, j=0 gets top 10, j=2 gets bottom 10 and j=1 neither; a
                        // single line gets both.
                        int top = (j == 0) ? 10 : 0;
                        int bottom = (j == (answerArray.size()-1)) ? 10 : 0;
                        addAnswerView(answer, top, bottom);
                    }
                }
            }
        } catch (Exception exp) {
            mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
            Log.e("DeviceHelpActivity", exp.toString());
        }
    }
}
