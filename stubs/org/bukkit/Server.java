// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The console: enables the plugin of plugin.yml, then reads "join NAME [op]", "quit NAME", "NAME /rules ARGS...", "tab NAME /rules ARGS...". */
public class Server {

    final Map<String, Player> players = new LinkedHashMap<>();
    final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final Set<String> played = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("console", true);
    private final Command command = new Command();
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        run(new File(args.length > 0 ? args[0] : "server"), new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void run(File folder, BufferedReader in) throws Exception {
        Server server = new Server();
        Bukkit.server = server;
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        server.plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        server.plugin.init(server, new PluginDescriptionFile(yml), new File(folder, "plugins/" + yml.get("name")));
        server.plugin.onEnable();
        for (String line; (line = in.readLine()) != null; )
            synchronized (server) {
                try {
                    server.handle(line.split(" ", -1));
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        server.scheduler.finish();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    private void handle(String[] words) throws Exception {
        if (words[0].equals("join")) {
            // Join history lives only in this object, so hasPlayedBefore resets with each new
            // Server, unlike a real server, which keeps it across restarts in saved player data.
            Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), !played.add(words[1]));
            players.put(player.getName(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit"))
            players.remove(words[1]);
        else if (words[0].equals("tab"))
            System.out.println("[" + words[1] + "] tab: " + plugin.onTabComplete(sender(words[1]), command, words[2].substring(1), Arrays.copyOfRange(words, 3, words.length)));
        else
            plugin.onCommand(sender(words[0]), command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
    }

    private CommandSender sender(String name) {
        CommandSender sender = name.equals("console") ? console : players.get(name);
        if (sender == null)
            throw new IllegalArgumentException(name + " is not online");
        return sender;
    }
}
