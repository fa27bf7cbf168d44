// Stand-in: the example start: a plain server with the placeholder API stand-in and the plug-in, driven from standard input.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import be.velledex.actionbarcore.module.ModuleManager;
import be.velledex.actionbarcore.util.HttpPoster;
import stubs.services.ModuleServer;
import stubs.services.PasteServer;

/**
 * Starts the paste and module server stand-ins, and a plain server with the placeholder API
 * stand-in and the plug-in, then reads one
 * instruction per line from standard input until "stop" or the end of input
 */
public class ExampleServer {
	private static final String USAGE = "join <name> | quit <name> | chat <name> <message> | "
			+ "perm <name> <permission> [true|false] | op <name> | console <command> | cmd <name> <command> | "
			+ "wait <ticks> | stop   (commands without the slash; time passes only through wait, 20 ticks a second)";

	/**
	 * Run the example
	 * 
	 * @param args
	 *            Server folder, "server" when not given
	 * @throws IOException
	 *             When standard input cannot be read
	 */
	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "server");
		// The outside services the plug-in talks to, on this machine
		PasteServer paste = new PasteServer();
		paste.start(0);
		HttpPoster.pasteUrl = paste.getAddress() + "/";
		ModuleServer modules = new ModuleServer(new File(folder, "module-server"));
		modules.start(0);
		ModuleManager.apiBaseUrl = modules.getAddress() + "/api/v1";
		PlainServer server = PlainServer.start(folder);
		System.out.println("[Server] Usage: " + USAGE);
		server.loadPlugin("papi/plugin.yml");
		server.loadPlugin("plugin.yml");
		server.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split(" ", 3);
			try {
				if (words[0].isEmpty()) {
					continue;
				} else if (words[0].equals("join") && words.length == 2) {
					server.join(words[1]);
				} else if (words[0].equals("quit") && words.length == 2) {
					server.quit(words[1]);
				} else if (words[0].equals("chat") && words.length == 3) {
					server.chat(words[1], words[2]);
				} else if (words[0].equals("perm") && words.length == 3) {
					String[] perm = words[2].split(" ");
					server.setPermission(words[1], perm[0], perm.length < 2 || Boolean.parseBoolean(perm[1]));
				} else if (words[0].equals("op") && words.length == 2) {
					server.setOp(words[1], true);
				} else if (words[0].equals("console") && words.length >= 2) {
					server.dispatchCommand(server.getConsoleSender(), line.trim().substring(8));
				} else if (words[0].equals("cmd") && words.length == 3) {
					if (server.getPlayerExact(words[1]) == null) {
						throw new IllegalArgumentException(words[1] + " is not online");
					}
					server.dispatchCommand(server.getPlayerExact(words[1]), words[2]);
				} else if (words[0].equals("wait") && words.length == 2) {
					server.tick(Integer.parseInt(words[1]));
				} else {
					System.out.println("[Server] Usage: " + USAGE);
				}
			} catch (RuntimeException ex) {
				System.out.println("[Server] " + ex);
			}
		}
		server.stop();
		System.exit(0);
	}
}
