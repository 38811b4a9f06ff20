// Stand-in for Bukkit's API: the server's static entry point, with its worlds, players and scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final BukkitScheduler SCHEDULER = new BukkitScheduler();
    private static final Map<String, World> WORLDS = new HashMap<>();
    private static final List<Player> PLAYERS = new ArrayList<>();

    public static BukkitScheduler getScheduler() {
        return SCHEDULER;
    }

    /** Loads a new, empty world under that name, replacing any loaded before. */
    public static World createWorld(String name) {
        World world = new World(name);
        WORLDS.put(name, world);
        return world;
    }

    /** Null when no world of that name is loaded. */
    public static World getWorld(String name) {
        return WORLDS.get(name);
    }

    /** The online players; the host adds and removes them here. */
    public static List<Player> getOnlinePlayers() {
        return PLAYERS;
    }

    /** Sends the text to every online player and to the console. */
    public static void broadcastMessage(String message) {
        PLAYERS.forEach(player -> player.sendMessage(message));
        System.out.println(message);
    }
}
