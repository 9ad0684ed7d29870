// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements CommandSender {
	final String name;
	final UUID uniqueId;
	final Collection<String> permissions;
	Location location;
	GameMode gameMode = GameMode.SURVIVAL;
	String displayName;
	public String playerListName;
	/** the players this one cannot see */
	public final Set<Player> hidden = new LinkedHashSet<>();
	public Inventory openInventory;

	public Player(String name, Collection<String> permissions, Location location) {
		this.name = displayName = playerListName = name;
		// as an offline-mode server does, so the same name keeps its UUID after a restart
		uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.permissions = permissions;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		if (mode != gameMode) {
			PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
			Bukkit.getServer().getPluginManager().callEvent(event);
			if (!event.cancelled) {
				gameMode = mode;
			}
		}
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void teleport(Player player) {
		location = player.location;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setPlayerListName(String playerListName) {
		this.playerListName = playerListName;
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Only the sound and pitch are printed, and the location and volume are ignored. A server
		// plays the sound at that location with that volume.
		sendMessage("sound " + sound + " " + pitch);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		// Unlike a server, opening also prints the title and each filled slot's name and lore to
		// the player.
		sendMessage("opens " + inventory.getName());
		for (int slot = 0; slot < inventory.items.length; slot++) {
			if (inventory.items[slot] != null) {
				ItemMeta meta = inventory.items[slot].getItemMeta();
				sendMessage(slot + " " + meta.getDisplayName() + " " + meta.getLore());
			}
		}
	}

	public void closeInventory() {
		openInventory = null;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print(name, message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public String toString() {
		return name;
	}
}
