/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.configuration.file;

import org.bukkit.configuration.InvalidConfigurationException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values under dotted paths ("a.b.c"); a section is a nested map. */
public abstract class FileConfiguration {
    protected Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) { return get(path, null); }

    @SuppressWarnings("unchecked")
    public Object get(String path, Object def) {
        // Sections are plain nested maps here, so get on a section path returns a Map where Spigot
        // returns a ConfigurationSection. A Map passed to set is stored as it is rather than
        // turned into a section.
        Object node = map;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map)) return def;
            node = ((Map<Object, Object>) node).get(part);
        }
        return node == null ? def : node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<Object, Object> node = (Map<Object, Object>) (Map<?, ?>) map;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new LinkedHashMap<String, Object>();
                node.put(parts[i], child);
            }
            node = (Map<Object, Object>) child;
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], value);
    }

    public boolean contains(String path) { return get(path) != null; }
    public boolean isSet(String path) { return get(path) != null; }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) {
        Object val = get(path);
        return val instanceof Boolean ? (Boolean) val : def;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object val = get(path);
        return val != null ? val.toString() : def;
    }

    public List<?> getList(String path) { return getList(path, null); }

    public List<?> getList(String path, List<?> def) {
        Object val = get(path);
        return val instanceof List ? (List<?>) val : def;
    }

    public <T> T getObject(String path, Class<T> clazz, T def) {
        Object val = get(path, def);
        return clazz.isInstance(val) ? clazz.cast(val) : def;
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
