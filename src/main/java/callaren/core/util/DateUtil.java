package callaren.core.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * @Description:在日期的指定字段上增加数量
	 * @param date 日期
	 * @param field Calendar字段，如Calendar.MINUTE
	 * @param amount 数量
	 * @return Date
	 */
	public static Date addDate(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}
}
