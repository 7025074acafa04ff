/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * This stub starts uncancelled even when no block is clicked; in Bukkit, clicks on air start
 * cancelled.
 */
public class PlayerInteractEvent extends CancellableEvent {
    private final Player player;
    private final Action action;
    private final ItemStack item;
    private final Block clicked;
    private final BlockFace face;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clicked, BlockFace face) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.clicked = clicked;
        this.face = face;
    }

    public Player getPlayer() { return player; }
    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return clicked; }
    public BlockFace getBlockFace() { return face; }
}
