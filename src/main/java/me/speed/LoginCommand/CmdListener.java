/*
 * Listens for player logins and, 60 server ticks later, sends the player a message joining the
 * group and command with "_sajt_". It then runs the command as the console when the player holds
 * the group's permission. The group and command come from whichever constructor was used.
 */
package me.speed.LoginCommand;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class CmdListener implements Listener{

    /**
     * Static, so every instance shares it; only the constructor taking the plugin sets it, and the
     * delayed task needs it as its owner and for the console sender.
     */
    public static LoginCommand plugin;
    public CmdListener(LoginCommand p) {
        
        plugin = p;
        // Copies the plugin's current group and command, so later reassignments in the plugin are
        // not seen here.
        group = p.group;
        command = p.command;
    }
    
    public String group;
    public String command;
    
    public CmdListener(String group, String command){
        this.group = group;
        this.command = command;
          
    }


    @EventHandler(priority =  EventPriority.NORMAL)
    public void onLogin(final PlayerLoginEvent event) {
        
        
        Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable(){
    


            public void run() {
                
                event.getPlayer().sendMessage(group+"_sajt_"+command);
                // For example, group "vip" checks the node "logincommand.group.vip".
                if (event.getPlayer().hasPermission("logincommand.group."+group) == true) {
                    if (command != null) {
                    event.getPlayer().getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);  
                   }
                }
            }
}, 60L);
        
    }
        
}
