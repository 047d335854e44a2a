// Stand-in for Bukkit's PlayerLoginEvent.
package org.bukkit.event.player;

import org.bukkit.command.CommandSender;

/**
 * No login result or disallow.
 */
public class PlayerLoginEvent {

    private final CommandSender player;

    public PlayerLoginEvent(CommandSender player) {
        this.player = player;
    }

    public CommandSender getPlayer() {
        return player;
    }
}
