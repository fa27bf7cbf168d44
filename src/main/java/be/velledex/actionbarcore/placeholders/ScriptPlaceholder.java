/*
 * Runs the tag's text as JavaScript and turns the outcome into frames. A shared engine is created
 * once, but an animation can supply its own through a "ScriptEngine" property. The animation's
 * player is exposed to the script as "player". The frames come either from the evaluated value or
 * from a named variable. Arrays and lists yield one frame per element, and any exception yields
 * the original text.
 */
package be.velledex.actionbarcore.placeholders;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * 
 * <p>
 * <b>Run javascript placeholder</b>
 * </p>
 * <i>Parse a string and replace by javascript result</i>
 * <p>
 * The player is passed to the javascript engine. You can configure a return
 * var whose value (or string array) will be added to the result. When an
 * exception is thrown it will return the original text.
 * </p>
 * 
 *
 */
public class ScriptPlaceholder extends Effect {
	private ScriptEngineManager engineManager = null;
	private ScriptEngine scriptEngine = null;

	public ScriptPlaceholder() {
		super("script");
		setEnabled(true);
		engineManager = new ScriptEngineManager();
		// Looked up by name from the JVM's script engine manager; when no such engine is available
		// this stays null.
		scriptEngine = engineManager.getEngineByName("javascript");
		if (scriptEngine != null) {
			scriptEngine.getBindings(ScriptContext.ENGINE_SCOPE);
		}
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		String returnVar = "";
		if (args.containsKey("returnvar")) {
			returnVar = args.get("returnvar");
		}
		// An engine set on the owning animation takes precedence over the shared one for this
		// call.
		ScriptEngine engine = scriptEngine;
		Object customScriptEngine = frame.getSource().getProperty(
				"ScriptEngine");
		if (customScriptEngine != null)
			engine = (ScriptEngine) customScriptEngine;
		// Add player to environment
		Object player = frame.getSource().getProperty("player");
		// The player binding is written into the engine and stays there for later evaluations with
		// the same engine.
		if (player != null && engine != null) {
			engine.put("player", player);
		}

		List<String> result = new ArrayList<String>();
		try {
			// With no return variable, the evaluation result is used directly; after unwrapping,
			// an array yields one frame per element and a null result yields no frames.
			if (returnVar.equals("")) {
				Object evaluated = unwrapResult(engine.eval(text));
				if (evaluated != null) {
					if ((evaluated instanceof Object[])) {
						Object[] values = (Object[]) evaluated;
						for (Object s : values)
							result.add(s.toString());
					} else {
						result.add(evaluated.toString());
					}
				}
			} else {
				// With a return variable, the script runs and that variable is read afterwards;
				// for a String[] its null rows are skipped.
				engine.eval(text);
				if ((engine.get(returnVar) instanceof String[])) {
					for (String row : (String[]) engine.get(returnVar)) {
						if (row != null) {
							result.add(row);
						}
					}
				} else {
					result.add(engine.get(returnVar).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.add(text);
			return result;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static Object unwrapResult(final Object result) {
		if (result == null)
			return null;
		if ((result instanceof Bindings)) {
			try {
				Class<?> clazz = Class
						.forName("jdk.nashorn.api.scripting.ScriptObjectMirror");
				if (clazz.isAssignableFrom(result.getClass())) {
					Method isArray = clazz.getMethod("isArray");
					Object r = isArray.invoke(result);

					if ((r != null) && (r.equals(Boolean.valueOf(true)))) {
						Method values = clazz.getMethod("values");
						Object vals = values.invoke(result);

						if ((vals instanceof Collection)) {
							Collection<Object> coll = (Collection<Object>) vals;
							return coll.toArray(new Object[0]);
						}
					}
				}
			} catch (ClassNotFoundException | NoSuchMethodException
					| SecurityException | IllegalAccessException
					| IllegalArgumentException | InvocationTargetException ignored) {
			}
		}
		if ((result instanceof List)) {
			List<?> rlist = (List<?>) result;
			return rlist.toArray(new Object[0]);
		}
		return result;
	}
}
