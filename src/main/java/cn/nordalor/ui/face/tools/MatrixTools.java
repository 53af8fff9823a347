/*
 * Scales a Matrix by a factor, then translates it so its offset ends at the old offset minus the
 * half-growth values addw and addh, whatever pivot was given. The second method calls the first
 * with pivot 0,0.
 */
package cn.nordalor.ui.face.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MatrixTools {
	private MatrixTools() {
	}

	public static void postScale(Matrix max, float scale, float pointX,
			float pointY, Bitmap orgMap) {
		float x, y;
		float sclx, scly;
		float[] values = new float[9];
		max.getValues(values);
		x = values[2];
		y = values[5];

		sclx = values[0];
		scly = values[4];
		float curw = orgMap.getWidth() * sclx;
		float curh = orgMap.getHeight() * scly;

		max.postScale(scale, scale, pointX, pointY);

		max.getValues(values);
		sclx = values[0];
		scly = values[4];

		// 方法:1便换后的左上点减cenx(或ceny2)，就得到真实移动量
		float midx = values[2];
		float midy = values[5];

		// z 获得放大后的新宽度
		float scalecurw = orgMap.getWidth() * sclx;
		float scalecurh = orgMap.getHeight() * sclx;
		float addw = (scalecurw - curw) / 2;
		float addh = (scalecurh - curh) / 2;
		float xx = midx - x;
		float yy = midy - y;
		// Cancels the pivot's own shift and backs off by half the growth. Example: width 100,
		// scale 1, x 0, factor 2 gives addw 50, so x ends at -50 for any pivot.
		max.postTranslate(-xx - addw, -yy - addh);

		max.getValues(values);
		float curx = values[2];
		float cury = values[5];
	}

	public static void postScale(Matrix max, float scale, Bitmap orgMap) {
		postScale(max, scale, 0, 0, orgMap);

	}
}
