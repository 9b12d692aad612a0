// Stand-in for the Bukkit API and server: loads and enables plug-ins, hands events and commands to them.
package org.bukkit.plugin;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	/** Creates and enables the main class that the loader's plugin.yml names, as the server does for each jar. */
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
		String main = YamlConfiguration.loadConfiguration(
				new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)).getString("main");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
		System.out.println("Enabled " + plugin.getName());
		return plugin;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/** Runs every @EventHandler method that takes this event's type; a listener's exception is printed. */
	public void callEvent(PlayerEvent event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** Runs a command line, without its slash, for the sender; an executor's exception is printed. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (JavaPlugin plugin : plugins.values()) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				try {
					command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}
}
