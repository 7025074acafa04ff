package net.ixrivio.xpstorage;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a fresh folder with the plugin built into target/classes, loaded
 * in a class loader of its own as the README's start loads the jar, and runs console lines.
 */
abstract class ServerTestBase {

    @TempDir
    File root;
    CraftServer server;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private boolean running;

    @BeforeEach
    void start() throws Exception {
        server = new CraftServer(root, new PrintStream(bytes, true, "UTF-8"));
        server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
        running = true;
    }

    @AfterEach
    void stop() {
        if (running)
            server.shutdown();
        running = false;
    }

    void restart() throws Exception {
        stop();
        start();
    }

    /** Runs console lines, each followed by a tick, and returns all printed since the last call. */
    String run(String... lines) {
        for (String line : lines)
            server.dispatchLine(line);
        String out = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        bytes.reset();
        assertFalse(out.contains("Exception") || out.contains("[SEVERE]") || out.contains("console: "), out);
        return out;
    }

    CraftPlayer player(String name) {
        return server.getPlayerExact(name);
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    void write(String path, String text) throws IOException {
        new File(root, path).getParentFile().mkdirs();
        Files.write(new File(root, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sets values in the plugin's config.yml; an even list of path and value. */
    void configure(Object... pathsAndValues) throws IOException {
        File file = new File(root, "plugins/XPStorage/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (int i = 0; i < pathsAndValues.length; i += 2)
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        config.save(file);
    }
}
