// Stand-in for the Bukkit API type of this name, not the real API: only the members this plug-in calls.
package org.bukkit;

public enum Material {
    WRITABLE_BOOK, WRITTEN_BOOK, EMERALD_BLOCK, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, GOLDEN_APPLE,
    DIAMOND_SWORD, EXPERIENCE_BOTTLE, CHEST;

    /** The constant of exactly that name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
