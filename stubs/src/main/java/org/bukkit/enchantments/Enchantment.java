// Stand-in for the Bukkit API type of this name, not the real API: only the members this plug-in calls.
package org.bukkit.enchantments;

public final class Enchantment {

    public static final Enchantment MENDING = new Enchantment();

    private Enchantment() {
    }
}
