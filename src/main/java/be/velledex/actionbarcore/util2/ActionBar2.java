/*
 * Fluent contract for building action bar text and sending it to a player, with each builder
 * method returning an ActionBar2 for chaining.
 */
package be.velledex.actionbarcore.util2;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public interface ActionBar2 {
	ActionBar2 text(String string);

	ActionBar2 color(ChatColor color);

	ActionBar2 multiline(String string);

	ActionBar2 lines(List<String> lines);

	ActionBar2 texts(String... strings);

	ActionBar2 reset();

	void send(Player player);
}
