// Stand-in for the Bukkit API: the effects that config.yml names.
package org.bukkit;

public enum Effect {
	CLOUD
}
