/*
 * Plugin entry point that wires the server-side pieces together and holds the shared state: the
 * placed block instances, the editable recipes and the subcommands. onEnable registers the
 * listener and the serializable classes, then loads lang.yml, seeds the two built-in recipes,
 * merges recipes.yml and loads storages.yml. Only after that does it register commands and a
 * repeating tick task. Each YAML file goes through createOrLoadCustomConfig, which creates the
 * file if absent, passes the parsed config to a callback and writes it back. saveRecipes and
 * saveStorages write into the configs kept by those callbacks, so they do nothing until the
 * matching load has run.
 */
package net.ixrivio.xpstorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.ixrivio.xpstorage.block.AdvancedBlockInstance;
import net.ixrivio.xpstorage.block.AdvancedBlockType;
import net.ixrivio.xpstorage.block.XPBarrelBlock;
import net.ixrivio.xpstorage.block.XPBottlerBlock;
import org.bstats.bukkit.Metrics;
import net.ixrivio.xpstorage.command.BaseCommand;
import net.ixrivio.xpstorage.command.CommandEditRecipe;
import net.ixrivio.xpstorage.command.CommandGive;
import net.ixrivio.xpstorage.command.CommandHelp;
import net.ixrivio.xpstorage.command.CommandHowTo;
import net.ixrivio.xpstorage.command.CommandInfo;
import net.ixrivio.xpstorage.command.CommandRecipes;
import net.ixrivio.xpstorage.command.CommandReload;
import net.ixrivio.xpstorage.command.CommandShow;
import net.ixrivio.xpstorage.command.CommandShowRecipe;
import net.ixrivio.xpstorage.event.EventListener;
import net.ixrivio.xpstorage.recipe.EditableRecipe;
import net.ixrivio.xpstorage.recipe.EditableShapedRecipe;
import net.ixrivio.xpstorage.recipe.EditableShapelessRecipe;
import net.ixrivio.xpstorage.util.ActionResult;
import net.ixrivio.xpstorage.util.RecipeUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.craftbukkit.libs.org.apache.commons.io.IOUtils;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class XPStorage extends JavaPlugin {

    public final static String VERSION = "v1.2.1";
    public final static String NAME = "XPStorage";
    /**
     * Stays null until onEnable sets it; getNamespaceKey and other static callers depend on it
     * being set.
     */
    public static XPStorage INSTANCE;
    /**
     * Both configs are assigned inside the load callbacks and reused by the save methods; while
     * null, saveStorages and saveRecipes skip writing.
     */
    private YamlConfiguration storagesConfigFile = null;
    private YamlConfiguration recipesConfigFile = null;
    /**
     * Not final because loadStorageConfig replaces the whole list with the one read from
     * storages.yml, so a reference taken from getBlockInstances before a reload keeps pointing at
     * the old list.
     */
    private List<AdvancedBlockInstance> blockInstances = new ArrayList<>();
    /**
     * Holds the built-in recipes first, then any recipe from recipes.yml not already equal to one
     * in the list.
     */
    private final List<EditableRecipe> recipes = new ArrayList<>();
    /**
     * Filled only by registerCommands, which runs after storages.yml loaded; onCommand and
     * onTabComplete search it in insertion order.
     */
    private final List<BaseCommand> commands = new ArrayList<>();

    @Override
    public void onEnable() {
        // Must be set before the recipes below are built, since getNamespaceKey reads INSTANCE.
        INSTANCE = this;
        getServer().getPluginManager().registerEvents(new EventListener(), this);
        // Registering these classes before any config is loaded lets Bukkit turn the "==" typed
        // entries in the YAML files into these objects rather than plain maps.
        ConfigurationSerialization.registerClass(AdvancedBlockInstance.class);
        ConfigurationSerialization.registerClass(EditableShapedRecipe.class);
        ConfigurationSerialization.registerClass(EditableShapelessRecipe.class);
        // lang.yml is read first, so the built-in recipes and their items below take its texts.
        loadLanguageConfig();
        // The built-in recipes go in first. loadRecipeConfig then puts the recipes edited in
        // recipes.yml in their place, before the config switches recipes on or off.
        recipes.add(new EditableShapedRecipe(new ShapedRecipe(
                getNamespaceKey(AdvancedBlockType.XP_BARREL.getName()),
                XPBarrelBlock.getStack(0, false,null, false)
                ).shape(
                        " H ",
                        "GBG",
                        "IEI"
                ).setIngredient('H', Material.HOPPER
                ).setIngredient('G', Material.GOLD_INGOT
                ).setIngredient('B', Material.BARREL
                ).setIngredient('I', Material.IRON_INGOT
                ).setIngredient('E', Material.EXPERIENCE_BOTTLE
                ), Translations.BLOCK_XP_BARREL.toString() ));
        recipes.add(new EditableShapedRecipe(new ShapedRecipe(
                getNamespaceKey(AdvancedBlockType.XP_BOTTLER.getName()),
                XPBottlerBlock.getStack(null, false)
                ).shape(
                        " H ",
                        "GDG",
                        "IEI"
                ).setIngredient('H', Material.HOPPER
                ).setIngredient('G', Material.GOLD_INGOT
                ).setIngredient('D', Material.DROPPER
                ).setIngredient('I', Material.IRON_INGOT
                ).setIngredient('E', Material.GLASS_BOTTLE
                ), Translations.BLOCK_XP_BOTTLER.toString() ));
        // storages.yml is the only mandatory file. If it fails with an IOException the plugin
        // disables itself and goes no further, while lang.yml and recipes.yml failures leave it
        // enabled.
        loadRecipeConfig();
        ModConfig.loadConfig();
        loadStorageConfig();
        // Failure of the mandatory file is only reported through setEnabled(false), so the state
        // is checked here instead of a return value.
        if (!isEnabled())
            return;
        registerCommands();
        // Calls EventListener.onServerTick after a 20-tick delay and then every 20 ticks, which is
        // once a second at the normal 20 ticks per second.
        INSTANCE.getServer().getScheduler().scheduleSyncRepeatingTask(INSTANCE, EventListener::onServerTick, 20, 20);
        new Metrics(this, 0);
        getLogger().info("XPStorage enabled and loaded!");
    }

    @Override
    public void onDisable() {
        // Every recipe in the list is unregistered by its name, built-in and loaded ones alike.
        for (EditableRecipe recipe : recipes)
            RecipeUtils.removeRecipe(recipe.getName());
        getLogger().info("XPStorage disabled and unloaded!");
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Stays false when there are no arguments, no subcommand matches or permission is missing;
        // a false return makes Bukkit show the command's usage text.
        boolean success = false;
        if (command.getName().equalsIgnoreCase("xpstorage") && args.length > 0) {
            // The first subcommand whose name equals the first argument, ignoring case, handles
            // it, and the break ends the search.
            for (BaseCommand baseCommand : commands)
                if (args[0].equalsIgnoreCase(baseCommand.getName())) {
                    if (Permissions.hasPermission(sender, baseCommand.getPermission())) {
                        // Drops the subcommand name, so ["give", "Steve"] becomes ["Steve"].
                        String[] cutArgs = Arrays.copyOfRange(args, 1, args.length);
                        ActionResult result = baseCommand.execute(sender, cutArgs);
                        success = ActionResult.evaluateActionResult(result, sender);
                        // The message is cleared after being reported so that a later use of the
                        // same result object does not repeat it.
                        result.setMessage(null);
                        // FAIL_CUSTOM also prints the usage and description, with '&' colour codes
                        // translated.
                        if (result == ActionResult.FAIL_CUSTOM)
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', baseCommand.getUsage() + " " + baseCommand.getDescription()));
                    } else
                        sender.sendMessage(Translations.NO_PERMISSION.toString());
                    break;
                }
        }
        return success;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> options = new ArrayList<>();
        if (command.getName().equalsIgnoreCase("xpstorage"))
            for (BaseCommand baseCommand : commands) {
                if (Permissions.hasPermission(sender, baseCommand.getPermission()))
                    if (args.length < 2) {
                        options.add(baseCommand.getName());
                    } else if (args[0].equalsIgnoreCase(baseCommand.getName())) {
                        // Skips the subcommand name, the word being typed and empty words. For
                        // "/xpstorage give St" the args are ["give", "St"], so the subcommand
                        // receives [].
                        List<String> cutArgs = new ArrayList<>();
                        for (int i = 0; i < args.length; i++)
                            if (i != 0 && i != args.length - 1 && !args[i].isEmpty())
                                cutArgs.add(args[i]);
                        options.addAll(baseCommand.onTabComplete(sender, cutArgs.toArray(new String[0])));
                        break;
                    }
            }
        // Keeps options that start with the last word, case-sensitively; with args ["gi"] a
        // subcommand named "give" passes and "help" does not.
        return args.length == 0 ? options : options.stream().filter((option) -> option.startsWith(args[args.length - 1])).collect(Collectors.toList());
    }

    /**
     * The order of these calls is the order of matching and of tab suggestions.
     */
    private void registerCommands() {
        commands.add(new CommandHelp());
        commands.add(new CommandInfo());
        commands.add(new CommandReload());
        commands.add(new CommandShow());
        commands.add(new CommandGive());
        commands.add(new CommandHowTo());
        commands.add(new CommandRecipes());
        commands.add(new CommandShowRecipe());
        commands.add(new CommandEditRecipe());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void createOrLoadCustomConfig(String fileName, boolean mandatoryFile, Consumer<YamlConfiguration> callback) {
        try {
            File configFile = new File(getDataFolder(), fileName);
            // An empty file, and the data folder if needed, is created so loading always has a
            // file to read.
            if (!configFile.exists()) {
                getDataFolder().mkdirs();
                configFile.createNewFile();
            }
            // Migrate storage files written in older formats to the current one
            if (fileName.equals("storages.yml")) {
                // The first migration runs before the line pass below, so entries of the oldest
                // class name then match the BlockXPBarrel branch too.
                renameOldContent(configFile, "net.ixrivio.xpstorage.block.XPStorageBlock", "net.ixrivio.xpstorage.block.BlockXPBarrel");
                String content = "";
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), StandardCharsets.UTF_8));
                    String line = reader.readLine();
                    while (line != null) {
                        // Each line is appended with a newline; the old top-level key "Storages:"
                        // is renamed to "Instances:".
                        if (line.equals("Storages:")) {
                            line = "Instances:\n";
                            content = content + line + "\n";
                        }
                        else if (line.equals("- ==: net.ixrivio.xpstorage.block.BlockXPBarrel")) {
                            line = "- ==: net.ixrivio.xpstorage.block.AdvancedBlockInstance";
                            content = content + line + "\n";
                            content = content + "  Type: XP_BARREL\n";
                        } else {
                            content = content + line + "\n";
                        }
                        line = reader.readLine();
                    }
                    reader.close();
                    // The file is rewritten on every load; on an already migrated file no line
                    // matches either branch.
                    FileOutputStream outputStream = new FileOutputStream(configFile);
                    outputStream.write(content.getBytes(StandardCharsets.UTF_8));
                    outputStream.close();
                } catch (IOException e) {
                    getLogger().warning("Can't patch old storage file!");
                    e.printStackTrace();
                }
            }
            YamlConfiguration configuration = YamlConfiguration.loadConfiguration(configFile);
            callback.accept(configuration);
            // Saved after the callback, so changes the callback made to the config are written
            // back to disk.
            configuration.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
            getLogger().severe(e.getMessage());
            // For optional files this passes true and the plugin stays enabled.
            setEnabled(!mandatoryFile);
        }
    }

    public void saveRecipes() {
        if (recipesConfigFile != null) {
            try {
                // Only recipes flagged as modified are written; unmodified built-ins are rebuilt
                // in onEnable on each start. Both keys are overwritten with the full current
                // selection.
                recipesConfigFile.set("ShapedRecipes", recipes.stream().filter(r -> r.isModified() && r instanceof EditableShapedRecipe).collect(Collectors.toList()));
                recipesConfigFile.set("ShapelessRecipes", recipes.stream().filter(r -> r.isModified() && r instanceof EditableShapelessRecipe).collect(Collectors.toList()));
                recipesConfigFile.save(new File(getDataFolder(), "recipes.yml"));
            } catch (Exception e) {
                getLogger().warning("Error while saving recipes: " + e.getMessage());
            }
        }
    }

    public void saveStorages() {
        if (storagesConfigFile != null) {
            try {
                // The whole list is written under "Instances", each element through
                // AdvancedBlockInstance.serialize.
                storagesConfigFile.set("Instances", blockInstances);
                storagesConfigFile.save(new File(getDataFolder(), "storages.yml"));
            } catch(Exception e) {
                getLogger().warning("Error while saving storages: "+e.getMessage());
            }
        }
    }

    private void renameOldContent(File file, String from, String to) {
        try {
            // The whole file is read into memory before the output stream is opened, because
            // opening it truncates the file.
            FileInputStream inputStream = new FileInputStream(file);
            // Reads and writes UTF-8, as the YAML files are.
            String content = new String(IOUtils.toByteArray(inputStream), StandardCharsets.UTF_8);
            // from is used as a regular expression and every match in the file is replaced.
            content = content.replaceAll(from, to);
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            getLogger().warning("Can't patch old storage file!");
            e.printStackTrace();
        }
    }

    public void loadRecipeConfig() {
        createOrLoadCustomConfig("recipes.yml", false, (config) -> {
            recipesConfigFile = config;
            // The elements are the recipe classes registered in onEnable, which is why these
            // unchecked casts are made.
            List<EditableShapedRecipe> shapedRecipes = (List<EditableShapedRecipe>) config.getList("ShapedRecipes", new ArrayList<>());
            List<EditableShapelessRecipe> shapelessRecipes = (List<EditableShapelessRecipe>) config.getList("ShapelessRecipes", new ArrayList<>());
            // A loaded recipe is the built-in one it replaced, which is listed already.
            if(shapedRecipes != null)
                shapedRecipes.stream().filter(r -> !recipes.contains(r)).forEach(recipes::add);
            if (shapelessRecipes != null)
                shapelessRecipes.stream().filter(r -> !recipes.contains(r)).forEach(recipes::add);
        });
    }

    public void loadStorageConfig() {
        createOrLoadCustomConfig("storages.yml", true, (config) -> {
            storagesConfigFile = config;
            // Entries for which AdvancedBlockInstance.deserialize returned null appear here as
            // null elements.
            blockInstances = (List<AdvancedBlockInstance>) config.getList("Instances", new ArrayList<>());
            if (blockInstances == null) {
                blockInstances = new ArrayList<>();
            }
            // removeIf reports true only when something was removed, so the warning is logged only
            // when at least one entry was dropped.
            if (blockInstances.removeIf(Objects::isNull)) {
                Bukkit.getLogger().warning("Some block instances failed to load. Please check your 'storage.yml'!");
            }
        });
    }

    public void loadLanguageConfig() {
        createOrLoadCustomConfig("lang.yml", false, (config) -> {
            // The translations are read and then written back into the same config, which
            // createOrLoadCustomConfig saves to lang.yml after this callback.
            Translations.loadFromConfig(config);
            Translations.saveToConfig(config);
        });
    }

    /**
     * Returns the live list rather than a copy; changes reach disk only through saveStorages.
     */
    public List<AdvancedBlockInstance> getBlockInstances() {
        return blockInstances;
    }

    public List<EditableRecipe> getRecipes() {
        return recipes;
    }

    public List<BaseCommand> getCommands() {
        return commands;
    }

    /**
     * Keys are namespaced by this plugin instance, so this needs INSTANCE to have been set in
     * onEnable.
     */
    public static NamespacedKey getNamespaceKey(String key) {
        return new NamespacedKey(INSTANCE, key);
    }

}
