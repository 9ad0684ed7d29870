// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.event;

public class Event {
	public boolean cancelled;

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
