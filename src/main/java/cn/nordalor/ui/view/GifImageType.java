/*
 * Three GIF decoding modes, each carrying an integer code from 0 to 2.
 */
package cn.nordalor.ui.view;

public enum GifImageType 
{
	WAIT_FINISH(0),
	SYNC_DECODER(1),
	COVER(2);
	
	GifImageType(int i){
		nativeInt = i;
	}

	final int nativeInt;
}
