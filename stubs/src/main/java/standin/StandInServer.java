// Stand-in for a Minecraft server (none is served here): the host's part, no part of the plugin.
// It loads one plugin jar, enables it and turns console lines into the events the plugin handles.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private static final String USAGE = "usage: join|quit|op|player NAME, perm NAME NODE, xp NAME POINTS,"
            + " block X Y Z MATERIAL [FACING [L1|L2|L3|L4]], break|left|right NAME X Y Z, write NAME X Y Z L1|L2|L3|L4,"
            + " enchant NAME LEVELCOST ENCHANTMENT:LEVEL ..., look X Y Z";

    private final int maxPlayers;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<List<Integer>, Block> world = new HashMap<>();
    private int nextEntityId = 1;
    private JavaPlugin plugin;

    public StandInServer(int maxPlayers, PrintStream out) {
        this.maxPlayers = maxPlayers;
        this.out = out;
        Logger logger = Logger.getLogger("Minecraft");
        logger.setUseParentHandlers(false);
        Arrays.stream(logger.getHandlers()).forEach(logger::removeHandler);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** java -jar stubs.jar PLUGIN_JAR [MAX_PLAYERS], then one command a line on standard input. */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("java -jar <stand-in jar> <plugin jar> [max players]");
            return;
        }
        StandInServer server = new StandInServer(args.length > 1 ? Integer.parseInt(args[1]) : 20, System.out);
        // Only the one jar named on the command line is loaded, whereas a real server loads every
        // plugin jar it finds in its plugins folder; the folder here serves only as the parent of
        // the plugin's data folder.
        server.load(new File(args[0]), new File("plugins"));
        server.runAndDisable(new BufferedReader(new InputStreamReader(System.in)).lines());
    }

    /** Starts the plugin in pluginsFolder, runs the lines and returns all that was printed. */
    public static String session(File pluginJar, File pluginsFolder, String... lines) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StandInServer server = new StandInServer(20, new PrintStream(bytes, true));
        server.load(pluginJar, pluginsFolder);
        server.runAndDisable(Arrays.stream(lines));
        return bytes.toString();
    }

    /** Runs each console line, then disables the plugin as a stopping server does. */
    private void runAndDisable(Stream<String> lines) {
        lines.forEach(this::command);
        plugin.onDisable();
    }

    /** Loads the main class that the jar's plugin.yml names, each jar in classes of its own, and enables it. */
    public void load(File pluginJar, File pluginsFolder) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<?, ?> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Bukkit.setServer(this);
        try {
            plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot load " + description.get("main"), e);
        }
        plugin.initialize(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    @Override
    public int getMaxPlayers() {
        return maxPlayers;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs one console line and prints its result. */
    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    // Join never compares the number of players with maxPlayers, so any number can
                    // join, unlike a real server, which turns a login away once it is full; a
                    // second join under a name already present replaces the map entry without a
                    // quit event, where a real server disconnects the earlier session.
                    Player player = new Player(words[1], nextEntityId++, out);
                    players.put(player.getName(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    out.println(player.getName() + " joined with id " + player.getEntityId());
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                    out.println(players.remove(words[1]).getName() + " quit");
                }
                case "op" -> {
                    player(words[1]).setOp(true);
                    out.println(words[1] + " is op");
                }
                case "perm" -> {
                    player(words[1]).addPermission(words[2]);
                    out.println(words[1] + " has " + words[2]);
                }
                case "xp" -> {
                    player(words[1]).giveExp(Integer.parseInt(words[2]));
                    status(player(words[1]));
                }
                case "player" -> status(player(words[1]));
                case "block" -> {
                    Block block = block(words, 1);
                    block.place(Material.valueOf(words[4]), words.length > 5 ? BlockFace.valueOf(words[5]) : BlockFace.NORTH,
                            words.length > 6 ? signLines(line, 6) : new String[0]);
                    look(block);
                }
                case "look" -> look(block(words, 1));
                case "break" -> {
                    Block block = block(words, 2);
                    BlockBreakEvent event = new BlockBreakEvent(block, player(words[1]));
                    pluginManager.callEvent(event);
                    if (!event.isCancelled()) {
                        // An uncancelled break here only turns the block into air facing north,
                        // with no drops, whereas a real server also drops the block's items for a
                        // player in survival mode.
                        block.place(Material.AIR, BlockFace.NORTH);
                    }
                    out.println(event.isCancelled() ? "cancelled" : "broken");
                }
                case "write" -> {
                    Block block = block(words, 2);
                    String[] lines = signLines(line, 5);
                    SignChangeEvent event = new SignChangeEvent(player(words[1]), lines);
                    pluginManager.callEvent(event);
                    if (event.isCancelled()) {
                        out.println("cancelled");
                        return;
                    }
                    block.place(block.getType(), block.getFacing(), lines);
                    look(block);
                }
                case "left", "right" -> {
                    Block block = block(words, 2);
                    Action action = words[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                    pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), action, block));
                    look(block);
                }
                case "enchant" -> {
                    Map<String, Integer> enchantments = new LinkedHashMap<>();
                    for (String word : Arrays.copyOfRange(words, 3, words.length)) {
                        enchantments.put(word.split(":")[0], Integer.parseInt(word.split(":")[1]));
                    }
                    ItemStack item = new ItemStack();
                    Player player = player(words[1]);
                    EnchantItemEvent event = new EnchantItemEvent(player, item, Integer.parseInt(words[2]), enchantments);
                    pluginManager.callEvent(event);
                    // The table's own part: it lowers the level, not the total, as the game does.
                    if (!event.isCancelled() && player.getLevel() >= event.getExpLevelCost()) {
                        item.addEnchantments(enchantments);
                        player.setLevel(player.getLevel() - event.getExpLevelCost());
                    }
                    out.println("item " + item.getEnchantments());
                }
                default -> out.println(USAGE);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println(USAGE);
        }
    }

    /** The four sign lines written as L1|L2|L3|L4 after the first skip words of a console line. */
    private static String[] signLines(String line, int skip) {
        String[] lines = Arrays.copyOf(line.trim().split("\\s+", skip + 1)[skip].split("\\|", 4), 4);
        Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
        return lines;
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private Block block(String[] words, int from) {
        return Block.at(world, Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void status(Player player) {
        out.println(player.getName() + ": " + player.getTotalExperience() + " exp, level " + player.getLevel()
                + ", bar " + String.format("%.2f", player.getExp()));
    }

    private void look(Block block) {
        Sign sign = block.getState();
        out.println(block.getType() + " " + block.getFacing() + " \"" + sign.getLine(0) + "\" \"" + sign.getLine(1)
                + "\" \"" + sign.getLine(2) + "\" \"" + sign.getLine(3) + "\"");
    }
}
