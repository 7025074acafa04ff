/* Stand-in for the Minecraft 1.16.5 server internals (NMS), written for XPStorage from what it calls; not Mojang code. */
package net.minecraft.server.v1_16_R3;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named tags: strings, numbers, lists and nested compounds. */
public class NBTTagCompound {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void set(String key, Object value) { map.put(key, value); }
    public Object get(String key) { return map.get(key); }
    public boolean hasKey(String key) { return map.containsKey(key); }
    public NBTTagCompound getCompound(String key) { return map.get(key) instanceof NBTTagCompound ? (NBTTagCompound) map.get(key) : new NBTTagCompound(); }
    public String getString(String key) { return map.get(key) instanceof String ? (String) map.get(key) : ""; }

    @Override
    public String toString() { return map.toString(); }
}
