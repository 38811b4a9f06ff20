package com.teltelio.lavarise.manager;

import com.teltelio.lavarise.util.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Lav yükselme mekanizmasının merkezi yöneticisi.
 *
 * Sorumlulukları:
 *  - Yükselme olayının başlatılması/durdurulması/sıfırlanması.
 *  - Belirli aralıklarla (interval) sadece bir katman yukarı lav basılması.
 *  - İlerlemenin (mevcut Y seviyesi) config.yml'e kaydedilmesi; sunucu
 *    yeniden başladığında kaldığı yerden devam edebilmesi.
 *
 * Yükselme, bir BukkitScheduler görevi ile tekrar tekrar çalışır. Her zamanlama
 * bittiğinde tek bir katman doldurulur.
 */
public class LavaRiseManager {

    /** Komutun başlatma işlemini değerlendirmek için üretilen olası sonuçlar. */
    public enum StartResult {
        STARTED,
        ALREADY_RUNNING,
        REGION_INCOMPLETE,
        REGION_INVALID
    }

    private final Plugin plugin;
    private final RegionManager regionManager;
    private final MessageManager messages;

    private BukkitTask task;
    private boolean running;
    /**
     * Y of the last filled layer. minY-1 means no layer yet. start() keeps it within minY-1..maxY.
     */
    private int currentY;
    private long intervalSeconds;

    public LavaRiseManager(Plugin plugin, RegionManager regionManager, MessageManager messages) {
        this.plugin = plugin;
        this.regionManager = regionManager;
        this.messages = messages;
        // regionManager must already be assigned, since the default Y is derived from it.
        loadProgress();
    }

    /** config.yml'den interval ve ilerlemeyi yükler. */
    public final void loadProgress() {
        FileConfiguration cfg = plugin.getConfig();
        // Defaults to 30 seconds when the key is missing. No lower bound is applied here;
        // scheduleTask raises anything below 1 to 1.
        this.intervalSeconds = cfg.getLong("interval", 30L);
        // Son dolu katman Y'si; henüz hiç katman yoksa minY-1 olarak kabul edilir
        this.currentY = cfg.getInt("progress.current-y", regionManager.getMinY() - 1);
        this.running = cfg.getBoolean("progress.running", false);
    }

    private void saveProgress() {
        FileConfiguration cfg = plugin.getConfig();
        cfg.set("progress.current-y", currentY);
        cfg.set("progress.running", running);
        // Writes config.yml to disk on every progress change, including once per filled layer.
        plugin.saveConfig();
    }

    /** Sunucu açıldığında, yarıda kalan bir olay varsa devam et. */
    public void resumeIfNeeded() {
        // Resumes only if the region is still complete and its world is loaded. Otherwise the flag
        // is cleared and saved, so a later start is not answered with ALREADY_RUNNING.
        if (running && regionManager.isComplete() && regionManager.isWorldValid()) {
            scheduleTask();
            plugin.getLogger().info("LavaRise event resumed at Y=" + currentY + ".");
        } else if (running) {
            // Region hala geçerli değil; çalıştırma.
            running = false;
            saveProgress();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setInterval(long seconds) {
        this.intervalSeconds = seconds;
        plugin.getConfig().set("interval", seconds);
        plugin.saveConfig();
        // The new interval takes effect only through a reschedule, and the next layer then comes
        // one full new period later.
        if (running) {
            // Renewing the timer with a new interval
            cancelTask();
            scheduleTask();
        }
    }

    /** /lavarise start komutuyla çağrılır. */
    public StartResult start() {
        if (running) {
            return StartResult.ALREADY_RUNNING;
        }
        if (!regionManager.isComplete()) {
            return StartResult.REGION_INCOMPLETE;
        }
        if (!regionManager.isWorldValid()) {
            return StartResult.REGION_INVALID;
        }
        // currentY zaten ilerlemişse kaldığı yerden, aksi halde bölgenin en altından başlar.
        if (currentY < regionManager.getMinY() - 1 || currentY > regionManager.getMaxY()) {
            currentY = regionManager.getMinY() - 1;
        }
        running = true;
        saveProgress();
        scheduleTask();
        return StartResult.STARTED;
    }

    /** Yükselmeyi durdurur; ama mevcut lavı temizlemez. */
    public boolean stop() {
        if (!running) {
            return false;
        }
        running = false;
        cancelTask();
        saveProgress();
        return true;
    }

    /**
     * Bölgedeki lavı temizler ve yükselme ilerlemesini sıfırlar.
     * Olay çalışıyorsa önce durdurulur.
     */
    public void reset() {
        // The task is cancelled and the flag cleared first, so reset always leaves the event
        // stopped.
        cancelTask();
        running = false;
        World world = regionManager.getWorld();
        if (world != null) {
            clearRegion(world);
        }
        // Progress returns to the bottom even when the world is not loaded and no blocks were
        // cleared.
        currentY = regionManager.getMinY() - 1;
        saveProgress();
    }

    /** Plugin kapanırken zamanlayıcıyı temizler. */
    public void shutdown() {
        cancelTask();
    }

    private void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void scheduleTask() {
        cancelTask();
        // interval saniye cinsinden; BukkitScheduler ticks = saniye * 20.
        long periodTicks = Math.max(1L, intervalSeconds) * 20L;
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, periodTicks, periodTicks);
    }

    /** Bir katman dolduran zamanlayıcı vuruşu. */
    private void tick() {
        World world = regionManager.getWorld();
        if (world == null) {
            // Dünya hala yüklü değil; görevi durdur.
            running = false;
            cancelTask();
            saveProgress();
            return;
        }

        int maxY = regionManager.getMaxY();
        // Completion is reported on the tick after the top layer is placed, one interval later.
        if (currentY >= maxY) {
            // Yükselme bitti.
            finish();
            return;
        }

        currentY++;
        fillLayer(world, currentY);
        saveProgress();

        if (plugin.getConfig().getBoolean("broadcast", true)) {
            messages.broadcast("lava-rise", "y", String.valueOf(currentY));
        }
    }

    /** Belirtilen Y seviyesinde bölgenin tamamını lavla doldurur. */
    private void fillLayer(World world, int y) {
        int minX = regionManager.getMinX();
        int maxX = regionManager.getMaxX();
        int minZ = regionManager.getMinZ();
        int maxZ = regionManager.getMaxZ();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Chunk yüklenmemişse yükle.
                int chunkX = x >> 4;
                int chunkZ = z >> 4;
                if (!world.isChunkLoaded(chunkX, chunkZ)) {
                    world.getChunkAt(chunkX, chunkZ);
                }
                Block block = world.getBlockAt(x, y, z);
                // The block is placed without physics updates, so neighbours are not notified when
                // the layer appears.
                block.setType(Material.LAVA, false);
            }
        }
    }

    /** Bölgedeki lav bloklarını hava ile değiştirerek temizler. */
    private void clearRegion(World world) {
        int minX = regionManager.getMinX();
        int maxX = regionManager.getMaxX();
        int minY = regionManager.getMinY();
        int maxY = regionManager.getMaxY();
        int minZ = regionManager.getMinZ();
        int maxZ = regionManager.getMaxZ();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int chunkX = x >> 4;
                int chunkZ = z >> 4;
                if (!world.isChunkLoaded(chunkX, chunkZ)) {
                    world.getChunkAt(chunkX, chunkZ);
                }
                for (int y = minY; y <= maxY; y++) {
                    Block block = world.getBlockAt(x, y, z);
                    // Only lava is replaced, whatever placed it; every other block in the region
                    // stays.
                    if (block.getType() == Material.LAVA) {
                        block.setType(Material.AIR, false);
                    }
                }
            }
        }
    }

    private void finish() {
        running = false;
        cancelTask();
        saveProgress();
        // broadcast is read on every call, so a reload changes it without a restart.
        if (plugin.getConfig().getBoolean("broadcast", true)) {
            messages.broadcast("lava-finished");
        }
    }
}
