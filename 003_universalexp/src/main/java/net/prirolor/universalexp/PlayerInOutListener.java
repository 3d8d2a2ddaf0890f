/*
 * Tracks online players in slot arrays shared with UniversalExp and BlockBreakListener. A join
 * claims the first slot whose id is zero or less, and the joiner goes unrecorded when every slot
 * is taken. A quit clears each slot holding the leaver's entity id, along with that slot's ExpLeft
 * value.
 */
package net.prirolor.universalexp;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerInOutListener implements Listener {

    @EventHandler
    public void PlayerJoin(PlayerJoinEvent event) {
        // Save the joining player's entityID and name in the first free slot
        for (int i = 0; i < UniversalExp.maxPlayers; i++) {
            if (UniversalExp.PlayersID[i] <= 0) {
                UniversalExp.PlayersID[i] = event.getPlayer().getEntityId();
                UniversalExp.PlayersName[i] = event.getPlayer().getName();
                return;
            }
        }
    }

    @EventHandler
    public void PlayerLeft(PlayerQuitEvent event) {
        // Free every slot the leaving player holds
        for (int i = 0; i < UniversalExp.maxPlayers; i++) {
            if (UniversalExp.PlayersID[i] == event.getPlayer().getEntityId()) {
                UniversalExp.PlayersID[i] = 0;
                UniversalExp.PlayersName[i] = "";
                // Without this reset, the next joiner given this slot would inherit the leaver's
                // unpaid mining fraction.
                BlockBreakListener.ExpLeft[i] = 0;
            }
        }
    }
}
