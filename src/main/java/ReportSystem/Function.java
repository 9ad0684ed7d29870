/*
 * Keeps player reports in a YAML file that is read once when the class loads, and builds the
 * shared 54-slot Reports menu from it. addReport writes one section per reported player's UUID,
 * saves, rebuilds the menu with getReports and notifies online holders of admin.report.see.
 * removeReport and changeStatus edit or delete a section and save. The configuration, reportInv
 * and reportedplayers are static and shared with ReportCMD, which opens and refreshes the same
 * inventory object. Only getReports rebuilds the menu and the name list, so callers run it after
 * any change they want shown.
 */
package ReportSystem;

import Config.ConfigHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Function {
	
	/**
	 * One inventory shared by every viewer; ReportCMD recognises clicks in it by comparing titles,
	 * so this title text must match the one checked there.
	 */
	public static Inventory reportInv = Bukkit.createInventory(null, 54, ChatColor.RED +"Reports");
	
	
	private static File file_Reports = new File("plugins/ModReport/Reports.yml");
	
	
	/**
	 * Later edits stay in memory until saveReports writes the whole configuration back to
	 * file_Reports.
	 */
	private static FileConfiguration Reports = YamlConfiguration.loadConfiguration(file_Reports);
	
	/**
	 * Copied from ReportCMD when this class loads, so it keeps the value ReportCMD.reportprefix
	 * had at that moment.
	 */
	public static String reportprefix = ReportCMD.reportprefix;
	
	
	/**
	 * Names of the reported players currently in the menu, cleared and refilled by each getReports
	 * call; addReport uses its size as the report count.
	 */
	public static ArrayList<String> reportedplayers = new ArrayList<String>();

	/**
	 * An IOException is printed and not rethrown, so callers get no sign of a failed write.
	 */
	public static void saveReports() {
		try {
			Reports.save(file_Reports);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	 
	
	
	

	public static void addReport(String target, String reason, Player p) {
		try {
			Date now = new Date();
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			
			
			Player targetp = Bukkit.getPlayer(target);
			// Replaces the typed name with the resolved player's own name, which is what gets
			// stored and shown.
			target = targetp.getName();
			
			// Holders of admin.report.no cannot be reported, and nothing is written for them.
			if(targetp.hasPermission("admin.report.no")) {
				
				 p.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.report Mod/Admin"))	;
				return;
			}
			
			// Every key sits under Reports.<uuid>, so a second report on the same player
			// overwrites the first: reason, date and reporter are replaced and status goes back to
			// in progress.
			Reports.set("Reports." + targetp.getUniqueId().toString() + "." + "name", target);
			Reports.set("Reports." + targetp.getUniqueId().toString() + "." + "reason", reason);
			Reports.set("Reports." + targetp.getUniqueId().toString() + "." + "date", format.format(now));
			Reports.set("Reports." + targetp.getUniqueId().toString() + "." + "by", p.getName());
			Reports.set("Reports." + targetp.getUniqueId().toString() + "." + "status", "in progress");
			saveReports();
			// Refreshes the shared inventory, so open viewers and the count below see the new report.
			getReports(reportInv);
			 p.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.reported Player")  + target + ConfigHandler.config.getString("ModReport.Messages.reported Player 2") + reason);
		
			Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
			Object[] playerArray = onlinePlayers.toArray();
			for (int i = 0; i < playerArray.length; i++) {
				Player xplayer = (Player) playerArray[i];
				
				if(xplayer.hasPermission("admin.report.see")) {
					// Counts the reports shown in the menu, the new one included.
					int size = reportedplayers.size();
			
					xplayer.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.reported Player AdminMessage")  + p.getName() + ConfigHandler.config.getString("ModReport.Messages.reported Player AdminMessage 2") + target + ". Reports[" + size + "]");
				}
				 
			}
			
		}catch(Exception e) {
			// the target is not online (Bukkit.getPlayer returned null)
			p.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.offline Player") + target + ConfigHandler.config.getString("ModReport.Messages.offline Playe 2"));
		}
		
	}
	
	/**
	 * Only online players are looked up, so reports on offline players stay in the file but do not
	 * appear in the menu.
	 */
	public static void getReports(Inventory reportinv) {

		if(reportedplayers.size() > 0) {
			reportedplayers.clear();
		}

		reportinv.clear();
		

		 Collection<? extends Player> players = Bukkit.getOnlinePlayers();
		Object[] playerArray = players.toArray();
		
		
		for(int i = 0; i < playerArray.length; i++) {
		
			Player xplayer =  (Player) playerArray[i];
			
			
			String uuidx = xplayer.getUniqueId().toString();
			
			try {
				// A player with no report gives a null name, so equalsIgnoreCase throws and the
				// empty catch below skips that player.
				String name = Reports.getString("Reports." + uuidx + "." + "name");
				
				if(name.equalsIgnoreCase("null")) {
				return;
				}
				
				reportedplayers.add(name);
			
				ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.PLAYER.ordinal());
				SkullMeta skullmeta = (SkullMeta) item.getItemMeta();
				
				// Lore order matters: reason, date, reporter, UUID, then status at index 4;
				// ReportCMD reads the UUID back from index 3.
				ArrayList<String> lore = new ArrayList<String>();
				
				lore.add(ChatColor.GREEN + "reason: " + Reports.getString("Reports." + uuidx + "." + "reason"));
				
				lore.add(ChatColor.GREEN + "date: "+ Reports.getString("Reports." + uuidx + "." + "date"));
				
				lore.add(ChatColor.GREEN + "by: " + Reports.getString("Reports." + uuidx + "." + "by"));
				
				// lore line 3 holds the reported player's UUID, read back by the click handler
				lore.add(uuidx);
				
				// Status in progress is shown blue and processed yellow; any other stored value
				// adds no status line.
				if(Reports.getString("Reports." + uuidx + "." + "status").equalsIgnoreCase("in progress")) {
					lore.add(ChatColor.BLUE + "status: " + Reports.getString("Reports." + uuidx + "." + "status"));
				}else if(Reports.getString("Reports." + uuidx + "." + "status").equalsIgnoreCase("processed")){
					lore.add(ChatColor.YELLOW + "status: " + Reports.getString("Reports." + uuidx + "." + "status"));
				}
				
				
				skullmeta.setDisplayName(ChatColor.RED + Reports.getString("Reports." + uuidx + "." + "name"));
				skullmeta.setLore(lore);
				// Setting the owner by name makes the head show that player's skin.
				skullmeta.setOwner(Reports.getString("Reports." + uuidx + "." + "name"));
				
				item.setItemMeta(skullmeta);
				
				
				reportinv.addItem(item);
		
				
			}catch(Exception e) {
				
				
			}
		

		}
		
		
				
	}
	
	
	
	
	/**
	 * Deletes the whole section for this player's UUID, whether the player is online or not.
	 */
	public static void removeReport(String uuid) {
		

		Reports.set("Reports." + uuid, null);
		saveReports();
	
	}
	
	
	/**
	 * Marks the report processed and saves; the menu shows the change only after the next
	 * getReports.
	 */
	public static void changeStatus(ItemStack item, String uuid) {
		
		try {
		
			Reports.set("Reports." + uuid + "." + "status", "processed");
			saveReports();

		
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
	
	}
	
}
