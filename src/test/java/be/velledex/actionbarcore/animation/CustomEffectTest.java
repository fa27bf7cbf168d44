package be.velledex.actionbarcore.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.placeholders.AnimationPart;
import be.velledex.actionbarcore.placeholders.Effect;
import be.velledex.actionbarcore.placeholders.ScriptEffect;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Custom effects from effects/*.yml in the data folder
 */
public class CustomEffectTest extends PluginTestBase {
	/**
	 * The effects folder in the data folder; the files written here before the start are what the
	 * start reads.
	 */
	private File effects;

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		effects = new File(folder, "plugins/ActionBar/effects");
		effects.mkdirs();
		// A leftover customeffects.yml makes the start extract the examples again
		Files.writeString(new File(effects, "customeffects.yml").toPath(), "old: true\n");
		// Own.yml lists no frames, so its top-level script gives them: {mark} defaults to '!', and
		// <%player.getName()%> is a snippet run with the player.
		Files.writeString(new File(effects, "Own.yml").toPath(), String.join("\n",
				"settings:",
				"  tag: shout",
				"  arguments:",
				"    mark: '!'",
				"script: |",
				"  Java.to(['{message}{mark}', '<%player.getName()%>:{message}'], 'java.lang.String[]')", ""));
	}

	/**
	 * Finds the registered effect by name, failing if none, and applies it to a part whose
	 * animation has Alice as its player property.
	 */
	private List<String> apply(String name, String text, Map<String, String> properties) {
		Effect effect = Effect.getRegistry().stream().filter(e -> e.getName().equals(name)).findFirst().orElseThrow();
		assertTrue(effect instanceof ScriptEffect);
		Animation animation = new Animation(new ArrayList<String>());
		animation.setProperty("player", join("Alice"));
		return effect.apply(text, properties, new AnimationPart(text, new ArrayList<>(), animation, 0, new ArrayList<>()));
	}

	@Test
	public void bundledExamplesGiveTheirFrames() {
		assertFalse(new File(effects, "customeffects.yml").exists());
		assertTrue(new File(effects, "ScrambleEffect.js").isFile());
		// Snippet, then arguments with their defaults or a (lowercased) attribute, and {message}
		assertEquals(List.of("HELLO"), apply("example1", "Hello", Map.of()));
		assertEquals(List.of("&fHi", "&7Hi"), apply("example2", "Hi", Map.of()));
		assertEquals(List.of("&aHi", "&7Hi"), apply("example2", "Hi", Map.of("first", "&A")));
		// Text and values that hold the snippet delimiters are shown, not run
		assertEquals(List.of("&f<%1+1%>", "&7<%1+1%>"), apply("example2", "<%1+1%>", Map.of()));
		assertEquals(List.of("<%2+2%>x", "&7x"), apply("example2", "x", Map.of("first", "<%2+2%>")));
		assertEquals(List.of("<%3+3%>"), apply("example1", "<%3+3%>", Map.of()));
		// The load-time script defines scramble(), whose array gives one frame per settled letter
		List<String> frames = apply("example3", "ab c", Map.of());
		assertEquals(5, frames.size());
		// Frame i starts with the first i characters of "ab c", so the last frame is the whole
		// text; the length stays 4 and the space never moves.
		for (int i = 0; i < frames.size(); i++) {
			assertEquals(4, frames.get(i).length());
			assertTrue(frames.get(i).startsWith("ab c".substring(0, i)));
			assertEquals(' ', frames.get(i).charAt(2));
		}
	}

	@Test
	public void ownFileWithTagAndScriptFrames() {
		// Frames come from the top-level script when the file lists none; the player is bound
		assertEquals(List.of("yo!", "Alice:yo"), apply("shout", "yo", Map.of()));
		// Attribute values are lowercased: "?X" is shown as "?x".
		assertEquals(List.of("yo?x", "Alice:yo"), apply("shout", "yo", Map.of("mark", "?X")));
	}
}
