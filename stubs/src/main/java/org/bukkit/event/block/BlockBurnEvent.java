/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

public class BlockBurnEvent extends CancellableEvent {
    private final Block block;

    public BlockBurnEvent(Block block) { this.block = block; }

    public Block getBlock() { return block; }
}
