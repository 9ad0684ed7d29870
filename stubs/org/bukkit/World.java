// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit;

public class World {
	final String name;

	World(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
