// Stand-in for Bukkit's API: a 16x16 column of a world; the stand-in world keeps its blocks itself.
package org.bukkit;

public class Chunk {
}
