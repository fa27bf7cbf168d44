// Stand-in: a plain server behind the Bukkit API stand-in, for tests and the example.
package stubs.server;

import java.util.Collections;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * The server's one scoreboard, which every player sees. Nothing here adds objectives or teams, so
 * it stays empty.
 */
public class PlainScoreboard implements ScoreboardManager, Scoreboard {
	@Override
	public Scoreboard getMainScoreboard() {
		return this;
	}

	@Override
	public Set<OfflinePlayer> getPlayers() {
		return Collections.emptySet();
	}

	/**
	 * Always empty, unlike Bukkit, where registered objectives appear.
	 */
	@Override
	public Set<Objective> getObjectives() {
		return Collections.emptySet();
	}

	@Override
	public Set<Team> getTeams() {
		return Collections.emptySet();
	}
}
