package be.velledex.actionbarcore.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.placeholders.AnimationPart;
import be.velledex.actionbarcore.placeholders.Effect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * Animation and AnimationPart sequencing
 */
public class AnimationTest extends PluginTestBase {

	/**
	 * Draws the given number of frames with no player.
	 */
	private static List<String> show(Animation animation, int times) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < times; i++) {
			shown.add(animation.getText(null));
		}
		return shown;
	}

	@Test
	public void linesInTurnEndlessOrOnce() {
		// Lines are built as parse builds them, with the pattern the guard would clear
		behindGuard();
		// An animation with no lines gives an empty string, not null.
		assertEquals("", new Animation(new ArrayList<String>()).getText(null));
		Animation endless = new Animation(List.of("a", "b", "c"));
		assertEquals(List.of("a", "b", "c", "a"), show(endless, 4));
		// The last line is the one shown most recently.
		assertEquals("a", endless.getLastLine());
		assertTrue(endless.isActive());
		// reset renews the lines but keeps the place; a copy goes on from the same place
		endless.reset();
		// The place after "a" was kept through the reset, so "b" follows.
		assertEquals("b", endless.getText(null));
		// The copy goes on from "c", the next line of the original.
		assertEquals("c", new Animation(endless).getText(null));
		Animation once = new Animation(List.of("a", "b"));
		once.setEndless(false);
		assertEquals("a", once.getText(null));
		assertTrue(once.isActive());
		assertEquals("b", once.getText(null));
		assertFalse(once.isActive());
		// After its last line a once-only animation gives null but keeps its last line.
		assertNull(once.getText(null));
		assertEquals("b", once.getLastLine());
	}

	@Test
	public void randomizedAndSinglePartsOnce() {
		behindGuard();
		Animation random = new Animation(List.of("a", "b", "c"));
		random.setRandomized(true);
		List<String> drawn = show(random, 200);
		// 200 draws reach each of the three lines.
		assertEquals(Set.of("a", "b", "c"), new HashSet<>(drawn));
		// In turn no line follows itself; 200 random draws repeat one
		assertTrue(IntStream.range(1, drawn.size()).anyMatch(i -> drawn.get(i).equals(drawn.get(i - 1))));
		// A part the single effect marks is shown once, then leaves the animation
		Animation animation = new Animation(List.of("a", "b"));
		AnimationPart part = new AnimationPart("once", new ArrayList<>(), animation, 1, new ArrayList<>());
		Effect single = Effect.getRegistry().stream().filter(e -> e.getName().equals("single")).findFirst().orElseThrow();
		single.apply("once", Map.of(), part);
		// Inserted at index 1, between "a" and "b".
		animation.getLines().add(1, part);
		// The part is shown once; from then on only "a" and "b" alternate.
		assertEquals(List.of("a", "once", "b", "a", "b"), show(animation, 5));
		assertFalse(part.isActive());
		// The animation is back to its two lines.
		assertEquals(2, animation.getLines().size());
		// Randomized: once the part has left, every draw still lands on a line
		for (int run = 0; run < 30; run++) {
			Animation shuffled = new Animation(List.of("a", "b"));
			shuffled.setRandomized(true);
			AnimationPart once = new AnimationPart("once", new ArrayList<>(), shuffled, 1, new ArrayList<>());
			single.apply("once", Map.of(), once);
			shuffled.getLines().add(1, once);
			// 30 runs of 30 draws each reach the part's removal at different points.
			assertTrue(List.of("a", "b", "once").containsAll(show(shuffled, 30)));
		}
	}
}
