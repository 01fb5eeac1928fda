/*
 * Bukkit plugin entry point that stores a static instance, saves default config, then builds the
 * command handler and registers the join listener. Both command callbacks go to the Commands
 * object the listener creates, so they need onEnable to have run first.
 */
package me.SolreLia.BetterRules;

import java.util.List;

import me.SolreLia.BetterRules.events.Listener;
import me.SolreLia.BetterRules.resources.References;
import me.SolreLia.BetterRules.resources.web.Updater;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private References ref = new References();

    private Listener listener = new Listener();

    /**
     * Set first in onEnable; Messages and Join read the config through it.
     */
    private static Main instance;

    public void onEnable() {
        instance = this;
        registerConfig(false);
        listener.load(this);
        Updater.check();
    }

    public boolean onCommand(CommandSender sendi, Command cmd, String label, String[] args) {
        return listener.getCmds().onCommand(sendi, cmd, label, args);
    }

    public List<String> onTabComplete(CommandSender sendi, Command cmd, String label, String[] args) {
        return listener.getCmds().onTabComplete(sendi, cmd, label, args);
    }


    /**
     * When reloading, the file is reread first; copyDefaults then fills missing keys from the
     * bundled defaults and saveConfig writes them.
     */
    private void registerConfig(boolean reload) {
        if (reload)
            reloadConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    public References getRef() {
        return ref;
    }

    public Listener getListener() {
        return listener;
    }


    /**
     * Without the reload permission only the permission message is sent and nothing is reloaded.
     */
    public void reload(CommandSender sendi) {
        if (!getRef().perms.getReload(sendi))
            getRef().msg.getPerm(sendi);
        else {
            registerConfig(true);
            listener.reload();
            getRef().msg.getReload(sendi);
        }
    }

    public static Main getInstance() {
        return instance;
    }
}
