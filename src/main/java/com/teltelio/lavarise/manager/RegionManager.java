package com.teltelio.lavarise.manager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Lav bölgesinin (region) iki köşesini tutan yönetici.
 *
 * pos1 / pos2 köşeleri ve dünyanın adı config.yml'de "region" altında saklanır;
 * böylece bölge /lavarise reload ve sunucu yeniden başlatmalarından sonra da korunur.
 * Min/max değerleri, hangi köşe önce ya da daha yüksekte olursa olsun iki köşenin
 * kapsadığı kutuyu verir.
 */
public class RegionManager {

    private final Plugin plugin;
    private String worldName;
    /** {x, y, z}; null means the corner is not set yet. */
    private int[] pos1;
    private int[] pos2;

    public RegionManager(Plugin plugin) {
        this.plugin = plugin;
        load();
    }

    /** config.yml'den bölgeyi yükler; anahtarları olmayan köşe ayarlanmamış sayılır. */
    public void load() {
        FileConfiguration cfg = plugin.getConfig();
        worldName = cfg.getString("region.world", null);
        pos1 = loadCorner(cfg, "region.pos1");
        pos2 = loadCorner(cfg, "region.pos2");
    }

    private int[] loadCorner(FileConfiguration cfg, String path) {
        if (!cfg.contains(path)) {
            return null;
        }
        return new int[] {cfg.getInt(path + ".x", 0), cfg.getInt(path + ".y", 0), cfg.getInt(path + ".z", 0)};
    }

    public void setPos1(Location location) {
        pos1 = saveCorner("region.pos1", location);
    }

    public void setPos2(Location location) {
        pos2 = saveCorner("region.pos2", location);
    }

    /** Köşeyi blok koordinatlarıyla kaydeder ve config.yml'e hemen yazar. */
    private int[] saveCorner(String path, Location location) {
        int[] corner = {location.getBlockX(), location.getBlockY(), location.getBlockZ()};
        worldName = location.getWorld().getName();
        FileConfiguration cfg = plugin.getConfig();
        cfg.set("region.world", worldName);
        cfg.set(path + ".x", corner[0]);
        cfg.set(path + ".y", corner[1]);
        cfg.set(path + ".z", corner[2]);
        plugin.saveConfig();
        return corner;
    }

    public boolean isComplete() {
        return pos1 != null && pos2 != null;
    }

    /** Bölgenin dünyası yüklü mü? */
    public boolean isWorldValid() {
        return getWorld() != null;
    }

    public World getWorld() {
        return worldName == null ? null : Bukkit.getWorld(worldName);
    }

    public String getWorldName() {
        return worldName;
    }

    public int getX1() {
        return pos1[0];
    }

    public int getY1() {
        return pos1[1];
    }

    public int getZ1() {
        return pos1[2];
    }

    public int getX2() {
        return pos2[0];
    }

    public int getY2() {
        return pos2[1];
    }

    public int getZ2() {
        return pos2[2];
    }

    public int getMinX() {
        return bound(0, false);
    }

    public int getMaxX() {
        return bound(0, true);
    }

    public int getMinY() {
        return bound(1, false);
    }

    public int getMaxY() {
        return bound(1, true);
    }

    public int getMinZ() {
        return bound(2, false);
    }

    public int getMaxZ() {
        return bound(2, true);
    }

    /**
     * Bölge eksikken de hata vermez: eksik köşe yerine diğeri kullanılır, hiç köşe
     * yoksa 0 döner.
     */
    private int bound(int axis, boolean max) {
        int[] a = pos1 != null ? pos1 : pos2;
        int[] b = pos2 != null ? pos2 : pos1;
        if (a == null) {
            return 0;
        }
        return max ? Math.max(a[axis], b[axis]) : Math.min(a[axis], b[axis]);
    }
}
