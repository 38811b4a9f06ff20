// Stand-in for a Minecraft server: loads the plug-in named by plugin.yml, ticks the scheduler 20 times
// a second and reads console lines from standard input. See the README for what a line can be.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        World world = Bukkit.createWorld("world");
        Player steve = new Player("Steve", new Location(world, 0, 64, 0));
        steve.setOp(true);
        Bukkit.getOnlinePlayers().add(steve);
        CommandSender console = new CommandSender();

        Map<String, Object> description = new Yaml().load(
                StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.onEnable();

        // Lines are read on their own thread and handled between ticks, on this one.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.currentTimeMillis();
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line == null) {
                Bukkit.getScheduler().tick();
                nextTick += 50;
                continue;
            }
            String[] words = line.trim().split(" ");
            try {
                switch (words[0]) {
                    case "stop" -> {
                        plugin.onDisable();
                        return;
                    }
                    case "tp" -> steve.teleport(new Location(world, Double.parseDouble(words[1]),
                            Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                    // A real server's op command names the player it applies to; here op and deop
                    // always act on Steve.
                    case "op", "deop" -> steve.setOp(words[0].equals("op"));
                    case "block" -> System.out.println(world.getBlockAt(Integer.parseInt(words[1]),
                            Integer.parseInt(words[2]), Integer.parseInt(words[3])).getType());
                    default -> {
                        // "tab /lavarise s" asks Steve's completions; a trailing space asks for the next argument.
                        boolean tab = words[0].equals("tab");
                        boolean byPlayer = tab || line.startsWith("/");
                        String[] typed = line.substring(tab ? 5 : byPlayer ? 1 : 0).split(" ", tab ? -1 : 0);
                        String[] rest = Arrays.copyOfRange(typed, 1, typed.length);
                        PluginCommand command = plugin.getCommand(typed[0]);
                        CommandSender sender = byPlayer ? steve : console;
                        if (command == null) {
                            sender.sendMessage("Unknown command");
                        } else if (tab) {
                            System.out.println(command.tabComplete(steve, typed[0], rest));
                        } else {
                            command.execute(sender, typed[0], rest);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A real server tells the sender that an internal error occurred; here the
                // exception itself is printed for any failing line.
                System.out.println("Error: " + e);
            }
        }
    }
}
