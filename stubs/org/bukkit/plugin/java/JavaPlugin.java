// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** null for a command that plugin.yml does not declare */
	public PluginCommand getCommand(String name) {
		return getServer().commands.get(name);
	}
}
