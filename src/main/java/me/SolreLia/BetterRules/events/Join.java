/*
 * Sends the rules to joining players using three settings cached by load. SendOnJoin sends on
 * every join; otherwise SendFirstJoin sends only to players who have never played before.
 * SendDelay, in seconds, postpones the send. Each join may also tell permitted players about a
 * newer version reported by Updater. load must run before joins and again on reload for config
 * changes to apply.
 */
package me.SolreLia.BetterRules.events;

import me.SolreLia.BetterRules.Main;
import me.SolreLia.BetterRules.resources.web.Updater;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

class Join {


    private boolean sendOnJoin = false;
    private boolean sendFirstJoin = false;
    private int delay = 0;

    void load() {
        FileConfiguration config = Main.getInstance().getConfig();
        sendOnJoin = config.getBoolean("Settings.SendOnJoin");
        sendFirstJoin = config.getBoolean("Settings.SendFirstJoin");
        delay = config.getInt("Settings.SendDelay");
    }

    void onJoin(PlayerJoinEvent e) {
        // SendOnJoin wins; SendFirstJoin is checked only when it is false.
        if (sendOnJoin)
            sendRules(e.getPlayer());
        else if (sendFirstJoin)
            if (!e.getPlayer().hasPlayedBefore())
                sendRules(e.getPlayer());
        updater(e.getPlayer());
    }

    private void sendRules(Player p) {
        // Zero sends at once on the join event itself instead of scheduling.
        if (delay == 0)
            Main.getInstance().getListener().getCmds().sendRules(p);
        else
            Bukkit.getScheduler().runTaskLater(Main.getInstance(), getDelayedTask(p), delay*20);
    }

    private Runnable getDelayedTask(Player p) {
        return new BukkitRunnable() {
            @Override
            public void run() {
                Main.getInstance().getListener().getCmds().sendRules(p);
            }
        };
    }

    private void updater(Player player) { //Check if the version is outdated
        Main pl = Main.getInstance(); //Get the plugin instance
        if (pl.getRef().perms.getUpdate(player)) //Check if they have perms to get update msg
            if (!pl.getDescription().getVersion().equals(Updater.updatedVersion)) //Check if they have the latest version
                if (Updater.updatedVersion != null) //Check if the updatedVersion number is null
                    pl.getRef().msg.sms(player, "&7There is currently an update for &6BetterRules &7version &e#" + Updater.updatedVersion + " &7you have version &e#" + pl.getDescription().getVersion()); //Send the message
    }

}
