/*
 * Drives the plugin end to end through the stub Server, with a fresh temporary folder and server
 * for each test and System.out captured in a buffer. Commands go in through dispatchCommand or
 * simulated logins, and scheduler ticks are advanced by hand. Assertions check either the text
 * printed since the last read or the config.yml on disk. Commands the plugin runs show up as lines
 * starting with RAN, because the stub server only prints them.
 */
package me.speed.LoginCommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoginCommandTest {

    private static final String RAN = "CONSOLE issued server command: /";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private File config;

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        server = new Server(folder.getRoot());
        config = new File(folder.getRoot(), "LoginCommand/config.yml");
    }

    /**
     * Runs count scheduler ticks, then returns and clears everything printed since the last call;
     * ticks(0) only drains the buffer.
     */
    private String ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.getScheduler().tick();
        }
        String text = out.toString();
        out.reset();
        return text;
    }

    private String send(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
        return ticks(0);
    }

    /**
     * Twenty ticks is one second, the default execution delay: the cooldown test sees nothing at
     * tick 19 and the commands at tick 20.
     */
    private String join(String name, String... permissions) throws Exception {
        server.join(name, permissions);
        return ticks(20);
    }

    private String config() throws Exception {
        return new String(Files.readAllBytes(config.toPath()));
    }

    @Test
    public void firstStartWritesDefaultsAndNextStartUpdates() throws Exception {
        assertTrue(config().contains("execution delay (sec): 1\nlogin cooldown (min): 60\nconfigversion (don't change): 1\n"));
        // Starting a second server on the same folder rewrites the version-1 file as version 2,
        // with two new keys at the end.
        new Server(folder.getRoot());
        assertTrue(config().endsWith("configversion (don't change): 2\ntimestamps (auto generated): []\nops exempt: true\n"));
    }

    @Test
    public void helpWithoutArgumentsOrAdminPermission() throws Exception {
        assertTrue(send("logincmd").contains("LoginCommand help:"));
        // Bob is not op and holds only 'x', so add prints the help and leaves 'config: []'.
        server.dispatchCommand(new CommandSender("Bob", Arrays.asList("x")), "logincmd add vip op Bob");
        assertTrue(ticks(0).contains("LoginCommand help:"));
        assertTrue(config().contains("config: []"));
    }

    @Test
    public void addAndRemove() throws Exception {
        assertTrue(send("logincmd add vip give <name> diamond 1").contains("'give <name> diamond 1' added to group: vip"));
        assertTrue(config().contains("vip:\n  - give <name> diamond 1\n"));
        assertTrue(send("logincmd remove vip give").contains("No such command exists for that group"));
        assertTrue(send("logincmd remove vip give <name> diamond 1").contains("removed from group vip"));
        // Removing the last command leaves an empty map, dumped as {}.
        assertTrue(config().contains("config: {}"));
    }

    @Test
    public void reloadReadsTheFile() throws Exception {
        Files.write(config.toPath(), "config:\n  vip:\n  - say hi\n".getBytes());
        send("logincmd reload");
        assertEquals(RAN + "say hi\n", join("Steve", "logincommand.group.vip"));
    }

    @Test
    public void loginRunsCommandsAfterDelayOncePerCooldown() throws Exception {
        send("logincmd add vip give <name> diamond 1");
        send("logincmd add vip say hi <NAME>");
        send("logincmd add staff kit");
        server.join("Steve", "logincommand.group.vip", "logincommand.group.staff");
        assertEquals("", ticks(19));
        assertEquals(RAN + "give Steve diamond 1\n" + RAN + "say hi Steve\n" + RAN + "kit\n", ticks(1));
        // Steve's second login, within the cooldown, runs nothing.
        assertEquals("", join("Steve", "logincommand.group.vip"));
    }

    @Test
    public void loginExemptions() throws Exception {
        send("logincmd add vip say <name>");
        assertEquals("", join("Alex", "logincommand.group.other"));
        assertEquals("", join("Eve", "logincommand.group.vip", "logincommand.exempt"));
        assertEquals("", join("Opal", "op", "logincommand.exempt"));
        assertEquals(RAN + "say Oscar\n", join("Oscar", "op"));
        // After the restart the config is version 2 with 'ops exempt: true', and Otto, holding
        // only op, gets nothing, unlike Oscar before it.
        server = new Server(folder.getRoot());
        assertEquals("", join("Otto", "op"));
    }
}
