/*
 * Reads config.yml once at enable into static fields, which the listeners import statically
 * together with the player slot tables. onEnable writes the bundled config.yml when the data
 * folder lacks one, then reads each block's rate under expGiven and each message under locale,
 * falling back to built-in defaults. It then registers the block-break and join/quit listeners,
 * and the ExpBank listener only when enableExpBank is true. Because the values are read only here,
 * config edits take effect on the next enable.
 */
package net.prirolor.universalexp;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. The listeners import its static tables and config values.
 */
public class UniversalExp extends JavaPlugin  {
	
	/**
	 * Messages go to the server's shared "Minecraft" logger, so each one carries its own
	 * "[UniversalExp]" prefix.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * Read from the server when the class initializes; every slot array is sized from it once and
	 * never resized.
	 */
	public static final int maxPlayers = Bukkit.getMaxPlayers();
	/**
	 * An id of 0 marks a free slot, and new int arrays start zeroed, so every slot is free at
	 * load.
	 */
	public static int [] PlayersID = new int[maxPlayers];
	public static String [] PlayersName = new String[maxPlayers];
	
	//Configuration values
	public static boolean enableExpBank;
	/**
	 * Experience per broken block; fractions accumulate in BlockBreakListener.ExpLeft, so a rate
	 * of 0.5 pays one point on every second break.
	 */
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
    /**
     * In msgDeposit and msgWithdraw, _EXP_ is replaced by the amount moved.
     */
    public static String msgCreate;
    public static String msgDestroy;
    public static String msgNotOwned;
    public static String msgDeposit;
    public static String msgWithdraw;

	@Override
	public void onEnable() {
		//Creates the configuration file if missing
	    if (new File(getDataFolder(), "config.yml").exists()) {
	    	getConfig().options().copyDefaults(true);
	    	logger.info("[UniversalExp] Configuration loaded successfully."); 
	    } 
	    else
	    {
	    	// Passing true overwrites any existing file; reloadConfig then loads the copy just
	    	// written.
	    	saveResource("config.yml", true);
	    	logger.info("[UniversalExp] Configuration Created Successfully");
	    	reloadConfig();
	    }
	    
	    //Loads the configuration values
	    try {
	    	enableExpBank = getConfig().getBoolean("enableExpBank", true);
	    	// The second argument is returned when the key is absent; for example, no
	    	// expGiven.Stone gives 0.1.
	    	StoneExp = getConfig().getDouble("expGiven.Stone", 0.1D);
	    	GrassExp = getConfig().getDouble("expGiven.Grass", 0.1D);
	    	DirtExp = getConfig().getDouble("expGiven.Dirt", 0.1D);
	    	GravelExp = getConfig().getDouble("expGiven.Gravel", 0.1D);
	    	CobbleExp = getConfig().getDouble("expGiven.Cobble", 0.1D);
	    	MossyExp = getConfig().getDouble("expGiven.Mossy_Cobble", 0.2D);
	    	LogExp = getConfig().getDouble("expGiven.Log", 0.2D);
	    	SandExp = getConfig().getDouble("expGiven.Sand", 0.2D);
	    	SandstoneExp = getConfig().getDouble("expGiven.Sandstone", 0.2D);
	    	ClayExp = getConfig().getDouble("expGiven.Clay", 0.2D);
	    	CoalExp = getConfig().getDouble("expGiven.Coal", 1.0D);
	    	IronExp = getConfig().getDouble("expGiven.Iron", 2.0D);
	    	GoldExp = getConfig().getDouble("expGiven.Gold", 3.0D);
	    	LapisExp = getConfig().getDouble("expGiven.Lapis", 5.0D);
	    	DiamondExp = getConfig().getDouble("expGiven.Diamond", 15.0D);
	    	RedstoneExp = getConfig().getDouble("expGiven.Redstone", 3.0D);
	    	ObsidianExp = getConfig().getDouble("expGiven.Obsidian", 5.0D);
	    	NetherrackExp = getConfig().getDouble("expGiven.Netherrack", 0.1D);
	    	SoulExp = getConfig().getDouble("expGiven.Soul_Sand", 0.2D);
	    	GlowstoneExp = getConfig().getDouble("expGiven.Glowstone", 1.5D);
	    	msgCreate = getConfig().getString("locale.bank_created", "Click it to deposit your experience or right click it to withdraw it");
	    	msgDestroy = getConfig().getString("locale.bank_destroyed", "ExpBank destroyed");
	    	msgNotOwned = getConfig().getString("locale.not_owned", "This ExpBank doesn't belongs to you");
	    	msgDeposit = getConfig().getString("locale.deposit", "You stored _EXP_ experience points");
	    	msgWithdraw = getConfig().getString("locale.withdraw", "You withdraw _EXP_ experience points");
	    }
	    catch (Exception ex)
	    {
	    	// A failed read leaves the remaining fields at their earlier values, which are zero,
	    	// false or null on the first enable.
	    	logger.info("Error loading config.yml");
	    }
	    
	    //Event Registration	    
	    getServer().getPluginManager().registerEvents(new BlockBreakListener(), this);
	    getServer().getPluginManager().registerEvents(new PlayerInOutListener(), this);
	    
	    //If ExpBank enabled then register its events too
	    if(enableExpBank) {
	    	// The flag is checked only here, so turning the bank on or off needs a re-enable.
	    	getServer().getPluginManager().registerEvents(new ExpBank(), this);
	    }
	}
	
	@Override
	public void onDisable() {
		
	}
}
