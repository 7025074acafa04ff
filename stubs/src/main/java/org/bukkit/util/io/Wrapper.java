/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.util.io;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

/** A serializable object as its map, with its alias under "==". */
final class Wrapper implements Serializable {
    private static final long serialVersionUID = 1L;
    final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    Wrapper(ConfigurationSerializable object) {
        map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(object.getClass()));
        map.putAll(object.serialize());
    }

    Map<String, Object> getMap() { return map; }
}
