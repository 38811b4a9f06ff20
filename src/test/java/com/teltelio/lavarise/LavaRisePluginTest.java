/*
 * Runs the plug-in end to end against in-memory Bukkit classes. Each test deletes config.yml and
 * messages.yml, creates an empty world and an admin player, and enables a new plug-in. It then
 * sends /lavarise subcommands through the plug-in's registered command and advances the shared
 * scheduler tick by tick. Every line sent to the console or to test players lands in one list,
 * which tests read in order or through last(). Lava is counted block by block around a 4 by 3 box,
 * and config.yml is read back as text to check what was saved.
 */
package com.teltelio.lavarise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * LavaRise'ın her işi için testler. Eklenti, sunucunun yaptığı gibi açılır; komutlar
 * getCommand("lavarise") ile çalışır ve zamanlayıcı elle ilerletilir.
 */
class LavaRisePluginTest {

    /**
     * JavaPlugin builds its data folder as plugins/<name>, so these tests rely on plugin.yml
     * naming the plug-in LavaRise.
     */
    private static final Path DATA = Path.of("plugins", "LavaRise");

    /** Everything sent to the console and the test players, in order. */
    private final List<String> sent = new ArrayList<>();
    /**
     * A plain CommandSender acts as the console, which has every permission; the override records
     * replies instead of printing them.
     */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            sent.add(message);
        }
    };
    private World world;
    private Player steve;
    private LavaRisePlugin plugin;

    @BeforeEach
    void enable() throws IOException {
        // Deleting both files makes the plug-in start from the jar's copies rather than from an
        // earlier test's edits.
        Files.deleteIfExists(DATA.resolve("config.yml"));
        Files.deleteIfExists(DATA.resolve("messages.yml"));
        world = Bukkit.createWorld("world");
        steve = player("lavarise.admin");
        // The constructor reads plugin.yml from the class path, and onEnable is then called by
        // hand, as a server would call it.
        plugin = new LavaRisePlugin();
        plugin.onEnable();
    }

    @AfterEach
    void disable() {
        plugin.onDisable();
        // Bukkit keeps online players in a static list, so without this the players would stay for
        // later tests and receive their broadcasts.
        Bukkit.getOnlinePlayers().clear();
    }

    private Player player(String... nodes) {
        // Players start at 0, 64, 0, the region's lower corner, and hold only the nodes passed in,
        // since they are not ops.
        Player player = new Player("Tester", new Location(world, 0, 64, 0)) {
            @Override
            public void sendMessage(String message) {
                sent.add(message);
            }
        };
        List.of(nodes).forEach(player::addPermission);
        Bukkit.getOnlinePlayers().add(player);
        return player;
    }

    /** Runs /lavarise and returns the last line anyone was sent. */
    private String run(CommandSender sender, String... args) {
        // Calls the executor the plug-in set on its lavarise command; getCommand gives null if
        // plugin.yml does not declare it.
        plugin.getCommand("lavarise").execute(sender, "lavarise", args);
        return last();
    }

    private String last() {
        return sent.get(sent.size() - 1);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // The scheduler is meant to run 20 ticks a second, so ticks(20) is one second.
            Bukkit.getScheduler().tick();
        }
    }

    /** The box x 0..3, y 64..66, z 0..2, the higher corner set first. */
    private void region() {
        // The higher corner goes in first, so the min and max bounds are tested in that order; the
        // block coordinates here give 3, 66, 2.
        steve.teleport(new Location(world, 3, 66, 2));
        run(steve, "pos1");
        steve.teleport(new Location(world, 0, 64, 0));
        run(steve, "pos2");
    }

    private void startEverySecond() {
        region();
        // An interval of 1 second means one layer every 20 ticks, which keeps the tick counts in
        // the tests small.
        run(console, "setinterval", "1");
        run(console, "start");
    }

    /** Lava at y in the box and one block around it; 12 for a full layer. */
    private int lava(int y) {
        int count = 0;
        // Scanning one block past the 4 by 3 box on x and z means lava outside it would push the
        // count above 12.
        for (int x = -1; x <= 4; x++) {
            for (int z = -1; z <= 3; z++) {
                count += world.getBlockAt(x, y, z).getType() == Material.LAVA ? 1 : 0;
            }
        }
        return count;
    }

    private String config() throws IOException {
        return Files.readString(DATA.resolve("config.yml"));
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = DATA.resolve(file);
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    @Test
    void enableCopiesTheFilesAndDisableStopsTheRising() {
        assertTrue(Files.exists(DATA.resolve("config.yml")) && Files.exists(DATA.resolve("messages.yml")));
        startEverySecond();
        plugin.onDisable();
        ticks(40);
        // Without the disable, the first layer would appear at tick 20, so 40 ticks with no lava
        // shows the task stopped.
        assertEquals(0, lava(64));
    }

    @Test
    void positionsAnswerWithTheBlockAndNeedAPlayer() {
        region();
        assertEquals(List.of("Position 1 set to 3, 66, 2 in world.", "Position 2 set to 0, 64, 0 in world."), sent);
        assertEquals("Only a player can do that.", run(console, "pos1"));
    }

    @Test
    void startNeedsACompleteRegionInALoadedWorld() throws IOException {
        run(steve, "pos1");
        assertEquals("Set pos1 and pos2 first.", run(console, "start"));
        region();
        // The region must survive a reload, because it is read back from config.yml.
        run(console, "reload");
        assertEquals("The lava starts rising!", run(console, "start"));
        assertEquals("The lava is already rising.", run(console, "start"));
        run(console, "stop");
        // No world named nether is ever created, so Bukkit.getWorld returns null for it.
        edit("config.yml", "world: world", "world: nether");
        run(console, "reload");
        assertEquals("The region's world is not loaded.", run(console, "start"));
    }

    @Test
    void lavaRisesOneLayerPerIntervalThenFinishes() throws IOException {
        startEverySecond();
        // 19 ticks is one short of the first 1-second interval; the 20th tick fills the bottom
        // layer, y 64.
        ticks(19);
        assertEquals(0, lava(64));
        ticks(1);
        assertEquals(List.of(12, 0), List.of(lava(64), lava(65)));
        assertEquals("The lava has risen to Y=64!", last());
        // Two more intervals fill y 65 and 66, the layer above the box stays empty, and progress
        // is saved as current-y 66.
        ticks(40);
        assertEquals(List.of(12, 0), List.of(lava(66), lava(67)));
        assertTrue(config().contains("current-y: 66"));
        // One interval past the top ends the run, so stop then reports that nothing is rising.
        ticks(20);
        assertEquals("The lava has reached the top!", last());
        assertEquals("The lava is not rising.", run(console, "stop"));
    }

    @Test
    void stopKeepsTheLava() {
        startEverySecond();
        ticks(20);
        assertEquals("The lava stopped rising.", run(console, "stop"));
        ticks(40);
        assertEquals(List.of(12, 0), List.of(lava(64), lava(65)));
    }

    @Test
    void resetClearsOnlyTheLavaAndGoesBackToTheBottom() throws IOException {
        startEverySecond();
        // Stone inside the box checks that reset removes only lava.
        world.getBlockAt(1, 66, 1).setType(Material.STONE, false);
        ticks(40);
        assertEquals("The lava was cleared and the event reset.", run(console, "reset"));
        assertEquals(List.of(0, 0), List.of(lava(64), lava(65)));
        assertEquals(Material.STONE, world.getBlockAt(1, 66, 1).getType());
        // current-y 63 is one below the bottom at y 64, so the next layer placed would be 64.
        assertTrue(config().contains("current-y: 63") && config().contains("running: false"));
        ticks(20);
        assertEquals(0, lava(64));
    }

    @Test
    void reloadTakesTheEditedMessagesAndConfig() throws IOException {
        edit("messages.yml", "LavaRise reloaded.", "Reloaded!");
        // An interval of 2 seconds is 40 ticks per layer, so there is nothing at tick 39 and a
        // full layer at tick 40.
        edit("config.yml", "interval: 30", "interval: 2");
        edit("config.yml", "broadcast: true", "broadcast: false");
        assertEquals("Reloaded!", run(console, "reload"));
        region();
        run(console, "start");
        ticks(39);
        assertEquals(0, lava(64));
        ticks(1);
        assertEquals(12, lava(64));
        assertFalse(sent.contains("The lava has risen to Y=64!"));
    }

    @Test
    void setIntervalReschedulesAndRefusesBadNumbers() throws IOException {
        region();
        run(console, "start");
        // The new interval applies to the running event at once: the first layer comes after 20
        // ticks rather than the 600 that the default of 30 seconds would need.
        assertEquals("The lava now rises every 1 seconds.", run(console, "setinterval", "1"));
        assertTrue(config().contains("interval: 1"));
        ticks(20);
        assertEquals(12, lava(64));
        for (String[] args : new String[][] {{"setinterval"}, {"setinterval", "0"}, {"setinterval", "1.5"}}) {
            assertEquals("Give a whole number of seconds above zero.", run(console, args));
        }
    }

    @Test
    void helpAndUnknownSubcommands() {
        assertEquals("/lavarise help - this help", run(console));
        // The bare command sends a 9-line help block; help sends the same 9 again, 18 in all.
        assertEquals(List.of(9, "--- LavaRise ---"), List.of(sent.size(), sent.get(0)));
        run(console, "help");
        assertEquals(18, sent.size());
        assertEquals("Unknown subcommand. Use /lavarise help.", run(console, "jump"));
    }

    @Test
    void permissionsGateEachSubcommand() {
        // This player holds only lavarise.stop, so start is refused while stop gets through.
        Player stopper = player("lavarise.stop");
        assertEquals("You do not have permission to do that.", run(stopper, "start"));
        assertEquals("The lava is not rising.", run(stopper, "stop"));
        assertEquals("You do not have permission to do that.", run(player(), "pos1"));
        assertEquals("Set pos1 and pos2 first.", run(steve, "start"));
    }

    @Test
    void tabCompletesSubcommandsAndIntervals() {
        // A capital S matches all three subcommands, so completion ignores case.
        assertEquals(List.of("start", "stop", "setinterval"), tab("S"));
        assertEquals(List.of("30", "60", "10"), tab("setinterval", ""));
        assertEquals(List.of(), tab("start", ""));
    }

    private List<String> tab(String... args) {
        return plugin.getCommand("lavarise").tabComplete(steve, "lavarise", args);
    }

    @Test
    void aRestartResumesFromTheSavedLayerUnlessTheWorldIsGone() throws IOException {
        startEverySecond();
        ticks(20);
        // The new instance must resume from the saved current-y, so the next layer goes to y 65
        // and not back to y 64.
        plugin.onDisable();
        plugin = new LavaRisePlugin();
        plugin.onEnable();
        ticks(20);
        assertEquals(List.of(12, 12, 0), List.of(lava(64), lava(65), lava(66)));
        plugin.onDisable();
        // With the saved world gone, the restarted plug-in must place no lava and save running as
        // false.
        edit("config.yml", "world: world", "world: nether");
        plugin = new LavaRisePlugin();
        plugin.onEnable();
        ticks(40);
        assertEquals(0, lava(66));
        assertTrue(config().contains("running: false"));
    }
}
