/*
 * Lists troubleshooting entries for a failed connection, one inflated row per issue and answer
 * pair, under a header with back and retry buttons. onCreate loads both string arrays before
 * initView and createSolutionList run. Retry returns to AddDeviceMainActivity and closes this
 * screen. A caller that passes a type extra gets the screen with retry hidden.
 */
package com.mivotec.purpods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivotec.purpods.R;

/**
 * 连接失败解决方案
 */
public class SolutionActivity extends BaseActivity {

    @BindView(R.id.tv_solution_again)
    TextView tvAgain;
    @BindView(R.id.ll_solution_list)
    LinearLayout llList;
    @BindView(R.id.return_iv)
    ImageView ivBack;

    /**
     * These are parallel arrays: answers[i] answers issues[i]. answers needs at least as many
     * entries as issues, or createSolutionList throws ArrayIndexOutOfBoundsException.
     */
    private String[] issues, answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();

        setContentView(R.layout.activity_solution);
        ButterKnife.bind(this);

        issues = getResources().getStringArray(R.array.solution_issue);
        answers = getResources().getStringArray(R.array.solution_answer);
        initView();
        createSolutionList();
    }

    private void createSolutionList() {
        for (int i = 0; i < issues.length; i++) {
            // Passing null as the root inflates each row detached, and addView then appends the
            // rows in array order.
            View view = View.inflate(this, R.layout.layout_solution_item, null);
            ((TextView)view.findViewById(R.id.tv_issue)).setText(issues[i]);
            ((TextView)view.findViewById(R.id.tv_answer)).setText(answers[i]);
            llList.addView(view);
        }
    }

    private void initView() {
        // Only the presence of the type extra is checked, not its value.
        if (getIntent().hasExtra("type")) {
            tvAgain.setVisibility(View.GONE);
        }
        tvAgain.setOnClickListener(onClickListener);
        ivBack.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.return_iv :
                    finish();
                    break;
                case R.id.tv_solution_again :
                    // 重新连接
                    Intent intent = new Intent(SolutionActivity.this, AddDeviceMainActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an AddDeviceMainActivity already in the task
                    // is brought back and the activities above it are closed, rather than a new
                    // copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };
}
