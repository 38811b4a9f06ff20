package com.teltelio.lavarise;

import com.teltelio.lavarise.commands.LavaRiseCommand;
import com.teltelio.lavarise.manager.LavaRiseManager;
import com.teltelio.lavarise.manager.RegionManager;
import com.teltelio.lavarise.util.MessageManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Ana plugin sınıfı.
 *
 * Tüm yöneticileri (RegionManager, LavaRiseManager, MessageManager) başlatır,
 * /lavarise komutunu kaydeder ve yarım kalan bir event varsa onu yeniden
 * başlatır.
 */
public class LavaRisePlugin extends JavaPlugin {

    private RegionManager regionManager;
    private LavaRiseManager lavaRiseManager;
    private MessageManager messageManager;

    @Override
    public void onEnable() {
        // Config.yml dosyasını oluştur (varsayılanları kopyala)
        saveDefaultConfig();

        // Tüm yöneticileri başlat (yapılandırmayı ve ilerlemeyi yükler)
        messageManager = new MessageManager(this);
        // RegionManager must exist before LavaRiseManager, because that constructor reads the
        // region's minimum Y to build the default saved progress.
        regionManager = new RegionManager(this);
        lavaRiseManager = new LavaRiseManager(this, regionManager, messageManager);

        // Komutu kaydet (/lavarise komutları bu executor'a yönlendirilecek)
        LavaRiseCommand commandHandler = new LavaRiseCommand(this, regionManager, lavaRiseManager, messageManager);
        // getCommand returns null when plugin.yml declares no "lavarise" command; the plugin then
        // still enables, only without the command.
        PluginCommand lavaCommand = getCommand("lavarise");
        if (lavaCommand != null) {
            lavaCommand.setExecutor(commandHandler);
            lavaCommand.setTabCompleter(commandHandler);
        } else {
            getLogger().severe("Failed to register /lavarise command - check plugin.yml!");
        }

        // Eğer daha önce yarıda kalan (devam eden) bir event varsa, otomatik başlat
        lavaRiseManager.resumeIfNeeded();

        getLogger().info("LavaRise has been enabled.");
    }

    @Override
    public void onDisable() {
        // Guards against onEnable having stopped before the manager was created.
        if (lavaRiseManager != null) {
            // Zamanlayıcıyı temizler
            lavaRiseManager.shutdown();
        }
        getLogger().info("LavaRise has been disabled.");
    }
}
