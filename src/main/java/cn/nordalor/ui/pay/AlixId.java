/*
 * Request codes that tell apart payment replies from client-installed check replies.
 */
package cn.nordalor.ui.pay;

/**
 * 可以根据每个不同的requestCode，在收到返回值时，使后续的代码正确执行。
 *
 */
public final class AlixId {

	public final static int BASE_ID = 0;
	
	// 支付
	public final static int RQF_PAY = BASE_ID + 1;
	
	// 判断支付宝客户端是否已安装，建议安装后再调用支付接口
	public final static int RQF_INSTALL_CHECK = BASE_ID + 2;
	
}
