package cn.nordalor.ui.net;

public class AboutExec {
	private static AboutExec mInstance = null;

	/**
	 * Lazy singleton with no synchronization; concurrent first calls may create two instances.
	 */
	public static AboutExec getInstance() {
		if (mInstance == null) {
			mInstance = new AboutExec();
		}
		return mInstance;
	}
}
