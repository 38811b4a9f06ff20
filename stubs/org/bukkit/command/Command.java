// Stand-in for Bukkit's API: a command that can be run.
package org.bukkit.command;

public class Command {
}
