// Stand-in for the Bukkit server API: the server that the plugin reaches statically.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
