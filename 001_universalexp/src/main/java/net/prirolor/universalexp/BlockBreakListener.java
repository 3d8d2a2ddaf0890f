/*
 * Grants fractional experience for breaking certain block types, accumulating it per player and
 * paying only whole points. It also refuses to break a block that has an ExpBank sign above it or
 * on one of its four horizontal sides. On each break it first checks those five neighbours and
 * stops if the break was cancelled. Otherwise it finds the player's slot in the shared PlayersID
 * table, which PlayerInOutListener fills on join, and adds the configured UniversalExp rate for
 * the block type. It then pays out the integer part, and the remainder carries over to later
 * breaks.
 */
package net.prirolor.universalexp;

import static net.prirolor.universalexp.UniversalExp.*;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {
	/**
	 * Fractional remainder per player slot, indexed like PlayersID and sized once from maxPlayers;
	 * after a break that pays, the slot holds only the part below 1.
	 */
	public static double [] ExpLeft = new double[maxPlayers];
	
	@EventHandler
    public void ExpFromBlock(BlockBreakEvent event) {
		// Above and the four horizontal sides are checked; below is not.
		Block upBlock = event.getBlock().getRelative(BlockFace.UP);
		Block northBlock = event.getBlock().getRelative(BlockFace.NORTH);
		Block southBlock = event.getBlock().getRelative(BlockFace.SOUTH);
		Block eastBlock = event.getBlock().getRelative(BlockFace.EAST);
		Block westBlock = event.getBlock().getRelative(BlockFace.WEST);
		
		//Disables the block break if its ExpBank sign
		if((upBlock.getType() == Material.WALL_SIGN) || (upBlock.getType() == Material.SIGN_POST)) {
			// The cast relies on the material check just before it, since only sign materials
			// carry a Sign state.
			Sign sign = (Sign) upBlock.getState();
			// The match is case-insensitive and by substring, so the "[ExpBank]" header that
			// ExpBank.SignChange writes matches here.
			if(sign.getLine(0).toLowerCase().contains("expbank")) {
				event.setCancelled(true);
			}
		}
		
		if((northBlock.getType() == Material.WALL_SIGN) || (northBlock.getType() == Material.SIGN_POST)) {
			Sign sign = (Sign) northBlock.getState();
			if(sign.getLine(0).toLowerCase().contains("expbank")) {
				event.setCancelled(true);
			}
		}
		
		if((southBlock.getType() == Material.WALL_SIGN) || (southBlock.getType() == Material.SIGN_POST)) {
			Sign sign = (Sign) southBlock.getState();
			if(sign.getLine(0).toLowerCase().contains("expbank")) {
				event.setCancelled(true);
			}
		}
		
		if((eastBlock.getType() == Material.WALL_SIGN) || (eastBlock.getType() == Material.SIGN_POST)) {
			Sign sign = (Sign) eastBlock.getState();
			if(sign.getLine(0).toLowerCase().contains("expbank")) {
				event.setCancelled(true);
			}
		}
		
		if((westBlock.getType() == Material.WALL_SIGN) || (westBlock.getType() == Material.SIGN_POST)) {
			Sign sign = (Sign) westBlock.getState();
			if(sign.getLine(0).toLowerCase().contains("expbank")) {
				event.setCancelled(true);
			}
		}
		
		//A cancelled break gives no exp
		if(event.isCancelled()) {
			// Also returns when another plugin or listener cancelled the break before this one
			// ran.
			return;
		}
		
		// The slot index ties this player to their ExpLeft entry.
		int pID = PlayerPosition(event.getPlayer().getEntityId());
		int Exp = 0;
		
		//Updates player accumulated exp based on the blocktype
		if(event.getBlock().getType() == Material.STONE) {
			// A block has one type, so at most one of these branches adds its rate; any other type
			// adds nothing but can still pay out an earlier remainder.
			ExpLeft[pID] = ExpLeft[pID] + StoneExp;
		}
		
		if(event.getBlock().getType() == Material.GRASS) {
			ExpLeft[pID] = ExpLeft[pID] + GrassExp;
		}
		
		if(event.getBlock().getType() ==  Material.DIRT) {
			ExpLeft[pID] = ExpLeft[pID] + DirtExp;
		}

		if(event.getBlock().getType() ==  Material.GRAVEL) {
			ExpLeft[pID] = ExpLeft[pID] + GravelExp;
		}

		if(event.getBlock().getType() ==  Material.COBBLESTONE) {
			ExpLeft[pID] = ExpLeft[pID] + CobbleExp;
		}

		if(event.getBlock().getType() ==  Material.MOSSY_COBBLESTONE) {
			ExpLeft[pID] = ExpLeft[pID] + MossyExp;
		}

		if(event.getBlock().getType() ==  Material.LOG) {
			ExpLeft[pID] = ExpLeft[pID] + LogExp;
		}

		if(event.getBlock().getType() ==  Material.SAND) {
			ExpLeft[pID] = ExpLeft[pID] + SandExp;
		}

		if(event.getBlock().getType() ==  Material.SANDSTONE) {
			ExpLeft[pID] = ExpLeft[pID] + SandstoneExp;
		}

		if(event.getBlock().getType() ==  Material.CLAY) {
			ExpLeft[pID] = ExpLeft[pID] + ClayExp;
		}

		if(event.getBlock().getType() ==  Material.COAL_ORE) {
			ExpLeft[pID] = ExpLeft[pID] + CoalExp;
		}

		if(event.getBlock().getType() ==  Material.GOLD_ORE) {
			ExpLeft[pID] = ExpLeft[pID] + GoldExp;
		}

		if(event.getBlock().getType() ==  Material.IRON_ORE) {
			ExpLeft[pID] = ExpLeft[pID] + IronExp;
		}

		if(event.getBlock().getType() ==  Material.LAPIS_ORE) {
			ExpLeft[pID] = ExpLeft[pID] + LapisExp;
		}

		if(event.getBlock().getType() ==  Material.DIAMOND_ORE) {
			ExpLeft[pID] = ExpLeft[pID] + DiamondExp;
		}

		if(event.getBlock().getType() ==  Material.REDSTONE_ORE) {
			ExpLeft[pID] = ExpLeft[pID] + RedstoneExp;
		}

		if(event.getBlock().getType() ==  Material.OBSIDIAN) {
			ExpLeft[pID] = ExpLeft[pID] + ObsidianExp;
		}

		if(event.getBlock().getType() ==  Material.NETHERRACK) {
			ExpLeft[pID] = ExpLeft[pID] + NetherrackExp;
		}

		if(event.getBlock().getType() ==  Material.SOUL_SAND) {
			ExpLeft[pID] = ExpLeft[pID] + SoulExp;
		}

		if(event.getBlock().getType() ==  Material.GLOWSTONE) {
			ExpLeft[pID] = ExpLeft[pID] + GlowstoneExp;
		}
		
		// Only whole points are paid, as soon as the total reaches 1. At 0.2 per block, the fifth
		// break reaches 1.0 and pays 1.
		if(ExpLeft[pID] >= 1) {
			// The cast truncates, so a total of 3.4 (for example a 0.4 remainder plus a 3.0 gold
			// ore) gives 3 points and leaves 0.4.
			Exp = (int) ExpLeft[pID];
			event.getPlayer().giveExp(Exp);
			ExpLeft[pID] = ExpLeft[pID] - Exp;
		}
		
	}
	
	/**
	 * Linear scan returning the first slot whose stored entity id matches; returns 0 when no slot
	 * matches.
	 */
	private int PlayerPosition(int EntityID) {
		for(int x = 0; x < maxPlayers; x++) {
			if(EntityID == PlayersID[x]) {
				return x;
			}
		}
		return 0;
		
	}

}
