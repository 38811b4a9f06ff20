// Stand-in for Bukkit's API: an online player. An op has every permission, anyone else only the
// nodes given to them.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        // Unlike Bukkit, this ignores permission defaults from plugin.yml: a non-op holds only the
        // nodes added here.
        return op || permissions.contains(node);
    }
}
