package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import be.velledex.actionbarcore.files.TextFile;
import be.velledex.actionbarcore.files.YamlConfigFile;
import be.velledex.actionbarcore.util2.ConsoleLogger;

/**
 * Wrapped ActionBar placeholder
 */
public abstract class Effect {

	private static List<Effect> registry = new ArrayList<>();
	private String name = "";
	private boolean usesParentText = false;
	private List<Example> examples = new ArrayList<Example>();
	private String description = "";
	private boolean enabled = false;
	private YamlConfigFile options = null;
	private TextFile handler = null;
	private boolean stateful = false;
	private int priority = 1;

	// Match
	private static boolean enabledGlobally = true;
	private Pattern pattern;
	private String tag;
	private static Pattern paramPattern;

	public Effect(String name_) {
		setName(name_);
		Effect.register(this);
	}

	/**
	 * Find matching effects in text
	 * 
	 * @param text
	 *            input
	 * @return effects
	 */
	public static List<Effect> matchingEffects(String text) {
		List<Effect> returnEffects = new ArrayList<Effect>();
		for (Effect effect : registry) {
			if ((!effect.getEnabled()) || (getEnabledGlobally())) {
				if (effect.getPattern().matcher(text).find()) {
					returnEffects.add(effect);
				}
			}
		}
		return returnEffects;
	}

	/**
	 * 
	 * @param text
	 *            Input
	 * @param originalText
	 *            Unprocessed text of the parent
	 * @param parent
	 *            parent object
	 * @return Processed string
	 */
	public static List<String> expand(String text, String originalText, AnimationPart parent) {
		List<String> texts = new ArrayList<String>();
		texts.add(text);
		try {
			for (Effect effect : parent.getEffects()) {
				// Checks
				if (!text.contains(effect.tag)) {
					continue;
				}
				Matcher matcher = effect.getPattern().matcher(text);
				if (!matcher.find()) {
					continue;
				}
				String attr = matcher.group(2).replace("", "").replace("", "");
				String pattern = matcher.group(3);

				Map<String, String> dataMap = new HashMap<String, String>();
				String options = " " + attr.replace(effect.getName() + " ", "");

				if (options.contains("")) {
					Matcher match = paramPattern.matcher(options);
					while (match.find()) {
						dataMap.put(match.group(1), match.group(2));
					}
				} else {
					for (String option : options.split(" ")) {
						if (option.contains("")) {
							option = option.replace(" ", "");
							dataMap.put(option.split("")[0], option.split("")[1]);
						}
					}
				}

				String finalPattern = pattern;
				if (effect.getUsesParentText()) {
					if (!originalText.isEmpty()) {
						matcher = effect.getPattern().matcher(originalText);
						if (matcher.find()) {
							finalPattern = matcher.group(3);
						}
					}
				}

				List<String> result = effect.apply(finalPattern, dataMap, parent);
				if (result.size() > 0) {
					texts.remove(texts.size() - 1);
					String begin = matcher.group(1);
					String end = matcher.group(5);
					for (String t : result) {
						List<String> subresults = expand(begin + t + end, "", parent);
						texts.addAll(subresults);
					}
				}
				return texts;
			}
		} catch (Exception ex) {
			ConsoleLogger.error("" + text + "");
			ex.printStackTrace();
		}
		return texts;
	}

	/**
	 * Apply effect
	 * 
	 * @param text
	 *            Input
	 * @param properties
	 *            Effect properties
	 * @return output
	 */
	public abstract List<String> apply(String text, Map<String, String> properties, AnimationPart parent);

	/**
	 * Register effect
	 * 
	 * @param effect
	 *            effect object
	 */
	public static void register(Effect effect) {
		registry.add(effect);
	}

	/**
	 * Get registry
	 * 
	 * @return registry
	 */
	public static List<Effect> getRegistry() {
		return registry;
	}

	/**
	 * Get name
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get if enabled
	 * 
	 * @return enabled
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Set enabled
	 * 
	 * @param enabled
	 *            enabled
	 */
	public void setEnabled(boolean enabled_) {
		enabled = enabled_;
	}

	/**
	 * Set name
	 * 
	 * @param name_
	 *            name
	 */
	public void setName(String name_) {
		this.name = name_;
		String beginStart = "" + getName().substring(0, Math.max(0, getName().length() - 1)) + "";
		String end = "" + getName() + "";
		String beginEnd = "";
		String patternStr = beginStart + beginEnd + end;
		pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		if (Effect.paramPattern == null) {
			Effect.paramPattern = Pattern.compile("", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		}

		tag = "" + getName() + "";
	}

	/**
	 * Used text from parent
	 * 
	 * @return use parent text
	 */
	public boolean getUsesParentText() {
		return this.usesParentText;
	}

	/**
	 * Set uses parent text
	 * 
	 * @param usesParentText
	 *            use parent text
	 */
	public void setUsesParentText(boolean usesParentText_) {
		this.usesParentText = usesParentText_;
	}

	class Example {

		private String input = "";
		private String output = "";

		public Example(String input_, String output_) {
			this.input = input_;
			this.output = output_;
		}

	}

	/**
	 * Add example
	 * 
	 * @param input
	 *            Input text
	 * @param output
	 *            Output text
	 */
	public void addExample(String input, String output) {
		Example example = new Example(input, output);
		examples.add(example);
	}

	public void setDescription(String description_) {
		this.description = description_;
	}

	public static boolean getEnabledGlobally() {
		return enabledGlobally;
	}

	public Pattern getPattern() {
		return pattern;
	}

	/**
	 * Does the effect need to be dynamically updated
	 * 
	 * @return Dynamically updating
	 */
	public boolean getStateful() {
		return this.stateful;
	}

	/**
	 * Does the effect need to be dynamically updated
	 * 
	 * @param stateful
	 *            Dynamically updating
	 */
	public void setStateful(boolean stateful_) {
		this.stateful = stateful_;
	}

}
