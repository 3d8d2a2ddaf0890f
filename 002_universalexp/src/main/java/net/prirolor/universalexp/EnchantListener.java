/*
 * Charges enchanting in experience points rather than levels: the level cost becomes points, the
 * enchantments are added directly, the table event is cancelled, and the player is emptied and
 * given back the rest.
 */
package net.prirolor.universalexp;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;

public class EnchantListener implements Listener {

  @EventHandler
  public void itemEnchant(EnchantItemEvent event) {
    
    Player player = event.getEnchanter();
    ItemStack item = event.getItem();
    int level = event.getExpLevelCost();
    // Cost 3 gives round(15.75 + 15) = 31 points.
    int expNeeded = (int) Math.round(1.75 * level * level + 5 * level);
    int expLeft = player.getTotalExperience() - expNeeded;
    
    item.addEnchantments(event.getEnchantsToAdd());
    // Cancelled, so the table neither adds the enchantments again nor takes the levels as well.
    event.setCancelled(true);
    
    player.setLevel(0);
    player.setExp(0);
    player.setTotalExperience(0);
    player.giveExp(expLeft);
  }
  
}
