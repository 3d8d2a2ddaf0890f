package net.prirolor.universalexp;

import static net.prirolor.universalexp.UniversalExp.*;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * ExpBank sign layout: line 0 holds the marker, line 1 the owner's exact name, and line 2 the
 * stored amount as "N Exp".
 */
public class ExpBank implements Listener {
	@EventHandler
    public void SignDestroy(BlockBreakEvent event) {
		if((event.getBlock().getType() == Material.WALL_SIGN) || (event.getBlock().getType() == Material.SIGN_POST)) {
			Sign sign = (Sign) event.getBlock().getState();
			if(sign.getLine(0).toLowerCase().contains("expbank")) {
				// A marked sign with an empty third line is not protected and breaks normally.
				if(!sign.getLine(2).isEmpty()) {
					if(sign.getLine(1).contentEquals(event.getPlayer().getName())) {
						//If the sign is from the player remove the experience
						event.getPlayer().sendMessage(ChatColor.RED + msgDestroy);
						// The stored exp goes back to the owner before the sign is removed.
						RetrieveExp(sign, event.getPlayer());
					}
					else {
						event.setCancelled(true);
						event.getPlayer().sendMessage(ChatColor.RED + msgNotOwned);
						//Rewrites the lines so the sign keeps its text after the cancelled break
						sign.setLine(0, sign.getLine(0));
						sign.setLine(1, sign.getLine(1));
						sign.setLine(2, sign.getLine(2));
						sign.update();
					}
				}
			}
		}
	}
	
	@EventHandler
    public void SignChange(SignChangeEvent event) {
		// Whoever writes the marker becomes the owner, and the bank starts at 0.
		if(event.getLine(0).toLowerCase().contains("expbank")) {
			//Sets the sign lines to the ExpBank layout
			event.setLine(0, "[ExpBank]");
			event.setLine(1, event.getPlayer().getName());
			event.setLine(2, "0 Exp");
			event.getPlayer().sendMessage(msgCreate);
		}
	}
	
	@EventHandler
    public void SignClick(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
        Player player = event.getPlayer();
        if(block == null) {
        	return;
        }
        
		if((block.getType() == Material.WALL_SIGN) || (block.getType() == Material.SIGN_POST)) {
			Sign sign = (Sign) block.getState();
			if(sign.getLine(0).toLowerCase().contains("expbank")) {
				// Only the owner can deposit or withdraw. Clicks by anyone else are ignored.
				if(sign.getLine(1).contentEquals(player.getName())) {
					//If player hits the sign then store the exp
					if(event.getAction() == Action.LEFT_CLICK_BLOCK) {
						StoreExp(sign, player);
					} 
					
					//If player right clicks the sign then give him the exp back
					if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
						RetrieveExp(sign, player);
					}
				}
			}
		}
    }
	
	public void StoreExp(Sign sign, Player player)
	{
		// Throws NumberFormatException if line 2, with " Exp" removed, is not an integer.
		int signExp = Integer.parseInt(sign.getLine(2).replaceAll(" Exp", ""));
		// Deposits all of the player's exp in one go. It is read from the level and the bar, as levels
		// spent at an enchanting table lower the level but not the total.
		int level = player.getLevel();
		int playerExp = (int) Math.round(1.75 * level * level + 5 * level) + Math.round(player.getExp() * Math.round(3.5 * level + 6.7));
		int totalExp = signExp + playerExp;
		sign.setLine(2, totalExp + " Exp");
		sign.update();
		if(playerExp > 0) {
			player.sendMessage(ChatColor.GREEN + msgDeposit.replaceAll("_EXP_", playerExp + ""));
		}
		// Level and bar progress are cleared too, so the player is left with no exp.
		player.setTotalExperience(0);
		player.setLevel(0);
		player.setExp(0);
	}
	
	public void RetrieveExp(Sign sign, Player player) 
	{
		// The sign is set to 0 only after the exp has been given.
		int signExp = Integer.parseInt(sign.getLine(2).replaceAll(" Exp", ""));
		player.giveExp(signExp);
		sign.setLine(2, "0 Exp");
		sign.update();
		if(signExp > 0) {
			player.sendMessage(ChatColor.GREEN + msgWithdraw.replaceAll("_EXP_", signExp + ""));
		}
	}
}
