/*
 * Yields one frame per character of the enclosed text with its colors stripped, each frame
 * rebuilding the text around that character. It is enabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

import be.velledex.actionbarcore.util.color.ColorUtil;

/**
 * Wave the text
 */
public class WaveEffect extends Effect {

	public WaveEffect() {
		super("wave");
		setEnabled(true);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		// The text's last color is wrapped around the split points so the colors are put back
		// after each piece.
		ChatColor lastColor = ColorUtil.getLastColor(ColorUtil.colorize(text));
		String message = ColorUtil.stripColor(text);
		// Frame i splits the text into the part before character i, character i and the rest: "Hi"
		// gives two frames. Empty text gives no frames, and Effect.expand then keeps the
		// unexpanded text.
		for (int i = 0; i < message.length(); i++) {
			int nextChar = i + 1;
			if (nextChar > message.length()) {
				nextChar = i;
			}
			result.add(ColorUtil.colorize(lastColor + message.substring(0, i) + ""
					+ message.substring(i, nextChar) + lastColor + message.substring(nextChar)));
		}
		return result;
	}

}
