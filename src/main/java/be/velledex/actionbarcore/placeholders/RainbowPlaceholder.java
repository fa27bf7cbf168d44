/*
 * Produces a color-cycling effect as fifteen frames. Each frame is the same text with a different
 * single Bukkit color prefixed, running from dark red through the warm, green, aqua, blue and
 * purple colors to white, gray and dark gray. The server's minor version picks the branch.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.update.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * <p>
 * <b>Rainbow</b>
 * </p>
 * <i>Create rainbow efffect in any text</i>
 * 
 *
 */
public class RainbowPlaceholder extends Effect {
	public RainbowPlaceholder() {
		super("rainbow");
		setUsesParentText(true);
		setEnabled(true);
	}

	@Override
	public List<String> apply(final String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		// Both branches add the same fifteen color frames in the same order. Each frame keeps the
		// text intact, so codes inside the text still override the prefix color.
		if (ServerInfo.getMinorVersion() >= 16) {
			// 1.16
			result.add(ChatColor.DARK_RED + text);
			result.add(ChatColor.RED + text);
			result.add(ChatColor.GOLD + text);
			result.add(ChatColor.YELLOW + text);
			result.add(ChatColor.DARK_GREEN + text);
			result.add(ChatColor.GREEN + text);
			result.add(ChatColor.AQUA + text);
			result.add(ChatColor.DARK_AQUA + text);
			result.add(ChatColor.DARK_BLUE + text);
			result.add(ChatColor.BLUE + text);
			result.add(ChatColor.LIGHT_PURPLE + text);
			result.add(ChatColor.DARK_PURPLE + text);
			result.add(ChatColor.WHITE + text);
			result.add(ChatColor.GRAY + text);
			result.add(ChatColor.DARK_GRAY + text);
		} else {
			// Default
			result.add(ChatColor.DARK_RED + text);
			result.add(ChatColor.RED + text);
			result.add(ChatColor.GOLD + text);
			result.add(ChatColor.YELLOW + text);
			result.add(ChatColor.DARK_GREEN + text);
			result.add(ChatColor.GREEN + text);
			result.add(ChatColor.AQUA + text);
			result.add(ChatColor.DARK_AQUA + text);
			result.add(ChatColor.DARK_BLUE + text);
			result.add(ChatColor.BLUE + text);
			result.add(ChatColor.LIGHT_PURPLE + text);
			result.add(ChatColor.DARK_PURPLE + text);
			result.add(ChatColor.WHITE + text);
			result.add(ChatColor.GRAY + text);
			result.add(ChatColor.DARK_GRAY + text);
		}
		// The list order is the frame order of the animation.
		return result;
	}

}
