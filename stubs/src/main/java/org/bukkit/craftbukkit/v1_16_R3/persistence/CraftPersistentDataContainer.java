/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** Values by "namespace:key"; a number read back from YAML is turned into the asked type. */
public final class CraftPersistentDataContainer implements PersistentDataContainer {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        if (value == null) throw new IllegalArgumentException("The provided value cannot be null");
        // The value is kept as given, whereas CraftBukkit stores type.toPrimitive(value) and
        // rebuilds it with fromPrimitive in get, so custom types behave differently here.
        values.put(key.toString(), value);
    }

    @Override
    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
        return convert(values.get(key.toString()), type) != null;
    }

    @Override
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object value = values.get(key.toString());
        Z converted = convert(value, type);
        if (value != null && converted == null) throw new IllegalArgumentException("The found tag is not of type " + type.getComplexType());
        return converted;
    }

    @Override
    public <T, Z> Z getOrDefault(NamespacedKey key, PersistentDataType<T, Z> type, Z defaultValue) {
        Z value = convert(values.get(key.toString()), type);
        return value != null ? value : defaultValue;
    }

    @Override
    public void remove(NamespacedKey key) { values.remove(key.toString()); }

    @Override
    public boolean isEmpty() { return values.isEmpty(); }

    private static <Z> Z convert(Object value, PersistentDataType<?, Z> type) {
        Class<Z> clazz = type.getComplexType();
        if (clazz.isInstance(value)) return clazz.cast(value);
        // A Byte read as Integer, an Integer read as Byte or a Long cut down to Integer all
        // succeed here; CraftBukkit makes has false and get throw when the stored tag is of
        // another type.
        if (value instanceof Number && clazz == Byte.class) return clazz.cast(((Number) value).byteValue());
        if (value instanceof Number && clazz == Integer.class && !(value instanceof Double)) return clazz.cast(((Number) value).intValue());
        return null;
    }

    public Map<String, Object> serialize() { return new LinkedHashMap<>(values); }

    public void putAll(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) values.put(entry.getKey().toString(), entry.getValue());
    }

    public CraftPersistentDataContainer copy() {
        CraftPersistentDataContainer copy = new CraftPersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    /** Equal when the same keys hold equal numbers, strings or bytes. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftPersistentDataContainer)) return false;
        Map<String, Object> other = ((CraftPersistentDataContainer) o).values;
        if (!other.keySet().equals(values.keySet())) return false;
        for (Map.Entry<String, Object> entry : values.entrySet())
            if (!String.valueOf(entry.getValue()).equals(String.valueOf(other.get(entry.getKey())))) return false;
        return true;
    }

    @Override
    public int hashCode() { return values.keySet().hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
