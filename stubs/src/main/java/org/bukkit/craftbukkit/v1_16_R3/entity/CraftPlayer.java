/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventoryView;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;

/**
 * An online player. Experience is kept as whole points (level plus points in the bar), counted as
 * Minecraft counts it; what the player would see is printed as "[name] ...".
 */
public class CraftPlayer extends CraftEntity implements Player {
    private final CraftServer server;
    private final String name;
    private final CraftInventoryPlayer inventory;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op;
    private int level, points;
    private ItemStack cursor;
    private InventoryView openView;

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(location, offlineId(name));
        this.server = server;
        this.name = name;
        this.inventory = new CraftInventoryPlayer(this);
    }

    /** The id an offline-mode server gives a name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public String getName() { return name; }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public void setPermission(String node, boolean value) { permissions.put(node, value); }
    @Override public boolean isPermissionSet(String node) { return permissions.containsKey(node); }
    @Override public boolean hasPermission(String node) { return permissions.getOrDefault(node, op); }

    @Override
    public void sendMessage(String message) { server.print("[" + name + "] " + ChatColor.stripColor(message)); }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) sendMessage(message);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) { server.print("[" + name + "] " + CraftServer.render(components)); }
        };
    }

    @Override
    public void openBook(ItemStack book) {
        BookMeta meta = (BookMeta) book.getItemMeta();
        server.print("[" + name + "] opens book '" + ChatColor.stripColor(meta.getTitle()) + "' by " + meta.getAuthor());
        List<BaseComponent[]> pages = meta.spigot().getPages();
        for (int i = 0; i < pages.size(); i++) server.print("  page " + (i + 1) + ": " + CraftServer.render(pages.get(i)).replace("\n", " / "));
    }

    /**
     * The location, volume and pitch are ignored and no sound plays; a real player hears the sound
     * at that location.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { server.print("[" + name + "] hears " + sound); }

    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) { playSound(location, sound, volume, pitch); }

    // Experience: a level costs 2L+7, 5L-38 or 9L-158 points.
    private static int cost(int level) { return level >= 30 ? 9 * level - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7; }

    public int getTotalPoints() {
        int total = points;
        for (int l = 0; l < level; l++) total += cost(l);
        return total;
    }

    @Override public int getLevel() { return level; }
    @Override public int getExpToLevel() { return cost(level); }

    @Override
    public void setLevel(int level) {
        this.level = Math.max(0, level);
        // The whole points in the bar are kept and capped below the new level's cost, whereas a
        // real player keeps the bar as a fraction, so its points change with the level.
        points = Math.min(points, cost(this.level) - 1);
    }

    /** The bar as a fraction, chosen so that (int) (getExp() * getExpToLevel()) gives the points back. */
    @Override
    public float getExp() {
        float exp = (float) points / cost(level);
        while ((int) (exp * cost(level)) < points) exp = Math.nextUp(exp);
        return exp;
    }

    /** Adds points, or takes them away (lowering the level) when negative; never below zero. */
    @Override
    public void giveExp(int amount) {
        int total = Math.max(0, getTotalPoints() + amount);
        level = 0;
        while (total >= cost(level)) total -= cost(level++);
        points = total;
    }

    /**
     * Gives null when the cursor is empty, where the real server gives an air stack.
     */
    @Override public ItemStack getItemOnCursor() { return cursor; }
    @Override public void setItemOnCursor(ItemStack item) { cursor = item; }
    /**
     * Gives null when nothing is open, while a real player then reports their own crafting view.
     */
    @Override public InventoryView getOpenInventory() { return openView; }

    /** Closes the open view first; opens nothing if InventoryOpenEvent is cancelled. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView view = new CraftInventoryView(this, top, inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        top.getViewers().add(this);
        server.print("[" + name + "] opens view '" + ChatColor.stripColor(view.getTitle()) + "'");
        server.printContents(top);
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        InventoryView view = openView;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        openView = null;
        server.print("[" + name + "] closes view '" + ChatColor.stripColor(view.getTitle()) + "'");
        if (cursor != null) {
            for (ItemStack left : inventory.addItem(cursor).values()) getWorld().dropItem(getLocation(), left);
            cursor = null;
        }
    }
}
