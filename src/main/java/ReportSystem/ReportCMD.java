/*
 * Handles the /report command and clicks in the shared report menu, passing the work to Function.
 * Two arguments file a report through Function.addReport, while "help" prints usage and "see"
 * rebuilds and opens the menu. In the menu, a right-click on a head deletes that report and
 * rebuilds the menu. A left-click teleports the viewer to the reported player and marks the report
 * processed. Both click paths recover the UUID from lore index 3 of the clicked head, which
 * getReports fills, and each action checks its own permission first.
 */
package ReportSystem;

import Config.ConfigHandler;

import RalleNor.RalleNor_2;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ReportCMD implements CommandExecutor, Listener {
	
	
	/**
	 * Function copies this when it loads, so later changes here do not reach Function's copy.
	 */
	public static String reportprefix = ChatColor.RED + "ModReport" + ChatColor.GRAY + " >> ";
	
	
 public String noperm = ConfigHandler.noperm();
	
 /**
  * Same object as Function.reportInv, so getReports calls from either class refresh the menu that
  * viewers have open.
  */
 public Inventory reportinv = Function.reportInv;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		
		// Non-player senders get a console message and nothing else.
		if(!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(reportprefix + "Only a Player can use that Command.");
			return true;

		}
		
		
		
		if(cmd.getName().equalsIgnoreCase("report")) {
			Player p = (Player)sender;
			
			
			// admin.report is needed for every subcommand; help and see each need a further
			// permission.
			if(!p.hasPermission("admin.report")) {
				p.sendMessage(noperm);
				return true;
			}
			
			
			
			
			
			
				if (args.length > 0) {
					
					
					
					
					// Exactly two arguments, target name and a one-word reason: /report Steve
					// hacking gives args Steve and hacking. A reason with a space makes three
					// arguments, and nothing is filed.
					if(args.length == 2) {
						
						// getPlayer returns null for an offline name, so this check passes and
						// addReport then reports the target as offline.
						if(p.equals(Bukkit.getPlayer(args[0]))) {
							 p.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.report yourself"));
							 return true;
						}
						
						
						// The sound plays before addReport runs, so it also plays when the target
						// turns out to be offline or exempt.
						if(ConfigHandler.config.getBoolean("ModReport.Sounds.reported Player")) {
							
							p.playSound(p.getLocation(), Sound.ENTITY_BLAZE_HURT, 10, 1);
						}
						
							Function.addReport(args[0], args[1], p);
					
					
					
					}
					
					
					
					
					
					if(args.length == 1) {
						
						if(args[0].equalsIgnoreCase("help")) {
							
							
							if(p.hasPermission("admin.report.help")) {
							String strich = "---------------";
							p.sendMessage( ChatColor.GOLD+ "" + ChatColor.STRIKETHROUGH + "|" + strich + ChatColor.RESET + ChatColor.RED + "Report-Help" 
							+ ChatColor.GOLD + "" + ChatColor.STRIKETHROUGH + strich + "|");
							 p.sendMessage(ChatColor.DARK_RED +"/report see" + ChatColor.GRAY + "  | open the Report-Menu");
							 p.sendMessage(ChatColor.DARK_RED +"left-click" + ChatColor.GRAY + "   | teleport to the report");
							 p.sendMessage(ChatColor.DARK_RED +"right-click" + ChatColor.GRAY + "  | delete the report");
							 p.sendMessage( ChatColor.GOLD+ "" + ChatColor.STRIKETHROUGH + "|" + strich + ChatColor.RESET + ChatColor.RED + "Report-Help" 
								+ ChatColor.GOLD + "" + ChatColor.STRIKETHROUGH + strich + "|");
							}else {
							 	 p.sendMessage(noperm);
									}
							
							 
							
						}else if(args[0].equalsIgnoreCase("see")) {
							
							
							if(!p.hasPermission("admin.report.see")) {
								p.sendMessage(noperm);
								 return true;
							}
							
					
							Function.getReports(reportinv);

							p.openInventory(reportinv);
		
					}else {
					
						p.sendMessage(reportprefix +ChatColor.RED+ "/report [player] [reason]");
						
					}
					
					
					
				}

				
					}else {
					
					
						p.sendMessage(reportprefix +ChatColor.RED+ "/report [player] [reason]");
						
					}
					
					

				}
				
				 
			

		
		
		// Three or more arguments match no branch, so Bukkit sends the usage text for those.
		return args.length < 3;
	}
	
	
	
	
	
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		
		Player player = (Player)e.getWhoClicked();
		ItemStack iteminfo = e.getCurrentItem();
		
		
		Inventory inv = e.getInventory();
		
	// The menu is recognised by its title only.
	if(inv.getName().equals(ChatColor.RED +"Reports")) {	
		
		try {
			
		 // LEFT and RIGHT clicks act on a skull. Shift, middle and other click types are only
		 // cancelled.
		 if(!(e.getClick().equals(ClickType.LEFT))) {
				if(e.getClick().equals(ClickType.RIGHT)) {
					
					
					if(!player.hasPermission("admin.report.remove")) {
						
						 player.sendMessage(noperm);
					}else {
						
						// Returning here skips the cancel below, so a right-click on a non-skull
						// item is not cancelled.
						if(iteminfo.getType() != Material.SKULL_ITEM) {
							return;
						}
						
					// lore line 3 holds the reported player's UUID
					UUID uuid = UUID.fromString(iteminfo.getItemMeta().getLore().get(3));
					
					Function.removeReport(uuid.toString());
					
						if(ConfigHandler.config.getBoolean("ModReport.Sounds.delete report")) {
						player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 1);
						}
					
					// Rebuilt so the removed head disappears for every viewer of the shared
					// inventory.
					Function.getReports(reportinv);
					
					player.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.delete report"));
					
			
					}
				}
				e.setCancelled(true);
				
			}else {
				
			
				// Without admin.report.tp the click is cancelled and only the no-permission
				// message is sent.
				if(!player.hasPermission("admin.report.tp")) {
					
					 player.sendMessage(noperm);
					 e.setCancelled(true);
					 return;
				}
		
					 // As on the right-click path, a non-skull item returns without the click
					 // being cancelled.
					 if(!(iteminfo.getType() == Material.SKULL_ITEM)) {
						 return;
					 }
					
					UUID uuid = UUID.fromString(iteminfo.getItemMeta().getLore().get(3));
					
				
					Player target = Bukkit.getPlayer(uuid);
					
							
					 // An offline target is null here: the click ends with no teleport and no
					 // status change.
					 if(target == null) {
						 e.setCancelled(true);
						 return;
					 }
					 // Clicking your own head only sends a message: there is no teleport and the
					 // status stays unchanged.
					 if(target.equals(player)) {
						 player.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.teleport to yourself"));
					 }else {
						 
						 player.closeInventory();
						 // onmod is called in both branches; offmod runs first only when the
						 // viewer is already in RalleNor_2.players.
						 if(RalleNor_2.players.contains(player)) {
							 RalleNor_2.offmod(player); 
							 RalleNor_2.onmod(player);
						 }else {
							 RalleNor_2.onmod(player);
						 }
						
						 player.sendMessage(reportprefix + ConfigHandler.config.getString("ModReport.Messages.teleport") +target.getName()+ ".");
						 player.teleport(target);
						 
						 if(ConfigHandler.config.getBoolean("ModReport.Sounds.teleport to report")) {
							 player.playSound(player.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 10, 1);
							}
						 
						 // Status becomes processed only after a teleport, and the menu is not
						 // rebuilt here, so the new status shows at the next getReports.
						 Function.changeStatus(iteminfo, uuid.toString());
						 
					 }
					 
				
				
				
				// Every left-click that reaches this point is cancelled, so items cannot be taken
				// out of the menu.
				e.setCancelled(true);
				
					 
			}
			
			
		}catch(Exception ec) {
		
		}
		

		
		
		
	}	
	
	
		
		
	}
	
	

}
