// Stand-in for the Bukkit API: a world that renders nothing and prints what it is asked to play.
package org.bukkit;

public class World {

	public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX,
			double offsetY, double offsetZ, double extra) {
		System.out.println("particle " + particle + " count " + count + " offset " + offsetX + "," + offsetY + ","
				+ offsetZ + " extra " + extra + " at " + new Location(x, y, z));
	}

	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("effect " + effect + " data " + data + " at " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("sound " + sound + " volume " + volume + " pitch " + pitch + " at " + location);
	}
}
