// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.block;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;

/** One block of a world, kept in the world's map by its coordinates; unset places are AIR. */
public class Block {
    private final Map<List<Integer>, Block> world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockFace facing = BlockFace.NORTH;
    final String[] lines = {"", "", "", ""};

    private Block(Map<List<Integer>, Block> world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Block at(Map<List<Integer>, Block> world, int x, int y, int z) {
        return world.computeIfAbsent(List.of(x, y, z), key -> new Block(world, x, y, z));
    }

    /** The host's part: puts a new block here, with the sign lines given and the rest empty. */
    public void place(Material type, BlockFace facing, String... text) {
        this.type = type;
        this.facing = facing;
        Arrays.setAll(lines, i -> i < text.length ? text[i] : "");
    }

    public Material getType() {
        return type;
    }

    public BlockFace getFacing() {
        return facing;
    }

    public Block getRelative(BlockFace face) {
        return at(world, x + face.modX, y + face.modY, z + face.modZ);
    }

    /** A snapshot of the block's sign lines; the plugin only asks this of signs. */
    public Sign getState() {
        return new Sign(this);
    }
}
