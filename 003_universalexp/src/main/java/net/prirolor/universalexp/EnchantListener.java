package net.prirolor.universalexp;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;

public class EnchantListener implements Listener {
    
    /**
     * 
     * This method overrides the standart enchanting table and make the player
     * pay his power
     *
     * The cost in experience points is computed from the level cost as:
     *
     *  f(level) = 1.75 * level^2 + 5 * level
     *
     * @param event
     */
    @EventHandler
    public void itemEnchant (EnchantItemEvent event) {
        // retriving basic interraction info
        Player player = event.getEnchanter();
        ItemStack item = event.getItem();
        
        // retriving costs of interraction
        int level = event.getExpLevelCost();
        int expNeeded = (int) Math.round(1.75 * level * level + 5 * level);
        int expLeft = player.getTotalExperience() - expNeeded;
        
        // applying changes
        item.addEnchantments(event.getEnchantsToAdd() );
        // the table must not charge its own level cost too
        event.setCancelled(true);
        player.setTotalExperience(0);
        player.setLevel(0);
        player.setExp(0);
        player.giveExp(expLeft);
        
        // notifying the player
        player.sendMessage("You were charged " + expNeeded + " experience points. leftover: " + expLeft);
    }

}
