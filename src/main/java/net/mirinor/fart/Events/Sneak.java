/*
 * Plays the configured particle, sound and chat message when a player whose flag in data.yml is
 * true starts sneaking. permissionbased adds a fart.fart requirement, and fart.bypass skips the
 * per-player cooldown. The cooldown map is static and is also exposed through getCooldown, which
 * Eating uses, so one expiry time limits both triggers. data.yml and the plugin config are read
 * again on every event.
 */
package net.mirinor.fart.Events;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import net.mirinor.fart.Main;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class Sneak implements Listener {
	
	/**
	 * Holds each player's UUID with the epoch-millisecond time their cooldown ends; entries are
	 * overwritten on the next trigger and are never removed here.
	 */
	private static HashMap<UUID, Long> cooldown = new HashMap<UUID, Long>();
	
	@EventHandler
	public void onSneak(PlayerToggleSneakEvent e) {
		Player p = e.getPlayer();
		int cooldowntime = Main.getInstance().getConfig().getInt("cooldown");
		File data = new File("plugins/Fart/", "data.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(data);

		// A player with no entry reads as false and gets no effect.
		if (cfg.getBoolean("data." + p.getUniqueId()) == true) {
			if (Main.getInstance().getConfig().getBoolean("permissionbased")) {
				// The event fires before the player's sneak state changes, so isSneaking() is
				// still false when the player presses sneak; releasing sneak does not trigger the
				// effect.
				if (p.hasPermission("fart.fart") && !p.isSneaking()) {
					if (!p.hasPermission("fart.bypass")) {
						// The cooldown applies only while the stored expiry is later than now; a
						// missing or expired entry falls through to play the effect.
						if (cooldown.containsKey(p.getUniqueId())
								&& cooldown.get(p.getUniqueId()) > System.currentTimeMillis()) {
							// For example, if 2,500 ms are left, {timeleft} is replaced with 2,
							// because the division truncates.
							long timeLeft = cooldown.get(p.getUniqueId()) - System.currentTimeMillis();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Main.getInstance().getConfig().getString("cooldownmessage")
									.replace("{timeleft}",
											Long.toString(timeLeft / 1000))));
						} else {
							// cooldown 3 at time T stores T + 3000, which also blocks the eating
							// trigger in Eating until that moment.
							cooldown.put(p.getUniqueId(), (System.currentTimeMillis() + (cooldowntime * 1000)));
								// Unlike Eating, there is no version check here: spawnParticle is
								// always used, so the particle name must match a Particle constant
								// or valueOf throws IllegalArgumentException.
								p.getWorld().spawnParticle(
										Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
										p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50, 0,
										0, 0, 0.1);
								p.getWorld().playSound(p.getLocation(),
										Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Main.getInstance().getConfig().getString("fartmessage") + ""));
						}
					} else {
						// Bypass players trigger on every sneak press, and their cooldown entry is
						// left untouched.
						p.getWorld().spawnParticle(
								Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
								p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50, 0, 0, 0,
								0.1);
						p.getWorld().playSound(p.getLocation(),
								Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Main.getInstance().getConfig().getString("fartmessage") + ""));
					}
				}
			} else {
				// Without permissionbased, any player whose flag is on can trigger the effect,
				// subject to the same bypass and cooldown rules as above.
				if (!p.isSneaking()) {
					if (!p.hasPermission("fart.bypass")) {
						if (cooldown.containsKey(p.getUniqueId())
								&& cooldown.get(p.getUniqueId()) > System.currentTimeMillis()) {
							long timeLeft = cooldown.get(p.getUniqueId()) - System.currentTimeMillis();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Main.getInstance().getConfig().getString("cooldownmessage")
									.replace("{timeleft}",
											Long.toString(timeLeft / 1000))));
						} else {
							cooldown.put(p.getUniqueId(), (System.currentTimeMillis() + (cooldowntime * 1000)));
								p.getWorld().spawnParticle(
										Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
										p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50, 0,
										0, 0, 0.1);
								p.getWorld().playSound(p.getLocation(),
										Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Main.getInstance().getConfig().getString("fartmessage") + ""));
						}
					} else {
						p.getWorld().spawnParticle(
								Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
								p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50, 0, 0, 0,
								0.1);
						p.getWorld().playSound(p.getLocation(),
								Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Main.getInstance().getConfig().getString("fartmessage") + ""));
					}
				}
			}
		}
	}
    /**
     * Returns the live static map rather than a copy, so writes from Eating change the cooldowns
     * that this listener checks.
     */
    public static HashMap<UUID, Long> getCooldown() {
        return cooldown;
    }
}
