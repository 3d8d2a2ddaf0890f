// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, DIRT, GRAVEL, COBBLESTONE, MOSSY_COBBLESTONE, LOG, SAND, SANDSTONE, CLAY,
    COAL_ORE, GOLD_ORE, IRON_ORE, LAPIS_ORE, DIAMOND_ORE, REDSTONE_ORE, OBSIDIAN, NETHERRACK, SOUL_SAND,
    GLOWSTONE, SIGN_POST, WALL_SIGN
}
