/*
 * Turns the inner text into a color fade: the first frame uses the start color, the last the end
 * color, and the frames between a linear blend of the two, every frame holding the same text.
 */
package be.velledex.actionbarcore.placeholders;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

public class FadeEffect extends Effect {
	public FadeEffect() {
		super("fade");
		super.setEnabled(true);
		super.setUsesParentText(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		// Colors must be in #rrggbb form, since each channel is read as hex from fixed positions
		// 1-3, 3-5 and 5-7.
		String startColor = "#000000";
		String endColor = "#ffffff";
		if (attributes.containsKey("start")) {
			startColor = attributes.get("start");
		}
		if (attributes.containsKey("end")) {
			endColor = attributes.get("end");
		}
		// steps is the total frame count, start and end frames included.
		int steps = 10;
		if (attributes.containsKey("steps")) {
			steps = Integer.parseInt(attributes.get("steps"));
		}
		int startRed = Integer.valueOf(startColor.substring(1, 3), 16);
		int startGreen = Integer.valueOf(startColor.substring(3, 5), 16);
		int startBlue = Integer.valueOf(startColor.substring(5, 7), 16);
		int endRed = Integer.valueOf(endColor.substring(1, 3), 16);
		int endGreen = Integer.valueOf(endColor.substring(3, 5), 16);
		int endBlue = Integer.valueOf(endColor.substring(5, 7), 16);

		// With the default 10 steps the factor is 0.125 and the eight middle frames use ratios
		// 0.25 up to 1.125, clamped to 1, so the last two middle frames equal the end color.
		float factor = 1.0f / (steps - 2);
		result.add(ChatColor.of(startColor) + text);
		for (int i = 1; i < steps - 1; i++) {
			float i_ratio = factor * (i + 1);
			if (i_ratio > 1){
				i_ratio = 1;
			} else if (i_ratio < 0){
				i_ratio = 0;
			}
			float start_ratio = 1.0f - i_ratio;
			int color1RGB = startRed << 16 | startGreen << 8 | startBlue;
			int color2RGB = endRed << 16 | endGreen << 8 | endBlue;
			int Red = (int) (((color1RGB & 0xFF0000) >> 16) * start_ratio + ((color2RGB & 0xFF0000) >> 16) * i_ratio);
			int Green = (int) (((color1RGB & 0x00FF00) >> 8) * start_ratio + ((color2RGB & 0x00FF00) >> 8) * i_ratio);
			// Each channel is mixed by weight; from #000000 to #ffffff at ratio 0.25 every channel
			// becomes (int)(255*0.25) = 63.
			int Blue = (int) (((color1RGB & 0x0000FF)) * start_ratio + ((color2RGB & 0x0000FF)) * i_ratio);

			Color c = new Color(Red << 16 | Green << 8 | Blue);
			result.add(ChatColor.of(c) + text);
		}
		result.add(ChatColor.of(endColor) + text);

		return result;
	}
}
