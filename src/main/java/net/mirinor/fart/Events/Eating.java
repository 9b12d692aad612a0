/*
 * Plays the configured particle, sound and chat message when a player finishes eating an item, if
 * fart_on_eat is enabled and the player's flag in data.yml is true. When permissionbased is set,
 * the player also needs fart.fart. Players without fart.bypass are rate-limited through the
 * cooldown map owned by Sneak, so eating and sneaking share one cooldown per player. The config is
 * read through Main.getInstance() on every event, so a reload takes effect on the next meal.
 */
package net.mirinor.fart.Events;

import java.io.File;

import net.mirinor.fart.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class Eating implements Listener {
	
	@EventHandler
	public void onEat(PlayerItemConsumeEvent e) {
		// data.yml is reloaded from disk on every event, so toggles saved by Commands and entries
		// written by JoinEvent are picked up without a restart.
		File data = new File("plugins/Fart/", "data.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(data);
		Player p = e.getPlayer();
		// The value is in seconds and is converted to milliseconds below; cooldowntime * 1000 is
		// an int product, so it stays exact only up to 2,147,483 seconds.
		int cooldowntime = Main.getInstance().getConfig().getInt("cooldown");

		// getBoolean returns false for a player with no stored entry, so players who were never
		// switched on are skipped.
		if (Main.getInstance().getConfig().getBoolean("fart_on_eat")
				&& cfg.getBoolean("data." + p.getUniqueId()) == true) {
			// When permissionbased is false, the fart.fart check is skipped and only fart.bypass
			// matters, in the else branch.
			if (Main.getInstance().getConfig().getBoolean("permissionbased")) {
				if (p.hasPermission("fart.fart")) {
					if (!p.hasPermission("fart.bypass")) {
						// The map stores an absolute expiry time in epoch milliseconds, and the
						// cooldown is active only while that time is still in the future; a
						// missing or past entry lets the effect play.
						if (Sneak.getCooldown().containsKey(p.getUniqueId())
								&& Sneak.getCooldown().get(p.getUniqueId()) > System.currentTimeMillis()) {
							long timeLeft = Sneak.getCooldown().get(p.getUniqueId()) - System.currentTimeMillis();
							// The remaining seconds are truncated by integer division, e.g. 4,999
							// ms left shows as 4 and 999 ms shows as 0, in place of {timeleft}.
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Main.getInstance().getConfig().getString("cooldownmessage")
									.replace("{timeleft}",
											Long.toString(timeLeft / 1000))));
						} else {
							// The new expiry is written before the effect plays, e.g. cooldown 5
							// at time T stores T + 5000, and this blocks both eating and sneaking
							// until then.
							Sneak.getCooldown().put(p.getUniqueId(), (System.currentTimeMillis() + (cooldowntime * 1000)));
								// Servers whose version string contains "1.8" use playEffect, so
								// there the particle name must be an Effect constant, while others
								// use spawnParticle with a Particle constant; valueOf throws
								// IllegalArgumentException if the configured name matches no
								// constant.
								if (Bukkit.getVersion().contains("1.8")) {
									p.getWorld().playEffect(p.getLocation(),
											Effect.valueOf(Main.getInstance().getConfig().getString("particle")),
											Integer.MAX_VALUE);
								} else {
									// 50 particles are spawned at the player's feet with zero
									// spread on each axis and an extra (speed) value of 0.1.
									p.getWorld().spawnParticle(
											Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
											p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50,
											0, 0, 0, 0.1);
								}
								// The sound plays at volume 3 and pitch 0.533, and the configured
								// name must match a Sound constant exactly.
								p.getWorld().playSound(p.getLocation(),
										Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Main.getInstance().getConfig().getString("fartmessage") + ""));
							}
						} else {
							// Players with fart.bypass get the effect on every meal; the cooldown
							// map is neither checked nor updated for them.
							if (Bukkit.getVersion().contains("1.8")) {
								p.getWorld().playEffect(p.getLocation(),
										Effect.valueOf(Main.getInstance().getConfig().getString("particle")),
										Integer.MAX_VALUE);
							} else {
								p.getWorld().spawnParticle(
										Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
										p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50, 0,
										0, 0, 0.1);
							}
							p.getWorld().playSound(p.getLocation(),
									Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Main.getInstance().getConfig().getString("fartmessage") + ""));
					}
				}
			} else {
				// This branch repeats the cooldown and bypass handling above, but without
				// requiring fart.fart.
				if (!p.hasPermission("fart.bypass")) {
					if (Sneak.getCooldown().containsKey(p.getUniqueId())
							&& Sneak.getCooldown().get(p.getUniqueId()) > System.currentTimeMillis()) {
						long timeLeft = Sneak.getCooldown().get(p.getUniqueId()) - System.currentTimeMillis();
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Main.getInstance().getConfig().getString("cooldownmessage")
								.replace("{timeleft}", Long.toString(timeLeft / 1000))));
					} else {
						Sneak.getCooldown().put(p.getUniqueId(), (System.currentTimeMillis() + (cooldowntime * 1000)));
							if (Bukkit.getVersion().contains("1.8")) {
								p.getWorld().playEffect(p.getLocation(),
										Effect.valueOf(Main.getInstance().getConfig().getString("particle")),
										Integer.MAX_VALUE);
							} else {
								p.getWorld().spawnParticle(
										Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
										p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50, 0,
										0, 0, 0.1);
							}
							p.getWorld().playSound(p.getLocation(),
									Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Main.getInstance().getConfig().getString("fartmessage") + ""));
					}
				} else {
					if (Bukkit.getVersion().contains("1.8")) {
						p.getWorld().playEffect(p.getLocation(),
								Effect.valueOf(Main.getInstance().getConfig().getString("particle")),
								Integer.MAX_VALUE);
					} else {
						p.getWorld().spawnParticle(
								Particle.valueOf(Main.getInstance().getConfig().getString("particle")),
								p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 50, 0, 0, 0,
								0.1);
					}
					p.getWorld().playSound(p.getLocation(),
							Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 3, 0.533f);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Main.getInstance().getConfig().getString("fartmessage") + ""));
				}
			}
		}
	}
}
