// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit.command;

/** A command that plugin.yml declares, with its usage text. */
public class PluginCommand extends Command {
	public final String usage;
	public CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
