/*
 * Turns config entries into chat output. Each method reads its text from the plugin's current
 * config when called and fills placeholders such as %pos%, %length%, %player% and %command%. sms
 * then replaces %prefix% with Messages.Prefix and translates & color codes before sending. List
 * getters return config string lists so callers can append lines before sending them all in one
 * call. Since the config is read per call, a reload takes effect without rebuilding this object.
 */
package me.SolreLia.BetterRules.resources;

import java.util.List;

import me.SolreLia.BetterRules.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class Messages {

    private FileConfiguration config() {
        return Main.getInstance().getConfig();
    }

    public void getReload(CommandSender sendi) { sms(sendi, config().getString("Messages.Reload")); }
    public void getPerm(CommandSender sendi) { sms(sendi, config().getString("Messages.Permission")); }
    /**
     * Placeholders are filled before the prefix and color pass in sms, so & codes inside a
     * substituted label are colored too.
     */
    public void getInvalid(CommandSender sendi, String label) { sms(sendi, config().getString("Messages.Invalid").replaceAll("%command%", label)); }

    public void getRulesAddSuccess(CommandSender sendi, String pos) { sms(sendi, config().getString("Messages.Rules.Add.Success").replaceAll("%pos%", pos)); }
    /**
     * %length% gets the current rule count, such as 3, so the message can state the valid range.
     */
    public void getRulesAddFailed(CommandSender sendi, String pos, int length) { sms(sendi, config().getString("Messages.Rules.Add.Failed").replaceAll("%pos%", pos).replaceAll("%length%", String.valueOf(length)));}
    public void getRulesRemoveSuccess(CommandSender sendi, String pos) { sms(sendi, config().getString("Messages.Rules.Remove.Success").replaceAll("%pos%", pos)); }
    public void getRulesRemoveFailed(CommandSender sendi, String pos, int length) {sms(sendi, config().getString("Messages.Rules.Remove.Failed").replaceAll("%pos%", pos).replaceAll("%length%", String.valueOf(length)));}
    public void getRulesSendSuccess(CommandSender sendi, String player) { sms(sendi, config().getString("Messages.Rules.Send.Success").replaceAll("%player%", player)); }
    public void getRulesSendFailed(CommandSender sendi, String player) { sms(sendi, config().getString("Messages.Rules.Send.Failed").replaceAll("%player%", player)); }

    /**
     * Help lines are returned raw; Commands fills %command% itself before sending them through
     * sms.
     */
    public List<String> getHelpPrefix() { return config().getStringList("Help.Prefix"); }
    public List<String> getHelpSuffix() { return config().getStringList("Help.Suffix"); }
    public String getHelpRules() { return config().getString("Help.Rules"); }
    public String getHelpHelp() { return config().getString("Help.Help"); }
    public String getHelpAdd() { return config().getString("Help.Add"); }
    public String getHelpRemove() { return config().getString("Help.Remove"); }
    public String getHelpSend() { return config().getString("Help.Send"); }
    public String getHelpReload() { return config().getString("Help.Reload"); }

    public void getUsageAdd(CommandSender sendi, String label) { sms(sendi, config().getString("Usage.Add").replaceAll("%command%", label));}
    public void getUsageRemove(CommandSender sendi, String label) { sms(sendi, config().getString("Usage.Remove").replaceAll("%command%", label));}
    public void getUsageSend(CommandSender sendi, String label) { sms(sendi, config().getString("Usage.Send").replaceAll("%command%", label));}

    public List<String> getRulesPrefix() { return config().getStringList("Rules.Prefix"); }
    public List<String> getRulesSuffix() { return config().getStringList("Rules.Suffix"); }
    /**
     * Same Rules.Core path that Commands.add and remove write, so saved edits show here.
     */
    public List<String> getRulesCore() {return config().getStringList("Rules.Core"); }

    private String getPrefix() { return config().getString("Messages.Prefix"); }

    /**
     * Sends one line after the prefix and color pass.
     */
    public void sms(CommandSender sendi, String str) { sendi.sendMessage(colorPre(str)); }

    public void sms(CommandSender sendi, List<String> str) {
        // Colors the lines in place on the caller's list, then sends them together through the
        // array form of sendMessage.
        str.forEach(s -> str.set(str.indexOf(s), colorPre(s)));
        sendi.sendMessage(str.toArray(new String[0]));
    }


    private String colorPre(String str) {
        // %prefix% is replaced before color translation, so & codes inside the prefix are colored
        // as well.
        return color(str.replaceAll("%prefix%", getPrefix()));
    }

    private String color(String str) {
        // With '&' as the code character, "&6Rules" is shown as gold "Rules".
        return ChatColor.translateAlternateColorCodes('&', str);
    }
}
