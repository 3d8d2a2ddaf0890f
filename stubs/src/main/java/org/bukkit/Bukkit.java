// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /** The host sets this before it loads a plugin's main class. */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static int getMaxPlayers() {
        return server.getMaxPlayers();
    }
}
