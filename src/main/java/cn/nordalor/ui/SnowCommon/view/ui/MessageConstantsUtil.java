package cn.nordalor.ui.SnowCommon.view.ui;

/**
 * 消息常量
 *
 */
public class MessageConstantsUtil {

	/** 未授权 */
	public static String MESSAGE_UNAUTHORIZE = "unauthorize error,please login";

	/** 无网络 */
	public static String MESSAGE_NO_NETWORK = "network can not access";
}
