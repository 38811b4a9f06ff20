/*
 * Routes each /lavarise subcommand to the region or rise manager and reports the outcome through
 * message keys. onCommand lowercases the first argument and dispatches it to a handler. Every
 * handler except help first calls hasPermission, which sends the no-permission message itself, so
 * a handler only needs to return. onTabComplete offers subcommand prefixes and sample interval
 * values.
 */
package com.teltelio.lavarise.commands;

import com.teltelio.lavarise.manager.LavaRiseManager;
import com.teltelio.lavarise.manager.RegionManager;
import com.teltelio.lavarise.util.MessageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * /lavarise komutlarını yürüten sınıf.
 *
 * Alt komutlar: pos1, pos2, start, stop, reset, reload, setinterval, help.
 *
 * - pos1 / pos2: Oyuncunun bulunduğu konumu region (bölge) oluşturmak için
 *   kaydeder.
 * - start: Lav yükselmeyi başlatır (bölge tamamsa ve daha önce başlamamışsa).
 * - stop: Yükselmeyi durdurur.
 * - reset: Bölgeyi lavdan temizler ve yükselmeyi başlangıç noktasına sıfırlar.
 * - reload: config, message dosyalarını, bölgeyi ve ilerlemeyi yeniden yükler.
 * - setinterval <saniye>: Lav yükselme aralığını değiştirir.
 */
public class LavaRiseCommand implements CommandExecutor, TabCompleter {

    /**
     * The order here is the order of tab suggestions; each entry must also have a case in
     * onCommand, or completing it leads to unknown-command.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList(
            "pos1", "pos2", "start", "stop", "reset", "reload", "setinterval", "help");

    private final Plugin plugin;
    private final RegionManager regionManager;
    private final LavaRiseManager riseManager;
    private final MessageManager messages;

    public LavaRiseCommand(Plugin plugin,
                           RegionManager regionManager,
                           LavaRiseManager riseManager,
                           MessageManager messages) {
        this.plugin = plugin;
        this.regionManager = regionManager;
        this.riseManager = riseManager;
        this.messages = messages;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the help is shown; onCommand returns true on every path, so Bukkit
        // never falls back to the usage text from plugin.yml.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing lets "START" or "Pos1" reach the same case as "start" or "pos1".
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "pos1" -> handlePos(sender, true);
            case "pos2" -> handlePos(sender, false);
            case "start" -> handleStart(sender);
            case "stop" -> handleStop(sender);
            case "reset" -> handleReset(sender);
            case "reload" -> handleReload(sender);
            case "setinterval" -> handleSetInterval(sender, args);
            case "help" -> sendHelp(sender);
            default -> messages.send(sender, "unknown-command");
        }
        return true;
    }

    private void handlePos(CommandSender sender, boolean isPos1) {
        if (!hasPermission(sender, "lavarise.admin")) return;
        // Sadece oyuncular konum belirleyebilir
        if (!(sender instanceof Player player)) {
            messages.send(sender, "player-only");
            return;
        }

        // The coordinates sent back are read from regionManager after storing, so the message
        // shows the values the region will use, not the raw player location.
        if (isPos1) {
            regionManager.setPos1(player.getLocation());
            messages.send(sender, "pos1-set",
                    "x", String.valueOf(regionManager.getX1()),
                    "y", String.valueOf(regionManager.getY1()),
                    "z", String.valueOf(regionManager.getZ1()),
                    "world", regionManager.getWorldName());
        } else {
            regionManager.setPos2(player.getLocation());
            messages.send(sender, "pos2-set",
                    "x", String.valueOf(regionManager.getX2()),
                    "y", String.valueOf(regionManager.getY2()),
                    "z", String.valueOf(regionManager.getZ2()),
                    "world", regionManager.getWorldName());
        }
    }

    private void handleStart(CommandSender sender) {
        if (!hasPermission(sender, "lavarise.start")) return;
        LavaRiseManager.StartResult result = riseManager.start();
        // There is no default branch, so a new StartResult constant would send the sender no reply
        // until a case is added.
        switch (result) {
            case STARTED -> messages.send(sender, "started");
            case ALREADY_RUNNING -> messages.send(sender, "already-running");
            case REGION_INCOMPLETE -> messages.send(sender, "region-incomplete");
            case REGION_INVALID -> messages.send(sender, "region-invalid");
        }
    }

    private void handleStop(CommandSender sender) {
        if (!hasPermission(sender, "lavarise.stop")) return;
        // stop() returns false when nothing was running, which selects not-running instead of
        // stopped.
        if (riseManager.stop()) {
            messages.send(sender, "stopped");
        } else {
            messages.send(sender, "not-running");
        }
    }

    private void handleReset(CommandSender sender) {
        if (!hasPermission(sender, "lavarise.reset")) return;
        // reset runs whether or not the event is active: it cancels the task, clears lava in the
        // region and sets progress back to one below the region's minimum Y.
        riseManager.reset();
        messages.send(sender, "reset-done");
    }

    private void handleReload(CommandSender sender) {
        if (!hasPermission(sender, "lavarise.reload")) return;
        // The config is reloaded first because regionManager.load and loadProgress read from
        // plugin.getConfig(). loadProgress overwrites the interval, current Y and running flag,
        // but it neither schedules nor cancels the timer task.
        plugin.reloadConfig();
        messages.reload();
        regionManager.load();
        riseManager.loadProgress();
        messages.send(sender, "reload-done");
    }

    private void handleSetInterval(CommandSender sender, String[] args) {
        // Changing the interval is gated by the admin node rather than a separate one.
        if (!hasPermission(sender, "lavarise.admin")) return;
        if (args.length < 2) {
            messages.send(sender, "invalid-number");
            return;
        }
        try {
            // For example, "45" becomes 45 seconds, which scheduleTask turns into a 900-tick
            // period. "0" or "-5" is rejected below, while "abc" or a value beyond the long range
            // throws and lands in the catch.
            long seconds = Long.parseLong(args[1]);
            if (seconds <= 0) {
                messages.send(sender, "invalid-number");
                return;
            }
            riseManager.setInterval(seconds);
            messages.send(sender, "interval-set", "seconds", String.valueOf(seconds));
        } catch (NumberFormatException e) {
            messages.send(sender, "invalid-number");
        }
    }

    private void sendHelp(CommandSender sender) {
        messages.send(sender, "help-header");
        messages.send(sender, "help-pos1");
        messages.send(sender, "help-pos2");
        messages.send(sender, "help-start");
        messages.send(sender, "help-stop");
        messages.send(sender, "help-reset");
        messages.send(sender, "help-reload");
        messages.send(sender, "help-setinterval");
        messages.send(sender, "help-help");
    }

    /**
     * Holding lavarise.admin passes every check; otherwise the specific node is required.
     */
    private boolean hasPermission(CommandSender sender, String node) {
        // lavarise.admin tüm komutlara yetkilidir; aksi halde ilgili düğüm yeterlidir.
        if (sender.hasPermission("lavarise.admin") || sender.hasPermission(node)) {
            return true;
        }
        messages.send(sender, "no-permission");
        return false;
    }

    // ----- TabCompleter -----

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            String partial = args[0].toLowerCase();
            return SUBCOMMANDS.stream()
                    .filter(s -> s.startsWith(partial))
                    .collect(Collectors.toList());
        }
        // The second argument of setinterval gets fixed example values in seconds; they are not
        // filtered by what was typed.
        if (args.length == 2 && args[0].equalsIgnoreCase("setinterval")) {
            return new ArrayList<>(List.of("30", "60", "10"));
        }
        // Returning an empty list rather than null stops Bukkit from suggesting online player
        // names.
        return List.of();
    }
}
