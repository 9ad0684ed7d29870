// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Answers from the running console server. */
public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(server.online.values());
	}

	public static Player getPlayer(String name) {
		// Only the exact name, in any case, matches; Spigot also falls back to a matching name
		// prefix.
		return server.online.get(name.toLowerCase());
	}

	public static Player getPlayer(UUID uniqueId) {
		for (Player player : server.online.values()) {
			if (player.getUniqueId().equals(uniqueId)) {
				return player;
			}
		}
		return null;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}
}
