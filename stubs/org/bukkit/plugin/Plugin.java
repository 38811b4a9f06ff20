// Stand-in for Bukkit's API: what the server and other classes see of a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    File getDataFolder();

    Logger getLogger();

    FileConfiguration getConfig();

    void saveConfig();

    void reloadConfig();

    void saveResource(String path, boolean replace);
}
