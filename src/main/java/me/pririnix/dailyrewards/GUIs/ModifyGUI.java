/*
 * Provides two screens for editing existing rewards. createInv reads every reward row through
 * SQLGetter and shows each one as a written book named after the reward, placed at the slot given
 * by its id. loadRewardInv rebuilds a player's editor from the text values already stored in
 * StaticUtilities.values and shows every field as DONE, in the same slots CreatorGUI uses. Both
 * classes write to the inventory stored for the player, so CreatorGUI's modify methods can then
 * update this editor in place.
 */
package me.pririnix.dailyrewards.GUIs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.pririnix.dailyrewards.DailyRewards;
import me.pririnix.dailyrewards.StaticUtilities;
import me.pririnix.sql.SQLGetter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ModifyGUI {

    /**
     * The plugin instance is read once when ModifyGUI is constructed, and each ModifyGUI builds
     * its own SQLGetter from it.
     */
    private final DailyRewards plugin = DailyRewards.getPlugin();
    private final SQLGetter data = new SQLGetter(plugin);

    public Inventory createInv(Player player) throws SQLException {
        // The list inventory has no holder, 54 slots and the red title Modify.
        Inventory rewards = Bukkit.createInventory(null,54, ChatColor.translateAlternateColorCodes('&',"&cModify"));
        ResultSet results = data.getRewards();
        if(results == null) {
            return StaticUtilities.playersInventory.get(player);
        }
        // Each row becomes one book whose slot is the id column itself, so two rows with the same
        // id leave the later row in that slot.
        while (results.next()) {
            ItemStack item = new ItemStack(Material.WRITTEN_BOOK);
            ItemMeta meta = item.getItemMeta();
            // The name column becomes the display title, with & codes translated.
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',results.getString("name")));
            item.setItemMeta(meta);
            rewards.setItem(results.getInt("id"), item);
        }
        return rewards;
    }

    /**
     * Replaces whatever inventory was stored for the player with a fresh 54-slot one titled
     * Modifying, then fills it; the same inventory is both kept in the map and returned.
     */
    public Inventory loadRewardInv(Player player) {
        StaticUtilities.playersInventory.put(player,Bukkit.createInventory(null,54, ChatColor.translateAlternateColorCodes('&',"&cModifying")));
        ItemStack name = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = name.getItemMeta();
        lore.add("");
        // values.get(player) must hold a map for the player. A missing key here only prints the
        // text null, but missing itemLore, commands or material keys make split or toUpperCase
        // throw further down.
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current name: "+StaticUtilities.values.get(player).get("name")));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aName | DONE"));
        name.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(28,name);
        lore.clear();

        ItemStack itemName = new ItemStack(Material.WRITTEN_BOOK);
        meta = itemName.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Display Name: "+StaticUtilities.values.get(player).get("itemName")));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aDisplay Name | DONE"));
        itemName.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(20,itemName);
        lore.clear();

        ItemStack itemLore = new ItemStack(Material.WRITTEN_BOOK);
        meta = itemLore.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Lore: "));
        // Comma-separated lore is split into one line per part, as in CreatorGUI.modifyItemLore,
        // with trailing empty parts dropped.
        for(String line : StaticUtilities.values.get(player).get("itemLore").split(",")) {
            lore.add(ChatColor.translateAlternateColorCodes('&',line));
        }
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aItem Lore | DONE"));
        itemLore.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(30,itemLore);
        lore.clear();

        ItemStack commands = new ItemStack(Material.WRITTEN_BOOK);
        meta = commands.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Commands: "));
        // Commands are split the same way but added without color translation.
        for(String line : StaticUtilities.values.get(player).get("commands").split(",")) {
            lore.add(line);
        }
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aCommands | DONE"));
        commands.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(22,commands);
        lore.clear();

        ItemStack itemMaterial = new ItemStack(Material.WRITTEN_BOOK);
        meta = itemMaterial.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Material: "+StaticUtilities.values.get(player).get("material").toUpperCase()));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aMaterial | DONE"));
        itemMaterial.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(32,itemMaterial);
        lore.clear();

        ItemStack requiredStreakInv = new ItemStack(Material.WRITTEN_BOOK);
        meta = requiredStreakInv.getItemMeta();
        lore.add("");
        // requiredStreak and position are kept as strings in the values map and shown here without
        // parsing.
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Required Streak: "+StaticUtilities.values.get(player).get("requiredStreak")));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aRequired Streak | DONE"));
        requiredStreakInv.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(24,requiredStreakInv);
        lore.clear();

        ItemStack positionInv = new ItemStack(Material.WRITTEN_BOOK);
        meta = positionInv.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Position in inventory: "+StaticUtilities.values.get(player).get("position")));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aPosition | DONE"));
        positionInv.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(34,positionInv);
        lore.clear();

        // The confirm button sits at slot 50 with the same text as in the creation editor.
        ItemStack confirm = new ItemStack(Material.EMERALD_BLOCK);
        meta = confirm.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Confirm all changes and create the reward!"));
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7EVERYTHING SHOULD BE COMPLETED"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&a&lCONFIRM"));
        confirm.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(50,confirm);

        return StaticUtilities.playersInventory.get(player);
    }
}
