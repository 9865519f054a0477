package callaren.core.util;

import java.util.logging.Logger;

/**
 * 日志工具类
 */
public class LogUtil {

	private static final Logger LOGGER = Logger.getLogger("callaren");

	/**
	 * @Description:记录信息日志
	 * @param msg String
	 */
	public static void info(String msg) {
		LOGGER.info(msg);
	}

	/**
	 * @Description:记录错误日志
	 * @param msg String
	 */
	public static void error(String msg) {
		LOGGER.severe(msg);
	}

	/**
	 * @Description:记录严重错误日志
	 * @param msg String
	 */
	public static void fatal(String msg) {
		LOGGER.severe(msg);
	}
}
