/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

public class BlockExplodeEvent extends CancellableEvent {
    private final Block block;
    private final List<Block> blocks;

    public BlockExplodeEvent(Block block, List<Block> blocks) {
        this.block = block;
        this.blocks = blocks;
    }

    public Block getBlock() { return block; }

    /** The blocks the explosion destroys. */
    public List<Block> blockList() { return blocks; }
}
