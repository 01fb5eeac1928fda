/*
 * Bukkit listener that owns the Commands handler and the Join settings. load creates the handler,
 * loads the join settings and registers itself, so getCmds returns null until then.
 */
package me.SolreLia.BetterRules.events;

import me.SolreLia.BetterRules.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public class Listener implements org.bukkit.event.Listener {

    private Commands cmds;
    private Join join = new Join();

    public void load(Main pl) {
        cmds = new Commands(pl);
        join.load();
        pl.getServer().getPluginManager().registerEvents(this, pl);
    }

    public void reload() {
        join.load();
    }

    public Commands getCmds() { return cmds; }

    @EventHandler
    private void onJoin(PlayerJoinEvent e) {
        join.onJoin(e);
    }
}
