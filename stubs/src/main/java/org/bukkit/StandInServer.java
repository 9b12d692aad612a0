// Stand-in for the Bukkit server: loads the jars in plugins/, then plays console lines until stop or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.PluginManager;

public class StandInServer {

	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender();

	public StandInServer() {
		Bukkit.pluginManager = new PluginManager();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			Bukkit.getPluginManager()
					.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.run(line.trim())) {
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	/**
	 * Plays one line: join NAME, perm NAME NODE, sneak NAME, eat NAME, NAME /COMMAND ARGS, COMMAND ARGS (the
	 * console) or stop, which gives false.
	 */
	public boolean run(String line) {
		String[] words = line.split(" ");
		PluginManager plugins = Bukkit.getPluginManager();
		switch (words[0]) {
		case "stop":
			return false;
		case "join":
			plugins.callEvent(new PlayerJoinEvent(player(words[1])));
			break;
		case "perm":
			player(words[1]).addPermission(words[2]);
			break;
		case "sneak":
			Player player = player(words[1]);
			plugins.callEvent(new PlayerToggleSneakEvent(player));
			player.setSneaking(!player.isSneaking());
			break;
		case "eat":
			plugins.callEvent(new PlayerItemConsumeEvent(player(words[1])));
			break;
		default:
			if (words.length > 1 && words[1].startsWith("/")) {
				plugins.dispatchCommand(player(words[0]), line.substring(words[0].length() + 2));
			} else {
				plugins.dispatchCommand(console, line);
			}
		}
		return true;
	}
}
