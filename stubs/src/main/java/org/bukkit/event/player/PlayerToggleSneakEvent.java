// Stand-in for the Bukkit API: a player presses or releases sneak, before the state flips.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleSneakEvent extends PlayerEvent {

	public PlayerToggleSneakEvent(Player player) {
		super(player);
	}
}
