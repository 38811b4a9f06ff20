package com.teltelio.lavarise.util;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * messages.yml'deki metinleri okuyan ve gönderen yardımcı sınıf.
 *
 * messages.yml ilk açılışta jar'dan eklenti klasörüne kopyalanır; sunucu sahibi
 * metinleri orada düzenleyip /lavarise reload ile yeniden yükleyebilir.
 * Metindeki {isim} yer tutucuları, çağrıda verilen isim/değer çiftleriyle doldurulur.
 */
public class MessageManager {

    private final File file;
    private FileConfiguration messages;

    public MessageManager(Plugin plugin) {
        this.file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        reload();
    }

    /** messages.yml'i eklenti klasöründen yeniden yükler. */
    public void reload() {
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public void send(CommandSender sender, String key, String... placeholders) {
        sender.sendMessage(format(key, placeholders));
    }

    /** Mesajı tüm oyunculara ve konsola gönderir. */
    public void broadcast(String key, String... placeholders) {
        Bukkit.broadcastMessage(format(key, placeholders));
    }

    private String format(String key, String... placeholders) {
        // A key missing from messages.yml shows as the key itself.
        String text = messages.getString(key, key);
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            text = text.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        return text;
    }
}
