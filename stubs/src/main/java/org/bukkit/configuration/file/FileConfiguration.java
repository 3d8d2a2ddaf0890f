// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file read by dotted paths, with a second YAML file as its defaults. */
public class FileConfiguration {
    private final Map<?, ?> values;
    private final Map<?, ?> defaults;
    private final Options options = new Options();

    public class Options {
        private boolean copyDefaults;

        /** When set, keys missing from the file are taken from the defaults. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public FileConfiguration(InputStream values, InputStream defaults) {
        this.values = read(values);
        this.defaults = read(defaults);
    }

    private static Map<?, ?> read(InputStream in) {
        Object data = in == null ? null : new Yaml().load(in);
        return data instanceof Map ? (Map<?, ?>) data : Map.of();
    }

    public Options options() {
        return options;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value == null && options.copyDefaults ? find(defaults, path) : value;
    }

    private static Object find(Map<?, ?> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
