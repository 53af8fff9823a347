/*
 * Image view that reports its own clicks. The constructor registers the view as its own click
 * listener, and onClick sends message 394 to the supplied Handler with the Integer tag stored
 * under the key "tag".
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 瀑布流中的一张方案图：点击时把自己的tag(方案在列表中的位置)以消息394、键"tag"发给handler。
 */
public class FlowView extends ImageView implements View.OnClickListener {

	private Handler mHandler;

	public FlowView(Context context) {
		this(context, null);
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent before setHandler is called, or when the tag is missing or is not an
		// Integer.
		if (mHandler != null && getTag() instanceof Integer) {
			Message msg = mHandler.obtainMessage(394);
			Bundle data = new Bundle();
			data.putInt("tag", (Integer) getTag());
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	}
}
