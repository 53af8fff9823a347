/*
 * Holds only two private string constants, a log tag and the key text "token", with no methods.
 */
package cn.nordalor.ui.json;

public class CommentJson {
	private static final String TAG = CommentJson.class.getSimpleName();

	private static final String TOKEN = "token";

}
