/* Stand-in for the commons-io IOUtils that Spigot 1.16.5 ships relocated; written for XPStorage from what it calls. */
package org.bukkit.craftbukkit.libs.org.apache.commons.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
