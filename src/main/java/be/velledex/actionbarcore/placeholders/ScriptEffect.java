/*
 * Defines an effect from a YAML file whose frames are templates filled in by JavaScript. The
 * constructor reads the frames, argument defaults and options, and runs any script once in the
 * shared context, using its result as the frames if the file listed none. On each apply the player
 * is bound, every frame has its {argument} and {message} placeholders filled, then each <%...%>
 * snippet is evaluated in that same context and spliced into its own output line.
 */
package be.velledex.actionbarcore.placeholders;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.bukkit.configuration.ConfigurationSection;

import be.velledex.actionbarcore.files.YamlConfigFile;
import be.velledex.actionbarcore.util2.ConsoleLogger;

public class ScriptEffect extends Effect {
	private List<String> frames = new ArrayList<String>();
	private String script = "";
	/**
	 * Argument name to default value, taken from settings.arguments.
	 */
	private Map<String, String> placeholders = new HashMap<String, String>();
	private ScriptEngineManager engineManager = null;
	private ScriptEngine engine = null;
	/**
	 * The engine's default context, shared by the setup script and every snippet, so functions and
	 * variables the script defines stay callable from snippets.
	 */
	private ScriptContext context = null;
	/**
	 * Non-greedy, so each snippet ends at the first %> after its <%; the dot matches no line
	 * break, so a snippet must stay on one line.
	 */
	private static Pattern placeholderPattern = Pattern.compile("<%(.*?)%>");

	public ScriptEffect(String filename, YamlConfigFile file) {
		super(filename);
		List<String> frames = file.getConfig().getStringList("frames");
		Map<String, String> placeholders = new HashMap<String, String>();
		ConfigurationSection settingsSection = file.getConfig().getConfigurationSection("settings");

		if (settingsSection != null) {
			ConfigurationSection arguments = settingsSection.getConfigurationSection("arguments");
			if (arguments != null) {
				for (String argumentName : arguments.getKeys(false)) {
					placeholders.put(argumentName, arguments.getString(argumentName));
				}
			}
			if (settingsSection.contains("tag")) {
				super.setName(settingsSection.getString("tag"));
			}
			if (settingsSection.contains("force-update")) {
				super.setStateful(settingsSection.getBoolean("force-update"));
			}
			// Both multiline and placeholder-safe set the enabled flag; placeholder-safe is read
			// second, so it wins when both are present.
			if (settingsSection.contains("multiline")) {
				super.setEnabled(settingsSection.getBoolean("multiline"));
			}
			if (settingsSection.contains("placeholder-safe")) {
				super.setEnabled(settingsSection.getBoolean("placeholder-safe"));
			}
		}

		if (frames == null) {
			this.setFrames(new ArrayList<String>());
		} else {
			this.setFrames(frames);
		}
		this.setPlaceholders(placeholders);
		this.engineManager = new ScriptEngineManager();
		// getEngineByName returns null when no JavaScript engine is available; the script is then
		// never run and every evaluation returns null.
		this.engine = engineManager.getEngineByName("javascript");
		if (engine != null) {
			engine.getBindings(ScriptContext.ENGINE_SCOPE);
			this.context = engine.getContext();
			// These bindings let the script find its own config file, its directory and the
			// settings section, which may be null.
			context.getBindings(ScriptContext.ENGINE_SCOPE).put("effectConfigFile", file.getFile().getAbsolutePath());
			context.getBindings(ScriptContext.ENGINE_SCOPE).put("effectsDirectory", file.getFile().getParent());
			context.getBindings(ScriptContext.ENGINE_SCOPE).put("settings", settingsSection);
			if (file.getConfig().contains("script")) {
				this.setScript(file.getConfig().getString("script"));

				Object result = evaluate(this.getScript());
				// The script's result becomes the frames only when the file listed none; a string
				// gives one frame and an array one frame per element.
				if (result != null && this.getFrames().size() == 0) {
					if (result instanceof String) {
						// When the file's frame list was not null, this local list is the one
						// handed to setFrames, so adding here fills the effect's frames.
						frames.add((String) result);
					} else if (result instanceof Object[]) {
						Object[] results = (Object[]) result;
						for (Object o : results) {
							frames.add((String) o);
						}
					} else {
						ConsoleLogger.debug("\tUnknown return type: " + result.getClass().toString());
					}
				}
			}
		}
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		// Put currently known placeholders
		Object playerObject = frame.getSource().getProperty("player");
		// Without a player the binding from an earlier apply stays in place.
		if (playerObject != null && engine != null) {
			engine.put("player", playerObject);
		}
		
		// Populate frames
		for (String f : new ArrayList<>(this.getFrames())) {
			// Snippets are found in the frame as written, so text put in below never becomes one;
			// the values are put into each snippet's code as into the frame.
			List<String> snippets = new ArrayList<String>();
			Matcher functionMatcher = placeholderPattern.matcher(f);
			while (functionMatcher.find()) {
				snippets.add(functionMatcher.group(0));
			}
			// Placeholders and parameters
			for (String key : placeholders.keySet()) {
				// The presence check ignores case, but only the lowercase form {key} is replaced,
				// and an attribute value is lowercased too: color=RED turns {color} into red.
				if (f.toLowerCase().contains("{" + key.toLowerCase() + "}")) {
					String defaultValue = placeholders.get(key);
					if (attributes.containsKey(key.toLowerCase())) {
						defaultValue = attributes.get(key.toLowerCase()).toLowerCase();
					}
					f = f.replace("{" + key.toLowerCase() + "}", defaultValue);
					for (int i = 0; i < snippets.size(); i++) {
						snippets.set(i, snippets.get(i).replace("{" + key.toLowerCase() + "}", defaultValue));
					}
				}
			}
			// {message} is filled after the arguments, so an argument value holding {message} is
			// filled as well.
			f = f.replace("{message}", text);
			snippets.replaceAll(snippet -> snippet.replace("{message}", text));
			boolean found = false;
			// Each snippet yields its own output lines with only that snippet replaced; an array
			// result gives one line per element, and null removes the snippet.
			for (String snippet : snippets) {
				found = true;
				Object resultText = evaluate(snippet.substring(2, snippet.length() - 2));
				if (resultText != null) {
					if (resultText instanceof String) {
						// A frame "<%'a'%>-<%'b'%>" yields the lines "a-<%'b'%>" and "<%'a'%>-b";
						// results that are neither strings nor arrays, such as numbers, yield no
						// line.
						result.add(f.replace(snippet, (String) resultText));
					} else if (resultText instanceof Object[]) {
						Object[] temp = (Object[]) resultText;
						for (Object o : temp) {
							result.add(f.replace(snippet, o.toString()));
						}
					} else {
						ConsoleLogger.debug("\tUnknown return type: " + resultText.getClass().toString());
					}
				} else {
					// No result
					result.add(f.replace(snippet, ""));
				}
			}
			// A frame without snippets passes through once, already filled.
			if (!found) {
				result.add(f);
			}
		}
		return result;
	}

	/**
	 * Evaluate script string
	 * 
	 * @param script
	 *            Script string
	 * @return Result object, or null on failure
	 */
	public Object evaluate(String script) {
		// Every call uses the same context, so variables set by one snippet remain for later ones;
		// a script error is logged and gives null, which apply turns into an empty replacement.
		if (this.engine != null) {
			try {
				return unwrapValue(engine.eval(script, context));
			} catch (ScriptException e) {
				ConsoleLogger.error("Error executing board script!");
				e.printStackTrace();
			}
		} else {
			ConsoleLogger.debug("Error script engine not found! " + this.engine);
		}
		return null;
	}

	/**
	 * Unwrap java object
	 * 
	 * @param value
	 *            Object input
	 * @return Object output
	 */
	private static Object unwrapValue(Object value) {
		// Invoke nashorn methods through reflection
		if (value == null) {
			return null;
		}
		// Nashorn returns JavaScript arrays as ScriptObjectMirror, which is a Bindings; the class
		// is looked up by name, so when it is absent the exception is swallowed and the value
		// passes through unchanged.
		if (value instanceof Bindings) {
			try {
				Class<?> scriptObjectMirrorClass = Class.forName("jdk.nashorn.api.scripting.ScriptObjectMirror");
				if (scriptObjectMirrorClass.isAssignableFrom(value.getClass())) {
					Method isArray = scriptObjectMirrorClass.getMethod("isArray");
					Object iaResult = isArray.invoke(value);
					if (iaResult != null && iaResult.equals(true)) {
						Method values = scriptObjectMirrorClass.getMethod("values");
						Object vResult = values.invoke(value);
						if (vResult instanceof Collection<?>) {
							return ((Collection<Object>) vResult).toArray(new Object[0]);
						}
					}
				}
			} catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
					| IllegalArgumentException | InvocationTargetException e) {
			}
		}
		// Lists become arrays so callers only need the Object[] branch.
		if (value instanceof List<?>) {
			return ((List<Object>) value).toArray(new Object[0]);
		}
		return value;
	}

	public List<String> getFrames() {
		return frames;
	}

	public void setFrames(List<String> frames) {
		this.frames = frames;
	}

	public void setPlaceholders(Map<String, String> placeholders) {
		this.placeholders = placeholders;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
