// Stand-in for the Minecraft server: loads the plugin that plugin.yml names and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final File dataFolder;
    private final Map<String, Object> description;
    private final JavaPlugin plugin;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender("CONSOLE", Arrays.asList("op"));

    public Server(File folder) throws Exception {
        Bukkit.server = this;
        description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        dataFolder = new File(folder, (String) description.get("name"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Only an exact first word listed under commands in plugin.yml reaches the plugin; any
        // other line is printed and returns true, where Bukkit would report an unknown command and
        // return false.
        if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
            return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        System.out.println(sender.getName() + " issued server command: /" + line);
        return true;
    }

    public void join(String name, String... permissions) throws Exception {
        pluginManager.callEvent(new PlayerLoginEvent(new CommandSender(name, Arrays.asList(permissions))));
    }

    public static void main(String[] args) throws Exception {
        final Server server = new Server(new File("plugins"));
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (server) {
                    server.scheduler.tick();
                }
            }
        }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.equals("stop")) {
            String[] words = line.split(" ");
            synchronized (server) {
                if (words[0].equals("join")) {
                    server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
                } else {
                    server.dispatchCommand(server.console, line);
                }
            }
        }
        timer.cancel();
        synchronized (server) {
            server.pluginManager.disablePlugin(server.plugin);
        }
    }
}
