/*
 * Four static, mutable String fields shared by all code that loads this class; they start null and
 * hold whatever was last assigned.
 */
package cn.nordalor.ui.model;

public class Telephony {

	/*
	 * 短信的id
	 */
	public static String Sms_ID;
	   /*
	    * 发送短信的号码
	    */
		public static String Sms_ADDRESS;
		/*
		 * 发送短信的日期
		 */
		public static String Sms_DATE;
		
		/*
		 * 发送短信的内容
		 */
		public static String Sms_BODY;
}
