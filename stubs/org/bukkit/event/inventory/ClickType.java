// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, RIGHT, SHIFT_LEFT
}
