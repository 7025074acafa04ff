package net.ixrivio.xpstorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.ixrivio.xpstorage.recipe.EditableRecipe;
import net.ixrivio.xpstorage.util.RecipeUtils;

import org.bukkit.Bukkit;

/**
 * Each entry carries its config path, current value, default and an optional upper cap. Values
 * start at the default, so getters work even before createOrLoadValues runs.
 */
public enum Configs {
    ENABLE_XP_COLLECTING("enable-xp-collecting", true),
    XP_COLLECTING_RANGE("xp-collecting-range", 2d, 5d),
    ENABLE_CRAFTING_XPBARREL("crafting.xpbarrel", true),
    SHOW_DISABLED_RECIPES("show-disabled-recipes", false);

    // configuration path (file path + key)
    private String path;
    // the current configuration value
    private Object value;
    // the default value, the value, when it is not explicitly set in the config
    private Object def;
    // the maximum allowed value, if it exists (if it exists, only double values are allowed)
    private Object maxValue;

    Configs(String path, Object def) {
        this.path = path;
        this.value = def;
        this.def = def;
        this.maxValue = null;
    }

    Configs(String path, Object def, Object maxValue) {
        this.path = path;
        this.value = def;
        this.def = def;
        this.maxValue = maxValue;
    }

    /**
     * Returns a boolean value.
     *
     * @return  the value
     */
    public boolean getAsBoolean() {
        // Only call this on entries whose value is a Boolean; any other stored type makes the cast
        // throw.
        return (boolean) value;
    }

    /**
     * Returns a generic value.
     *
     * @param <T>   the type of the value to return (Integer, Boolean, Double, ...)
     * @return      the current value of this configuration
     */
    @SuppressWarnings("unchecked")
    public <T> T getAs() {
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) value;
    }

    /**
     * Copies the default configuration, if there doesn't exist a config.yml, and loads all values.
     * Values missing in the configuration are set to their defaults and the configuration is saved.
     */
    public static void createOrLoadValues() {
        File existingConfig = new File(XPStorage.INSTANCE.getDataFolder(), "config.yml");
        // copy default config when not already existing
        if (!existingConfig.exists()) {
            try {
                XPStorage.INSTANCE.getDataFolder().mkdirs();
                // The file was just checked as absent, so false means it could not be created.
                // Throwing goes to the catch, and loading then continues with defaults.
                if (!existingConfig.createNewFile()) {
                    throw new IOException("Unable to create configuration file!");
                }
                InputStream defaultConfig = XPStorage.INSTANCE.getResource("default-config.yml");
                if (defaultConfig != null) {
                    OutputStream outputStream = new FileOutputStream(existingConfig);

                    byte[] buffer = new byte[1024];
                    int length = defaultConfig.read(buffer);

                    // read returns -1 at end of stream, which ends the copy of 1024-byte chunks.
                    while (length > 0) {
                        outputStream.write(buffer, 0, length);
                        length = defaultConfig.read(buffer);
                    }

                    outputStream.close();
                    defaultConfig.close();
                }
            } catch (Exception e) {
                Bukkit.getLogger().warning("Failed to copy default configuration! Generate new configuration!");
                e.printStackTrace();
            }
        }

        boolean modified = false;
        for (Configs config : Configs.values()) {
            // The default file is copied first so that its keys count as present here.
            if (XPStorage.INSTANCE.getConfig().contains(config.path)) {
                config.value = XPStorage.INSTANCE.getConfig().get(config.path, config.def);
                // Only Double values are capped, for example a range of 8.0 becomes 5.0.
                if (config.value instanceof Double && config.maxValue instanceof Double) {
                    config.value = Math.min((double) config.value, (double) config.maxValue);
                }
            } else {
                // A missing key is written with its default and keeps the default value. The file
                // is saved once after the loop.
                modified = true;
                XPStorage.INSTANCE.getConfig().set(config.path, config.def);
            }
        }
        if (modified) {
            XPStorage.INSTANCE.saveConfig();
        }
    }

    /**
     * Retrieves all enabled states from the config/all registered recipes.
     * For every recipe that's state has been changed, sets a new state and either registers it so it can be used, or removes it, if it was used before.
     */
    public static void enableDisableRecipes() {
        // Only state changes touch the server's recipe list. A missing crafting.<key> entry reads
        // as false, for example "crafting.xpbarrel" for the barrel.
        for (EditableRecipe recipe : XPStorage.INSTANCE.getRecipes()) {
            boolean oldEnabled = recipe.isEnabled();
            boolean newEnabled = XPStorage.INSTANCE.getConfig().getBoolean("crafting." + recipe.getName().getKey(), false);
            if (!oldEnabled && newEnabled) {
                Bukkit.addRecipe(recipe.getRecipe());
                recipe.setIsEnabled(true);
            } else if (oldEnabled && !newEnabled) {
                RecipeUtils.removeRecipe(recipe.getName());
                recipe.setIsEnabled(false);
            }
        }
    }
}
