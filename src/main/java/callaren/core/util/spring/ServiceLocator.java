/*
 * Keeps the ApplicationContext that Spring hands over when this bean is created in a static field,
 * so static getBean calls anywhere in the JVM can look up beans.
 */
package callaren.core.util.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring Bean定位器，持有当前运行的ApplicationContext。
 */
public class ServiceLocator implements ApplicationContextAware {

	/**
	 * Null until a context has created this bean, and replaced whenever another context does, so
	 * calls before startup fail.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	/**
	 * @Description:按名称获取Bean
	 * @param name Bean名称
	 * @return Object
	 */
	public static Object getBean(String name) {
		return context.getBean(name);
	}

	/**
	 * @Description:按类型获取Bean
	 * @param clz Bean类型
	 * @return T
	 */
	public static <T> T getBean(Class<T> clz) {
		return context.getBean(clz);
	}
}
