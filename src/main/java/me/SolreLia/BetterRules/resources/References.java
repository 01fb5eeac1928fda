/*
 * Holds the Messages and Permissions objects shared through the plugin.
 */
package me.SolreLia.BetterRules.resources;

public class References {
    public Messages msg = new Messages();
    public Permissions perms = new Permissions();
}
