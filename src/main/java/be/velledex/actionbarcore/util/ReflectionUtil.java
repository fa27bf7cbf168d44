package be.velledex.actionbarcore.util;

import java.lang.reflect.Method;

/**
 * Reflection helpers
 */
public class ReflectionUtil {

	/**
	 * Find a method of a class or of one of its super classes
	 * 
	 * @param name
	 *            Method name
	 * @param cls
	 *            Class to search
	 * @param parameterTypes
	 *            Parameter types
	 * @return The method, made accessible, or null when there is none
	 */
	public static Method getMethod(String name, Class<?> cls, Class<?>... parameterTypes) {
		// Walks the super classes up to Object. Interfaces are not searched, so a default method
		// is not found.
		for (Class<?> current = cls; current != null; current = current.getSuperclass()) {
			try {
				Method method = current.getDeclaredMethod(name, parameterTypes);
				// Makes private and protected methods callable as well.
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException ex) {
				// Look in the super class
			}
		}
		return null;
	}
}
