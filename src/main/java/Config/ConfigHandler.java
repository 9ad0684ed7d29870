/*
 * Keeps the plugin's YAML settings as static state, loaded once from a fixed relative path when
 * the class first initialises, so every caller reads and writes the same in-memory
 * FileConfiguration. setConfig fills defaults into that object, saveconfig writes the object back
 * to the same file, and noperm reads one message from it. setConfig must run before saveconfig for
 * its defaults to reach disk.
 */
package Config;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.reader.ReaderException;

public class ConfigHandler {
	/**
	 * Relative path, resolved against the server's working directory rather than the plugin's data
	 * folder.
	 */
	public static File file_config = new File("plugins/RalleNor-2.0.0/config.yml");
	/**
	 * Read once, at class initialisation. Nothing here reloads it, so later edits to the file are
	 * not seen until the server restarts.
	 */
	public static FileConfiguration config = YamlConfiguration.loadConfiguration(file_config);
	public static String prefix = ChatColor.RED + "Config";
	
	/**
	 * Writes the whole in-memory config over the file. A failure is only reported to the console
	 * and then swallowed, so callers cannot tell whether the save worked.
	 */
	public static void saveconfig() {	
		try {
			config.save(file_config);
			Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.GRAY + " | Config saved.");
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "ERROR-Config | Error in config");
		}catch(ReaderException e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "ERROR-Config | special characters are not allowed");
		}

	}
	/**
	 * Fills in defaults only when the RalleNor section is missing. The defaults stay in memory, and
	 * nothing reaches disk until saveconfig runs.
	 */
	public static void setConfig() {
			try {
				// A missing section yields null, which throws here and leads to the defaults below
				String ralleNorValue = config.getString("RalleNor.");
				
				// equalsIgnoreCase(null) is always false, so any non-null value returns here and
				// leaves the existing config untouched.
				if(!ralleNorValue.equalsIgnoreCase(null)) {
					return;
				}
			}catch(Exception e) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Config-ERROR" + " | " + ChatColor.BOLD + "Config was not found/special characters are not allowed -> create config...");
				// This becomes an ordinary key named "#" with a string value, not a YAML comment.
				config.set("#", "to activate something use true | to disable something use false");
				config.set("noperm", "You are not allowed to use this Command!");
				config.set("RalleNor.Messages.entering RalleNor", "You entered RalleNor.");
				config.set("RalleNor.Messages.leaving RalleNor", "RalleNor deaktivated.");
				config.set("RalleNor.Messages.switch Gamemode", "You are not able to change your Gamemode, while you are using the RalleNor!");
				config.set("RalleNor.Messages.hide", "Now you are invisible.");
				config.set("RalleNor.Messages.unhide", "Now you are visible.");
				config.set("RalleNor.Messages.Console used Command", "Only a Player can use this Command!");
				config.set("RalleNor.Sounds.entering RalleNor",true);
				config.set("RalleNor.Sounds.leaving RalleNor",true);
				// Readers look these keys up by their exact text, spaces and spelling included, so
				// renaming one here stops its message from being found.
				config.set("ModChat.Messages.entering ModChat", "You joined the ModChat.");
				config.set("ModChat.Messages.leave ModChat", "You left the ModChat.");
				config.set("ModChat.Sounds.message",true);
				config.set("ModReport.Messages.reported Player", "You reported the Player ");
				config.set("ModReport.Messages.reported Player 2", " for ");
				config.set("ModReport.Messages.report Mod/Admin", "You can not report this person.");
				config.set("ModReport.Messages.offline Player", "The Player ");
				config.set("ModReport.Messages.offline Playe 2", " is offline.");
				config.set("ModReport.Messages.report yourself", "You can not report yourself.");
				config.set("ModReport.Messages.teleport", "You were teleported to ");
				config.set("ModReport.Messages.teleport to yourself", "You can not teleport yourself to yourself.");
				config.set("ModReport.Messages.delete report", "You have deleted the report.");
				config.set("ModReport.Messages.reported Player AdminMessage", "The player ");
				config.set("ModReport.Messages.reported Player AdminMessage 2", " reported ");
				config.set("ModReport.Sounds.teleport to report", true);
				config.set("ModReport.Sounds.delete report", true);
				config.set("ModReport.Sounds.reported Player", true);

				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Config-ERROR" + ChatColor.RED + " | The config was created.");
			}
		
	}
	/**
	 * The value is read on every call. A missing key still concatenates, giving red followed by
	 * the text "null".
	 */
	public static String noperm() {
		String noperm = ChatColor.RED + config.getString("noperm");
		return noperm;
	}
}
