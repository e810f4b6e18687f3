// Stand-in for the Bukkit API type of this name, not the real API: only the members this plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta = new Meta();

    public ItemStack(Material type) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes show on the item only once handed back to setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta.clone();
        return true;
    }

    private static final class Meta implements ItemMeta {

        private String displayName;
        private List<String> lore;
        private boolean enchanted;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String name) {
            displayName = name;
        }

        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        public boolean hasEnchants() {
            return enchanted;
        }

        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            enchanted = true;
            return true;
        }

        /** The flags only hide tooltip lines that the stand-in never prints. */
        public void addItemFlags(ItemFlag... itemFlags) {
        }

        public Meta clone() {
            try {
                return (Meta) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
