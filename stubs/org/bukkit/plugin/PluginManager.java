// Stand-in for Bukkit's PluginManager: one listener, one plugin.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private Listener listener;
    private boolean enabled = true;

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Replaces any earlier listener; Bukkit keeps every registered listener.
        this.listener = listener;
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled) {
            enabled = false;
            plugin.onDisable();
        }
    }

    public void callEvent(Object event) throws Exception {
        // Ignores priority order.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(listener, event);
            }
        }
    }
}
