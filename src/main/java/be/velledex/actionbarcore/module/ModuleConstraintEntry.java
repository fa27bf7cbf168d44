package be.velledex.actionbarcore.module;

import be.velledex.placeholderapi.internal.annotations.ModuleConstraint;

import java.lang.annotation.Annotation;

/**
 * A module constraint read from the module server instead of an annotation
 */
public class ModuleConstraintEntry implements ModuleConstraint {
	public ModuleConstraint.ContraintType type = null;
	public String value = "";

	@Override
	public ModuleConstraint.ContraintType type() {
		return type;
	}

	@Override
	public String value() {
		return value;
	}

	/**
	 * Reports the annotation type, so code that reads constraints handles this entry like a real
	 * ModuleConstraint.
	 */
	@Override
	public Class<? extends Annotation> annotationType() {
		return ModuleConstraint.class;
	}
}
