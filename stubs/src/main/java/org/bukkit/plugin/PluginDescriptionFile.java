/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.plugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plugin.yml says: name, version, main class and commands. */
public final class PluginDescriptionFile {
    private final String name, version, main;
    private final Map<String, Map<String, Object>> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(java.io.InputStream stream) {
        Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
        // Missing fields throw IllegalArgumentException here, InvalidDescriptionException in
        // Spigot, which also checks the name's characters and turns its spaces into underscores.
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null)
            throw new IllegalArgumentException("plugin.yml needs name, version and main");
        name = map.get("name").toString();
        version = map.get("version").toString();
        main = map.get("main").toString();
        Object cmds = map.get("commands");
        commands = cmds instanceof Map ? (Map<String, Map<String, Object>>) cmds : new LinkedHashMap<>();
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }
    public String getFullName() { return name + " v" + version; }
}
