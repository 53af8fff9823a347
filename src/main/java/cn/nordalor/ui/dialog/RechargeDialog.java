/*
 * Recharge form for YBJPayDialog: onConfirm checks the typed amount and calls pay, and onPaid
 * reports the paid amount to the server with 1 and 2, the success and failure codes the base
 * handler switches on.
 */
package cn.nordalor.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import cn.nordalor.ui.R;
import cn.nordalor.ui.net.YBJExec;

/**
 * 充值衣保金：输入金额，付款后记到衣保金上
 */
public class RechargeDialog extends YBJPayDialog {

	public RechargeDialog(Context context) {
		super(context, R.layout.recharge_dialog);
	}

	@Override
	protected void onConfirm() {
		double money = 0;
		try {
			money = Double.parseDouble(((EditText) findViewById(R.id.recharge_et)).getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		// Text that cannot be parsed leaves money at 0, so "abc" stops here just like "0.009"
		// does.
		if (money < 0.01) {
			Toast.makeText(mContext, "请输入充值金额", Toast.LENGTH_LONG).show();
			return;
		}
		pay("衣保金充值", String.format("%.2f", money));
	}

	@Override
	protected void onPaid(Handler handler, String userId, String money) {
		YBJExec.getInstance().recharge(handler, userId, money, 1, 2);
	}
}
