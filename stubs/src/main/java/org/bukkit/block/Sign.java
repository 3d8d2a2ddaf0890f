// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.block;

public class Sign {
    private final Block block;
    private final String[] lines;

    Sign(Block block) {
        this.block = block;
        this.lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /** Writes the snapshot's lines back to its block. */
    public boolean update() {
        System.arraycopy(lines, 0, block.lines, 0, lines.length);
        return true;
    }

    public org.bukkit.material.Sign getData() {
        return new org.bukkit.material.Sign(block.getFacing());
    }
}
