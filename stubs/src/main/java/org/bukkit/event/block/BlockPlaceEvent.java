/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends CancellableEvent {
    private final Block block;
    private final Player player;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block block, ItemStack itemInHand, Player player) {
        this.block = block;
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public Block getBlock() { return block; }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
}
