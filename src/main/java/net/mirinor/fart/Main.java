package net.mirinor.fart;

import net.mirinor.fart.Events.Eating;
import net.mirinor.fart.Events.JoinEvent;
import net.mirinor.fart.Events.Sneak;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server creates and enables: it writes the default config and hooks up /fart and the
 * listeners.
 */
public class Main extends JavaPlugin {

	private static Main instance;

	public static Main getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		getCommand("fart").setExecutor(new Commands());
		Bukkit.getPluginManager().registerEvents(new JoinEvent(), this);
		Bukkit.getPluginManager().registerEvents(new Sneak(), this);
		Bukkit.getPluginManager().registerEvents(new Eating(), this);
	}
}
