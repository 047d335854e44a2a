// Stand-in for Bukkit's CommandSender and Player: "op" makes an operator, who holds every
// permission, as on a server for permissions that no plugin registers.
package org.bukkit.command;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class CommandSender {

    private final String name;
    private final List<String> permissions;
    private boolean op;

    public CommandSender(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
        this.op = permissions.contains("op");
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }
}
