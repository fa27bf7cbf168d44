// Stand-in: the plain server under the package name a 1.16.5 server's classes carry.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;

import stubs.server.PlainServer;

/**
 * The plain server, in the package whose last part ("v1_16_R3") callers read as the server's
 * implementation version
 */
public class StandInServer extends PlainServer {
	/**
	 * Create the server; use {@link PlainServer#start(File)}
	 * 
	 * @param folder
	 *            Server folder
	 */
	public StandInServer(File folder) {
		super(folder);
	}
}
