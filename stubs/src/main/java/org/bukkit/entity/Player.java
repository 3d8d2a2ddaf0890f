// Stand-in for the Bukkit API (no registry serves it): only what the plugin calls, no part of the plugin.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

public class Player {
    private final String name;
    private final int entityId;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private int totalExperience;
    private int level;
    private float exp;

    public Player(String name, int entityId, PrintStream out) {
        this.name = name;
        this.entityId = entityId;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public int getEntityId() {
        return entityId;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    /** An op holds every node. */
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(int totalExperience) {
        this.totalExperience = totalExperience;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Progress into the next level, from 0 to 1. */
    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    /** Adds to the total and fills the bar, levelling up where a level's cost is reached. */
    public void giveExp(int amount) {
        totalExperience += amount;
        int points = Math.round(exp * toNextLevel()) + amount;
        while (points >= toNextLevel()) {
            points -= toNextLevel();
            level++;
        }
        exp = (float) points / toNextLevel();
    }

    /** Level L costs round(1.75 L^2 + 5 L) points in all. */
    private int toNextLevel() {
        return cost(level + 1) - cost(level);
    }

    private static int cost(int level) {
        return (int) Math.round(1.75 * level * level + 5 * level);
    }
}
