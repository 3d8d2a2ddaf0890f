// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Sign {
    private final BlockFace facing;

    public Sign(BlockFace facing) {
        this.facing = facing;
    }

    /** The way the sign's text faces; a wall sign hangs on the block behind it. */
    public BlockFace getFacing() {
        return facing;
    }
}
