/*
 * Keeps per-group lists of console commands under "config.<group>", which holders of
 * logincommand.admin edit with /logincmd add, remove and reload. On enable it writes default
 * settings when config.yml is absent, and otherwise upgrades a version 1 config to version 2 with
 * "ops exempt". On login it waits a configured delay, then runs as the console every command of
 * each group whose permission the player holds, replacing <name> with the player's name. A
 * per-player cooldown in minutes, stored under "timestamps (auto generated)", limits how often
 * this happens.
 */
package me.speed.LoginCommand;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class LoginCommand extends JavaPlugin implements Listener {
    
    /**
     * Overwritten by every add and remove with the last group and first command word used.
     */
    public String group;
    public String command;

    
  @Override
    public void onEnable(){
        Logger logger = getLogger();
        // Registers this plugin's own onLogin handler.
        this.getServer().getPluginManager().registerEvents(this, this);
        FileConfiguration config = getConfig();
        // LOAD
        File file = new File(this.getDataFolder()+File.separator+"config.yml");
        // Checks the file on disk, not its contents, to choose between first-run setup and
        // upgrade.
        if (file.exists() != true){
        logger.info("Generating config file...");
        // If config doesn't exists, generate it
        getConfig().addDefault("execution delay (sec)", 1);
        getConfig().addDefault("login cooldown (min)", 60);
        
        // LIST
        List<String> list = getConfig().getStringList("config");
        getConfig().set("config", list);
        
        getConfig().addDefault("configversion (don't change)", 1);
        config.options().copyDefaults(true);
        saveConfig();
        // TIMESTAMP
        List<String> cooldowns = getConfig().getStringList("timestamps (auto generated)");
        getConfig().set("timestamps (auto generated)", cooldowns);
        // END LIST
        config.options().copyDefaults(true);
        saveConfig();
        logger.info("Config created!");
        } else {
            // If the configuration already exists, check the configuration version
            if (getConfig().getInt("configversion (don't change)") == 1) {
                logger.info("Updating config...");
               getConfig().set("configversion (don't change)", 2);
               getConfig().set("ops exempt", true);
               saveConfig();
               logger.info("Config updated!");
            }            
        }
    }
    

    
    @Override
   public void onDisable() {
         
         this.getServer().getPluginManager().disablePlugin(this);
   }
    
   @Override
   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
       // Without the admin permission the sender only sees help; the method returns true on every
       // path, so Bukkit never prints its own usage text.
       if (sender.hasPermission("logincommand.admin") && cmd.getName().equalsIgnoreCase("logincmd")) {
           if (args.length == 0) {
               help(sender);
           } else {
           // RELOAD
       if (args[0].equalsIgnoreCase("reload") ) {
           // Here args holds at least one element, so this branch always reloads.
           if (args.length < 1) {
               help(sender);
           } else {
               reloadConfig();
               sender.sendMessage(ChatColor.GREEN + "The configuration has been reloaded");
           }
       }
       
           // ADD COMMAND
           if (args[0].equalsIgnoreCase("add")) {
               // Needs a group plus at least one command word.
               if (args.length < 3) {
               help(sender);
           } else {
               FileConfiguration config = getConfig();
               
               // ARGS
               group = args[1];
               command = args[2];
                StringBuilder arglist = new StringBuilder();
                 // Joins every word from index 2 with single spaces, e.g. "add vip give <name>
                 // diamond 1" stores "give <name> diamond 1".
                 for (int i = 2; i < args.length; i++) {
                    if (i != 2) {
                        arglist.append(' ');
                    }
                    arglist.append(args[i]);
                 }
                 
                 // LIST
                 String commandargs = arglist.toString();
                 // Empty when the group is new; duplicates are allowed and appended at the end.
                 List<String> list = getConfig().getStringList("config."+group);
                 list.add(commandargs);
                 getConfig().set("config."+group, list);
                 
                 // SAVE
                config.options().copyDefaults(true);
                saveConfig();
                sender.sendMessage(ChatColor.GREEN + "Command '" + commandargs + "' added to group: " +group);
             }
           }
           
           // REMOVE COMMAND
           if (args[0].equalsIgnoreCase("remove")) {
               if (args.length < 3) {
               help(sender);
           } else {
               FileConfiguration config = getConfig();
               
               // ARGS
               group = args[1];
               command = args[2];
                StringBuilder arglist = new StringBuilder();
                 for (int i = 2; i < args.length; i++) {
                    if (i != 2) {
                        arglist.append(' ');
                    }
                    arglist.append(args[i]);
                 }
                 
                 // LIST
                 String commandargs = arglist.toString();
                 // Matching is exact and case-sensitive against the text joined the same way as in
                 // add.
                 List<String> list = getConfig().getStringList("config."+group);
                 
                 if (list.contains(commandargs) == true) {
                 // List.remove(Object) drops only the first matching entry.
                 list.remove(commandargs);
                     getConfig().set("config."+group, list);
                    
                    // IF LIST IS EMPTY, REMOVE BLANK ENTRIES
                    if (list.isEmpty()) {
                       // Setting null deletes the group key instead of leaving an empty list.
                       getConfig().set("config."+group, null);
                    }
                     
                     // SAVE
                    config.options().copyDefaults(true);
                    saveConfig();
                    
                    sender.sendMessage(ChatColor.GREEN + "Command removed from group " + group);
                 } else {
                     sender.sendMessage(ChatColor.GREEN + "No such command exists for that group");
                 }
             }
       
       }
           }
       } else {
           help(sender);
       }
    return true;
    }
   
   // HELP FUNCTION
   public void help(CommandSender sender) {
       // §a is the green colour code.
       sender.sendMessage("§aLoginCommand help:");
       sender.sendMessage("§a/logincmd reload");
       sender.sendMessage("§a/logincmd add <group> <command>");
       sender.sendMessage("§a/logincmd remove <group> <command>");
   }
   
        
    @SuppressWarnings("deprecation")
    @EventHandler(priority =  EventPriority.HIGHEST)
    public void onLogin(final PlayerLoginEvent event) {
        // only run if the configuration has a "config" section
        if (getConfig().getConfigurationSection("config") != null) {
            
       // The delay is in ticks at 20 per second, e.g. "execution delay (sec)" 1 gives 20 ticks.
       this.getServer().getScheduler().runTaskLater(this, new Runnable() {
    @SuppressWarnings("deprecation")
    public void run() {
        // With "ops exempt" on, operators skip all commands.
        if (getConfig().getBoolean("ops exempt")) {
            if (event.getPlayer().isOp()) {
                return;
            }
        }
        // temporarily drop op so the exempt permission is not granted implicitly by op status
        if (event.getPlayer().isOp()) {
                event.getPlayer().setOp(false);
                    if (event.getPlayer().hasPermission("logincommand.exempt")) {
                        // Op status is restored on both paths before leaving this block.
                        event.getPlayer().setOp(true);
                        return;
                    }
                   event.getPlayer().setOp(true);
        } else if (event.getPlayer().hasPermission("logincommand.exempt")) {
               return;
                }
        // TIME DIFFERENCE CHECK
        int timestamp = (int)(System.currentTimeMillis()/ 1000 / 60);
        // A player with no stored timestamp reads 0, so their first login always passes the
        // cooldown.
        int lasttime = getConfig().getInt("timestamps (auto generated)."+event.getPlayer().getName());
        // getKeys(false) yields only the direct group names under "config".
        Iterator<String> it = getConfig().getConfigurationSection("config").getKeys(false).iterator();
            while (it.hasNext()) { 
                String agroup = it.next();
                if (event.getPlayer().hasPermission("logincommand.group."+agroup)) {
                
                Iterator<String> iterator = getConfig().getConfigurationSection("config").getStringList(agroup).iterator();
                
                while (iterator.hasNext()) { 
                   String acommand = iterator.next();
                   if (acommand != null) {
                   
                    // (?iu) makes the match case-insensitive, so <NAME> and <Name> are replaced
                    // too.
                    String modcommand = acommand.replaceAll("(?iu)<name>", event.getPlayer().getName());

                   // lasttime is read once before the loops, so every matching command in this
                   // login passes or fails together; e.g. lasttime 1000 with cooldown 60 skips at
                   // minute 1059 and runs at 1060.
                   if (lasttime+(getConfig().getInt("login cooldown (min)")) <= timestamp) {
                   
                   // The timestamp is rewritten and the file saved once for each command
                   // dispatched.
                   getConfig().set("timestamps (auto generated)."+event.getPlayer().getName(), timestamp);
                   getConfig().options().copyDefaults(true);
                   saveConfig();
                   
                    // Runs as the console sender, so the player's own permissions don't limit the
                    // command.
                    event.getPlayer().getServer().dispatchCommand(getServer().getConsoleSender(), modcommand);
                   }
                   }
               }
            
            
            }
                }
       }                                       
            
        }, 20*(getConfig().getInt("execution delay (sec)")));
        }
    }
}
