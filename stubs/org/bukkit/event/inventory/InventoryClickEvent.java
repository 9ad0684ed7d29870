// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	final Player whoClicked;
	final ItemStack currentItem;
	final Inventory inventory;
	final ClickType click;

	public InventoryClickEvent(Player whoClicked, ItemStack currentItem, Inventory inventory, ClickType click) {
		this.whoClicked = whoClicked;
		this.currentItem = currentItem;
		this.inventory = inventory;
		this.click = click;
	}

	/**
	 * Returns a Player here; in Bukkit, getWhoClicked returns a HumanEntity.
	 */
	public Player getWhoClicked() {
		return whoClicked;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ClickType getClick() {
		return click;
	}
}
