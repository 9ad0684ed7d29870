// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	String owner;

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
