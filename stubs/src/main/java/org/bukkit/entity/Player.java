// Stand-in for the Bukkit API: a player, standing at spawn, whose UUID comes from its name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private static final World WORLD = new World();
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private boolean sneaking;

	public Player(String name) {
		this.name = name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	/**
	 * Only nodes added here count, whereas Bukkit also grants operators and the defaults that
	 * plugin.yml sets for a node.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public World getWorld() {
		return WORLD;
	}

	public Location getLocation() {
		return new Location(0, 64, 0);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
