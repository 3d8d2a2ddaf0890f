// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemStack {
    private final Map<String, Integer> enchantments = new LinkedHashMap<>();

    public void addEnchantments(Map<String, Integer> enchantments) {
        this.enchantments.putAll(enchantments);
    }

    public Map<String, Integer> getEnchantments() {
        return enchantments;
    }
}
