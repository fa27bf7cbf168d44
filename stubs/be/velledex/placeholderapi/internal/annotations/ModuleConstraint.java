// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A condition a placeholder module needs before it can be loaded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleConstraint {
	/**
	 * Kinds of constraint. The order is the order in which they are checked: the plug-in
	 * constraint comes before the ones about that plug-in.
	 */
	enum ContraintType {
		PLACEHOLDERAPI_VERSION, PLUGIN, PLUGIN_AUTHOR, PLUGIN_MAIN, PLUGIN_VERSION, PLUGIN_VERSION_IS_HIGHER, PLUGIN_VERSION_IS_LOWER, MODULE
	}

	/**
	 * @return Kind of constraint
	 */
	ContraintType type();

	/**
	 * @return Value the constraint checks (plug-in name, version, main class, ...)
	 */
	String value();
}
