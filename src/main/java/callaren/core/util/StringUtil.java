package callaren.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * @Description:判断字符串是否为null或空串
	 * @param str String
	 * @return boolean
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * @Description:按指定字符集进行URL解码
	 * @param str 解码文本
	 * @param charset 字符集
	 * @return String
	 */
	public static String urlDecode(String str, String charset) {
		try {
			return URLDecoder.decode(str, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @Description:按分隔符拆分字符串，分隔符按普通文本处理
	 * @param str 拆分文本
	 * @param separator 分隔符
	 * @return String[]
	 */
	public static String[] splitEx(String str, String separator) {
		return str.split(java.util.regex.Pattern.quote(separator));
	}
}
