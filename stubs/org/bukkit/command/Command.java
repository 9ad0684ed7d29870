// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.command;

public class Command {
	final String name;

	Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
