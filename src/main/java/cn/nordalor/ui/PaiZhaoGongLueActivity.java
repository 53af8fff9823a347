/*
 * Static guide screen that sets its title and closes with the paired slide animation, from either
 * the on-screen back button or the hardware back key.
 */
package cn.nordalor.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 摄影指南：静态的拍照要领页面(怎样拍出适合生成形象的头像)。
 */
public class PaiZhaoGongLueActivity extends BaseActivity implements View.OnClickListener {
    private ImageView pzgl_back_btn;
    private TextView pzgl_title_text;

    @Override
    protected int setContentViewResId() {
        return R.layout.paizhaogonglue_layout;
    }

    @Override
    protected void initView() {
        pzgl_title_text = (TextView) findViewById(R.id.pzgl_title_text);
        pzgl_title_text.setText("摄影指南");
        pzgl_back_btn = (ImageView) findViewById(R.id.pzgl_back_btn);
        pzgl_back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pzgl_back_btn) {
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the same exit animation runs as for the on-screen
        // button, instead of the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
