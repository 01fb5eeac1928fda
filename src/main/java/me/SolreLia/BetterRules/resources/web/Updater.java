package me.SolreLia.BetterRules.resources.web;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Updater {

    public static String updatedVersion;

    public static void check() { //Fetch the newest version, the first line at the address set by -DBetterRules.updateUrl
        // Cleared first, so a skipped or failed check never leaves the version found by an earlier
        // call.
        updatedVersion = null;
        String url = System.getProperty("BetterRules.updateUrl");
        if (url == null) return; //No address set, no check
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            // An empty response also gives null.
            updatedVersion = in.readLine();
        } catch (Exception e) { //Failed to fetch, leave it null
        }
    }
}
