/*
 * Handles the /fart command for players: with no arguments it flips the player's stored on/off
 * flag in plugins/Fart/data.yml, and with "reload" it reloads the plugin's config.
 * togglePluginState reads and writes the flag under the key "data.<player UUID>" in the data file.
 * The listeners read the same key to decide whether eating or sneaking triggers an effect. Each
 * change is saved to disk straight away, so the listeners, which reload the file on every event,
 * see the new value.
 */
package net.mirinor.fart;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	/**
	 * The data file is parsed once, when this executor is created, and cfg is then kept in memory;
	 * toggles change this copy and write it back with save.
	 */
	File data = new File("plugins/Fart/", "data.yml");
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(data);

	/**
	 * A missing value or false becomes true, and true becomes false, so a player who has never
	 * joined or toggled ends up with farting on after the first call.
	 */
	public void togglePluginState(Player player) {
		if (data.exists()) {
			// getString gives null when nothing is stored under the player's UUID, which marks a
			// player with no entry yet.
			if (cfg.getString("data." + player.getUniqueId()) == null) {
				cfg.set("data." + player.getUniqueId(), true);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&lFart &9&l> &aToggled farting on!"));
				try {
					cfg.save(data);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else if (cfg.getBoolean("data." + player.getUniqueId()) == false) {
				cfg.set("data." + player.getUniqueId(), true);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&lFart &9&l> &aToggled farting on!"));
				try {
					cfg.save(data);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else if (cfg.getBoolean("data." + player.getUniqueId()) == true) {
				cfg.set("data." + player.getUniqueId(), false);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&lFart &9&l> &cToggled farting off!"));
				try {
					cfg.save(data);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} else if (!data.exists()) {
			// With no data file on disk, cfg holds no entries, so the player is switched on and
			// save creates the file.
			cfg.set("data." + player.getUniqueId(), true);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&lFart &9&l> &aToggled farting on!"));
			try {
				cfg.save(data);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Console and other non-player senders get a refusal message and true, so no usage text is
		// shown.
		if (cmd.getName().equalsIgnoreCase("fart")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (args.length == 0) {
					if (p.hasPermission("fart.toggle")) {
						togglePluginState(p);
						return true;
					} else {
						p.sendMessage(
								ChatColor.translateAlternateColorCodes('&', "&b&lFart &9&l> &cYou cannot run this command!"));
						return true;
					}
					
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (p.hasPermission("fart.reload")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&lFart &9&l> &aReloading the config!"));
						Bukkit.getPluginManager().getPlugin("Fart").reloadConfig();
					} else {
						p.sendMessage(
								ChatColor.translateAlternateColorCodes('&', "&b&lFart &9&l> &cYou cannot run this command!"));
					}
					return true;
				}
			} else if (!(sender instanceof Player)) {
				sender.sendMessage("You need to be a player to do this!");
				return true;
			}
		}
		// Arguments other than "reload" reach this line, and returning false makes Bukkit send the
		// command's usage message.
		return false;
	}
}
