// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static Server server;

    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
    /**
     * Exact name only, unlike Bukkit's prefix matching.
     */
    public static Player getPlayer(String name) { return server.players.get(name); }
}
