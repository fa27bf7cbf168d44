package be.velledex.actionbarcore.util2;

import be.velledex.actionbarcore.util.color.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Chat message built from parts, each with its own text, colour and hover lines. The calls
 * change the current part; {@link #reset()} starts the next one.
 */
public class ActionBarLegacy implements ActionBar2 {
	private List<TextComponent> parts = new ArrayList<TextComponent>();

	/**
	 * Create an empty message
	 */
	public ActionBarLegacy() {
		// The list always holds at least one part, so current never reads from an empty list.
		parts.add(new TextComponent());
	}

	/**
	 * Create a message whose first part has a text
	 * 
	 * @param string
	 *            Text with '&amp;' colour codes
	 */
	public ActionBarLegacy(String string) {
		this();
		text(string);
	}

	private TextComponent current() {
		return parts.get(parts.size() - 1);
	}

	@Override
	public ActionBar2 text(String string) {
		TextComponent part = current();
		// Replaces the part's earlier text instead of adding to it; the part's colour and hover
		// stay.
		part.setExtra(new ArrayList<BaseComponent>());
		for (BaseComponent component : TextComponent.fromLegacyText(ColorUtil.colorize(string))) {
			part.addExtra(component);
		}
		return this;
	}

	@Override
	public ActionBar2 color(ChatColor color) {
		// Maps the Bukkit colour to the BungeeCord colour with the same code character.
		current().setColor(net.md_5.bungee.api.ChatColor.getByChar(color.getChar()));
		return this;
	}

	@Override
	public ActionBar2 multiline(String string) {
		// Each line of the text becomes one hover line, as in texts.
		return texts(string.split("\\n"));
	}

	@Override
	public ActionBar2 lines(List<String> lines) {
		return texts(lines.toArray(new String[lines.size()]));
	}

	/**
	 * Set the hover lines of the current part
	 */
	@Override
	public ActionBar2 texts(String... strings) {
		String hover = "";
		for (int i = 0; i < strings.length; i++) {
			// Lines are coloured one by one and joined with newlines: "a", "b" gives "a\nb".
			hover += (i == 0 ? "" : "\n") + ColorUtil.colorize(strings[i]);
		}
		// Replaces any hover set before on the current part.
		current().setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(hover)));
		return this;
	}

	@Override
	public ActionBar2 reset() {
		// Earlier parts keep their text and hover; later calls change only the new part.
		parts.add(new TextComponent());
		return this;
	}

	/**
	 * Send the message to a player's chat
	 */
	@Override
	public void send(Player player) {
		BaseComponent[] components = parts.toArray(new BaseComponent[parts.size()]);
		// Each part goes out as its own component. A null player throws a NullPointerException.
		player.spigot().sendMessage(components);
	}
}
