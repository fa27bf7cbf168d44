// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal.annotations;

import java.util.Comparator;

/**
 * Orders constraints by their type, so a plug-in constraint is checked before the constraints
 * about that plug-in.
 */
public class ModuleConstraintComparator implements Comparator<ModuleConstraint> {
	@Override
	public int compare(ModuleConstraint first, ModuleConstraint second) {
		return first.type().compareTo(second.type());
	}
}
