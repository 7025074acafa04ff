/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * Starts the server in the current folder with every jar in plugins/, then reads console lines
 * from standard input, running one tick after each, until "stop" or the end of input.
 */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile();
        CraftServer server = new CraftServer(root, System.out);
        File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null)
            for (File jar : jars) {
                try {
                    server.loadPlugin(jar);
                } catch (Exception e) {
                    server.getLogger().severe("Could not load " + jar + ": " + e);
                }
            }
        server.enablePlugins();
        server.print("Done! Type console lines (see the README for the verbs); 'stop' ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.print("> " + line);
            server.dispatchLine(line);
        }
        server.shutdown();
    }
}
