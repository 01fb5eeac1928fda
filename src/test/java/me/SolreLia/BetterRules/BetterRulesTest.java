/*
 * Exercises the plugin end to end: each run call starts a new server from stubs on a JUnit
 * temporary folder, feeds it console lines, and returns everything printed to System.out as the
 * transcript the assertions search. A Runnable among the lines runs between two console lines, so
 * a test can edit config.yml mid-session or inspect the output before a delayed task fires. The
 * folder lives for one test, so a second run in it reads the config.yml the first run saved, while
 * online players and join history start empty again.
 */
package me.SolreLia.BetterRules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plugin through the stand-in server, as its console would. */
class BetterRulesTest {

    /**
     * Prefix the plugin puts before its status and error messages; rule lines and help lines are
     * printed without it.
     */
    private static final String PRE = "§7[§6BetterRules§7] ";

    /**
     * A new directory per test, so no test sees config.yml saved by another.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Feeds the lines to the server (a Runnable is run when reached) and returns what it printed. */
    private String run(Object... lines) throws Exception {
        // Cleared so the returned text covers this run only, while printed() can still read it
        // during the run.
        out.reset();
        Iterator<Object> it = Arrays.asList(lines).iterator();
        PrintStream stdout = System.out;
        // Autoflush makes each println land in the buffer at once, so a Runnable calling printed()
        // sees all output so far; UTF-8 matches the decoding in printed() and carries the § colour
        // sign.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // The StringReader only satisfies the constructor; every line comes from the
            // overridden readLine.
            Server.run(folder, new BufferedReader(new StringReader("")) {
                @Override
                public String readLine() {
                    while (it.hasNext()) {
                        Object line = it.next();
                        // A Runnable is run and the loop moves on, so it never reaches the server
                        // as a console line.
                        if (!(line instanceof Runnable)) return (String) line;
                        ((Runnable) line).run();
                    }
                    // Null ends the server's read loop; the server then waits for its scheduled
                    // tasks, so delayed output is in the buffer before run returns.
                    return null;
                }
            });
        } finally {
            // Restored even when the server throws, so later output goes to the real console.
            System.setOut(stdout);
        }
        return printed();
    }

    private String printed() { return new String(out.toByteArray(), StandardCharsets.UTF_8); }

    private File config() { return new File(folder, "plugins/BetterRules/config.yml"); }

    private String read() throws IOException { return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8); }

    private void write(String yaml) {
        try {
            config().getParentFile().mkdirs();
            Files.write(config().toPath(), yaml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The line is a regex, hence the escaped "[" at call sites; the -1 limit keeps trailing empty
     * parts so a match at the very end still counts, e.g. "x[B]y[B]" split on "\\[B]" gives 3
     * parts, so 2.
     */
    private static int count(String text, String line) { return text.split(line, -1).length - 1; }

    @Test
    void enableCopiesTheConfigAndRulesShowsTheRules() throws Exception {
        String out = run("join Alice", "Alice /rules", "console /rules");
        // Enabling the plugin saves config.yml with the defaults filled in.
        assertTrue(read().contains("SendDelay: 0"));
        for (String who : new String[] {"[Alice] ", "[console] "})
            assertTrue(out.contains(who + PRE + "§6Server rules:\n" + who + "§7No griefing\n" + who + "§7No cheating\n"
                    + who + "§7Be respectful\n" + who + "§7Have fun!\n"), out);
    }

    @Test
    void helpShowsTheLinesTheSenderMayUse() throws Exception {
        String out = run("join Alice op", "join Bob", "Alice /rules help", "Bob /rules help", "Bob /rules help x");
        assertTrue(out.contains("[Alice]  §e/rules add <position> <rule> §7- Add a rule"), out);
        assertTrue(out.contains("[Alice]  §e/rules reload §7- Reload the config"), out);
        assertTrue(out.contains("[Bob]  §e/rules help §7- Show this help"), out);
        assertEquals(5, count(out, "\\[Bob]"), out); //Four help lines and the invalid message
        assertTrue(out.contains("[Bob] " + PRE + "§cInvalid command! Try §e/rules help"), out);
    }

    @Test
    void addInsertsAtTheTypedPositionAndSaves() throws Exception {
        // Alice is op and Bob is not, so only Bob's add is refused; "one" is not a number and is
        // reported like an out-of-range position.
        String out = run("join Alice op", "join Bob", "Alice /rules add 1 Be kind", "Alice /rules add 0 x", "Alice /rules add 6 x",
                "Alice /rules add one x", "Alice /rules add", "Bob /rules add 1 x", "Alice /rules");
        assertTrue(out.contains("[Alice] " + PRE + "§aRule added at position §e1"), out);
        // The typed rule has no colour code, so it prints bare, while the shipped rules carry §7.
        assertTrue(out.contains("Server rules:\n[Alice] Be kind\n[Alice] §7No griefing"), out);
        // The file keeps the untranslated '&' codes; only chat output shows §.
        assertTrue(read().contains("- Be kind\n  - '&7No griefing'"), read());
        for (String pos : new String[] {"0", "6", "one"})
            assertTrue(out.contains("§cCannot add a rule at position §e" + pos + "§c, there are §e4 §crules"), out);
        assertTrue(out.contains("[Alice] " + PRE + "§cUsage: §e/rules add <position> <rule>"), out);
        assertTrue(out.contains("[Bob] " + PRE + "§cYou do not have permission to do that!"), out);
    }

    @Test
    void removeDropsTheRuleAtTheTypedPosition() throws Exception {
        // "remove 1 2" has one argument too many, so it gets the usage line.
        String out = run("join Alice op", "Alice /rules remove 2", "Alice /rules remove 3", "Alice /rules remove 1 2", "Alice /rules");
        assertTrue(out.contains("§aRule removed at position §e2"), out);
        assertTrue(out.contains("§cCannot remove a rule at position §e3§c, there are §e2 §crules"), out);
        assertTrue(out.contains("§cUsage: §e/rules remove <position>"), out);
        // The removal shows both in the /rules listing and in the saved file.
        assertFalse(out.contains("No cheating") || read().contains("No cheating"), out);
        assertTrue(read().contains("Be respectful"));
    }

    @Test
    void sendShowsTheRulesToAnOnlinePlayer() throws Exception {
        String out = run("join Alice op", "join Bob", "Alice /rules send Bob", "Alice /rules send Nobody", "Alice /rules send");
        assertTrue(out.contains("[Bob] §7No griefing"), out);
        assertTrue(out.contains("[Alice] " + PRE + "§aRules sent to §eBob"), out);
        assertTrue(out.contains("[Alice] " + PRE + "§eNobody §cis not online"), out);
        assertTrue(out.contains("[Alice] " + PRE + "§cUsage: §e/rules send <player>"), out);
    }

    @Test
    void reloadReadsTheConfigFileAgain() throws Exception {
        // A run with no lines only enables the plugin, so config.yml exists to be read and edited.
        run();
        String edited = read().replace("No griefing", "No spam");
        // The file is rewritten after the plugin loaded it, so the old rules stay in effect until
        // the op's reload.
        String out = run("join Alice op", "join Bob", (Runnable) () -> write(edited), "Alice /rules reload", "Bob /rules reload", "Alice /rules");
        assertTrue(out.contains("[Alice] " + PRE + "§aConfig reloaded!"), out);
        assertTrue(out.contains("[Bob] " + PRE + "§cYou do not have permission to do that!"), out);
        assertTrue(out.contains("[Alice] §7No spam"), out);
    }

    @Test
    void anOtherWordIsInvalid() throws Exception {
        // The console passes permission checks, yet an unknown word still gets the invalid
        // message.
        assertTrue(run("console /rules nonsense").contains("[console] " + PRE + "§cInvalid command! Try §e/rules help"));
    }

    @Test
    void tabCompletesSubCommandsPositionsAndPlayers() throws Exception {
        // A trailing space leaves an empty last argument, since the server splits with limit -1,
        // so every candidate is offered; Alice is not op and still gets completions.
        String out = run("join Alice", "join Bob", "tab Alice /rules re", "tab Alice /rules add ", "tab Alice /rules remove ", "tab Alice /rules send B");
        assertEquals("[Alice] tab: [remove, reload]\n[Alice] tab: [1, 2, 3, 4]\n[Alice] tab: [1, 2, 3]\n[Alice] tab: [Bob]\n", out);
    }

    @Test
    void joinSendsTheRulesOnEveryJoinOrOnlyTheFirst() throws Exception {
        // The file holds only Settings, so the rules themselves come from the jar's defaults.
        write("Settings: {SendOnJoin: true}");
        assertEquals(2, count(run("join Alice", "quit Alice", "join Alice"), "\\[Alice] §7No griefing"));
        write("Settings: {SendFirstJoin: true}");
        // The second join of Alice counts as played before, so SendFirstJoin sends only once.
        assertEquals(1, count(run("join Alice", "quit Alice", "join Alice"), "\\[Alice] §7No griefing"));
    }

    @Test
    void aDelayHoldsTheRulesBackUntilTheSchedulerRunsThem() throws Exception {
        // One tick is 50 ms in the stub scheduler, so the rules arrive after the join line is
        // handled.
        write("Settings: {SendOnJoin: true, SendDelay: 1}");
        // The Runnable runs right after the join, while the delayed send is expected to still be
        // pending.
        String out = run("join Alice", (Runnable) () -> assertEquals("", printed()));
        assertTrue(out.contains("[Alice] §7No griefing"), out);
    }

    @Test
    void opsAreToldOfANewerVersion() throws Exception {
        // An array so the handler lambda sees the version changed between runs.
        String[] served = {"9.9"};
        // Port 0 lets the system pick a free port, read back below for the update URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write((served[0] + "\n").getBytes());
            exchange.close();
        });
        http.start();
        System.setProperty("BetterRules.updateUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        try {
            String out = run("join Alice op", "join Bob");
            // Only op Alice is told; Bob's join prints nothing.
            assertEquals("[Alice] §7There is currently an update for §6BetterRules §7version §e#9.9 §7you have version §e#1.0\n", out);
            served[0] = "1.0";
            // Serving the installed version gives no notice.
            assertEquals("", run("join Alice op"));
        } finally {
            // Cleared so other tests skip the update check.
            System.clearProperty("BetterRules.updateUrl");
            http.stop(0);
        }
    }
}
