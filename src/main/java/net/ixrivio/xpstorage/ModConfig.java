/*
 * Loads plugin settings through reflection: each static option field carries an annotation giving
 * its YAML key, its default and, for numbers, a range. init builds a fresh ConfigOption for every
 * annotated field. loadConfig first writes the bundled config.yml if none exists, then calls init,
 * then fills each option from the plugin configuration, and finally adds or removes crafting
 * recipes to match the crafting.* keys. Because init runs on every load, values from a previous
 * load are dropped and reset to defaults before being read again.
 */
package net.ixrivio.xpstorage;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

import net.ixrivio.xpstorage.recipe.EditableRecipe;
import net.ixrivio.xpstorage.util.RecipeUtils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.Nullable;

public class ModConfig {

    @BooleanConfig(key = "xp-barrel.enable-xp-collecting", defaultValue = true)
    public static ConfigOption<Boolean> ENABLE_XP_COLLECTING;

    @DoubleConfig(key = "xp-barrel.max-xp-collecting-range", defaultValue = 3, minValue = 1, maxValue = 10)
    public static ConfigOption<Double> MAX_XP_COLLECTING_RANGE;

    @BooleanConfig(key = "crafting.xp-barrel", defaultValue = true)
    public static ConfigOption<Boolean> CRAFTING_XP_BARREL;

    @BooleanConfig(key = "crafting.xp-bottler", defaultValue = true)
    public static ConfigOption<Boolean> CRAFTING_XP_BOTTLER;

    @BooleanConfig(key = "show-disabled-recipes", defaultValue = true)
    public static ConfigOption<Boolean> SHOW_DISABLED_RECIPES;

    public static void init() {
        for(Field field : ModConfig.class.getDeclaredFields()) {
            ConfigOption<?> option = null;

            if(field.isAnnotationPresent(BooleanConfig.class)) {
                BooleanConfig config = field.getAnnotation(BooleanConfig.class);
                option = new ConfigOption<>(config.key(), Boolean.class, null, null, config.defaultValue());
            } else if(field.isAnnotationPresent(DoubleConfig.class)) {
                DoubleConfig config = field.getAnnotation(DoubleConfig.class);
                option = new ConfigOption<>(config.key(), Double.class, config.minValue(), config.maxValue(), config.defaultValue());
            }

            try {
                field.setAccessible(true);
                // The fields are static, so reflection ignores the object argument and only the
                // value matters.
                field.set(ModConfig.class, option);
            } catch(IllegalAccessException e) {
                Bukkit.getLogger().severe("Failed to set config value. No access to field.");
            }
        }
    }

    public static void loadConfig() {
        File configFile = new File(XPStorage.INSTANCE.getDataFolder(), "config.yml");

        if(!configFile.exists())
            XPStorage.INSTANCE.saveDefaultConfig();

        // Must come before the loop below, which casts each field to ConfigOption and calls it;
        // until init runs the fields are still null.
        init();

        for(Field field : ModConfig.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                ConfigOption<?> option = (ConfigOption<?>) field.get(ModConfig.class);
                option.setConfigValue(XPStorage.INSTANCE.getConfig());
            } catch(IllegalAccessException e) {
                Bukkit.getLogger().severe("Failed to load config value. No access to field.");
            }
        }

        enableDisableRecipes();
    }

    private static void enableDisableRecipes() {
        for(EditableRecipe recipe : XPStorage.INSTANCE.getRecipes()) {
            // Only a change of state touches the server, so calling this again with the same
            // config adds or removes nothing.
            boolean oldEnabled = recipe.isEnabled();
            // A missing crafting key counts as enabled. The key is the recipe's namespaced key,
            // read straight from the config rather than from the option fields.
            boolean newEnabled = XPStorage.INSTANCE.getConfig().getBoolean("crafting." + recipe.getName().getKey(), true);

            //if recipe isn't enabled and needs to be enabled
            if(!oldEnabled && newEnabled) {
                Bukkit.addRecipe(recipe.getRecipe());
                recipe.setIsEnabled(true);
            }
            //if recipe is enabled and should be disabled
            else if(oldEnabled && !newEnabled) {
                RecipeUtils.removeRecipe(recipe.getName());
                recipe.setIsEnabled(false);
            }
        }
    }

    /**
     * Runtime retention is required so init can find the annotation with isAnnotationPresent; with
     * the default class retention the annotation would not be visible and no option would be
     * built.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface BooleanConfig {
        String key();

        boolean defaultValue();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface DoubleConfig {
        String key();

        double defaultValue();

        double minValue();

        double maxValue();
    }

    public static class ConfigOption<T> {
        private final String key;
        private final Class<T> clazz;
        private final T defaultValue;
        private final T minValue;
        private final T maxValue;

        public T value;

        public ConfigOption(String key, Class<T> clazz, @Nullable T minValue, @Nullable T maxValue, T defaultValue) {
            this.key = key;
            this.clazz = clazz;

            this.minValue = minValue;
            this.maxValue = maxValue;

            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        private void setConfigValue(FileConfiguration configuration) {
            if(configuration.contains(key)) {
                // YAML reads a whole number such as 25 as an Integer, so any number is taken as a double.
                Object raw = configuration.get(key);
                // Non-numeric values and every non-Double option go through getObject, which
                // returns the default when the stored value is not of the option's class.
                T value = raw instanceof Number && clazz == Double.class ? clazz.cast(((Number) raw).doubleValue()) : configuration.getObject(key, this.clazz, this.defaultValue);

                if(minValue instanceof Number && maxValue instanceof Number)
                    value = clazz.cast(Math.min(Math.max((double) value, (double) this.minValue), (double) this.maxValue));

                this.value = value;
            } else {
                // A missing key is written back with the current value, which is the default, and
                // the file is saved, so the config gains every known option.
                configuration.set(key, this.value);
                XPStorage.INSTANCE.saveConfig();
            }
        }

        public T get() {
            return this.value;
        }

    }
}
