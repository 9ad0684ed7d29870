// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.inventory;

public interface InventoryHolder {
}
