package net.prirolor.universalexp;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerInOutListener implements Listener {

  @EventHandler
  public void PlayerJoin(PlayerJoinEvent event) {
    // Scroll through the arrays to check what slot is available. 
    // When a player joins, save it's entityID and name in the first slot available
    for (int i=0; i<UniversalExp.maxPlayers; i++)
      if (UniversalExp.PlayersID[i] <= 0) {
        // A slot is free when its ID is 0 or less, which is what new int arrays start as. With
        // every slot taken, the join isn't recorded.
        UniversalExp.PlayersID[i] = event.getPlayer().getEntityId();
        UniversalExp.PlayersName[i] = event.getPlayer().getName();
        return;
      }
  }
  
  @EventHandler
  public void PlayerLeft(PlayerQuitEvent event) {
    // Scroll through the arrays to check which slot are being used. 
    for (int i=0; i<UniversalExp.maxPlayers; i++)
      if (UniversalExp.PlayersID[i] == event.getPlayer().getEntityId()) {
        // Clears every matching slot, not just the first.
        UniversalExp.PlayersID[i] = 0;
        UniversalExp.PlayersName[i] = "";
        BlockBreakListener.ExpLeft[i] = 0;
      }
  }

}
