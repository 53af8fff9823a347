/*
 * Joins the plan by paying the fixed principal through YBJPayDialog's pay and then calling
 * YBJExec.joinYBJ.
 */
package cn.nordalor.ui.dialog;

import android.content.Context;
import android.os.Handler;

import cn.nordalor.ui.R;
import cn.nordalor.ui.net.YBJExec;

/**
 * 加入衣保计划：说明计划，付本金后加入
 */
public class JoinYBDialog extends YBJPayDialog {
	/** 计划的本金(元) */
	public static final String YB_BASE_MONEY = "10000.00";

	public JoinYBDialog(Context context) {
		super(context, R.layout.joinyb_dialog);
	}

	@Override
	protected void onConfirm() {
		pay("加入衣保计划", YB_BASE_MONEY);
	}

	@Override
	protected void onPaid(Handler handler, String userId, String money) {
		// Forwards the handler, user and amount it receives, with 1 and 2 as the reply codes.
		YBJExec.getInstance().joinYBJ(handler, userId, money, 1, 2);
	}
}
