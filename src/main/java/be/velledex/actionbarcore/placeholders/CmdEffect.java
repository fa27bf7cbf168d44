/*
 * Builds the frames of a typing animation with a blinking cursor: cursor-only lead-in frames, the
 * text typed one character per frame, the full text held, and optionally erased back to nothing. A
 * five-step cursor cycle runs unbroken through every phase, so the blink keeps its rhythm across
 * phase changes.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

public class CmdEffect extends Effect {
	public CmdEffect() {
		super("cmd");
		super.setEnabled(true);
		super.setUsesParentText(false);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		int repeats = 3;
		int middle = 10;
		boolean backwards = true;
		if (attributes.containsKey("repeatstart") && NumberUtil.isNumeric(attributes.get("repeatstart"))) {
			repeats = Integer.parseInt(attributes.get("repeatstart"));
		}
		if (attributes.containsKey("repeatmiddle") && NumberUtil.isNumeric(attributes.get("repeatmiddle"))) {
			middle = Integer.parseInt(attributes.get("repeatmiddle"));
		}
		if (attributes.containsKey("backwards")) {
			backwards = Boolean.parseBoolean(attributes.get("backwards"));
		}
		// Each lead-in repeat is one full cursor cycle of five frames, so the default of 3 gives
		// 15 frames before typing starts.
		for (int i = 0; i < repeats; i++) {
			result.add(" ");
			result.add(" ");
			result.add(" ");
			result.add("_");
			result.add("_");
		}
		// Shared by the typing, hold and erase phases: states 0 to 2 append a space, 3 and 4 an
		// underscore, then it wraps back to 0.
		int cursorState = 0;
		List<String> resultBuilder = new ArrayList<String>();
		// Prefixes stop one short of the full text, which the hold phase supplies; "abc" gives "a"
		// and "ab".
		for (int i = 1; i < text.length(); i++) {
			String s = text.substring(0, i);
			resultBuilder.add(s);
		}
		for (String s : resultBuilder) {
			if (cursorState == 0 || cursorState == 1 || cursorState == 2) {
				s = s + " ";
			}
			if (cursorState == 3 || cursorState == 4) {
				s = s + "_";
			}
			cursorState++;
			if (cursorState > 4) {
				cursorState = 0;
			}
			result.add(s);
		}
		resultBuilder.clear();

		for (int i = 0; i < middle; i++) {
			String s = text;

			if (cursorState == 0 || cursorState == 1 || cursorState == 2) {
				s = s + " ";
			}
			if (cursorState == 3 || cursorState == 4) {
				s = s + "_";
			}

			cursorState++;
			if (cursorState > 4) {
				cursorState = 0;
			}
			result.add(s);
		}
		if (backwards) {
			resultBuilder.clear();
			// Runs down to length 0, so the last erase frame is the cursor alone.
			for (int i = text.length() - 1; i >= 0; i--) {
				String s = text.substring(0, i);
				resultBuilder.add(s);
			}

			for (String s : resultBuilder) {
				if (cursorState == 0 || cursorState == 1 || cursorState == 2) {
					s = s + " ";
				}
				if (cursorState == 3 || cursorState == 4) {
					s = s + "_";
				}
				cursorState++;
				if (cursorState > 4) {
					cursorState = 0;
				}
				result.add(s);
			}
			// Pads with cursor-only frames until the cycle returns to 0, adding 5 minus
			// cursorState frames; at state 3 that adds two underscore frames.
			if (cursorState != 0) {
				int l = cursorState;
				for (int i = 0; i < 4 - (l - 1); i++) {
					String s = "";
					if (cursorState == 0 || cursorState == 1 || cursorState == 2) {
						s = s + " ";
					}
					if (cursorState == 3 || cursorState == 4) {
						s = s + "_";
					}
					cursorState++;
					if (cursorState > 4) {
						cursorState = 0;
					}
					result.add(s);
				}
			}
		}

		return result;
	}
}
