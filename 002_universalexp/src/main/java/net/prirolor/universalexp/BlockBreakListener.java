package net.prirolor.universalexp;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Gives the configured fractional exp for each mined block type, and blocks breaking anything next
 * to an ExpBank sign. Fractions are kept per player slot in ExpLeft, at the index PlayerPosition
 * returns.
 */
public class BlockBreakListener implements Listener {
  
  // Double used to increase exp less than 1 exp point
  public static double ExpLeft[] = new double[UniversalExp.maxPlayers + 1];
  
  @EventHandler
  public void ExpFromBlock(BlockBreakEvent event) {
    
    // Check if any of the blocks around the block being broken is an ExpBank sign
    
    Block upBlock = event.getBlock().getRelative(BlockFace.UP);
    Block northBlock = event.getBlock().getRelative(BlockFace.NORTH);
    Block southBlock = event.getBlock().getRelative(BlockFace.SOUTH);
    Block eastBlock = event.getBlock().getRelative(BlockFace.EAST);
    Block westBlock = event.getBlock().getRelative(BlockFace.WEST);
    
    // Five neighbours are checked: above and the four sides, but not below. A match on any one
    // cancels the break whoever owns the sign, and a cancelled break gives no exp.
    if (upBlock.getType() == Material.WALL_SIGN || upBlock.getType() == Material.SIGN_POST) {
      Sign sign = (Sign) upBlock.getState();
      if (sign.getLine(0).toLowerCase().contains("expbank")) { event.setCancelled(true); }
    }
    
    if (northBlock.getType() == Material.WALL_SIGN || northBlock.getType() == Material.SIGN_POST) {
      Sign sign = (Sign) northBlock.getState();
      if (sign.getLine(0).toLowerCase().contains("expbank")) { event.setCancelled(true); }
    }
    
    if (southBlock.getType() == Material.WALL_SIGN || southBlock.getType() == Material.SIGN_POST) {
      Sign sign = (Sign) southBlock.getState();
      if (sign.getLine(0).toLowerCase().contains("expbank")) { event.setCancelled(true); }
    }
    
    if (eastBlock.getType() == Material.WALL_SIGN || eastBlock.getType() == Material.SIGN_POST) {
      Sign sign = (Sign) eastBlock.getState();
      if (sign.getLine(0).toLowerCase().contains("expbank")) { event.setCancelled(true); }
    }
    
    if (westBlock.getType() == Material.WALL_SIGN || westBlock.getType() == Material.SIGN_POST) {
      Sign sign = (Sign) westBlock.getState();
      if (sign.getLine(0).toLowerCase().contains("expbank")) { event.setCancelled(true); }
    }
    
    // End ExpBank
    
    if (event.isCancelled()) return;
    
    int pID = PlayerPosition(event.getPlayer().getEntityId());
    int Exp = 0;
    
    // ExpLeft is used when you break blocks that the Exp you get is a float number. 
    // Like Stone, if you set 1.5 of exp you get 1.5, the problem is that the event
    // give you only integers, so we save the .5 to give it later with the next exp.
    // When breaking the first block you get 1, the second one gives the saved .5 plus its 1.5
    
    if (event.getBlock().getType() == Material.STONE) ExpLeft[pID] += UniversalExp.StoneExp;
    if (event.getBlock().getType() == Material.GRASS) ExpLeft[pID] += UniversalExp.GrassExp;
    if (event.getBlock().getType() == Material.DIRT) ExpLeft[pID] += UniversalExp.DirtExp;
    if (event.getBlock().getType() == Material.GRAVEL) ExpLeft[pID] += UniversalExp.GravelExp;
    if (event.getBlock().getType() == Material.COBBLESTONE) ExpLeft[pID] += UniversalExp.CobbleExp;
    if (event.getBlock().getType() == Material.MOSSY_COBBLESTONE) ExpLeft[pID] += UniversalExp.MossyExp;
    if (event.getBlock().getType() == Material.LOG) ExpLeft[pID] += UniversalExp.LogExp;
    if (event.getBlock().getType() == Material.SAND) ExpLeft[pID] += UniversalExp.SandExp;
    if (event.getBlock().getType() == Material.SANDSTONE) ExpLeft[pID] += UniversalExp.SandstoneExp;
    if (event.getBlock().getType() == Material.CLAY) ExpLeft[pID] += UniversalExp.ClayExp;
    if (event.getBlock().getType() == Material.COAL_ORE) ExpLeft[pID] += UniversalExp.CoalExp;
    if (event.getBlock().getType() == Material.GOLD_ORE) ExpLeft[pID] += UniversalExp.GoldExp;
    if (event.getBlock().getType() == Material.IRON_ORE) ExpLeft[pID] += UniversalExp.IronExp;
    if (event.getBlock().getType() == Material.LAPIS_ORE) ExpLeft[pID] += UniversalExp.LapisExp;
    if (event.getBlock().getType() == Material.DIAMOND_ORE) ExpLeft[pID] += UniversalExp.DiamondExp;
    if (event.getBlock().getType() == Material.REDSTONE_ORE) ExpLeft[pID] += UniversalExp.RedstoneExp;
    if (event.getBlock().getType() == Material.OBSIDIAN) ExpLeft[pID] += UniversalExp.ObsidianExp;
    if (event.getBlock().getType() == Material.NETHERRACK) ExpLeft[pID] += UniversalExp.NetherrackExp;
    if (event.getBlock().getType() == Material.SOUL_SAND) ExpLeft[pID] += UniversalExp.SoulExp;
    if (event.getBlock().getType() == Material.GLOWSTONE) ExpLeft[pID] += UniversalExp.GlowstoneExp;
    
    // Paid as soon as the sum reaches 1: the whole part is paid and only the fraction stays,
    // e.g. 1.1 gives 1 and keeps about 0.1.
    if (ExpLeft[pID] >= 1) {
      Exp = (int) ExpLeft[pID];
      event.getPlayer().giveExp(Exp);
      ExpLeft[pID] = ExpLeft[pID] - Exp;
    }
  }
  
  // Check which position of PlayerID and PlayerName has the player being used
  private int PlayerPosition(int EntityID) {
    // A linear scan over the join slots. An ID with no slot maps to 0, so its fraction goes into
    // slot 0 along with whoever holds that slot.
    for (int i=0; i<UniversalExp.maxPlayers; i++)
      if (EntityID == UniversalExp.PlayersID[i]) return i;
    return 0;
  }

}
