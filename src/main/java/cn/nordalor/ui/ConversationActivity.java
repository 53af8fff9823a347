/*
 * Shows a conversation screen whose title names the application's custom-service contact, and on
 * creation drops that contact's entry from the shared RongCloudEvent message map. onCreate sets
 * the layout, wires the back and option buttons in initView, then runs initData. Back finishes the
 * screen and the option button only logs.
 */
package cn.nordalor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalor.ui.rong.RongCloudEvent;

import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Integer> messageMap = RongCloudEvent.getInstance().getMessageMap();
        // The entry is removed only when the map is non-empty and a custom service exists whose id
        // is a key; otherwise the map is left untouched.
        if (messageMap != null && messageMap.size() > 0
                && MainApplication.getInstance().getCustomService() != null
                && messageMap.containsKey(MainApplication.getInstance().getCustomService().getId())) {
            messageMap.remove(MainApplication.getInstance().getCustomService().getId());
        }

    }

    private ImageView Conversation_back;
    private ImageView Conversation_option;
    private TextView Conversation_title_text;

    private void initView() {
        Conversation_back = (ImageView) findViewById(R.id.Conversation_back);
        Conversation_back.setOnClickListener(this);
        Conversation_option = (ImageView) findViewById(R.id.Conversation_option);
        Conversation_option.setOnClickListener(this);
        Conversation_title_text = (TextView) findViewById(R.id.Conversation_title_text);
        // Without a custom service the title keeps whatever text it already has.
        if (MainApplication.getInstance().getCustomService() != null) {
            Conversation_title_text
                    .setText("正在与" + MainApplication.getInstance().getCustomService().getName() + "沟通");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Conversation_back:
                LogUtils.e("点击了返回按钮---------------------");
                finish();
                break;
            case R.id.Conversation_option:
                LogUtils.e("点击了选择按钮---------------------");
                break;

            default:
                break;
        }
    }
}
