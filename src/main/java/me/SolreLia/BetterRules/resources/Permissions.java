/*
 * Maps each plugin action to a permission node under betterrules., such as betterrules.admin.add,
 * and answers with the sender's hasPermission.
 */
package me.SolreLia.BetterRules.resources;

import org.bukkit.command.CommandSender;

public class Permissions {

    private String pre = "betterrules.";

    public boolean getReload(CommandSender sendi) { return perm(pre + "admin.reload", sendi); }
    public boolean getAdd(CommandSender sendi) { return perm(pre + "admin.add", sendi); }
    public boolean getRemove(CommandSender sendi) { return perm(pre + "admin.remove", sendi); }
    public boolean getSend(CommandSender sendi) { return perm(pre + "admin.send", sendi); }
    public boolean getUpdate(CommandSender sendi) { return perm(pre + "update", sendi); }

    private boolean perm(String str, CommandSender sendi) { return sendi.hasPermission(str); }
}
