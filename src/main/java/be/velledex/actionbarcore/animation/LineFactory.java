package be.velledex.actionbarcore.animation;

import be.velledex.actionbarcore.placeholders.AnimationPart;
import be.velledex.actionbarcore.placeholders.Effect;

import java.util.List;

/**
 * Class to create a new abstract animation line class from a given line of
 * text.
 */
public class LineFactory {
	/**
	 * A line with no matching effect becomes a StaticLine. Otherwise an AnimationPart receives the
	 * matched effects, the owning animation and the line's position.
	 */
	public static AnimationLine create(String line, Animation source, int index) {
		List<Effect> effectsList = Effect.matchingEffects(line);
		if (effectsList.size() == 0) {
			return new StaticLine(line);
		} else {
			return new AnimationPart(line, source, index, effectsList);
		}
	}

}
