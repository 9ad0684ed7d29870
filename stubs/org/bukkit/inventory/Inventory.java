// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	public final ItemStack[] items;
	final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	public void addItem(ItemStack item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = item;
				return;
			}
		}
	}

	public String getName() {
		return title;
	}
}
