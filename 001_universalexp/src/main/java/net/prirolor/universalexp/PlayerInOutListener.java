/*
 * Keeps the shared slot tables in step with who is online. A join claims the first slot whose id
 * is zero or less. A quit clears every slot holding that entity id and resets its ExpLeft
 * remainder. When all slots are taken, a joining player gets none.
 */
package net.prirolor.universalexp;

import static net.prirolor.universalexp.UniversalExp.*;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerInOutListener implements Listener {
	@EventHandler
	public void PlayerJoin(PlayerJoinEvent event) {
		for(int x = 0; x < maxPlayers; x++) {
            if(PlayersID[x] <= 0) {
            	PlayersID[x] = event.getPlayer().getEntityId();
            	PlayersName[x] = event.getPlayer().getName();
                break;
            }
        }
	}
	
	@EventHandler
	public void PlayerLeft(PlayerQuitEvent event) {
		for(int x = 0; x < maxPlayers; x++) {
            if(PlayersID[x] == event.getPlayer().getEntityId()) {
            	PlayersID[x]  =0;
            	PlayersName[x] = "";
            	// Without this reset, the next player to claim this slot would inherit the
            	// leftover fraction.
            	BlockBreakListener.ExpLeft[x] = 0;
            }
        }
	}

}
