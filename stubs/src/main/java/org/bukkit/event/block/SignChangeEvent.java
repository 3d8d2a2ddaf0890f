// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

/** The lines a player wrote on a sign, before they are put on it. */
public class SignChangeEvent {
    private final Player player;
    private final String[] lines;
    private boolean cancelled;

    public SignChangeEvent(Player player, String[] lines) {
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() {
        return player;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
