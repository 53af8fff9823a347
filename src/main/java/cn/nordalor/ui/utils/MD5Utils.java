/*
 * Hashes the string's UTF-8 bytes through commons-codec's DigestUtils.
 */
package cn.nordalor.ui.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要(32位小写十六进制)
 */
public class MD5Utils {

	public static String getMD5String(String s) {
		return DigestUtils.md5Hex(s);
	}
}
