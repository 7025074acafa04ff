/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.configuration.file;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

/**
 * YAML on SnakeYAML. A serializable object is written as its map with "==" and its alias, and a
 * map that holds "==" is read back through ConfigurationSerialization.
 */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(new Constructor(), new Representer2(), options);
    }

    @Override
    public String saveToString() {
        String dump = yaml().dump(map);
        return dump.equals("{}\n") ? "" : dump;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        map = new LinkedHashMap<>();
        // Only top-level keys become strings. Spigot turns each nested map into a section keyed by
        // toString, so a nested YAML key such as 5 (loaded as an Integer) is found there by
        // get("a.5") but not here.
        if (loaded instanceof Map)
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) loaded).entrySet())
                map.put(entry.getKey().toString(), entry.getValue());
        else if (loaded != null)
            throw new InvalidConfigurationException("Top level is not a map", null);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    private static final class Constructor extends SafeConstructor {
        Constructor() {
            yamlConstructors.put(Tag.MAP, new ConstructYamlMap() {
                @Override
                public Object construct(Node node) {
                    Map<?, ?> raw = (Map<?, ?>) super.construct(node);
                    if (!raw.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) return raw;
                    Map<String, Object> typed = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> entry : raw.entrySet()) typed.put(entry.getKey().toString(), entry.getValue());
                    // An unknown "==" alias makes deserializeObject throw
                    // IllegalArgumentException, which is not wrapped here, unlike Spigot, which
                    // wraps it so that loading fails with InvalidConfigurationException.
                    return ConfigurationSerialization.deserializeObject(typed);
                }
            });
        }
    }

    private static final class Representer2 extends Representer {
        Representer2() {
            Represent serializable = data -> {
                ConfigurationSerializable object = (ConfigurationSerializable) data;
                Map<String, Object> values = new LinkedHashMap<>();
                values.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(object.getClass()));
                values.putAll(object.serialize());
                return representData(values);
            };
            multiRepresenters.put(ConfigurationSerializable.class, serializable);
        }
    }
}
