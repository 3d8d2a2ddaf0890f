package net.prirolor.universalexp;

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

public class ExpBank implements Listener {

    @EventHandler
    public void SignDestroy(BlockBreakEvent event) {

        Sign sign;

        // Limit calculations only to signs
        if ((event.getBlock().getType() != Material.WALL_SIGN) && (event.getBlock().getType() != Material.SIGN_POST)) {
            return;
        }
        sign = (Sign) event.getBlock().getState();

        // If the sign doesn't contain the magic words or has no stored value return
        if ((!(sign.getLine(0).toLowerCase()).contains("expbank")) || (sign.getLine(2)).isEmpty()) {
            return;
        }
        // If player trying to destroy this sign isn't the owner of the ExpBank
        if (!sign.getLine(1).contentEquals(event.getPlayer().getName())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(ChatColor.RED + UniversalExp.msgNotOwned);
            sign.setLine(0, sign.getLine(0));
            sign.setLine(1, sign.getLine(1));
            sign.setLine(2, sign.getLine(2));
            sign.update();
        } else {
            event.getPlayer().sendMessage(ChatColor.RED + UniversalExp.msgDestroy);
            RetrieveExp(sign, event.getPlayer());
        }

    }

    @EventHandler
    public void SignChange(SignChangeEvent event) {

        // Is Line0 trying to create a new ExpBank ?
        if ((event.getLine(0).toLowerCase()).contains("expbank")) {

            // Player permissions check
            if ((!event.getPlayer().hasPermission("UniversalExp.bank.create")) && (!event.getPlayer().isOp())) {
                event.getPlayer().sendMessage(ChatColor.RED + UniversalExp.msgNoPermCreate);
                event.setCancelled(true);
                return;
            } else {
                // Set Magic Words on control line
                event.setLine(0, "[ExpBank]");

                event.setLine(1, event.getPlayer().getName());

                // Set initial values
                event.setLine(2, "0 Exp");
                event.setLine(3, "0.0 Levels");
                event.getPlayer().sendMessage(UniversalExp.msgCreate);
            }
        }
    }

    @EventHandler
    public void SignClick(PlayerInteractEvent event) {

        Block block = event.getClickedBlock();
        Player player = event.getPlayer();

        if (block == null) {
            return;
        }
        // If not a sign return
        if ((block.getType() != Material.WALL_SIGN) && (block.getType() != Material.SIGN_POST)) {
            return;
        }

        Sign sign = (Sign) block.getState();

        // Is a ExpBank ?, Belongs to this player ?
        if (((sign.getLine(0).toLowerCase()).contains("expbank")) && (sign.getLine(1).contentEquals(player.getName()))) {

            // Check what is this player trying to do
            if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                StoreExp(sign, player);
            }
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                RetrieveExp(sign, player);
            }
        }
    }

    public void StoreExp(Sign sign, Player player) {

        int SignExp;
        int Level = 0;
        int leftOver = 0;
        int TotalExp;

        // Player permission check
        if (!player.hasPermission("UniversalExp.bank.use")) {
            player.sendMessage(ChatColor.RED + UniversalExp.msgNoPermUse);
            return;
        }

        // Get the stored experience
        SignExp = Integer.parseInt(sign.getLine(2).replaceAll(" Exp", ""));

        TotalExp = SignExp + player.getTotalExperience();
        // Recalculate and store the level
        for (int i = 0; i <= 100; i++) {
            int ExpNeeded = (int) Math.round(1.75 * i * i + 5 * i);
            // If the experience required for this level exceeds the total
            // experience, the previous level is the reached one
            if (ExpNeeded > TotalExp) {
                int LvlCap = (int) Math.round(1.75 * (i - 1) * (i - 1) + 5 * (i - 1));
                int LvlExpGap = (int) Math.round(3.5 * (i - 1) + 6.7);
                leftOver = ((TotalExp - LvlCap) * 100) / LvlExpGap;
                break;
            }
            Level = i;
        }

        sign.setLine(2, TotalExp + " Exp");
        sign.setLine(3, Level + "." + String.format("%02d", leftOver) + " Levels");
        sign.update();

        if (player.getTotalExperience() > 0) {
            player.sendMessage(ChatColor.GREEN + UniversalExp.msgDeposit.replaceAll("_EXP_", player.getTotalExperience() + ""));
        }
        
        player.setTotalExperience(0);
        player.setLevel(0);
        player.setExp(0);
    }

    public void RetrieveExp(Sign sign, Player player) {
        int SignExp;

        // Player permission check
        if ((!player.hasPermission("UniversalExp.bank.use")) && (!player.isOp())) {
            player.sendMessage(ChatColor.RED + UniversalExp.msgNoPermUse);
            return;
        }

        // Get the stored experience and give it to the player
        SignExp = Integer.parseInt(sign.getLine(2).replaceAll(" Exp", ""));
        player.giveExp(SignExp);
        sign.setLine(2, "0 Exp");
        sign.setLine(3, "0.0 Levels");
        sign.update();

        if (SignExp > 0) {
            player.sendMessage(ChatColor.GREEN + UniversalExp.msgWithdraw.replaceAll("_EXP_", SignExp + ""));
        }
    }
}
