// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** An item enchanted at a table; enchantments are named by text here. Unless cancelled, the table adds them and takes the level cost. */
public class EnchantItemEvent {
    private final Player enchanter;
    private final ItemStack item;
    private final int expLevelCost;
    private final Map<String, Integer> enchantsToAdd;
    private boolean cancelled;

    public EnchantItemEvent(Player enchanter, ItemStack item, int expLevelCost, Map<String, Integer> enchantsToAdd) {
        this.enchanter = enchanter;
        this.item = item;
        this.expLevelCost = expLevelCost;
        this.enchantsToAdd = enchantsToAdd;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getExpLevelCost() {
        return expLevelCost;
    }

    public Map<String, Integer> getEnchantsToAdd() {
        return enchantsToAdd;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
