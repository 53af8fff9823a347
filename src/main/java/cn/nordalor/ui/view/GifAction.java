package cn.nordalor.ui.view;

/**
 * Status codes passed to parseReturn while a GIF loads.
 */
public interface GifAction {
	
	//Load finished for the first time
	public static final int RETURN_FIRST = 1;
	//Load finished
	public static final int RETURN_FINISH = 2;
	//Load cache finished
	public static final int RETURN_CACHE_FINISH = 3;
	//Load error finished
	public static final int RETURN_ERROR = 4;
	
	/**
	 * Loop end
	 */
	public void loopEnd();
	
	/**
	 * 
	 * @param status
	 * status refer to RETURN_FIRST, RETURN_FINISH, RETURN_CACHE_FINISH, RETURN_ERROR
	 */
	public void parseReturn(int status);

}
