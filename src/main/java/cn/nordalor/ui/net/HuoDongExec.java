/*
 * Provides one lazily created shared instance through getInstance; the class declares no other
 * members.
 */
package cn.nordalor.ui.net;

/**
* @ClassName: HuoDongExec.java
*
 */
public class HuoDongExec {

	private static HuoDongExec mInstance = null;

	public static HuoDongExec getInstance() { 
		if (mInstance == null) {
			mInstance = new HuoDongExec();
		}
		return mInstance;
	}

	public HuoDongExec() {
		
	}
	
}
