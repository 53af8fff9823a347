package cn.nordalor.ui.view;

/**
 * Flags for which values a listener reports; LOOP_AND_FRAME_COUNT is LOOP_ONLY | FRAME_COUNT_ONLY.
 */
public interface GifListener {
	
	//return loop times only
	int LOOP_ONLY = 0x1;
	//return frame count only
	int FRAME_COUNT_ONLY = 0x2;
	//return loop times and frame count
	int LOOP_AND_FRAME_COUNT = 0x3;
	
	/**
	 * return frame count
	 * @param frameCount
	 */
	public void frameCount(int frameCount);
	
	/**
	 * return loop times
	 * @param loop
	 */
	public void gifEnd(int loop);

}
