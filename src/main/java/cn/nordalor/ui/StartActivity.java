/*
 * Starts SlidingMenuActivity on page 1 and finishes at once, so back never returns to this page.
 */
package cn.nordalor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动界面：打开主界面的穿衣点页
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SlidingMenuActivity.class);
        intent.putExtra("fragmentPosition", 1);
        startActivity(intent);
        finish();
    }
}
