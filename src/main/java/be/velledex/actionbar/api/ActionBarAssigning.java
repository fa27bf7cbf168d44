/*
 * Describes how an action bar is assigned: a Method plus a list of setting objects. fromString
 * parses text such as "permission" or "placeholder:{name}". The part before the first colon picks
 * the Method without regard to case. For PLACEHOLDER, the rest is resolved into a replacer and
 * stored together with the raw text.
 */
package be.velledex.actionbar.api;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.util.ArrayList;
import java.util.List;

public class ActionBarAssigning {
	public enum Method {
		PERMISSION, PERMISSION_CACHED, GROUP, WORLD, TIME, NONE, PLACEHOLDER,LANGUAGE,SPAWN_DISTANCE,ALWAYS
	}

	private Method method = Method.PERMISSION;
	private List<Object> settings = new ArrayList<Object>();

	public ActionBarAssigning(Method method) {
		this(method, null);
	}

	/**
	 * A null setting leaves the settings list empty.
	 */
	public ActionBarAssigning(Method method, Object setting) {
		if (setting == null) {
		} else {
			settings.add(setting);
		}
		this.method = method;
	}

	/**
	 * An unknown method name makes Method.valueOf throw IllegalArgumentException in either branch.
	 */
	public static ActionBarAssigning fromString(String input) {
		if (input.contains(":")) {
			String method = input
					.substring(0, input.indexOf(":"));
			ActionBarAssigning assigning = new ActionBarAssigning(
					Method.valueOf(method.toUpperCase()));
			input = input.substring(input.indexOf(":") + 1);
			switch (assigning.getMethod()) {
			case PLACEHOLDER:
				// A placeholder setting must start with "{" and match at least one pack; otherwise
				// the result is a NONE assigning with no settings.
				if (input.startsWith("{")) {
					List<PlaceholderPack> packs = PlaceholderManager
							.getInstance().findPlaceholderPacks(input);
					if (packs.size() == 0)
						return new ActionBarAssigning(Method.NONE);
					// Settings hold the first matching pack's replacer at index 0 and the raw
					// placeholder text at index 1.
					assigning.getSettings().add(
							packs.get(0).getPlaceholderReplacer(input));
					assigning.getSettings().add(input);
				} else
					return new ActionBarAssigning(Method.NONE);
				break;
			default:
				break;
			}
			return assigning;
		} else {
			return new ActionBarAssigning(Method.valueOf(input
					.toUpperCase()));
		}
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public List<Object> getSettings() {
		return settings;
	}

	public void setSettings(List<Object> settings) {
		this.settings = settings;
	}
}
