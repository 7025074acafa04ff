/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server: plugins loaded from jars or class folders, their commands, events, scheduler,
 * recipes, players and the one world. Everything shown is printed to one stream.
 */
public class CraftServer implements Server {
    final File root;
    private final PrintStream out;
    private final Logger logger;
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftWorld world = new CraftWorld(this, "world");
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, String> seen = new LinkedHashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    final Random random = new Random();

    public CraftServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        this.logger = newLogger("");
        Bukkit.setServer(this);
        ConfigurationSerialization.registerClass(CraftMetaItem.class, "ItemMeta");
        try {
            world.load(new File(root, "world/blocks.txt"));
            for (String line : Files.readAllLines(new File(root, "usercache.txt").toPath()))
                if (line.contains(" ")) seen.put(UUID.fromString(line.substring(0, line.indexOf(' '))), line.substring(line.indexOf(' ') + 1));
        } catch (IOException ignored) {
            // no player has been seen yet
        }
    }

    public synchronized void print(String line) { out.println(line); }

    private Logger newLogger(String prefix) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                print("[" + r.getLevel() + "] " + prefix + r.getMessage() + (r.getThrown() == null ? "" : ": " + r.getThrown()));
                if (r.getThrown() != null) r.getThrown().printStackTrace(out);
            }

            @Override public void flush() {}
            @Override public void close() {}
        });
        return log;
    }

    // ---- plugins ----

    /** Loads a plugin from a jar or a class folder holding plugin.yml, in a class loader of its own. */
    public JavaPlugin loadPlugin(File location) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {location.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    // Class lookup here is child-first: a class the plugin's jar holds is taken
                    // from the jar even where the server has one of that name, except for java.*
                    // classes. Spigot's plugin class loader asks the server's loader first.
                    if (c == null && !name.startsWith("java.")) {
                        try {
                            c = findClass(name);
                        } catch (ClassNotFoundException ignored) {
                            // the server's class
                        }
                    }
                    return c != null ? c : super.loadClass(name, resolve);
                }
            }

            @Override
            public URL getResource(String name) {
                URL own = findResource(name);
                return own != null ? own : super.getResource(name);
            }
        };
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(root, "plugins"), description.getName()), loader, newLogger("[" + description.getName() + "] "));
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> values = entry.getValue() == null ? new LinkedHashMap<>() : entry.getValue();
            Object aliases = values.get("aliases");
            command.setAliases(aliases instanceof List ? toStrings((List<?>) aliases) : aliases == null ? new ArrayList<>() : Arrays.asList(aliases.toString()));
            command.setUsage((String) values.get("usage"));
            command.setDescription((String) values.get("description"));
            commands.put(command.getName().toLowerCase(), command);
            for (String alias : command.getAliases()) commands.putIfAbsent(alias.toLowerCase(), command);
        }
        plugins.add(plugin);
        logger.info("Loaded " + description.getFullName());
        return plugin;
    }

    private static List<String> toStrings(List<?> list) {
        List<String> strings = new ArrayList<>();
        for (Object o : list) strings.add(o.toString());
        return strings;
    }

    /** Enables the loaded plugins; bStats gets a config with sending turned off (there is no network). */
    public void enablePlugins() throws IOException {
        File bStats = new File(root, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.write(bStats.toPath(), ("enabled: false\nserverUuid: " + UUID.randomUUID() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        for (JavaPlugin plugin : plugins) {
            logger.info("Enabling " + plugin.getDescription().getFullName());
            try {
                plugin.setEnabled(true);
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), t);
                disable(plugin);
            }
        }
    }

    private void disable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(false);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
    }

    public void shutdown() {
        for (CraftPlayer player : players.values()) player.closeInventory();
        for (JavaPlugin plugin : plugins) {
            logger.info("Disabling " + plugin.getDescription().getFullName());
            disable(plugin);
        }
        try {
            world.save(new File(root, "world/blocks.txt"));
        } catch (IOException e) {
            logger.severe("Could not save the world: " + e);
        }
        print("Server stopped.");
    }

    // ---- Server ----

    @Override public Logger getLogger() { return logger; }
    @Override public SimplePluginManager getPluginManager() { return pluginManager; }
    @Override public CraftScheduler getScheduler() { return scheduler; }
    /**
     * This returns a fresh copy on each call, so it does not follow later joins. Spigot's server
     * returns an unmodifiable live view instead.
     */
    @Override public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    @Override public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public CraftWorld getWorld() { return world; }
    public CraftConsoleCommandSender getConsoleSender() { return console; }
    public CraftPlayer getPlayerExact(String name) { return players.get(name.toLowerCase()); }
    public Map<NamespacedKey, Recipe> getRecipes() { return recipes; }

    @Override
    public boolean addRecipe(Recipe recipe) {
        NamespacedKey key = ((Keyed) recipe).getKey();
        // A duplicate key returns false here and keeps the first recipe, whereas Spigot's server
        // throws IllegalStateException for a duplicate recipe key.
        if (recipes.containsKey(key)) return false;
        recipes.put(key, recipe);
        return true;
    }

    @Override
    public Iterator<Recipe> recipeIterator() { return recipes.values().iterator(); }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (CraftPlayer player : players.values())
            if (player.getUniqueId().equals(id)) return player;
        return new CraftOfflinePlayer(id, seen.get(id));
    }

    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(this, name, new Location(world, 0, 64, 0));
        players.put(name.toLowerCase(), player);
        if (!name.equals(seen.put(player.getUniqueId(), name))) {
            StringBuilder cache = new StringBuilder();
            for (Map.Entry<UUID, String> entry : seen.entrySet()) cache.append(entry.getKey()).append(' ').append(entry.getValue()).append('\n');
            try {
                Files.write(new File(root, "usercache.txt").toPath(), cache.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                logger.warning("Could not save usercache.txt: " + e);
            }
        }
        print(name + " joined the game");
        return player;
    }

    // ---- commands ----

    /** Runs a command line (without its slash); "false" from the plugin shows the usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        Command command = commands.get(args[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ", -1);
        Command command = commands.get(args[0].toLowerCase());
        if (args.length == 1) {
            List<String> names = new ArrayList<>();
            for (String name : commands.keySet()) if (name.startsWith(args[0].toLowerCase())) names.add(name);
            return names;
        }
        if (command == null) return new ArrayList<>();
        List<String> options = command.tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        return options == null ? new ArrayList<>() : options;
    }

    // ---- what players see ----

    public static String position(Location l) {
        return (l.getX() == l.getBlockX() && l.getY() == l.getBlockY() && l.getZ() == l.getBlockZ())
                ? l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ() : l.getX() + " " + l.getY() + " " + l.getZ();
    }

    /** Type, amount, name, lore and persistent data of a stack. */
    public static String describe(ItemStack stack) {
        if (stack == null) return "nothing";
        StringBuilder s = new StringBuilder(stack.getType() + " x" + stack.getAmount());
        if (stack.hasItemMeta()) {
            ItemMeta meta = stack.getItemMeta();
            if (meta.hasDisplayName()) s.append(" '").append(ChatColor.stripColor(meta.getDisplayName())).append("'");
            if (meta.hasLore()) {
                List<String> lore = new ArrayList<>();
                for (String line : meta.getLore()) lore.add(ChatColor.stripColor(line));
                s.append(" lore").append(lore);
            }
            if (!meta.getPersistentDataContainer().isEmpty()) s.append(" data").append(meta.getPersistentDataContainer());
            if (meta instanceof SkullMeta && ((SkullMeta) meta).getOwningPlayer() != null) s.append(" head of ").append(((SkullMeta) meta).getOwningPlayer().getName());
        }
        return s.toString();
    }

    /** Chat components as their text, with click actions shown in braces. */
    public static String render(BaseComponent... components) {
        StringBuilder s = new StringBuilder();
        for (BaseComponent component : components) {
            String text = component instanceof TextComponent ? ((TextComponent) component).getText() : "";
            s.append(ChatColor.stripColor(text));
            if (component.getClickEvent() != null) s.append("{click: ").append(component.getClickEvent().getValue()).append("}");
            if (component.getExtra() != null) s.append(render(component.getExtra().toArray(new BaseComponent[0])));
        }
        return s.toString();
    }

    public void printContents(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++)
            if (inventory.getItem(i) != null) print("  slot " + i + ": " + describe(inventory.getItem(i)));
    }

    /** Runs one console line, then one tick. */
    public void dispatchLine(String line) {
        try {
            new Console(this).handle(line.replaceFirst("^\\s+", ""));
        } catch (RuntimeException e) {
            print("console: " + e.getMessage());
        }
        scheduler.mainThreadHeartbeat();
    }
}
