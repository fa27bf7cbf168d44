/*
 * Shows the wrapped text only when the frame's player has the permission parameter; otherwise
 * shows the negative parameter, or nothing.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class HasPermissionTag extends Effect {

	public HasPermissionTag() {
		super("haspermission");
		this.setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> params, AnimationPart frame) {
		String permission = params.get("permission");

		List<String> result = new ArrayList<>();

		Player p = (Player) frame.getSource().getProperty("player");
		// Without a player on the frame source, the text is kept as it is.
		if (p == null) {
			result.add(text);
			return result;
		}
		if (p.hasPermission(permission)) {
			result.add(text);
		} else {
			if (params.containsKey("negative")) {
				result.add(params.get("negative"));
			} else {
				result.add("");
			}
		}
		return result;
	}

}
