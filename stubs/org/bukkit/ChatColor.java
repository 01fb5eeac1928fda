// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    /** Turns "&6" (for altColorChar '&') into the colour code "\u00a76". */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Keeps the code's case; Bukkit lowercases it.
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
