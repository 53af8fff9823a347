/*
 * Changes the name on the shared figure in memory only; nothing here calls the server. Both
 * buttons and hardware back start a fresh BianJiXingXiangActivity and finish this page.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.nordalor.ui.model.Wardrobe;

/**
 * 修改形象名称(编辑形象页打开，bianji)：改的是 MainApplication.getWardrobe2() 的名称，
 * 完成或返回都回到编辑形象页，在那里点完成才保存到服务器。
 */
public class XingXiangNameActivity extends BaseActivity {

	private Context mContext = this;
	private EditText xingxiangname_et;
	private Wardrobe mWardrobe2;

	@Override
	protected int setContentViewResId() {
		return R.layout.xingxiangname_layout;
	}

	@Override
	protected void initView() {
		findViewById(R.id.xingxiangname_back_btn).setOnClickListener(this);
		findViewById(R.id.xingxiangname_title_wancheng_btn).setOnClickListener(this);
		xingxiangname_et = (EditText) findViewById(R.id.xingxiangname_et);
	}

	@Override
	protected void initData() {
		mWardrobe2 = MainApplication.getInstance().getWardrobe2();
		// With no figure being edited the page closes at once; the return keeps the code below
		// from using a null figure.
		if (mWardrobe2 == null) {
			Toast.makeText(mContext, "数据为空,请重新选择形象", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		xingxiangname_et.setText(mWardrobe2.getName());
		// Puts the cursor after the existing name.
		xingxiangname_et.setSelection(xingxiangname_et.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xingxiangname_title_wancheng_btn:
			String name = xingxiangname_et.getText().toString().trim();
			// Input that is only spaces trims to empty and is rejected, and the page stays open.
			if ("".equals(name)) {
				Toast.makeText(mContext, "请输入形象名称", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the confirm button writes the name; back leaves the figure unchanged.
			mWardrobe2.setName(name);
			back();
			break;
		case R.id.xingxiangname_back_btn:
			back();
			break;
		default:
			break;
		}
	}

	/** 回到编辑形象页 */
	private void back() {
		startActivity(new Intent(mContext, BianJiXingXiangActivity.class));
		overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed so the default back handling does not close the page without
		// reopening the edit page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
