// Stand-in for Bukkit's FileConfiguration: a YAML file, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private final File file;
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

    public FileConfiguration(File file) {
        super(load(file));
        this.file = file;
    }

    private static Map<String, Object> load(File file) {
        Map<String, Object> map = null;
        try {
            if (file.exists()) {
                map = new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return map == null ? new LinkedHashMap<String, Object>() : map;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public FileConfiguration options() {
        return this;
    }

    /**
     * Defaults are copied at this call, so defaults added later are never copied; Bukkit only sets
     * a flag and merges them on read and save.
     */
    public void copyDefaults(boolean copy) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (copy && get(entry.getKey()) == null) {
                set(entry.getKey(), entry.getValue());
            }
        }
    }

    public void save() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), new Yaml(options).dump(map).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
