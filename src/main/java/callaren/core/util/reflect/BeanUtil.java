/*
 * Reflection helpers: one calls a public method picked by name and argument count, the other turns
 * an object into a name-sorted map of its readable properties.
 */
package callaren.core.util.reflect;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/**
 * 反射工具类
 */
public class BeanUtil {

	/**
	 * @Description:按方法名调用对象的公共方法
	 * @param obj 目标对象
	 * @param methodName 方法名
	 * @param args 参数值
	 * @return Object
	 */
	public static Object invokeMethod(Object obj, String methodName, Object[] args) throws Exception {
		for (Method method : obj.getClass().getMethods()) {
			// Only name and argument count are compared, so among overloads with the same count
			// the first one getMethods returns is used, and that order is unspecified.
			if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
				return method.invoke(obj, args);
			}
		}
		throw new NoSuchMethodException(obj.getClass().getName() + "." + methodName);
	}

	/**
	 * @Description:获取对象的属性值，按属性名排序；java包中的类型以其自身作为值
	 * @param clz 对象类型
	 * @param obj 对象
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> getMethodParams(Class<?> clz, Object obj) throws Exception {
		Map<String, Object> params = new TreeMap<String, Object>();
		// Types from java packages are not broken into properties but stored whole under the key
		// value.
		if (clz.getName().startsWith("java.")) {
			params.put("value", obj);
			return params;
		}
		// Stopping introspection at Object leaves out getClass; the TreeMap keeps a stable key
		// order.
		for (PropertyDescriptor pd : Introspector.getBeanInfo(clz, Object.class).getPropertyDescriptors()) {
			if (pd.getReadMethod() != null) {
				params.put(pd.getName(), pd.getReadMethod().invoke(obj));
			}
		}
		return params;
	}
}
