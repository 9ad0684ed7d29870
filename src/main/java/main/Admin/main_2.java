/*
 * Bukkit plugin entry point that logs its state to the console. On enable it saves reports and
 * config through helper classes and registers listeners plus executors for the "mod" and "report"
 * commands. On disable it runs RalleNor_2.offmod for each online player in the static
 * RalleNor_2.players collection.
 */
package main.Admin;

import Config.ConfigHandler;

import RalleNor.RalleNor_2;

import ReportSystem.Function;
import ReportSystem.ReportCMD;

import java.util.Collection;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main_2 extends JavaPlugin {
    
    /**
     * Shared static prefix put before console and player messages.
     */
    public static String prefix = ChatColor.BLUE + "RalleNor" + ChatColor.GRAY + " >> ";
    
    public void onEnable() {
        Bukkit.getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Plugin loaded.");
        Function.saveReports();
        ConfigHandler.setConfig();
        ConfigHandler.saveconfig(); 
        getServer().getPluginManager().registerEvents(new RalleNor_2(), this);
        getServer().getPluginManager().registerEvents(new ReportCMD(), this);
        // These executors are separate objects from the listeners registered above.
        getCommand("mod").setExecutor(new RalleNor_2());
        
        getCommand("report").setExecutor(new ReportCMD());
    }
    
    public void onDisable() {
        Bukkit.getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Plugin unloaded.");
        //Entfernt die Spieler aus dem RalleNor bei Disable
        Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
        // Copying to an array fixes the player list before offmod runs.
        Object[] playerArray = onlinePlayers.toArray();
        for (int i = 0; i < playerArray.length; i++) {
                Player xplayer = (Player) playerArray[i];
                // Only players in RalleNor are switched off and told.
                if(RalleNor_2.players.contains(xplayer)) {
                    RalleNor_2.offmod(xplayer);
                    xplayer.sendMessage(prefix + ChatColor.RED + "You were thrown from the RalleNor");
                }
        }      
    }
}
