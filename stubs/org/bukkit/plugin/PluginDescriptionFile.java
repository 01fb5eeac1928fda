// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit.plugin;

import java.util.Map;

/** The plugin's plugin.yml. */
public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) { this.yml = yml; }

    public String getVersion() { return String.valueOf(yml.get("version")); }
}
