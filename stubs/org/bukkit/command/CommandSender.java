// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
