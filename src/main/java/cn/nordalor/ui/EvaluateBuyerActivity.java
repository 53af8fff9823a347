/*
 * Submits a rating and a required text note about a buyer through RequirementExec.evaluateBuyer,
 * for the id passed in the starting intent. The radio group keeps review set to "1", "2" or "3".
 * The note is stripped of all whitespace, and an empty result blocks submission. The reply reaches
 * mHandler as 236, which closes the screen, or 235, which only shows a failure toast, and the
 * progress bar guards against duplicate submits.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.net.RequirementExec;

/**
 * 文件名：EvaluateBuyerActivity <br>
 * 功能：评价买家<br>
 */
public class EvaluateBuyerActivity extends BaseActivity {
    private Context mContext = this;

    private ImageView back;
    private RadioGroup rg;
    private EditText supplement_value;
    private TextView submit_tv;
    private ProgressBar pbLoading;

    /**
     * Rating sent with the request. It stays "1" unless the radio group reports a change.
     */
    private String review = "1";
    /**
     * Target id from the intent's "id" extra. It is null if the extra is absent, and it is passed
     * to evaluateBuyer unchecked.
     */
    private String id;

    /**
     * The code for success here must match the 236 given to evaluateBuyer, and the failure code
     * must match 235.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 235:// 评论买家失败
                    pbLoading.setVisibility(View.GONE);
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
                    break;
                case 236:// 评论买家成功
                    pbLoading.setVisibility(View.GONE);
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
                    EvaluateBuyerActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected int setContentViewResId() {
        return R.layout.evaluatebuyer_layout;
    }

    @Override
    protected void initView() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.rg);
        supplement_value = (EditText) findViewById(R.id.supplement_value);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);

        // Maps each radio id to its rating string. Any other checked id leaves review as it was.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {

                    review = "1";

                } else if (checkedId == R.id.rb_2) {

                    review = "2";

                } else if (checkedId == R.id.rb_3) {

                    review = "3";

                }
            }
        });

        supplement_value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent views not to intercept this touch sequence, so the note field
                // keeps the drag. Returning false leaves the EditText's own handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.submit_tv:
                if (isClick()) {
                    // Shown before validation, so the empty-note branch must hide it again, or
                    // isClick would block every later tap.
                    pbLoading.setVisibility(View.VISIBLE);
                    String supplement = supplement_value.getText().toString();
                    if (supplement != null) {
                        // Removes every whitespace character, not just those at the ends. For
                        // example, " good\n job " becomes "goodjob", so the note sent never
                        // contains spaces.
                        supplement = (supplement.trim()).replaceAll("\\s", "").replaceAll("\t", "")
                                .replaceAll("\r", "").replaceAll("\n", "");
                    }
                    // A note made only of whitespace is empty at this point and is refused.
                    if (supplement != null && !"".equals(supplement)) {
                        RequirementExec.getInstance().evaluateBuyer(mHandler, id, review,
                                                                    supplement,
                                                                    236,
                                                                    235);
                    } else {
                        Toast.makeText(mContext, "请填写详细补充信息", Toast.LENGTH_SHORT).show();
                        pbLoading.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back press is consumed here: the activity finishes and true is returned without
        // calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 
     * 功能：防止双击的方法<br>
     */
    private boolean isClick() {
        // Returns true only when pbLoading is GONE, meaning no submission is pending.
        if (pbLoading.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }
}
