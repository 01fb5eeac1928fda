/*
 * Handles the plugin command and its tab completion. The first argument picks help, add, remove,
 * send or reload by case-insensitive match, and a bare command shows the rules to the sender. Add
 * and remove edit the Rules.Core list in the live config and save it. All message text comes from
 * Messages and all checks from Permissions, both reached through the plugin's References.
 * Positions users type are 1-based and turned into 0-based indexes before use.
 */
package me.SolreLia.BetterRules.events;

import java.util.ArrayList;
import java.util.List;

import me.SolreLia.BetterRules.Main;
import me.SolreLia.BetterRules.resources.Messages;
import me.SolreLia.BetterRules.resources.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands {

    private Main pl;
    Commands(Main pl) {
        this.pl = pl;
    }

    /**
     * onCommand, onTabComplete and usage look subcommands up by index here (0 help to 4 reload),
     * so the order matters.
     */
    private String[] cmds = {"help", "add", "remove", "send", "reload"};

    public boolean onCommand(CommandSender sendi, Command cmd, String label, String[] args) {
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase(cmds[0]))
                help(sendi, args, label);
            else if (args[0].equalsIgnoreCase(cmds[1]))
                add(sendi, args, label);
            else if (args[0].equalsIgnoreCase(cmds[2]))
                remove(sendi, args, label);
            else if (args[0].equalsIgnoreCase(cmds[3]))
                sendRulesOther(sendi, args, label);
            else if (args[0].equalsIgnoreCase(cmds[4]))
                 pl.reload(sendi);
            else
                invalid(sendi, label);
        } else
            sendRules(sendi);
        // Returning true keeps Bukkit from printing the command's usage line; errors are sent
        // through Messages instead.
        return true;
    }

    public List<String> onTabComplete(CommandSender sendi, Command cmd, String label, String[] args) {
        List<String> list = new ArrayList<>();
        // Completion uses case-sensitive startsWith, so "he" offers help but "He" offers nothing.
        if (args.length == 1) {
            for (String str : cmds)
                if (str.startsWith(args[0])) list.add(str);
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase(cmds[1])) {
                    // Add may target one slot past the end, so with 3 rules it offers 1 to 4;
                    // remove below offers only 1 to 3.
                    for (int i = 1; i <= getMsg().getRulesCore().size() + 1; i++)
                        if (String.valueOf(i).startsWith(args[1])) list.add(String.valueOf(i));
            } else if (args[0].equalsIgnoreCase(cmds[2])) {
                    for (int i = 1; i <= getMsg().getRulesCore().size(); i++)
                        if (String.valueOf(i).startsWith(args[1])) list.add(String.valueOf(i));
            } else if (args[0].equalsIgnoreCase(cmds[3])) {
                    for (Player p : Bukkit.getOnlinePlayers())
                        if (p.getName().startsWith(args[1])) list.add(p.getName());
            }
        }
        return list;
    }
/*
 * CMDS
 */
    private void help(CommandSender sendi, String args[], String label) {
        if (args.length != 1)
            invalid(sendi, label);
        else {
            // Lines are appended to the returned prefix list; each permission-gated line is added
            // only if the sender holds that permission.
            List<String> msg = getMsg().getHelpPrefix();
            msg.add(getMsg().getHelpRules());
            msg.add(getMsg().getHelpHelp());
            if (getPerms().getAdd(sendi))
                msg.add(getMsg().getHelpAdd());
            if (getPerms().getRemove(sendi))
                msg.add(getMsg().getHelpRemove());
            if (getPerms().getSend(sendi))
                msg.add(getMsg().getHelpSend());
            if (getPerms().getReload(sendi))
                msg.add(getMsg().getHelpReload());
            msg.addAll(getMsg().getHelpSuffix());
            // Fills %command% with the label the sender typed, so aliases show up correctly in
            // help.
            msg.forEach(s -> msg.set(msg.indexOf(s), s.replace("%command%", label)));
            getMsg().sms(sendi, msg);
        }
    }

    private void add(CommandSender sendi, String[] args, String label) {
        if (!getPerms().getAdd(sendi))
            getMsg().getPerm(sendi);
        else if (args.length == 1) {
            usage(sendi, args[0], label);
        } else {
            List<String> core = pl.getConfig().getStringList("Rules.Core");
            int pos;
            try {
                // A non-number makes Integer.valueOf throw, which the catch below handles the same
                // way as an out-of-range position.
                pos = Integer.valueOf(args[1])-1;
                if (pos < 0) throw new Exception(); //(Somehow) number is negative, throw an exception
                // pos equal to size is allowed and means append: with 3 rules, "add 4 text" gives
                // pos 3.
                if (pos > core.size()) throw new Exception(); //Input is greater then the max
            } catch (Exception e) {
                getMsg().getRulesAddFailed(sendi, args[1], core.size());
                return;
            }
            String str = "";
            // Joins the remaining words with single spaces; with no words after the position, str
            // stays empty and an empty rule is stored.
            for (int i = 2; i < args.length; i++) {    //Skip the subcommand and position
                String arg = args[i];
                if (str.equals("")) str = arg;
                else str = str + " " + arg;
            }
            List<String> newCore = new ArrayList<>();
            boolean added = false;
            // Copies the rules and puts the new one before the rule at pos; rules [a,b,c] with pos
            // 1 become [a,new,b,c].
            for (int i = 0; i < core.size(); i++) {
                if (i == pos) {
                    added = true;
                    newCore.add(str);
                }
                newCore.add(core.get(i));
            }
            // Reached only when pos equals size, including pos 0 on an empty list.
            if (!added)
                newCore.add(str);

            pl.getConfig().set("Rules.Core", newCore);
            pl.saveConfig();
            getMsg().getRulesAddSuccess(sendi, args[1]);
        }
    }

    private void remove(CommandSender sendi, String[] args, String label) {
        if (!getPerms().getRemove(sendi))
            getMsg().getPerm(sendi);
        else if (args.length == 1 || args.length > 2) {
            usage(sendi, args[0], label);
        } else {
            List<String> core = pl.getConfig().getStringList("Rules.Core");
            int pos = 0;
            try {
                pos = Integer.valueOf(args[1]) -1;
                if (pos < 0) throw new Exception();
                // Unlike add, pos must name an existing rule: with 3 rules, "remove 3" gives pos 2
                // and passes, while "remove 4" fails.
                if (pos >= core.size()) throw new Exception();
            } catch (Exception e){
                getMsg().getRulesRemoveFailed(sendi, args[1], core.size());
                return;
            }
            List<String> newCore = new ArrayList<>();
            for (int i = 0; i < core.size(); i++) {
                if (i != pos) newCore.add(core.get(i));
            }
            pl.getConfig().set("Rules.Core", newCore);
            pl.saveConfig();
            getMsg().getRulesRemoveSuccess(sendi, args[1]);
        }

    }

    /**
     * Package-visible so Join can call it; prefix, core rules and suffix are read from config on
     * each call, so add and remove edits show at once.
     */
    void sendRules(CommandSender sendi) {
        List<String> msg = getMsg().getRulesPrefix();
        msg.addAll(getMsg().getRulesCore());
        msg.addAll(getMsg().getRulesSuffix());
        getMsg().sms(sendi, msg);
    }

    private void sendRulesOther(CommandSender sendi, String[] args, String label) {
        if (!getPerms().getSend(sendi))
            getMsg().getPerm(sendi);
        else if (args.length != 2)
            usage(sendi, args[0], label);
        else {
            // Bukkit.getPlayer looks the name up among online players; null is reported back with
            // the name as typed.
            Player p = Bukkit.getPlayer(args[1]);
            if (p != null) {
                sendRules(p);
                getMsg().getRulesSendSuccess(sendi, p.getName());
            } else
                getMsg().getRulesSendFailed(sendi, args[1]);
        }
    }

    /*
     * HELP MESSAGE
     */

    private void invalid(CommandSender sendi, String label) {
        getMsg().getInvalid(sendi, label);
    }

    /**
     * Only add, remove and send have usage messages; any other name sends nothing.
     */
    private void usage(CommandSender sendi, String cmd, String label) {
        if (cmd.equalsIgnoreCase(cmds[1]))
            getMsg().getUsageAdd(sendi, label);
        else if (cmd.equalsIgnoreCase(cmds[2]))
            getMsg().getUsageRemove(sendi, label);
        else if (cmd.equalsIgnoreCase(cmds[3]))
            getMsg().getUsageSend(sendi, label);
    }

    /**
     * Read through the plugin on each call rather than cached.
     */
    private Messages getMsg() {
        return pl.getRef().msg;
    }

    private Permissions getPerms() {
        return pl.getRef().perms;
    }
}
