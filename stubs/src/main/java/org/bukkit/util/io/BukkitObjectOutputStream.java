/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/** Writes ConfigurationSerializable objects (and those nested in them) as their maps. */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) throws IOException {
        if (!(obj instanceof java.io.Serializable) && obj instanceof ConfigurationSerializable)
            return new Wrapper((ConfigurationSerializable) obj);
        return super.replaceObject(obj);
    }
}
