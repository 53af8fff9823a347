/*
 * Holds the payment service URL as a shared static string.
 */
package cn.nordalor.ui.pay;

public class Constant {
	
    public static final String server_url = "https://msp.alipay.com/x.htm";
    
}
