// Stand-in for the Bukkit API: who types a command; on its own, the console, which prints messages plain.
package org.bukkit.command;

public class CommandSender {

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
