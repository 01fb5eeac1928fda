// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final boolean playedBefore;

    public Player(String name, boolean op, boolean playedBefore) {
        super(name, op);
        this.playedBefore = playedBefore;
    }

    public boolean hasPlayedBefore() { return playedBefore; }
}
