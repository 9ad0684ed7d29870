// Stand-in for a Spigot server (see README): a console host that loads the plug-in named in plugin.yml,
// takes one action a line (shared/JOBS.md lists them) and prints what players and the console receive.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/** online players by lower-case name */
	final Map<String, Player> online = new LinkedHashMap<>();
	public final Map<String, PluginCommand> commands = new HashMap<>();
	final PluginManager pluginManager = new PluginManager();
	final World world = new World("world");
	final PrintStream out;
	final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("console", message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	JavaPlugin plugin;

	public Server(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.run(line);
		}
		server.stop();
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Reads plugin.yml from the class path and enables its main class. The plug-in gets a class loader
	 * of its own, as on a server, so its static fields begin afresh at every start.
	 */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.server = this;
		URL yml = getClass().getClassLoader().getResource("plugin.yml");
		Map<String, Object> description;
		try (InputStream in = yml.openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		for (String name : declared.keySet()) {
			commands.put(name, new PluginCommand(name, declared.get(name).get("usage")));
		}
		ClassLoader loader = new URLClassLoader(new URL[] {new URL(yml, ".")}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null && !name.startsWith("org.bukkit.")) {
					try {
						loaded = findClass(name);
					} catch (ClassNotFoundException e) {
						// not the plug-in's own: the server's or a library's
					}
				}
				return loaded != null ? loaded : super.loadClass(name, resolve);
			}
		};
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public void print(String to, String message) {
		out.println("[" + to + "] " + ChatColor.stripColor(message));
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].isEmpty()) {
				return;
			} else if (words[0].startsWith("/")) {
				command(console, words, 0);
			} else if (words[0].equals("join")) {
				Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length), new Location(world, 0, 64, 0));
				online.put(words[1].toLowerCase(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("quit")) {
				pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
				online.remove(words[1].toLowerCase());
			} else if (words[0].equals("list")) {
				for (Player player : online.values()) {
					out.println(player + " " + player.getGameMode() + " " + player.getLocation() + " "
							+ ChatColor.stripColor(player.playerListName) + " cannot see: " + player.hidden);
				}
			} else {
				act(player(words[0]), words, line);
			}
		} catch (RuntimeException e) {
			out.println("Error: " + e);
		}
	}

	Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	void act(Player player, String[] words, String line) {
		switch (words[1]) {
		case "say":
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, line.trim().split("\\s+", 3)[2]);
			pluginManager.callEvent(chat);
			if (!chat.cancelled) {
				for (Player to : online.values()) {
					// Every online player gets the line with the plain name. A Spigot server
					// instead formats it with the event's format and the display name, and sends
					// it to the event's recipients.
					to.sendMessage("<" + player + "> " + chat.getMessage());
				}
			}
			break;
		case "gamemode":
			player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
			break;
		case "tp":
			player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			break;
		case "click":
			if (player.openInventory != null) {
				pluginManager.callEvent(new InventoryClickEvent(player, player.openInventory.items[Integer.parseInt(words[2])],
						player.openInventory, ClickType.valueOf(words[3].toUpperCase())));
			}
			break;
		default:
			if (!words[1].startsWith("/")) {
				throw new IllegalArgumentException("unknown action " + words[1]);
			}
			command(player, words, 1);
		}
	}

	/** Runs a command line for the sender; false from the executor sends the usage text of plugin.yml. */
	void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else if (!command.executor.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length))) {
			// The usage text is sent as it is. A Spigot server replaces <command> with the typed
			// label, sends each line separately and skips an empty usage.
			sender.sendMessage(command.usage);
		}
	}
}
