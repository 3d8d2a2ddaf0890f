/*
 * Loads from config.yml the exp each block type gives, whether ExpBank is on, and the chat
 * messages into public static fields, then registers the listeners that read those fields. Player
 * slots pair each online player's entity id with their name by array index. PlayerInOutListener
 * fills and clears them, and BlockBreakListener keeps a fractional exp balance per slot. Loading
 * runs before registration within onEnable.
 */
package net.prirolor.universalexp;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UniversalExp extends JavaPlugin {
  
  public static final Logger logger = Logger.getLogger("Minecraft");
  /**
   * Read from the server when the class loads; the slot arrays have one spare entry beyond the
   * maxPlayers slots that PlayerInOutListener scans.
   */
  public static final int maxPlayers = Bukkit.getMaxPlayers();
  /**
   * Entity id per slot, where 0 or less marks a free slot, paired by index with PlayersName.
   */
  public static int PlayersID[] = new int[maxPlayers + 1];
  public static String PlayersName[] = new String[maxPlayers + 1];
  public static boolean enableExpBank;
  public static double StoneExp;
  public static double GrassExp;
  public static double DirtExp;
  public static double GravelExp;
  public static double CobbleExp;
  public static double MossyExp;
  public static double LogExp;
  public static double SandExp;
  public static double SandstoneExp;
  public static double ClayExp;
  public static double CoalExp;
  public static double GoldExp;
  public static double IronExp;
  public static double LapisExp;
  public static double DiamondExp;
  public static double RedstoneExp;
  public static double ObsidianExp;
  public static double NetherrackExp;
  public static double SoulExp;
  public static double GlowstoneExp;
  public static String msgCreate;
  public static String msgDestroy;
  public static String msgNotOwned;
  public static String msgDeposit;
  public static String msgWithdraw;

  public void onEnable() {
    
    // Copy default config.yml from jar or load config if it exists.
    File cfile = new File(getDataFolder(), "config.yml");
    if (cfile.exists()) {
      // Existing file: any keys missing from it are filled from the defaults bundled in the jar.
      getConfig().options().copyDefaults(true);
      logger.info("[UniversalExp] Configuration loaded successfully.");
    }
    else {
      // No file yet: writes the bundled config.yml, then reloads so getConfig reads the written
      // file.
      saveResource("config.yml", true);
      logger.info("[UniversalExp] Configuration Created Successfully");
      reloadConfig();
    }
    
    // Load the configuration
    try {
      // Each second argument is used when the key is absent.
      enableExpBank = getConfig().getBoolean("enableExpBank", true);
      StoneExp = getConfig().getDouble("expGiven.Stone", 0.1);
      GrassExp = getConfig().getDouble("expGiven.Grass", 0.1);
      DirtExp = getConfig().getDouble("expGiven.Dirt", 0.1);
      GravelExp = getConfig().getDouble("expGiven.Gravel", 0.1);
      CobbleExp = getConfig().getDouble("expGiven.Cobble", 0.1);
      MossyExp = getConfig().getDouble("expGiven.Mossy_Cobble", 0.2);
      LogExp = getConfig().getDouble("expGiven.Log", 0.2);
      SandExp = getConfig().getDouble("expGiven.Sand", 0.2);
      SandstoneExp = getConfig().getDouble("expGiven.Sandstone", 0.2);
      ClayExp = getConfig().getDouble("expGiven.Clay", 0.2);
      CoalExp = getConfig().getDouble("expGiven.Coal", 1);
      IronExp = getConfig().getDouble("expGiven.Iron", 2);
      GoldExp = getConfig().getDouble("expGiven.Gold", 3);
      LapisExp = getConfig().getDouble("expGiven.Lapis", 5);
      DiamondExp = getConfig().getDouble("expGiven.Diamond", 15);
      RedstoneExp = getConfig().getDouble("expGiven.Redstone", 3);
      ObsidianExp = getConfig().getDouble("expGiven.Obsidian", 5);
      NetherrackExp = getConfig().getDouble("expGiven.Netherrack", 0.1);
      SoulExp = getConfig().getDouble("expGiven.Soul_Sand", 0.2);
      GlowstoneExp = getConfig().getDouble("expGiven.Glowstone", 1.5);
      msgCreate = getConfig().getString("locale.bank_created",
          "Click it to deposit your experience or right click it to withdraw it");
      msgDestroy = getConfig().getString("locale.bank_destroyed", "ExpBank destroyed");
      msgNotOwned = getConfig().getString("locale.not_owned", "This ExpBank doesn't belongs to you");
      msgDeposit = getConfig().getString("locale.deposit", "You stored _EXP_ experience points");
      msgWithdraw = getConfig().getString("locale.withdraw", "You withdraw _EXP_ experience points");
    }
    
    catch(Exception ex) {
      // Fields not reached before the failure keep Java defaults, 0.0 for block amounts and null
      // for messages.
      logger.info("Error loading config.yml");
    }
     
    // Register events to the plugin
    getServer().getPluginManager().registerEvents(new BlockBreakListener(), this);
    getServer().getPluginManager().registerEvents(new PlayerInOutListener(), this);
    // The bank's click, create and break handlers exist only when enabled, while
    // BlockBreakListener still protects blocks next to bank signs.
    if (enableExpBank) getServer().getPluginManager().registerEvents(new ExpBank(), this);
    getServer().getPluginManager().registerEvents(new EnchantListener(), this);
  }

  @Override
  public void onDisable() {
    
  }
}
