package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.SneakyThrows;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server, which is not rebuilt: an in-memory host that loads every
 * plugin.yml on the class path, dispatches events and commands, and runs tasks as the host
 * advances ticks. One world, no network, nothing rendered.
 */
@Getter
public class Server {

    private final String version = "stand-in (MC: 1.20.4)";
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();
    private final World world = new World();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /**
     * Creates each plugin.yml's main class, registers its commands and enables it.
     */
    @SneakyThrows
    @SuppressWarnings("unchecked")
    public void loadPlugins() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Enumeration<URL> descriptions = loader.getResources("plugin.yml");
        // Plug-ins load in class-path order, ignoring depend and softdepend, and onLoad is never
        // called, unlike Bukkit.
        while (descriptions.hasMoreElements()) {
            Map<String, Object> description;
            try (InputStream in = descriptions.nextElement().openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(name, new File(pluginsFolder, name), this);
            ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                    .forEach(command -> commands.put(command, new PluginCommand(command, plugin)));
            // Each command registered above has no executor until the plug-in sets one, whereas in
            // Bukkit a PluginCommand falls back to its plug-in's onCommand.
            plugin.onEnable();
        }
    }

    /**
     * A command of the host itself, such as an economy's.
     */
    public void registerCommand(String name, CommandExecutor executor) {
        commands.put(name, new PluginCommand(name, null));
        commands.get(name).setExecutor(executor);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // Size is not checked here, whereas Bukkit throws IllegalArgumentException unless it is a
        // multiple of 9 up to 54.
        return new Inventory(holder, size, title, InventoryType.CHEST);
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    /**
     * A player joins at the world's spawn, and the join event is called.
     */
    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        world.getEntities().add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }
}
