/*
 * Builds the rewards menu the player sees. Each reward row from SQLGetter becomes an item of its
 * stored material, with its display name, comma-split lore and required streak, placed at its
 * stored position. Rewards the player has already claimed are made to glow. A row that fails to
 * build is logged and left out, and the remaining rows still load.
 */
package me.pririnix.dailyrewards.GUIs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.pririnix.dailyrewards.DailyRewards;
import me.pririnix.sql.SQLGetter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardsGUI {

    private final DailyRewards plugin = DailyRewards.getPlugin();
    private final SQLGetter data = new SQLGetter(plugin);

    public Inventory createInv(Player player) throws SQLException {
        Inventory rewards = Bukkit.createInventory(null,54,ChatColor.translateAlternateColorCodes('&',"&eRewards"));
        ResultSet results = data.getRewards();
        // With no result set, the player gets an empty menu.
        if(results == null) {
            return rewards;
        }
        while (results.next()) {
            try {
                // Material.getMaterial returns null for an unknown name, and that failure, like
                // any other exception while building the row, lands in the catch below.
                ItemStack item = new ItemStack(Material.getMaterial(results.getString("material").toUpperCase()));
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', results.getString("item_name")));
                List<String> lore = new ArrayList<>();
                for(String line : results.getString("item_lore").split(",")) {
                    lore.add(ChatColor.translateAlternateColorCodes('&',line));
                }
                lore.add("");
                // The streak is added in dark gray after a blank line, below the reward's own
                // lore.
                lore.add(ChatColor.translateAlternateColorCodes('&', "&8Required Streak: " + results.getInt("required_streak")));
                meta.setLore(lore);
                // Already claimed rewards get a hidden enchantment so they glow
                if (data.hasAlreadyClaimed(player.getUniqueId(), results.getInt("id"))) {
                    meta.addEnchant(Enchantment.MENDING, 1, true);
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
                item.setItemMeta(meta);
                // The position column picks the slot, so the menu layout comes from the database.
                rewards.setItem(results.getInt("position"), item);
            } catch (Exception ignored) {
                Bukkit.getLogger().info("Material Invalid");
            }
        }
        results.close();
        return rewards;
    }
}
