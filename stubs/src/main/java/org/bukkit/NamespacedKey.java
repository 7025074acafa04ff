/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName(), key); }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }

    /** Reads "namespace:key"; a key alone is in the minecraft namespace. */
    public static NamespacedKey fromString(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new NamespacedKey("minecraft", text) : new NamespacedKey(text.substring(0, colon), text.substring(colon + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey && ((NamespacedKey) o).namespace.equals(namespace) && ((NamespacedKey) o).key.equals(key);
    }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
