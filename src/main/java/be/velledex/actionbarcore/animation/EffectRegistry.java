/*
 * Builds the set of text effects that animation lines can match. registerAll empties the shared
 * Effect registry, constructs each built-in effect (choosing some by server minor version), then
 * loads custom effects from the plugin's "effects" folder. That folder is filled with bundled
 * examples when it is missing or when a customeffects.yml file is found in it. Each .yml file in
 * the folder is then loaded as a ScriptEffect. Failures while extracting or loading a single file
 * are logged and do not stop the rest.
 */
package be.velledex.actionbarcore.animation;

import be.velledex.actionbarcore.placeholders.OtherPlayerPlaceholder;
import be.velledex.actionbarcore.placeholders.NestedPlaceholder;
import be.velledex.actionbarcore.placeholders.ProgressBarPlaceholder;
import be.velledex.actionbarcore.placeholders.RainbowPlaceholder;
import be.velledex.actionbarcore.placeholders.RegexMatchPlaceholder;
import be.velledex.actionbarcore.placeholders.RepeatPlaceholder;
import be.velledex.actionbarcore.placeholders.ReversePlaceholder;
import be.velledex.actionbarcore.placeholders.RightPadPlaceholder;
import be.velledex.actionbarcore.placeholders.RoundPlaceholder;
import be.velledex.actionbarcore.placeholders.ScriptPlaceholder;
import be.velledex.actionbarcore.placeholders.ScrollPlaceholder;
import be.velledex.actionbarcore.placeholders.ComponentScrollPlaceholder;
import be.velledex.actionbarcore.placeholders.SingleDelayPlaceholder;
import be.velledex.actionbarcore.placeholders.SingleEffect;
import be.velledex.actionbarcore.placeholders.SubstringEffect;
import be.velledex.actionbarcore.placeholders.TranslateEffect;
import be.velledex.actionbarcore.placeholders.TrimEffect;
import be.velledex.actionbarcore.placeholders.UrlEffect;
import be.velledex.actionbarcore.placeholders.UppercaseEffect;
import be.velledex.actionbarcore.placeholders.CharMapEffect;
import be.velledex.actionbarcore.placeholders.WaveEffect;
import be.velledex.actionbarcore.placeholders.WhenEmptyEffect;
import be.velledex.actionbarcore.placeholders.WhenEqualEffect;
import be.velledex.actionbarcore.placeholders.WhenNotEqualEffect;
import be.velledex.actionbarcore.placeholders.WhenRangeEffect;
import be.velledex.actionbarcore.placeholders.Effect;
import be.velledex.actionbarcore.placeholders.BlinkEffect;
import be.velledex.actionbarcore.placeholders.CalcEffect;
import be.velledex.actionbarcore.placeholders.CenterEffect;
import be.velledex.actionbarcore.placeholders.HexColorEffect;
import be.velledex.actionbarcore.placeholders.LastColorsEffect;
import be.velledex.actionbarcore.placeholders.CmdEffect;
import be.velledex.actionbarcore.placeholders.CountdownEffect;
import be.velledex.actionbarcore.placeholders.ScriptEffect;
import be.velledex.actionbarcore.animation.placeholders.RandomEffect;
import be.velledex.actionbarcore.placeholders.DelayEffect;
import be.velledex.actionbarcore.placeholders.EpochConvertEffect;
import be.velledex.actionbarcore.placeholders.FadeEffect;
import be.velledex.actionbarcore.placeholders.FadeInEffect;
import be.velledex.actionbarcore.placeholders.FadeOutEffect;
import be.velledex.actionbarcore.placeholders.ForLoopEffect;
import be.velledex.actionbarcore.animation.placeholders.ColorEffect;
import be.velledex.actionbarcore.placeholders.GlowEffect;
import be.velledex.actionbarcore.placeholders.GradientTag;
import be.velledex.actionbarcore.placeholders.HasPermissionTag;
import be.velledex.actionbarcore.placeholders.LpadTag;
import be.velledex.actionbarcore.placeholders.LengthTag;
import be.velledex.actionbarcore.placeholders.LowercaseTag;
import be.velledex.actionbarcore.placeholders.MultiplyTag;
import be.velledex.actionbarcore.placeholders.NumberFormatTag;
import be.velledex.actionbarcore.files.YamlConfigFile;
import be.velledex.actionbarcore.util.ActionBarGuard;
import be.velledex.actionbarcore.util.FileUtil;
import be.velledex.actionbarcore.update.ServerInfo;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class EffectRegistry {
	public static void registerAll(Plugin plugin) {
		// Empties the shared registry first, so calling registerAll again does not keep entries
		// from an earlier call.
		Effect.getRegistry().clear();
		new MultiplyTag();
		new ColorEffect();
		new ProgressBarPlaceholder();
		new RepeatPlaceholder();
		new DelayEffect();
		new SingleDelayPlaceholder();
		new FadeInEffect();
		new FadeOutEffect();
		new TranslateEffect();
		new CalcEffect();
		new ScriptPlaceholder();
		new TrimEffect();
		new LengthTag();
		new ForLoopEffect();
		new RandomEffect();
		new RoundPlaceholder();
		new NumberFormatTag();
		new SubstringEffect();
		new UppercaseEffect();
		new RainbowPlaceholder();
		new GlowEffect();
		new CmdEffect();
		new HasPermissionTag();
		new WhenEmptyEffect();
		new WhenEqualEffect();
		new WhenNotEqualEffect();
		new WhenRangeEffect();
		new BlinkEffect();
		new WaveEffect();

		// These three effects are constructed only when the minor version is 16 or higher; on 15
		// they are skipped entirely.
		if (ServerInfo.getMinorVersion() >= 16) {
			new GradientTag();
			new FadeEffect();
			new HexColorEffect();
		}
		new LastColorsEffect();

		new CharMapEffect();
		// Exactly one scroll variant is created: the component-based one from minor version 16 on,
		// the plain one below that.
		if (ServerInfo.getMinorVersion() >= 16) {
			new ComponentScrollPlaceholder();
		} else {
			new ScrollPlaceholder();
		}
		new ReversePlaceholder();
		new LowercaseTag();
		new LpadTag();
		new CenterEffect();
		new RightPadPlaceholder();
		new CountdownEffect();
		new EpochConvertEffect();

		// Runs between the two groups of built-in effects, so an exception thrown here stops the
		// remaining built-ins and the custom effects from being created.
		ActionBarGuard.scheduleUpdateCheck();

		new OtherPlayerPlaceholder();
		new UrlEffect();
		new RegexMatchPlaceholder();
		new SingleEffect();
		new NestedPlaceholder();

		// Custom effects are loaded last, after every built-in has been constructed.
		loadCustomEffects(plugin);
	}

	/**
	 * Loads custom effects as configured via YML files(s)
	 * 
	 * @param plugin
	 *            Plugin
	 */
	private static void loadCustomEffects(Plugin plugin) {
		// Forces the default files to be extracted again even when the folder already exists.
		boolean unpacked = false;
		File effectsFolder = new File(plugin.getDataFolder(), "effects");
		// A customeffects.yml file acts as a one-time trigger: it is deleted and the bundled
		// examples are copied in again.
		if (new File(effectsFolder, "customeffects.yml").exists()) {
			new File(effectsFolder, "customeffects.yml").delete();
			unpacked = true;
		}

		// Extraction runs when the folder is absent, is not a directory, or the trigger above was
		// found.
		if (!effectsFolder.exists() || !effectsFolder.isDirectory() || unpacked) {
			// Make new folder & auto extract resources
			effectsFolder.mkdirs();
			ConsoleLogger.info("Copying default custom effects ...");

			// The four resources share one try block, so if one extraction throws, the ones after
			// it are skipped; loading still goes on with whatever the folder holds.
			try {
				FileUtil.extractResource("/example1.yml",
						effectsFolder.getPath() + "/");
				FileUtil.extractResource("/example2.yml",
						effectsFolder.getPath() + "/");
				FileUtil.extractResource("/example3.yml",
						effectsFolder.getPath() + "/");
				FileUtil.extractResource("/ScrambleEffect.js",
						effectsFolder.getPath() + "/");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		for (File file : effectsFolder.listFiles()) {
			try {
				// Strips ".yml" to get the effect name, for example "example1.yml" becomes
				// "example1".
				String name = file.getName().replace(".yml", "");
				// The extension check ignores case, and only .yml files pass, so ScrambleEffect.js
				// is not loaded as an effect by this loop.
				if (file.getName().toLowerCase().endsWith(".yml")) {
					ConsoleLogger.info("Loading custom effect '" + name + "' ...");
					YamlConfigFile yamlConfig = new YamlConfigFile(plugin,
							"effects", name);
					ConsoleLogger
							.info("Creating new custom effect: " + name + "");
					// The effect is registered under the lowercased name, for example "MyWave.yml"
					// gives "mywave", while the config file is opened with the name as written.
					new ScriptEffect(name.toLowerCase(), yamlConfig);
				}
			} catch (Exception ex) {
				// Each file has its own try block, so one file that fails to load is logged and
				// the remaining files are still processed.
				ConsoleLogger.error("Custom effect file failed to load '"
						+ file.getName() + "'!");
				ex.printStackTrace();
			}
		}
	}

}
