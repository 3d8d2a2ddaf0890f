/*
 * Awards experience for breaking configured block types, carries the fractional part over between
 * breaks, and first stops breaks that would leave an ExpBank sign without support. On each break
 * the handler checks the neighbours a sign can hang from and cancels the event if one is an
 * ExpBank sign attached to this block. Otherwise, for players with the getexp node or op, it adds
 * the block's rate from UniversalExp to that player's ExpLeft slot, pays out whole points with
 * giveExp and keeps the fraction. The slot is found by matching the entity id against
 * UniversalExp.PlayersID.
 */
package net.prirolor.universalexp;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    /**
     * One running remainder per player slot, indexed by PlayerPosition and shared by all instances
     * because it is static; it lives only in memory, so every slot starts at zero when the class
     * loads.
     */
    public static double[] ExpLeft = new double[UniversalExp.maxPlayers + 1];

    @EventHandler
    public void ExpFromBlock(BlockBreakEvent event) {

        Sign sign;

        // Surrounded Blocks
        Block upBlock = event.getBlock().getRelative(BlockFace.UP);
        // A standing sign can rest on this block only from above, so just the upward neighbour is
        // checked for a sign post; wall signs hang from a side face, so the four horizontal
        // neighbours are checked for those.
        Block northBlock = event.getBlock().getRelative(BlockFace.NORTH);
        Block southBlock = event.getBlock().getRelative(BlockFace.SOUTH);
        Block eastBlock = event.getBlock().getRelative(BlockFace.EAST);
        Block westBlock = event.getBlock().getRelative(BlockFace.WEST);

        // Check if Block attached containe ExpBank
        if (upBlock.getType() == Material.SIGN_POST) {
            sign = (Sign) upBlock.getState();
            if (sign.getLine(0).toLowerCase().contains("expbank")) {
                event.setCancelled(true);
            }
        }

        if (northBlock.getType() == Material.WALL_SIGN) {
            sign = (Sign) northBlock.getState();
            if (sign.getLine(0).toLowerCase().contains("expbank")) {
                // A wall sign is attached to this block only when its facing equals the direction
                // from the broken block to the sign. A sign on the north neighbour that faces east
                // hangs from another block and does not stop the break.
                if (BlockBreakListener.signFacing(sign) == BlockFace.NORTH) {
                    event.setCancelled(true);
                }
            }
        }

        if (southBlock.getType() == Material.WALL_SIGN) {
            sign = (Sign) southBlock.getState();
            if (sign.getLine(0).toLowerCase().contains("expbank")) {
                if (BlockBreakListener.signFacing(sign) == BlockFace.SOUTH) {
                    event.setCancelled(true);
                }
            }
        }

        if (eastBlock.getType() == Material.WALL_SIGN) {
            sign = (Sign) eastBlock.getState();
            if (sign.getLine(0).toLowerCase().contains("expbank")) {
                if (BlockBreakListener.signFacing(sign) == BlockFace.EAST) {
                    event.setCancelled(true);
                }
            }
        }

        if (westBlock.getType() == Material.WALL_SIGN) {
            sign = (Sign) westBlock.getState();
            if (sign.getLine(0).toLowerCase().contains("expbank")) {
                if (BlockBreakListener.signFacing(sign) == BlockFace.WEST) {
                    event.setCancelled(true);
                }
            }
        }

        // A cancelled break gives no exp
        if (event.isCancelled()) {
            return;
        }

        // If player have permissions
        if ((!event.getPlayer().hasPermission("UniversalExp.getexp")) && (!event.getPlayer().isOp())) {
            return;
        }

        // If the entity id is not in PlayersID, PlayerPosition falls back to slot 0, so the gain
        // is added to that slot.
        int pID = PlayerPosition(event.getPlayer().getEntityId());
        int Exp = 0;

        // Lets see if the block in question corresponds to a block that we have
        // a corresponding setting on the config file
        if (event.getBlock().getType() == Material.STONE) {
            // The type checks are independent ifs, but a block has only one type, so at most one
            // rate is added per break and any other type adds nothing.
            ExpLeft[pID] += UniversalExp.StoneExp;
        }
        if (event.getBlock().getType() == Material.GRASS) {
            ExpLeft[pID] += UniversalExp.GrassExp;
        }
        if (event.getBlock().getType() == Material.DIRT) {
            ExpLeft[pID] += UniversalExp.DirtExp;
        }
        if (event.getBlock().getType() == Material.GRAVEL) {
            ExpLeft[pID] += UniversalExp.GravelExp;
        }
        if (event.getBlock().getType() == Material.COBBLESTONE) {
            ExpLeft[pID] += UniversalExp.CobbleExp;
        }
        if (event.getBlock().getType() == Material.MOSSY_COBBLESTONE) {
            ExpLeft[pID] += UniversalExp.MossyExp;
        }
        if (event.getBlock().getType() == Material.LOG) {
            ExpLeft[pID] += UniversalExp.LogExp;
        }
        if (event.getBlock().getType() == Material.SAND) {
            ExpLeft[pID] += UniversalExp.SandExp;
        }
        if (event.getBlock().getType() == Material.SANDSTONE) {
            ExpLeft[pID] += UniversalExp.SandstoneExp;
        }
        if (event.getBlock().getType() == Material.CLAY) {
            ExpLeft[pID] += UniversalExp.ClayExp;
        }

        if (event.getBlock().getType() == Material.COAL_ORE) {
            ExpLeft[pID] += UniversalExp.CoalExp;
        }
        if (event.getBlock().getType() == Material.GOLD_ORE) {
            ExpLeft[pID] += UniversalExp.GoldExp;
        }
        if (event.getBlock().getType() == Material.IRON_ORE) {
            ExpLeft[pID] += UniversalExp.IronExp;
        }
        if (event.getBlock().getType() == Material.LAPIS_ORE) {
            ExpLeft[pID] += UniversalExp.LapisExp;
        }
        if (event.getBlock().getType() == Material.DIAMOND_ORE) {
            ExpLeft[pID] += UniversalExp.DiamondExp;
        }
        if (event.getBlock().getType() == Material.REDSTONE_ORE) {
            ExpLeft[pID] += UniversalExp.RedstoneExp;
        }
        if (event.getBlock().getType() == Material.OBSIDIAN) {
            ExpLeft[pID] += UniversalExp.ObsidianExp;
        }
        if (event.getBlock().getType() == Material.NETHERRACK) {
            ExpLeft[pID] += UniversalExp.NetherrackExp;
        }
        if (event.getBlock().getType() == Material.SOUL_SAND) {
            ExpLeft[pID] += UniversalExp.SoulExp;
        }
        if (event.getBlock().getType() == Material.GLOWSTONE) {
            ExpLeft[pID] += UniversalExp.GlowstoneExp;
        }

        // If enough experience has been gather assign it to the player and
        // update leftovers
        if (ExpLeft[pID] >= 1) {
            // The cast truncates toward zero, so the whole part is paid and the fraction is kept.
            // With a rate of 1.5, the first glowstone break leaves 1.5, pays 1 and keeps 0.5; the
            // second reaches 2.0, pays 2 and keeps 0.
            Exp = (int) ExpLeft[pID];
            event.getPlayer().giveExp(Exp);
            ExpLeft[pID] = ExpLeft[pID] - Exp;
        }

    }

    private int PlayerPosition(int EntityID) {
        // Scans only the first maxPlayers entries, so the extra last array entry is never
        // searched, and returns the first matching index or 0 when nothing matches.
        for (int i = 0; i < UniversalExp.maxPlayers; i++) {
            if (EntityID == UniversalExp.PlayersID[i]) {
                return i;
            }
        }
        return 0;
    }

    public static BlockFace signFacing(final Sign sign) {
        // Reads the facing through the legacy MaterialData form of the block; the cast relies on
        // the handler passing only wall signs here.
        org.bukkit.material.Sign signData = (org.bukkit.material.Sign) sign.getData();
        return signData.getFacing();
    }
}
