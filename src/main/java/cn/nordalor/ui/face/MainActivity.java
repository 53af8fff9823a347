package cn.nordalor.ui.face;

/**
 * Holder of the face editor's drawing origin: FaceImageView draws the photo at head_orgi_x
 * (FCTools.fitBodyImg sets it so the photo stands centred). Not a screen.
 */
public class MainActivity {

	/** 照片在视图里的横向起点(像素) */
	public static int head_orgi_x;
}
