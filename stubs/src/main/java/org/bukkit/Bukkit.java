// Stand-in for the Bukkit API: the server's plug-in manager and version.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Bukkit {

	static PluginManager pluginManager = new PluginManager();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Set with -Dbukkit.version; a version with 1.8 in it plays a 1.8 server. */
	public static String getVersion() {
		return System.getProperty("bukkit.version", "1.20.4-R0.1-SNAPSHOT");
	}
}
