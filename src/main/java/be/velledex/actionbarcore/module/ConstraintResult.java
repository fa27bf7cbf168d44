package be.velledex.actionbarcore.module;

import be.velledex.placeholderapi.internal.annotations.ModuleConstraint;

import org.bukkit.plugin.Plugin;

/**
 * Outcome of evaluating a module's constraints
 */
public class ConstraintResult {
	private ModuleConstraint constraint = null;
	private Plugin plugin = null;

	/**
	 * Create a result
	 * 
	 * @param constraint
	 *            The constraint that failed, null when all are met
	 * @param plugin
	 *            The plugin the constraints were checked against
	 */
	public ConstraintResult(ModuleConstraint constraint, Plugin plugin) {
		this.constraint = constraint;
		this.plugin = plugin;
	}

	/**
	 * Are all constraints met
	 * 
	 * @return Compatible
	 */
	public boolean isCompatible() {
		// A null constraint is the only sign of success, so a failing check must pass the
		// constraint it failed on.
		return constraint == null;
	}

	public ModuleConstraint getConstraint() {
		return constraint;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
