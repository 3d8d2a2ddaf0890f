// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    int getMaxPlayers();

    PluginManager getPluginManager();
}
