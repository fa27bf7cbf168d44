/*
 * Colors each character of the text along a straight line between two hex colors, start and end,
 * which default to black and white. The first and last characters get the exact end colors, and
 * the ones between are mixed by their position.
 */
package be.velledex.actionbarcore.placeholders;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

public class GradientTag extends Effect {

	public GradientTag() {
		super("gradient");
		this.setEnabled(false);
		this.setUsesParentText(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> params, AnimationPart frame) {
		List<String> result = new ArrayList<>();
		String start = "#000000";
		String end = "#ffffff";
		if (params.containsKey("start")) {
			start = params.get("start");
		}
		if (params.containsKey("end")) {
			end = params.get("end");
		}
		
		// Each color is read as #RRGGBB, where characters 1-2, 3-4 and 5-6 are the channels in
		// base 16.
		int Red1 = Integer.valueOf( start.substring( 1, 3 ), 16 );
		int Green1 = Integer.valueOf( start.substring( 3, 5 ), 16 );
		int Blue1 = Integer.valueOf( start.substring( 5, 7 ), 16);
		int Red2 = Integer.valueOf( end.substring( 1, 3 ), 16 );
		int Green2 = Integer.valueOf( end.substring( 3, 5 ), 16 );
		int Blue2 = Integer.valueOf( end.substring( 5, 7 ), 16);

		int Red,Green,Blue;
		// Step per character. For "Hello" (length 5) this is 1/4. Length 1 divides by zero, giving
		// Infinity, but the loop then never runs.
		float percentage = (float) 1 / (float) (text.length() - 1);
	    StringBuilder sb = new StringBuilder();
	    sb.append(ChatColor.of(start)).append(text.charAt(0));

	    for (int i = 1; i < text.length() - 1; i++) {
	        // For "Hello", i=1 gives 1/4, i=2 gives 1/2 and i=3 gives 3/4.
	        float lmbd  = percentage * i;
	        // The clamp keeps the mix factor in 0..1; since i stays below length-1, the factor
	        // stays under 1 anyway.
	        if(lmbd > 1.0f) lmbd = 1.0f;
	        else if(lmbd < 0.0f) lmbd = 0.0f;
	        float lmdb2 = (1 - lmbd);
	        int color1 = (Red1 << 16 | Green1 << 8 | Blue1);
	        int color2 = (Red2 << 16 | Green2 << 8 | Blue2);
	        // Linear mix per channel, truncated. Mixing black to white at 1/4 gives a red of
	        // (int)(255/4) = 63.
	        Red   = (int)((((color1 & 0xFF0000) >> 16)* lmdb2) + (((color2 & 0xFF0000) >> 16) * lmbd));
	        Green = (int)((((color1 & 0x00FF00) >> 8)* lmdb2) + (((color2 & 0x00FF00) >> 8) * lmbd)) ;
	        Blue  = (int)(((color1 & 0x0000FF)* lmdb2) + ((color2 & 0x0000FF) * lmbd));
	        // The channels are repacked into one RGB int for java.awt.Color, which ChatColor.of
	        // turns into a hex chat color.
	        Color c = new Color((Red << 16) | (Green << 8) | Blue);

	        sb.append(ChatColor.of(c)).append(text.charAt(i));
	    }

	    // A one-character text has already been given the start color and gets nothing more.
	    if (text.length() > 1) {
	        sb.append(ChatColor.of(end)).append(text.charAt(text.length() - 1));
	    }
		result.add(sb.toString());
		return result;
	}

}
