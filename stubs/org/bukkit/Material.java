// Stand-in for Bukkit's API: the block types the plug-in and its tests use.
package org.bukkit;

public enum Material {
    AIR,
    LAVA,
    STONE
}
