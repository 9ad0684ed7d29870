/*
 * Runs the /mod staff command and its listeners: a spectator mode that saves a player's position,
 * world and game mode and later restores them, a hide toggle, and a separate staff chat. All state
 * is static and shared. players marks who is in the mode, hideplayers marks who is hidden, modchat
 * marks who gets staff chat, and the maps keyed by name hold each return point. onmod records the
 * return point before adding the player to players, and offmod removes the player before
 * restoring. The game mode, quit and join handlers call into these methods to keep that state in
 * line with what players see.
 */
package RalleNor;

import Config.ConfigHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import main.Admin.main_2;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class RalleNor_2 implements CommandExecutor, Listener {
	
	/**
	 * Copied when this class initialises, so a later reassignment of main_2.prefix is not picked
	 * up.
	 */
	public static String prefix = main_2.prefix;
	/**
	 * x, y, z, lastworld and lastgm are keyed by player name and record where, and in what game
	 * mode, a player was when RalleNor began. onmod fills them before the player is added to
	 * players.
	 */
	static HashMap<String, Integer> x = new HashMap<>();
	static HashMap<String, Integer> y = new HashMap<>();
	static HashMap<String, Integer> z = new HashMap<>();
	static HashMap<String, World> lastworld = new HashMap<>();
	static HashMap<String, GameMode> lastgm = new HashMap<>();
	public static ArrayList<Player> players = new ArrayList<>();
	/**
	 * onChat reads this list from the asynchronous chat event while togglechat changes it. A
	 * copy-on-write list lets that iteration run without a ConcurrentModificationException.
	 */
	public static List<Player> modchat = new CopyOnWriteArrayList<>();
	public static ArrayList<Player> hideplayers = new ArrayList<>();
	/**
	 * Captured once when this class loads, so the message reflects the config as it stood at that
	 * moment.
	 */
	public static String noperm = ConfigHandler.noperm();

	/**
	 * Does nothing unless the player is in RalleNor, so repeated calls from the quit and game mode
	 * events are harmless.
	 */
	public static void offmod(Player p) {
		if (players.contains(p)) {
			// Removal comes first so that the setGameMode call below raises a game mode event that
			// no longer sees a RalleNor player. Without it, onGamemodeChange would call offmod
			// again and cancel the restore.
			players.remove(p);
			String pn = p.getName();
			// Unboxing needs the entries onmod stored. These are block coordinates, so the player
			// lands on the block's corner with yaw and pitch at zero.
			int xi = x.get(p.getName());
			int yi = y.get(p.getName());
			int zi = z.get(p.getName());

			org.bukkit.World world = lastworld.get(pn);
			p.teleport(new Location(world, xi, yi, zi));
			// Both names are reset to the plain name, so any custom display name the player had
			// before is not kept.
			p.setDisplayName(ChatColor.RESET + p.getName() + ChatColor.RESET);
			p.setPlayerListName(ChatColor.RESET + p.getName() + ChatColor.RESET);
			p.setGameMode(lastgm.get(p.getName()));
			// unhide also drops the player from hideplayers, so leaving RalleNor makes someone
			// visible even if they had used /mod hide.
			unhide(p);
			p.sendMessage(prefix+ ConfigHandler.config.getString("RalleNor.Messages.leaving RalleNor"));
		}
	}
	
	/**
	 * Hides p from every other online player without admin.hide, while holders of that permission
	 * still see p. Only players online now are affected, which is why onJoin reapplies this.
	 */
	public static void hide(Player p) {
		Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
		Object[] playerArray = onlinePlayers.toArray();
		for(int i = 0;i<playerArray.length; i++) {
			
			Player xplayer = (Player) playerArray[i];
			if(!xplayer.equals(p)) {
				if(!xplayer.hasPermission("admin.hide")) {
					xplayer.hidePlayer(p);
				}
			}
		}
		if(!hideplayers.contains(p)) {
			hideplayers.add(p);
		}
	}
	/**
	 * Shows p to every other online player whatever their permissions, then clears p's hidden
	 * mark.
	 */
	public static void unhide(Player p) {
		Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
		Object[] playerArray = onlinePlayers.toArray();
		for(int i = 0;i<playerArray.length; i++) {
			Player xplayer = (Player) playerArray[i];
			if(!xplayer.equals(p)) {
				xplayer.showPlayer(p);
			}
		
		}
		if(hideplayers.contains(p)) {
			hideplayers.remove(p);
		}
	}
	/**
	 * Lists the current members before adding p, so the list leaves the joiner out. With members a
	 * and b, the header shows [2] and the lines read [0] a and [1] b.
	 */
	public static void togglechat(Player p) {
		if (p.hasPermission("admin.modchat")) {
			if (!(modchat.contains(p))) {
				p.sendMessage(prefix + ConfigHandler.config.getString("ModChat.Messages.entering ModChat"));
				if (!(modchat.size() == 0)) {
					p.sendMessage(ChatColor.GOLD+ "" + ChatColor.STRIKETHROUGH
							+ "|----------" + ChatColor.RESET + ChatColor.GOLD + "Player in ModChat" + "["
							+ modchat.size() + "]" + ChatColor.GOLD + ChatColor.STRIKETHROUGH + "----------|");

					for (int i = 0; i < modchat.size(); i++) {
						p.sendMessage(ChatColor.DARK_BLUE + "[" + i + "] " + ChatColor.BLUE
								+ modchat.get(i).getName());
					}
					p.sendMessage(ChatColor.GOLD+ "" + ChatColor.STRIKETHROUGH
							+ "|----------" + ChatColor.RESET + ChatColor.GOLD + "Player in ModChat" + "["
							+ modchat.size() + "]" + ChatColor.GOLD + ChatColor.STRIKETHROUGH + "----------|");

				}
				modchat.add(p);
			} else if (modchat.contains(p)) {
				modchat.remove(p);
				p.sendMessage(prefix + ConfigHandler.config.getString("ModChat.Messages.leave ModChat"));
			}
		} else {
			p.sendMessage(noperm);
		}

	}

	/**
	 * Stores the return point before switching to spectator. setGameMode runs before players.add,
	 * so the resulting game mode event does not see a RalleNor player.
	 */
	public static void onmod(Player p) {
		// getBlockX floors, so 10.7 becomes 10 and -0.3 becomes -1.
		x.put(p.getName(), p.getLocation().getBlockX());
		z.put(p.getName(), p.getLocation().getBlockZ());
		y.put(p.getName(), p.getLocation().getBlockY());
		lastworld.put(p.getName(), p.getWorld());
		lastgm.put(p.getName(), p.getGameMode());
		p.setGameMode(GameMode.SPECTATOR);
		// Only the tab-list name gets the tag, and offmod resets both the tab-list name and the
		// display name.
		p.setPlayerListName(ChatColor.BLUE + "[MM]" + p.getName());
		hide(p);
		players.add(p);
		p.sendMessage(prefix+ ConfigHandler.config.getString("RalleNor.Messages.entering RalleNor"));

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("mod")) {
			if (!(sender instanceof Player)) {
				// The reply goes to the server console whichever non-player sender issued the
				// command.
				Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.RED + ConfigHandler.config.getString("RalleNor.Messages.Console used Command"));
				return true;
			}
			Player p = (Player) sender;
			if (!sender.hasPermission("admin.rallenor")) {
				p.sendMessage(noperm);
				return true;
			}
			// With exactly one argument only the subcommands run, and an unknown word does
			// nothing. Any other count, including none, toggles RalleNor.
			if (args.length == 1) {
				// These are separate ifs, but each matches a different word, so at most one of
				// them runs.
				if (args[0].equalsIgnoreCase("info")) {
					p.sendMessage(ChatColor.GOLD + "" + ChatColor.STRIKETHROUGH + "|------------------------------|");
					p.sendMessage(ChatColor.GOLD + "Author: " + ChatColor.YELLOW + "author_example");
					p.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.YELLOW + "Beta 2.0.0");
					p.sendMessage(ChatColor.GOLD + "McVersion: " + ChatColor.YELLOW + "1.12.2 [Spigot]");
					p.sendMessage(ChatColor.GOLD + "" + ChatColor.STRIKETHROUGH + "|------------------------------|");
				}
				if (args[0].equalsIgnoreCase("chat")) {
					togglechat(p);
				}
				if (args[0].equalsIgnoreCase("hide")) {
					if(hideplayers.contains(p)) {
						p.sendMessage(prefix + ConfigHandler.config.getString("RalleNor.Messages.unhide"));						
						unhide(p);
					}else {
						p.sendMessage(prefix + ConfigHandler.config.getString("RalleNor.Messages.hide"));
						hide(p);
					}

				}
				if (args[0].equalsIgnoreCase("help")) {
					String message1 = ChatColor.GOLD + "" + ChatColor.STRIKETHROUGH + "|---------------------";
					String message2 = ChatColor.GOLD + "" + ChatColor.STRIKETHROUGH + "---------------------|";
					p.sendMessage(message1 + ChatColor.RESET + ChatColor.GOLD + "Help" + message2);
					p.sendMessage(ChatColor.BLUE + "/mod" + ChatColor.GRAY + " - activate/deactivate RalleNor");
					p.sendMessage(ChatColor.BLUE + "/mod chat" + ChatColor.GRAY + " - activate/deactivate ModChat");
					p.sendMessage(ChatColor.BLUE + "/mod hide" + ChatColor.GRAY + " - makes you disapear");
					p.sendMessage(ChatColor.BLUE + "/mod info" + ChatColor.GRAY + " - shows infos of the plugin");
					p.sendMessage(message1 + ChatColor.RESET + ChatColor.GOLD + "Help" + message2);
				}
			} else {
				if (!(players.contains(p))) {
					// The sound plays before onmod, at the player's current spot. Pitch 1 on entry
					// and pitch 0 on leaving tell the two apart.
					if(ConfigHandler.config.getBoolean("RalleNor.Sounds.entering RalleNor")) {
						p.playSound(p.getLocation(), Sound.ENTITY_ARROW_SHOOT, 10f, 1f);						
					}
					onmod(p);
				} else {
					if(ConfigHandler.config.getBoolean("RalleNor.Sounds.leaving RalleNor")) {
						p.playSound(p.getLocation(), Sound.ENTITY_ARROW_SHOOT, 10f, 0f);
					}
					offmod(p);
				}
			}
		}
		// Always returning true means Bukkit never prints the command's usage text.
		return true;
	}

	@EventHandler
	public void onGamemodeChange(PlayerGameModeChangeEvent e) {
		Player p = e.getPlayer();
		// Any switch away from spectator ends RalleNor and restores the saved mode. The requested
		// change itself is cancelled.
		if (players.contains(p)) {
			// Switches to spectator pass through. onmod's own switch does too, since players does
			// not yet contain the player at that point.
			if (!(e.getNewGameMode().equals(GameMode.SPECTATOR))) {
				offmod(p);
				// offmod has already set the saved mode through a nested event that is not
				// cancelled. Cancelling the requested mode keeps the saved one in place.
				e.setCancelled(true);
				p.sendMessage(prefix + ChatColor.RED + ConfigHandler.config.getString("RalleNor.Messages.switch Gamemode"));
			}
		}
	}

	@EventHandler
	public void onleave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Ending RalleNor on quit restores location and game mode, and keeps the quitting Player
		// object out of players.
		if (players.contains(p)) {
			offmod(p);
		}
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Hidden state is per viewer, so a joining player would otherwise see everyone. Every player
		// hidden with /mod hide, and every RalleNor player (even one made visible), is hidden again.
		Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
		Object[] playerArray = onlinePlayers.toArray();
		for(int i = 0;i<playerArray.length; i++) {
			Player xplayer = (Player) playerArray[i];
			// hide runs over all online players again, so the new joiner also stops seeing these
			// players unless they hold admin.hide.
			if(players.contains(xplayer) || hideplayers.contains(xplayer)) {
				hide(xplayer);
			}
		}
	}
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (modchat.contains(p)) {
			// Cancelling keeps the message out of public chat. It then reaches only online modchat
			// members, the sender included.
			e.setCancelled(true);
			String message = e.getMessage();
			String realmessage = ChatColor.BLUE + "[ModChat]" + ChatColor.GRAY + p.getName() + " >> "
					+ ChatColor.GOLD + message;
			Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
			Object[] playerArray = onlinePlayers.toArray();
			for(int i = 0;i<playerArray.length; i++) {
				Player xplayer = (Player) playerArray[i];
				if(modchat.contains(xplayer)) {
					xplayer.sendMessage(realmessage);
					// The flag is read for each recipient, so a config change takes effect on the
					// next message.
					if(ConfigHandler.config.getBoolean("ModChat.Sounds.message")) {
						xplayer.playSound(xplayer.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10f, 1f);	
					}
				}
			}
		}
	}
}
