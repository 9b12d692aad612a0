/*
 * Makes sure every joining player has an entry in plugins/Fart/data.yml, stored as false. Players
 * therefore start with farting off until they toggle it with /fart.
 */
package net.mirinor.fart.Events;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		File data = new File("plugins/Fart/", "data.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(data);

		if (data.exists()) {
			// An existing entry, true or false, is left unchanged, so rejoining keeps the player's
			// choice.
			if (cfg.getString("data." + p.getUniqueId()) == null) {
				cfg.set("data." + p.getUniqueId(), false);
				try {
					cfg.save(data);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} else if (!data.exists()) {
				// Saving to a missing data file creates it with this player as its first entry.
				cfg.set("data." + p.getUniqueId(), false);
				try {
					cfg.save(data);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	}
}
