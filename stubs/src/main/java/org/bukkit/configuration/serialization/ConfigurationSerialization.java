/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/** Aliases of serializable classes, and reading an object back from its map. */
public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

    private ConfigurationSerialization() {}

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        // Registers only under the class name, where Spigot also registers the alias given by a
        // SerializableAs annotation.
        if (clazz.getAnnotation(DelegateDeserialization.class) == null) registerClass(clazz, clazz.getName());
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        aliases.put(alias, clazz);
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        DelegateDeserialization delegate = clazz.getAnnotation(DelegateDeserialization.class);
        if (delegate != null && delegate.value() != clazz) return getAlias(delegate.value());
        for (Map.Entry<String, Class<? extends ConfigurationSerializable>> entry : aliases.entrySet())
            if (entry.getValue() == clazz && !entry.getKey().equals(clazz.getName())) return entry.getKey();
        return clazz.getName();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        Class<? extends ConfigurationSerializable> clazz = aliases.get(alias);
        if (clazz != null) return clazz;
        try {
            Class<?> found = Class.forName(alias);
            return ConfigurationSerializable.class.isAssignableFrom(found) ? (Class<? extends ConfigurationSerializable>) found : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Calls the class's static deserialize(Map); a throw or a null is logged and gives null. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        String alias = String.valueOf(args.get(SERIALIZED_TYPE_KEY));
        Class<? extends ConfigurationSerializable> clazz = getClassByAlias(alias);
        if (clazz == null) throw new IllegalArgumentException("Specified class does not exist ('" + alias + "')");
        try {
            // Only a static deserialize(Map) declared on the class is tried. Spigot also tries a
            // static valueOf(Map) and a constructor taking a Map, so a class relying on either
            // gives null here.
            Method method = clazz.getDeclaredMethod("deserialize", Map.class);
            ConfigurationSerializable result = (ConfigurationSerializable) method.invoke(null, args);
            if (result != null) return result;
            Bukkit.getLogger().severe("Could not call method '" + method + "' of " + clazz + " for deserialization: method returned null");
        } catch (Throwable ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not call method 'deserialize' of " + clazz + " for deserialization",
                    ex instanceof java.lang.reflect.InvocationTargetException ? ex.getCause() : ex);
        }
        return null;
    }
}
