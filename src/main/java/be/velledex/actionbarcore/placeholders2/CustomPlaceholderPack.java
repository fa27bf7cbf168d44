/*
 * Defines a placeholder pack whose placeholders come from the "placeholders" config section and
 * are evaluated as JavaScript. The constructor writes a default config with three example entries.
 * onEnable then builds one CustomPlaceholder per key, and each registers itself as an online
 * placeholder. At resolve time, placeholders inside the condition or action are replaced with
 * their values before the script runs. With no action, the boolean result chooses the true or
 * false text, which then gets its own placeholders resolved.
 */
package be.velledex.actionbarcore.placeholders2;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.placeholderapi.internal.OnlinePlaceholderReplacer;
import be.velledex.placeholderapi.internal.PlaceholderPack;
import be.velledex.placeholderapi.internal.annotations.ModuleAuthor;
import be.velledex.placeholderapi.internal.annotations.ModuleDescription;
import be.velledex.placeholderapi.internal.annotations.ModuleName;
import be.velledex.placeholderapi.internal.annotations.ModuleVersion;
import be.velledex.placeholderapi.internal.storage.YamlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

@ModuleName("CustomPlaceholders")
@ModuleVersion("1.0.1")
@ModuleAuthor("ExampleDev")
@ModuleDescription("Create your own conditions and make your own placeholders")
public class CustomPlaceholderPack extends PlaceholderPack {

	/**
	 * Filled in onEnable, one entry per key found under "placeholders".
	 */
	private List<CustomPlaceholder> customPlaceholders = new ArrayList<CustomPlaceholder>();

	/**
	 * A non-static inner class, so its constructor can call the enclosing pack's getConfig and
	 * addPlaceholder directly.
	 */
	class CustomPlaceholder {
		private String condition = "";
		private String action = "";
		private String trueResult = "";
		private List<PlaceholderPack> conditionPacks = new ArrayList<PlaceholderPack>();
		private String falseResult = "";
		private List<PlaceholderPack> resultPacks = new ArrayList<PlaceholderPack>();
		private String label = "";

		public CustomPlaceholder(final String name) {
			// Missing keys read as null and are replaced with empty strings, so
			// getAction().equals("") in resolve cannot throw on null.
			setAction(getConfig().getString("placeholders." + name + ".action"));
			if (getAction() == null) {
				setAction("");
			}
			setCondition(getConfig().getString("placeholders." + name + ".condition"));
			if (getCondition() == null) {
				setCondition("");
			}
			setTrueResult(getConfig().getString("placeholders." + name + ".true"));
			setFalseResult(getConfig().getString("placeholders." + name + ".false"));
			if (getTrueResult() == null) {
				setTrueResult("");
			}
			if (getFalseResult() == null) {
				setFalseResult("");
			}
			// Registers under the config key exactly as read, and this happens during
			// construction, so building the object is what makes the placeholder available.
			addPlaceholder(name, "This is a custom placeholder", new OnlinePlaceholderReplacer<String>(String.class) {

				public String resolve(String s, Player player) {
					// An empty action selects condition mode; any non-empty action makes the
					// condition, true and false values go unused.
					if (getAction().equals("")) {
						try {
							// A fresh engine is created on every call, so no script variables
							// carry over between resolutions. Example: for healthyornot with
							// condition "{health} > 10" and a health of 15, the text becomes "15 >
							// 10", evaluates to true, and "&aYou are healthy!" is returned after
							// its own placeholders are resolved.
							ScriptEngineManager manager = new ScriptEngineManager();
							ScriptEngine engine = manager.getEngineByName("javascript");
							engine.getBindings(ScriptContext.ENGINE_SCOPE);

							// The cast needs the script to return a Boolean; a number or string
							// result throws ClassCastException. If no engine named javascript
							// exists, engine is null. Both cases end in the catch below.
							if ((Boolean) engine.eval(replacePlaceholders(getCondition(), player.getPlayer()))) {
								return PlaceholderManager.getInstance().getPlaceholderResult(getTrueResult(), player);
							} else {
								return PlaceholderManager.getInstance().getPlaceholderResult(getFalseResult(), player);
							}

						} catch (Exception e) {
							// Any failure, including a script syntax error, is printed and gives
							// null as the placeholder value.
							e.printStackTrace();
							return null;
						}
					} else {

						// Evaluate
						try {
							ScriptEngineManager manager = new ScriptEngineManager();
							ScriptEngine engine = manager.getEngineByName("javascript");
							engine.getBindings(ScriptContext.ENGINE_SCOPE);
							// The action must evaluate to a String. A number result, such as from
							// "1+1", fails the cast and gives null through the catch.
							return (String) engine.eval(replacePlaceholders(getAction(), player.getPlayer()));
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}
				}

				// Overridden only to delegate to resolve, which holds the logic.
				@Override
				public Object getResult(String text, Player p) {
					return resolve(text, p);
				}
			});

		}

		/**
		 * PlaceholderManager fills a map from each placeholder text found in the input to its
		 * value for this player. Each key is then replaced literally at every occurrence, in the
		 * TreeMap's sorted order. For instance, with "{x}" mapped to "5" and "{bed_x}" to "3",
		 * "{x} - {bed_x}" becomes "5 - 3".
		 */
		public String replacePlaceholders(String input, Player player) {
			String text = input;
			TreeMap<String, String> placeholders = new TreeMap<String, String>();
			placeholders = PlaceholderManager.getInstance().resolvePlaceholders(placeholders, text, player);
			for (String string : placeholders.keySet()) {
				text = text.replace(string, placeholders.get(string));
			}
			return text;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public String getCondition() {
			return condition;
		}

		public void setCondition(String condition) {
			this.condition = condition;
		}

		public String getTrueResult() {
			return trueResult;
		}

		public void setTrueResult(String trueResult) {
			this.trueResult = trueResult;
		}

		public String getFalseResult() {
			return falseResult;
		}

		public void setFalseResult(String falseResult) {
			this.falseResult = falseResult;
		}

	}

	/**
	 * Collects the example entries; the constructor adds it to the config builder only after every
	 * addConfigPlaceholder call.
	 */
	private YamlBuilder.YamlSectionPart placeholderSection = new YamlBuilder.YamlSectionPart("placeholders");

	public CustomPlaceholderPack(Plugin plugin) {
		super(plugin, 4);
		generateConfig();

		getConfigBuilder().addEmptyPart();
		getConfigBuilder().addPart(" Add your own placeholders under this category");

		// Example

		addConfigPlaceholder("isdevcool", "true", "Ofc he is", "ERROR", "has to be 'true' or 'false'  (in this case ofc true)");

		// Placeholders in braces inside a condition are replaced before the script engine sees the
		// text.
		addConfigPlaceholder("healthyornot", "{health} > 10", "&aYou are healthy!", "&cEat something ...", "You can use other placeholders here");

		// Math.abs here is JavaScript's, since the condition becomes a JavaScript expression once
		// the braces are replaced.
		addConfigPlaceholder("nearbed", "(Math.abs({x} - {bed_x}) < 10) && (Math.abs({y} - {bed_y}) < 10) && (Math.abs({z} - {bed_z}) < 10)", "You are close", "Not so close", "So, this gets the absolute difference of your position minus your bed position and checks if its closer then 10");

		getConfigBuilder().addPart(placeholderSection);
	}

	/**
	 * Add a placeholder to the configuration
	 * 
	 * @param name
	 *            Placeholder name
	 * @param condition
	 *            Placeholder condition
	 * @param trueResult
	 *            Placeholder when condition true
	 * @param falseResult
	 *            Placeholder when condition false
	 * @param example
	 *            Example to use in comment
	 */
	public void addConfigPlaceholder(String name, String condition, String trueResult, String falseResult, String example) {
		// The comment line uses the name as passed, but the section key is lowercased, so
		// "isDevCool" would be shown as {isDevCool} but stored under "isdevcool".
		placeholderSection.addPart(" This would be used as {" + name + "}");
		YamlBuilder.YamlSectionPart place = new YamlBuilder.YamlSectionPart(name.toLowerCase());
		place.addPart(" " + example);
		// These keys match the ones CustomPlaceholder reads. No "action" key is written, so the
		// example entries run in condition mode.
		place.addPart("condition", condition);
		place.addPart("true", trueResult);
		place.addPart("false", falseResult);
		placeholderSection.addPart(place);
	}

	@Override
	public void onDisable() {

	}

	public void onDelete() {

	}

	@Override
	public void onEnable() {
		try {
			// If the section is absent, getConfigurationSection returns null and the empty catch
			// swallows the exception, leaving no custom placeholders. An exception while building
			// one entry also stops the loop for every later key.
			for (String key : getConfig().getConfigurationSection("placeholders").getKeys(false)) {
				customPlaceholders.add(new CustomPlaceholder(key));
			}
		} catch (Exception e) {
		}
	}
}
