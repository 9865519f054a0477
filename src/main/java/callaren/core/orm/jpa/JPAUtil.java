/*
 * Finds the JPA identifier of an entity type by reflection and turns it into the name of its read
 * method.
 */
package callaren.core.orm.jpa;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.persistence.Id;

/**
 * JPA工具类
 */
public class JPAUtil {

	/**
	 * @Description:获取实体主键（@Id标注的字段或方法）的读取方法名
	 * @param clz 实体类型
	 * @return String 如getId
	 */
	public static String getPrimaryKeyName(Class<?> clz) {
		// Walks from the class up to Object, checking fields before methods in each class, so the
		// first @Id found wins; a field named id gives getId.
		for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Id.class)) {
					String name = field.getName();
					return "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(Id.class)) {
					return method.getName();
				}
			}
		}
		throw new IllegalArgumentException(clz.getName() + "没有@Id主键");
	}
}
