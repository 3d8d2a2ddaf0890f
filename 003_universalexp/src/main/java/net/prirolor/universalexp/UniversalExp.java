/*
 * Plugin entry point that loads per-block experience rates and chat messages from config.yml into
 * static fields, then registers the listeners that read them. onEnable must run before any event
 * arrives, because the listeners read these statics directly; until then the rates are 0.0 and the
 * messages null. The player id and name tables are sized from the server's player limit when the
 * class is loaded.
 */
package net.prirolor.universalexp;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UniversalExp extends JavaPlugin {

    public static final Logger logger = Logger.getLogger("Minecraft");
    /**
     * Evaluated once when the class initializes; the arrays below and BlockBreakListener.ExpLeft
     * are all sized to this value plus one.
     */
    public static final int maxPlayers = Bukkit.getMaxPlayers();
    public static int[] PlayersID = new int[maxPlayers + 1];
    public static String[] PlayersName = new String[maxPlayers + 1];
    // General settings
    public static boolean enableExpBank;
    // Block settings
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
    // Locale
    public static String msgCreate;
    public static String msgDestroy;
    public static String msgNotOwned;
    public static String msgDeposit;
    public static String msgWithdraw;
    public static String msgNoPermCreate;
    public static String msgNoPermUse;

    @Override
    public void onEnable() {

        // If the config file doesnt exist
        if (!new File(getDataFolder(), "config.yml").exists()) {
            // On first run the bundled config.yml is written to the data folder and then read
            // back, so the values below come from that file.
            saveResource("config.yml", true);
            logger.info("[UniversalExp] Configuration Created Successfully");
            reloadConfig();
        } else {
            // An existing file is kept as it is; the fallback passed as the second argument of
            // each getter below covers any key the file lacks.
            getConfig().options().copyDefaults(true);
            logger.info("[UniversalExp] Configuration loaded successfully.");
        }

        // If any read throws, only a message is logged. Fields already read keep their values, the
        // rest stay at their Java defaults (0.0, null, false), and the listeners are still
        // registered.
        try {
            // Read settings
            enableExpBank = getConfig().getBoolean("enableExpBank", true);

            // Block settings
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
            // Locale settings
            msgCreate = getConfig().getString("locale.bank_created", "Left Click to deposit - Right Click to withdraw");
            msgDestroy = getConfig().getString("locale.bank_destroyed", "ExpBank destroyed");
            msgNotOwned = getConfig().getString("locale.not_owned", "This ExpBank doesn't belongs to you");
            msgDeposit = getConfig().getString("locale.deposit", "You stored _EXP_ experience points");
            msgWithdraw = getConfig().getString("locale.withdraw", "You withdraw _EXP_ experience points");
            msgNoPermCreate = getConfig().getString("locale.no_perm_create", "You don't have the permission to create an ExpBank");
            msgNoPermUse = getConfig().getString("locale.no_perm_use", "You don't have the permission to use an ExpBank");
        } catch (Exception ex) {
            logger.info("Error loading config.yml");
        }

        // Register Events Handlers
        getServer().getPluginManager().registerEvents(new BlockBreakListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerInOutListener(), this);

        // The bank listener is optional. With it off, BlockBreakListener still refuses breaks that
        // would drop an ExpBank sign, because that check does not depend on this flag.
        if (enableExpBank) {
            getServer().getPluginManager().registerEvents(new ExpBank(), this);
        }

        getServer().getPluginManager().registerEvents(new EnchantListener(), this);

    }

    /**
     * Nothing is saved here: bank balances are held in the sign text, and the per-player
     * remainders in BlockBreakListener.ExpLeft exist only in memory.
     */
    @Override
    public void onDisable() {
    }
}
