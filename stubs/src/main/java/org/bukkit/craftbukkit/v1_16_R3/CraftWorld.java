/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

/** One flat world: block types by position (air elsewhere), container contents, and entities. */
public class CraftWorld implements World {
    private static final EnumSet<Material> CONTAINERS = EnumSet.of(Material.BARREL, Material.CHEST, Material.DROPPER, Material.HOPPER);
    private final String name;
    private final CraftServer server;
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, CraftInventory> containers = new HashMap<>();
    private final List<CraftEntity> entities = new ArrayList<>();

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override public String getName() { return name; }

    /** The block types, a line "x,y,z TYPE" each, as the world is saved between runs. */
    public void load(File file) throws IOException {
        if (file.exists())
            for (String line : Files.readAllLines(file.toPath())) blocks.put(line.split(" ")[0], Material.valueOf(line.split(" ")[1]));
    }

    public void save(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Material> entry : blocks.entrySet()) text.append(entry.getKey()).append(' ').append(entry.getValue()).append('\n');
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
    @Override public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    /**
     * Positions never set read as air, because no terrain is generated here, unlike a real world.
     */
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR); }

    public void setType(int x, int y, int z, Material type) {
        String key = x + "," + y + "," + z;
        containers.remove(key);
        if (type == Material.AIR) blocks.remove(key);
        else blocks.put(key, type);
    }

    /** The vanilla inventory of a container block, or null for other blocks. */
    public CraftInventory getContainer(Block block) {
        // Only barrels, chests, droppers and hoppers get contents here, and a barrel gets a
        // chest-type inventory; a real server gives other containers, such as furnaces and shulker
        // boxes, inventories too, and gives a barrel InventoryType.BARREL.
        if (!CONTAINERS.contains(block.getType())) return null;
        Location l = block.getLocation();
        InventoryType type = block.getType() == Material.HOPPER ? InventoryType.HOPPER : block.getType() == Material.DROPPER ? InventoryType.DROPPER : InventoryType.CHEST;
        // The inventory has no holder here, while a real container's inventory returns the
        // container's block state as its holder.
        return containers.computeIfAbsent(l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ(),
                k -> new CraftInventory(null, type, type.getDefaultSize(), block.getType().name(), l));
    }

    @Override
    public Collection<Entity> getNearbyEntities(BoundingBox box, Predicate<Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (CraftEntity entity : entities) {
            Location l = entity.getLocation();
            if (box.contains(l.getX(), l.getY(), l.getZ()) && (filter == null || filter.test(entity))) found.add(entity);
        }
        return found;
    }

    public List<CraftEntity> getEntities() { return new ArrayList<>(entities); }

    public void addEntity(CraftEntity entity) { entities.add(entity); }

    public void removeEntity(CraftEntity entity) {
        if (entities.remove(entity)) server.print("[world] " + entity + " at " + CraftServer.position(entity.getLocation()) + " is removed");
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        CraftItem entity = new CraftItem(location, item.clone());
        entities.add(entity);
        server.print("[world] drops " + CraftServer.describe(item) + " at " + CraftServer.position(location));
        return entity;
    }
}
