// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit.event;

public interface Listener {
}
