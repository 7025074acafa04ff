/*
 * Checks the plugin's life cycle in the test server: what the first start writes and registers,
 * the info and help output, reload and stop. Through the base class, every run also fails on any
 * printed exception, severe log line or console error.
 */
package net.ixrivio.xpstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class ServerStartTest extends ServerTestBase {

    /**
     * The keys the plugin's two recipes are registered under; the other tests use them to look the
     * recipes up.
     */
    static final NamespacedKey BARREL = new NamespacedKey("xpstorage", "xp-barrel");
    static final NamespacedKey BOTTLER = new NamespacedKey("xpstorage", "xp-bottler");

    @Test
    void startWritesItsFilesAndRegistersTheRecipes() throws Exception {
        assertTrue(run().contains("XPStorage enabled and loaded!"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(root, "plugins/XPStorage/config.yml"));
        assertEquals(true, config.get("xp-barrel.enable-xp-collecting"));
        assertEquals(3.0, config.get("xp-barrel.max-xp-collecting-range"));
        assertEquals(true, config.get("crafting.xp-barrel"));
        assertEquals(true, config.get("crafting.xp-bottler"));
        assertEquals(true, config.get("show-disabled-recipes"));
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(new File(root, "plugins/XPStorage/lang.yml"));
        // Each Translations constant keeps its lang key in a private field named key, read here by
        // reflection so that every constant is checked for a text in lang.yml.
        Field key = Translations.class.getDeclaredField("key");
        key.setAccessible(true);
        for (Translations translation : Translations.values())
            assertNotNull(lang.getString((String) key.get(translation)), translation.name());
        assertTrue(new File(root, "plugins/XPStorage/storages.yml").exists());
        assertTrue(new File(root, "plugins/XPStorage/recipes.yml").exists());
        assertTrue(server.getRecipes().containsKey(BARREL) && server.getRecipes().containsKey(BOTTLER));
    }

    @Test
    void infoHelpAndUsage() {
        String out = run("xps info", "xps help", "xpstorage");
        assertTrue(out.contains("XPStorage running version: v1.2.1"), out);
        assertTrue(out.contains("/xps give <playername> [experience | levels] -- Gives a player a block/item of this plugin."), out);
        assertTrue(out.contains("/xps editrecipe <recipename>"), out);
        // "xpstorage" with no subcommand prints the usage.
        assertTrue(out.contains("Usage: /xpstorage <help"), out);
    }

    @Test
    void reloadTakesInConfigAndLanguageEdits() throws Exception {
        configure("crafting.xp-bottler", false);
        File langFile = new File(root, "plugins/XPStorage/lang.yml");
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(langFile);
        // The changed description must show in help after a reload, with no restart.
        lang.set("commands.info.desc", "Tells the version.");
        lang.save(langFile);
        assertTrue(run("xps reload").contains("Configuration was reloaded successfully!"));
        assertFalse(server.getRecipes().containsKey(BOTTLER));
        String help = run("xps help");
        assertTrue(help.contains("/xps info Tells the version."), help);
        // the reload message belongs to the reload alone
        assertFalse(help.contains("reloaded"), help);
        configure("crafting.xp-bottler", true);
        run("xps reload");
        assertTrue(server.getRecipes().containsKey(BOTTLER));
    }

    @Test
    void stopDisablesThePluginAndTakesItsRecipesOff() {
        run();
        // stop shuts the server down and clears the running flag, so the after-each step does not
        // shut it down twice; the next run reads the disable message.
        stop();
        assertTrue(run().contains("XPStorage disabled and unloaded!"));
        // Disabling the plugin takes every registered recipe off, leaving none.
        assertTrue(server.getRecipes().isEmpty());
    }
}
