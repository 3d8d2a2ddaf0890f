/*
 * Turns signs whose first line contains "expbank" into experience stores owned by the player named
 * on line two, with banked points on line three and a level reading on line four. An owner's left
 * click deposits all their points, and a right click or breaking the sign withdraws them. Breaks
 * by anyone else are cancelled. The sign text is the only storage, so each operation parses line
 * three and rewrites lines three and four.
 */
package net.prirolor.universalexp;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ExpBank implements Listener {
  
  @EventHandler
  public void SignDestroy(BlockBreakEvent event) {
    if (event.getBlock().getType() == Material.WALL_SIGN || event.getBlock().getType() == Material.SIGN_POST) {
      Sign sign = (Sign) event.getBlock().getState();
      // A sign with an empty third line is not handled as a bank here and breaks freely.
      if (sign.getLine(0).toLowerCase().contains("expbank") && !sign.getLine(2).isEmpty()) {
        if (!sign.getLine(1).contentEquals(event.getPlayer().getName())) {
          event.setCancelled(true);
          event.getPlayer().sendMessage(ChatColor.RED+UniversalExp.msgNotOwned);
          // Writes the current lines back and updates the block so the sign state carries its text
          // again after the cancelled break.
          sign.setLine(0, sign.getLine(0));
          sign.setLine(1, sign.getLine(1));
          sign.setLine(2, sign.getLine(2));
          sign.update();
        }
        else {
          event.getPlayer().sendMessage(ChatColor.RED+UniversalExp.msgDestroy);
          RetrieveExp(sign, event.getPlayer());
        }
      }
    }
  }
  
  @EventHandler
  public void SignChange(SignChangeEvent event) {

    if (event.getLine(0).toLowerCase().contains("expbank")) {
      // Any capitalisation of expbank is normalised, and ownership goes to whoever wrote the sign,
      // whatever they typed on the other lines.
      event.setLine(0, "[ExpBank]");
      event.setLine(1, event.getPlayer().getName());
      event.setLine(2, "0 Exp");
      event.setLine(3, "0 Levels");
      event.getPlayer().sendMessage(UniversalExp.msgCreate);
    }
  }
  
  @EventHandler
  public void SignClick(PlayerInteractEvent event) {
    
    Block block = event.getClickedBlock();
    Player player = event.getPlayer();
    
    if (block == null)
      return;
    
    if (block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN_POST) {
      Sign sign = (Sign) block.getState();
      if (sign.getLine(0).toLowerCase().contains("expbank") && sign.getLine(1).contentEquals(player.getName())) {
        
        if (event.getAction() == Action.LEFT_CLICK_BLOCK)
          StoreExp(sign, player);
        
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK)
          RetrieveExp(sign, player);
        
      }
    }
  }
  
  public void StoreExp(Sign sign, Player player) {
    // Reads the stored points from line three; text that is not a whole number once " Exp" is
    // removed makes parseInt throw.
    int signExp = Integer.parseInt(sign.getLine(2).replaceAll(" Exp", ""));
    int totalExp = signExp + player.getTotalExperience();
    int levels=0;
    int leftover=0;
    
    // Finds the highest level i, up to 100, whose total cost is at most totalExp, and the percent
    // into the next level. Example with 30 exp: level 2 costs 17 and level 3 costs 31, so leftover
    // = (30-17)*100/14 = 92, shown as "2.92 Levels". The percent has two digits, so 5% shows as
    // "2.05".
    for (int i=0; i<=100; i++) {
      int levelNeeds = (int) Math.round(1.75 * (i) * (i) + 5 * (i));
      if (levelNeeds > totalExp) {
        // how much in the next level
        int lastLevelNeeds = (int) Math.round(1.75 * (i-1) * (i-1) + 5 * (i-1));
        // Points from level i-1 to i; for i = 3 this is round(7 + 6.7) = 14, the 31 - 17 gap in
        // the example above.
        int nextLevelIn = (int) Math.round(3.5 * (i-1) + 6.7);
        leftover = (totalExp - lastLevelNeeds) * 100 / nextLevelIn;
        break;
      }
      // If totalExp reaches the cost of level 100 (18000), the loop ends without a break and shows
      // "100.00 Levels".
      levels = i;
    }
    
    sign.setLine(2, totalExp+" Exp");
    sign.setLine(3, levels+"."+String.format("%02d", leftover)+" Levels");
    sign.update();
    
    if (player.getTotalExperience() > 0) {
      // Read before the reset below, so the message shows the amount just deposited.
      player.sendMessage(ChatColor.GREEN+UniversalExp.msgDeposit.replaceAll("_EXP_", player.getTotalExperience()+""));
    }
    player.setTotalExperience(0);
    player.setLevel(0);
    player.setExp(0);
  }
  
  public void RetrieveExp(Sign sign, Player player) {
    int signExp = Integer.parseInt(sign.getLine(2).replaceAll(" Exp", ""));
    
    player.giveExp(signExp);
    
    sign.setLine(2, "0 Exp");
    sign.setLine(3, "0 Levels");
    sign.update();
    
    if (signExp > 0) {
      player.sendMessage(ChatColor.GREEN+UniversalExp.msgWithdraw.replaceAll("_EXP_", signExp+""));
    }
    
  }

}
