package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import lombok.Getter;
import lombok.SneakyThrows;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's plug-in base class: a name, a data folder, config.yml over YAML with the
 * plug-in's own config.yml as defaults, a logger and its commands.
 */
@Getter
public abstract class JavaPlugin {

    private String name;
    private File dataFolder;
    private Server server;
    @Getter(lombok.AccessLevel.NONE)
    private ConfigurationSection config;

    public final void init(String name, File dataFolder, Server server) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.server = server;
    }

    public void onEnable() {
    }

    /**
     * Bukkit's plug-in logger prefixes records with the name; this is the plain JDK logger.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /**
     * Passed straight through here; Bukkit lowercases the name and returns only a command this
     * plug-in owns, else null.
     */
    public PluginCommand getCommand(String command) {
        return server.getPluginCommand(command);
    }

    @SneakyThrows
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        }
    }

    @SneakyThrows
    public ConfigurationSection getConfig() {
        if (config != null) return config;
        File file = new File(dataFolder, "config.yml");
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml");
             InputStream in = file.exists() ? new FileInputStream(file) : InputStream.nullInputStream()) {
            config = new ConfigurationSection(load(in), new ConfigurationSection(load(defaults), null));
        }
        return config;
    }

    private static Map<?, ?> load(InputStream in) {
        Map<?, ?> map = in == null ? null : new Yaml().load(in);
        return map == null ? Map.of() : map;
    }
}
