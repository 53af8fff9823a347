/*
 * Binds a phone number to the device. When the user asks for a code, a four-digit code is
 * generated here, stored in shared preferences and sent by SMS to the entered number. A 180-second
 * countdown on the same button blocks a second request. Binding is allowed only while the number
 * field still equals the number the code went to and the typed code matches; then the number,
 * device id and optional invite code go to the server. Replies and countdown ticks all arrive at
 * mHandler, and success, the back button and the Back key all return to the sliding menu at the
 * page position passed in.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import java.security.SecureRandom;

/**
 * 绑定手机：向手机号发短信验证码，输入正确的验证码(和可选的邀请码)后绑定，
 * 然后回到个人中心(SlidingMenuActivity的fragmentPosition)。
 */
public class BangDingPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = this;
    private ImageView back;
    private EditText bdsj_sjh_et, bdsj_yzm_et, bdsj_yqm_et;
    private TextView bdsj_hqyzm_tv, bdsj_bd_tv;
    private ProgressBar pbLoading;

    private int mFragmentPosition;
    /** 发出的验证码和收验证码的手机号 */
    private String mYZM, mShouJiHao;
    /**
     * Seconds left in the countdown. Each code-2 message lowers it by one and schedules the next
     * tick one second later.
     */
    private int mTime;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 2:// 倒计时
                // Counts from 180 down to 0, then re-enables the button. Setting mTime to 0
                // anywhere else makes the next tick end the countdown.
                if (mTime > 0) {
                    mTime--;
                    bdsj_hqyzm_tv.setText(mTime + "秒");
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    bdsj_hqyzm_tv.setText("获取验证码");
                    bdsj_hqyzm_tv.setEnabled(true);
                }
                break;
            case 364:// 验证码发送成功
                Toast.makeText(mContext, "请求发送成功，等待接收短信", Toast.LENGTH_SHORT).show();
                break;
            case 363:// 验证码发送失败
                Toast.makeText(mContext, "请求发送失败，请重新发送", Toast.LENGTH_SHORT).show();
                // Zeroing the counter lets the user ask again at the next tick instead of waiting
                // out the full 180 seconds.
                mTime = 0;
                break;
            case 7:// 绑定成功
                pbLoading.setVisibility(View.GONE);
                String redesc = msg.getData().getString("redesc");
                // Shows the server's text when it is non-empty, otherwise a default message.
                Toast.makeText(mContext, redesc != null && !"".equals(redesc) ? redesc : "绑定成功",
                        Toast.LENGTH_LONG).show();
                goBack();
                break;
            case 1:// 绑定失败
                pbLoading.setVisibility(View.GONE);
                Toast.makeText(mContext, "绑定失败，请重试", Toast.LENGTH_LONG).show();
                break;
            }
        }
    };

    @Override
    protected int setContentViewResId() {
        return R.layout.bangdingphone_layout;
    }

    @Override
    protected void initView() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        bdsj_sjh_et = (EditText) findViewById(R.id.bdsj_sjh_et);
        bdsj_yzm_et = (EditText) findViewById(R.id.bdsj_yzm_et);
        bdsj_yqm_et = (EditText) findViewById(R.id.bdsj_yqm_et);
        bdsj_hqyzm_tv = (TextView) findViewById(R.id.bdsj_hqyzm_tv);
        bdsj_hqyzm_tv.setOnClickListener(this);
        bdsj_bd_tv = (TextView) findViewById(R.id.bdsj_bd_tv);
        bdsj_bd_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Defaults to 5 when the caller passed no position. goBack() sends this value on to
        // SlidingMenuActivity.
        mFragmentPosition = getIntent().getIntExtra("fragmentPosition", 5);
        if (MainApplication.getInstance().getPhoneNum() != null) {
            bdsj_sjh_et.setText(MainApplication.getInstance().getPhoneNum());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            goBack();
            break;
        case R.id.bdsj_hqyzm_tv:
            String phone = bdsj_sjh_et.getText().toString().trim();
            // Accepts 11 digits starting with 1, with a second digit from 3 to 9. Anything else,
            // including spaces inside the number, is refused.
            if (!phone.matches("^1[3-9][0-9]{9}$")) {
                Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                break;
            }
            mShouJiHao = phone;
            // nextInt(10000) gives 0 to 9999 and %04d pads the result, so 42 becomes "0042" and
            // the code always has four digits.
            mYZM = String.format("%04d", new SecureRandom().nextInt(10000));
            SharedPreferenceUtils.getInstance().setYZM(mContext, mYZM);
            WardrobeExec.getInstance().faSongYanZhengMa(mHandler, mShouJiHao, mYZM, 364, 363);
            bdsj_hqyzm_tv.setEnabled(false);
            // The button stays disabled until the countdown, started by the immediate code-2
            // message, reaches zero.
            mTime = 180;
            mHandler.sendEmptyMessage(2);
            break;
        case R.id.bdsj_bd_tv:
            // A visible spinner means a bind request is pending, so further taps are ignored.
            if (pbLoading.getVisibility() == View.VISIBLE) {
                break;
            }
            // Changing the number after requesting a code invalidates that code, because the check
            // compares the current field with mShouJiHao, not just whether a code exists.
            if (mYZM == null || !bdsj_sjh_et.getText().toString().trim().equals(mShouJiHao)) {
                Toast.makeText(mContext, "请先获取验证码", Toast.LENGTH_SHORT).show();
            } else if (!mYZM.equals(bdsj_yzm_et.getText().toString().trim())) {
                Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
            } else {
                pbLoading.setVisibility(View.VISIBLE);
                WardrobeExec.getInstance().bangDing(mHandler, mShouJiHao,
                        MainApplication.getInstance().getSheBeiHao(),
                        bdsj_yqm_et.getText().toString().trim());
            }
            break;
        }
    }

    /** 回到个人中心 */
    private void goBack() {
        Intent intent = new Intent(mContext, SlidingMenuActivity.class);
        intent.putExtra("fragmentPosition", mFragmentPosition);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so none are handled after the activity is gone.
        mHandler.removeMessages(2);
    }
}
