/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_16_R3.EntityThrownExpBottle;

import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftExperienceOrb;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftThrownExpBottle;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ExpBottleEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/** The console's verbs (see the README): acting as the console, the world and the players. */
final class Console {
    private final CraftServer server;

    Console(CraftServer server) { this.server = server; }

    private CraftPlayer player(String name) {
        CraftPlayer player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private Block block(String[] w, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    void handle(String line) {
        if (line.trim().isEmpty() || line.startsWith("#")) return;
        String[] w = line.split(" +");
        switch (w[0]) {
            case "join": server.join(w[1]); return;
            case "op": player(w[1]).setOp(true); server.print("Made " + w[1] + " a server operator"); return;
            case "perm": player(w[1]).setPermission(w[2], Boolean.parseBoolean(w[3])); server.print("Set " + w[2] + " to " + w[3] + " for " + w[1]); return;
            case "xp": xp(player(w[1]), w[2]); return;
            case "give": {
                ItemStack stack = new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                for (ItemStack left : player(w[1]).getInventory().addItem(stack).values()) server.print("no room for " + CraftServer.describe(left));
                server.print("Gave " + CraftServer.describe(stack) + " to " + w[1]);
                return;
            }
            case "orb": {
                Location l = new Location(server.getWorld(), Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                server.getWorld().addEntity(new CraftExperienceOrb(l, Integer.parseInt(w[4])));
                server.print("[world] experience orb of " + w[4] + " points at " + CraftServer.position(l));
                return;
            }
            case "burn": case "explode": {
                Block b = block(w, 1);
                // An explosion destroys the block and the blocks around it, one block each way.
                Location l = b.getLocation();
                List<Block> blown = new ArrayList<>();
                // A real explosion's reach comes from its power and from rays cast outward, so
                // this fixed cube of 27 places is a simpler shape than the game breaks. Only the
                // centre and the non-air blocks around it are kept.
                for (int dx = -1; dx <= 1; dx++)
                    for (int dy = -1; dy <= 1; dy++)
                        for (int dz = -1; dz <= 1; dz++) {
                            Block n = server.getWorld().getBlockAt(l.getBlockX() + dx, l.getBlockY() + dy, l.getBlockZ() + dz);
                            if (n.equals(b) || n.getType() != Material.AIR) blown.add(n);
                        }
                org.bukkit.event.Cancellable event = w[0].equals("burn") ? new BlockBurnEvent(b) : new BlockExplodeEvent(b, blown);
                server.getPluginManager().callEvent((org.bukkit.event.Event) event);
                if (event.isCancelled()) server.print("[world] " + b + " does not " + w[0]);
                else if (w[0].equals("burn")) {
                    server.print("[world] " + b + " burns away");
                    b.setType(Material.AIR);
                } else
                    for (Block gone : blown) {
                        server.print("[world] " + gone + " is blown up");
                        gone.setType(Material.AIR);
                    }
                return;
            }
            case "hopper": hopper(block(w, 1)); return;
            case "tick": for (int i = 1; i < (w.length > 1 ? Integer.parseInt(w[1]) : 1); i++) server.getScheduler().mainThreadHeartbeat(); return;
            case "tab": server.print("completions: " + server.tabComplete(server.getConsoleSender(), line.substring(4))); return;
            default:
        }
        if (!w[0].startsWith("@")) {
            server.dispatchCommand(server.getConsoleSender(), line);
            return;
        }
        CraftPlayer p = player(w[0].substring(1));
        String rest = line.substring(w[0].length()).replaceFirst("^\\s+", "");
        if (rest.startsWith("/")) {
            server.dispatchCommand(p, rest.substring(1));
            return;
        }
        switch (w[1]) {
            case "tab": server.print("[" + p.getName() + "] completions: " + server.tabComplete(p, rest.substring(rest.indexOf('/') + 1))); return;
            case "inv": inv(p); return;
            case "hold": p.getInventory().setHeldItemSlot(Integer.parseInt(w[2])); server.print("[" + p.getName() + "] holds slot " + w[2]); return;
            case "click": click(p, w); return;
            case "drag": drag(p, w); return;
            case "close": p.closeInventory(); return;
            case "place": place(p, block(w, 2)); return;
            case "use": use(p, block(w, 2)); return;
            case "break": breakBlock(p, block(w, 2)); return;
            case "throw": throwBottle(p); return;
            case "craft": craft(p, NamespacedKey.fromString(w[2])); return;
            case "pickup": pickup(p); return;
            default: throw new IllegalArgumentException("unknown verb " + w[1]);
        }
    }

    private void xp(CraftPlayer p, String amount) {
        if (amount.toUpperCase().endsWith("L")) p.setLevel(p.getLevel() + Integer.parseInt(amount.substring(0, amount.length() - 1)));
        else p.giveExp(Integer.parseInt(amount));
        server.print("[" + p.getName() + "] has level " + p.getLevel() + " and " + (int) (p.getExp() * p.getExpToLevel()) + " of " + p.getExpToLevel() + " points in the bar (" + p.getTotalPoints() + " in all)");
    }

    private void inv(CraftPlayer p) {
        server.print("[" + p.getName() + "] inventory (holding slot " + p.getInventory().getHeldItemSlot() + ", cursor: " + CraftServer.describe(p.getItemOnCursor()) + "):");
        server.printContents(p.getInventory());
        InventoryView view = p.getOpenInventory();
        server.print("[" + p.getName() + "] open view: " + (view == null ? "none" : "'" + org.bukkit.ChatColor.stripColor(view.getTitle()) + "'"));
        if (view != null) server.printContents(view.getTopInventory());
    }

    private void click(CraftPlayer p, String[] w) {
        InventoryView view = p.getOpenInventory();
        if (view == null) throw new IllegalArgumentException(p.getName() + " has no open view");
        int slot = Integer.parseInt(w[2]);
        String type = w.length > 3 && !w[3].equals("bottom") ? w[3] : "left";
        ClickType click = type.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.valueOf(type.toUpperCase());
        Inventory clicked = w[w.length - 1].equals("bottom") ? view.getBottomInventory() : view.getTopInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, clicked, slot, click);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print("[" + p.getName() + "] click on slot " + slot + " is cancelled");
            return;
        }
        ItemStack item = clicked.getItem(slot);
        if (click.isShiftClick()) {
            Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
            if (item != null) {
                Map<Integer, ItemStack> left = other.addItem(item);
                clicked.setItem(slot, left.isEmpty() ? null : left.get(0));
            }
        } else if (click == ClickType.DROP) {
            if (item != null) {
                ItemStack one = item.clone();
                one.setAmount(1);
                item.setAmount(item.getAmount() - 1);
                clicked.setItem(slot, item);
                p.getWorld().dropItem(p.getLocation(), one);
            }
        } else if (click != ClickType.MIDDLE) {
            clicked.setItem(slot, p.getItemOnCursor());
            p.setItemOnCursor(item);
        }
        server.print("[" + p.getName() + "] clicks slot " + slot + ": slot holds " + CraftServer.describe(clicked.getItem(slot)) + ", cursor holds " + CraftServer.describe(p.getItemOnCursor()));
    }

    private void drag(CraftPlayer p, String[] w) {
        InventoryView view = p.getOpenInventory();
        ItemStack cursor = p.getItemOnCursor();
        if (view == null || cursor == null) throw new IllegalArgumentException(p.getName() + " has no open view or nothing on the cursor");
        InventoryDragEvent event = new InventoryDragEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print("[" + p.getName() + "] drag changes nothing");
            return;
        }
        // Each listed empty top slot gets one item, as with a right-button drag in the game. The
        // game's left-button drag instead splits the cursor stack evenly over the slots, which
        // this does not do.
        for (int i = 2; i < w.length && cursor.getAmount() > 0; i++) {
            int slot = Integer.parseInt(w[i]);
            if (view.getTopInventory().getItem(slot) != null) continue;
            ItemStack one = cursor.clone();
            one.setAmount(1);
            view.getTopInventory().setItem(slot, one);
            cursor.setAmount(cursor.getAmount() - 1);
            server.print("[" + p.getName() + "] drags " + CraftServer.describe(one) + " into slot " + slot);
        }
        p.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
    }

    private ItemStack hand(CraftPlayer p) { return p.getInventory().getItem(p.getInventory().getHeldItemSlot()); }

    private void takeOne(CraftPlayer p) {
        ItemStack hand = hand(p);
        hand.setAmount(hand.getAmount() - 1);
        p.getInventory().setItem(p.getInventory().getHeldItemSlot(), hand);
    }

    private void place(CraftPlayer p, Block b) {
        ItemStack hand = hand(p);
        if (hand == null || !hand.getType().isBlock() || b.getType() != Material.AIR) throw new IllegalArgumentException("no block in hand, or the place is taken");
        b.setType(hand.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(b, hand, p);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            b.setType(Material.AIR);
            server.print("[" + p.getName() + "] can't place " + hand.getType() + " there");
            return;
        }
        server.print("[" + p.getName() + "] places " + b);
        takeOne(p);
    }

    private void use(CraftPlayer p, Block b) {
        PlayerInteractEvent event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, hand(p), b, BlockFace.UP);
        server.getPluginManager().callEvent(event);
        CraftInventory container = server.getWorld().getContainer(b);
        if (event.isCancelled() || container == null) server.print("[" + p.getName() + "] right-clicks " + b);
        else p.openInventory(container);
    }

    private void breakBlock(CraftPlayer p, Block b) {
        if (b.getType() == Material.AIR) throw new IllegalArgumentException("there is no block there");
        BlockBreakEvent event = new BlockBreakEvent(b, p);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print("[" + p.getName() + "] can't break " + b);
            return;
        }
        Material type = b.getType();
        server.print("[" + p.getName() + "] breaks " + b);
        b.setType(Material.AIR);
        // This always drops one item of the broken block's own type, whatever is held. The game's
        // drops depend on the block's loot table and the tool: stone broken by hand, for example,
        // drops nothing.
        if (event.isDropItems()) server.getWorld().dropItem(b.getLocation(), new ItemStack(type));
    }

    private void hopper(Block b) {
        CraftInventory destination = server.getWorld().getContainer(b);
        if (destination == null) throw new IllegalArgumentException(b + " has no inventory");
        Location l = b.getLocation();
        CraftInventory source = new CraftInventory(null, InventoryType.HOPPER, 5, "Item Hopper", new Location(l.getWorld(), l.getX(), l.getY() + 1, l.getZ()));
        ItemStack item = new ItemStack(Material.DIAMOND);
        source.setItem(0, item);
        InventoryMoveItemEvent event = new InventoryMoveItemEvent(source, item.clone(), destination, true);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) server.print("[hopper] can't move DIAMOND into " + b);
        else {
            destination.addItem(event.getItem());
            server.print("[hopper] moves DIAMOND into " + b);
        }
    }

    private void throwBottle(CraftPlayer p) {
        ItemStack hand = hand(p);
        if (hand == null || hand.getType() != Material.EXPERIENCE_BOTTLE) throw new IllegalArgumentException("no experience bottle in hand");
        ItemStack thrown = hand.clone();
        thrown.setAmount(1);
        takeOne(p);
        CraftThrownExpBottle bottle = new CraftThrownExpBottle(p.getLocation(), new EntityThrownExpBottle(CraftItemStack.asNMSCopy(thrown)));
        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(bottle);
        server.getPluginManager().callEvent(launch);
        if (launch.isCancelled()) {
            server.print("[" + p.getName() + "] can't throw " + CraftServer.describe(thrown));
            return;
        }
        server.print("[" + p.getName() + "] throws " + CraftServer.describe(thrown));
        ExpBottleEvent event = new ExpBottleEvent(bottle, 3 + server.random.nextInt(5) + server.random.nextInt(5));
        server.getPluginManager().callEvent(event);
        if (event.getExperience() > 0) {
            // The orb appears at the thrower's own spot, whereas in the game the bottle flies and
            // breaks where it lands.
            server.getWorld().addEntity(new CraftExperienceOrb(p.getLocation(), event.getExperience()));
            server.print("[world] the bottle breaks and leaves an experience orb of " + event.getExperience() + " points at " + CraftServer.position(p.getLocation()));
        }
    }

    private void pickup(CraftPlayer p) {
        for (CraftEntity entity : server.getWorld().getEntities()) {
            if (entity.getLocation().distance(p.getLocation()) > 2) continue;
            if (entity instanceof CraftExperienceOrb) {
                p.giveExp(((CraftExperienceOrb) entity).getExperience());
                server.print("[" + p.getName() + "] picks up " + entity + " and has " + p.getTotalPoints() + " points");
                entity.remove();
            } else if (entity instanceof CraftItem) {
                ItemStack stack = ((CraftItem) entity).getItemStack();
                Map<Integer, ItemStack> left = p.getInventory().addItem(stack);
                if (left.isEmpty()) {
                    server.print("[" + p.getName() + "] picks up " + CraftServer.describe(stack));
                    entity.remove();
                }
            }
        }
    }

    /** Matches the recipe's ingredients against the inventory, then crafts unless the event stops it. */
    private void craft(CraftPlayer p, NamespacedKey key) {
        Recipe recipe = server.getRecipes().get(key);
        if (recipe == null) throw new IllegalArgumentException("no recipe " + key);
        List<RecipeChoice> needed = new ArrayList<>();
        if (recipe instanceof ShapedRecipe) {
            Map<Character, RecipeChoice> choices = ((ShapedRecipe) recipe).getChoiceMap();
            // The shape's rows are read left to right and top to bottom, skipping blank
            // characters. So here a shaped recipe only needs the right count of each ingredient,
            // while the game also needs them laid out in the pattern.
            for (String row : ((ShapedRecipe) recipe).getShape())
                for (char c : row.toCharArray())
                    if (choices.get(c) != null) needed.add(choices.get(c));
        } else needed.addAll(((ShapelessRecipe) recipe).getChoiceList());
        ItemStack[] contents = p.getInventory().getContents();
        int[] use = new int[contents.length];
        CraftInventoryCrafting matrix = new CraftInventoryCrafting();
        for (int n = 0; n < needed.size(); n++) {
            int found = -1;
            // Ingredients are taken from any slot of the player's own inventory, first match wins,
            // rather than from a crafting grid the player fills.
            for (int i = 0; i < contents.length && found < 0; i++)
                if (contents[i] != null && contents[i].getAmount() > use[i] && needed.get(n).test(contents[i])) found = i;
            if (found < 0) {
                server.print("[" + p.getName() + "] lacks the ingredients for " + key);
                return;
            }
            use[found]++;
            ItemStack one = contents[found].clone();
            one.setAmount(1);
            matrix.setItem(1 + n, one);
        }
        matrix.setResult(recipe.getResult());
        matrix.getViewers().add(p);
        CraftItemEvent event = new CraftItemEvent(recipe, matrix);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || matrix.getResult() == null) {
            server.print("[" + p.getName() + "] can't craft " + ((Keyed) recipe).getKey());
            return;
        }
        for (int i = 0; i < contents.length; i++) {
            if (use[i] == 0) continue;
            contents[i].setAmount(contents[i].getAmount() - use[i]);
            p.getInventory().setItem(i, contents[i]);
        }
        for (ItemStack left : p.getInventory().addItem(matrix.getResult()).values()) p.getWorld().dropItem(p.getLocation(), left);
        server.print("[" + p.getName() + "] crafts " + CraftServer.describe(matrix.getResult()));
    }
}
