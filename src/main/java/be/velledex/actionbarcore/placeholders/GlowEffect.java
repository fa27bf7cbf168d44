/*
 * Sweeps a colored highlight across the text from left to right. Each frame joins five slices: the
 * passed part in the normal color, one end-colored character trailing the glow, the glow itself,
 * the start-colored leading character, and the unreached part in the normal color. The glow grows
 * to its size, moves along, then shrinks at the end, and the sequence can be cut off at a chosen
 * frame.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

public class GlowEffect extends Effect {
	public GlowEffect() {
		super("glow");
		super.setEnabled(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		String normalColor = "&f&l"; // sub
		String startColor = "&e&l"; // start + buffer
		String endColor = "&e&l"; // end
		String glowColor = "&6&l";
		int glowSize = 1;
		int stop = -1;
		int repeatLeadIn = 1;
		if (attributes.containsKey("normalcolor")) {
			normalColor = attributes.get("normalcolor");
		}
		if (attributes.containsKey("glowsize")) {
			glowSize = Integer.parseInt(attributes.get("glowsize"));
		}
		if (attributes.containsKey("startglowcolor")) {
			startColor = attributes.get("startglowcolor");
		}
		if (attributes.containsKey("glowcolor")) {
			glowColor = attributes.get("glowcolor");
		}
		if (attributes.containsKey("endglowcolor")) {
			endColor = attributes.get("endglowcolor");
		}
		if (attributes.containsKey("repeatfirstframe") && NumberUtil.isNumeric(attributes.get("repeatfirstframe"))) {
			repeatLeadIn = Integer.parseInt(attributes.get("repeatfirstframe"));
		}
		if (attributes.containsKey("stop") && NumberUtil.isNumeric(attributes.get("stop"))) {
			stop = Integer.parseInt(attributes.get("stop"));
		}

		boolean solidGlow = false;

		if (startColor.equals("") && endColor.equals("")) {
			solidGlow = true;
		}

		String message = text;
		// The glow covers at most one less than the text length, so for "abc" any size above 2
		// becomes 2.
		if (glowSize > message.length() - 1) {
			glowSize = message.length() - 1;
		}
		// For "abc" with glow size 1 this gives 7 frames: normal; start a; glow a, start b; end a,
		// glow b, start c; end b, glow c; end c; normal.
		int frames = message.length() + glowSize + 3;
		int glowPos = 0;

		int substart = 0;
		int glowstart = 0;

		for (int i = 0; i < frames; i++) {
			// build message structure of 5 parts:
			// end sub + modified end + glow + start + start sub
			String part1 = "";
			String part2 = "";
			String part3 = "";
			String part4 = "";
			String part5 = "";

			// The first two and last two frames leave the glow alone; between them it grows by one
			// per frame up to glowSize, then advances by moving substart, and once substart
			// reaches length minus glowSize it shrinks from the back while its front stays at the
			// end of the text.
			if (i > 1 && i < frames - 2) {
				if (substart + 1 >= message.length() - (glowSize - 1)) {
					glowPos--;
					glowstart++;
				} else {
					glowPos++;
					if (glowPos > glowSize) {
						glowPos = glowSize;
						substart++;
					}
				}
			}

			// part1 - glowPre
			if (i > 1 && i < frames - 2) {
				String part1Color = glowColor;
				// With no start or end color the glow looks solid: part1 keeps its color code only
				// where part2 is shown and part3 is not, and otherwise follows part3, which then
				// carries the glow color.
				if (solidGlow && !(i > 0 && i <= message.length()
						&& (i < frames - message.length() - 1 || i >= frames - 1))) {
					part1Color = "";
				}
				part1 = part1Color + message.substring(i - 1 - glowPos - glowstart, i - 1 - glowstart);
			}

			// part2 - middle or start of string
			if (i > 0 && i <= message.length()) {
				String part2Color = startColor;
				if (solidGlow && !(i > 1 && i < frames - 2)) {
					part2Color = glowColor;
				}
				part2 = part2Color + message.substring(i - 1, i);
			}

			// part3 - modified end of string
			if (i >= frames - message.length() - 1 && i < frames - 1) {
				part3 = (solidGlow ? glowColor : endColor)
						+ message.substring(i - (frames - message.length() - 1),
								i - (frames - message.length() - 1) + 1);
			}

			// part4
			if (i < message.length()) {
				part4 = normalColor + message.substring(i);
			}
			// part5
			if (i >= frames - message.length()) {
				part5 = normalColor + message.substring(0, i - (frames - message.length()) + 1);
			}

			// Final message
			String tempResult = part5 + part3 + part1 + part2 + part4;

			// The plain first frame is added repeatfirstframe times to hold the text before the
			// sweep starts.
			if (i == 0) {
				for (int y = 0; y < repeatLeadIn; y++) {
					result.add(tempResult);
				}
			} else {
				result.add(tempResult);
			}
			// Stop at the requested frame
			if (stop != -1 && stop == i) {
				// The frame at index stop has already been added, and stop counts loop frames, not
				// the extra lead-in copies.
				break;
			}
		}
		return result;
	}
}
