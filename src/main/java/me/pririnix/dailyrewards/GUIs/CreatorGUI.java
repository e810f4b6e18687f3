/*
 * Builds and updates the item buttons of a 54-slot reward editor that each player has stored in
 * StaticUtilities.playersInventory. createBaseInv fills the editor with placeholder writable books
 * for seven reward fields plus a confirm block. Each modify method later replaces one placeholder
 * with a written book marked DONE that shows the entered value. No inventory is created or opened
 * here, so an inventory must already be stored for the player before any method is called, and the
 * caller shows it. The class keeps no state of its own, and every change goes through the shared
 * map.
 */
package me.pririnix.dailyrewards.GUIs;

import java.util.ArrayList;
import java.util.List;

import me.pririnix.dailyrewards.StaticUtilities;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CreatorGUI {

    /**
     * Places eight items into the player's stored inventory, and
     * StaticUtilities.playersInventory.get(player) returns null if nothing was stored first, which
     * makes the setItem call fail. A slot number is row times nine plus column, counting from
     * zero. The fields sit at 20, 22 and 24 (row 2, columns 2, 4 and 6) and at 28, 30, 32 and 34
     * (row 3, columns 1, 3, 5 and 7), with the confirm block at 50 (row 5, column 5).
     */
    public void createBaseInv(Player player) {
        ItemStack name = new ItemStack(Material.WRITABLE_BOOK);
        // One lore list is shared by every item built here and cleared after each item is placed,
        // so each item's lore starts empty instead of carrying the previous item's lines.
        List<String> lore = new ArrayList<>();
        ItemMeta meta = name.getItemMeta();
        lore.add("");
        // translateAlternateColorCodes turns each & followed by a color or format code into the
        // section sign the client renders, so &7 gives gray lore text and &c in the display name
        // gives red.
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click to set a name of the reward"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cName"));
        name.setItemMeta(meta);
        // Slot 28 holds the Name field, and modifyName writes to the same slot, so the slot number
        // must match in both methods.
        StaticUtilities.playersInventory.get(player).setItem(28,name);
        lore.clear();

        ItemStack itemName = new ItemStack(Material.WRITABLE_BOOK);
        meta = itemName.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Click to set the display name"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7This is what will be visible to the user in the menu"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7You can use & for special format"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cDisplay Name"));
        itemName.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(20,itemName);
        lore.clear();

        ItemStack itemLore = new ItemStack(Material.WRITABLE_BOOK);
        meta = itemLore.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Click to set the lore"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7You should separate each line with a comma"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7For example: "));
        // These example lines have no & codes, so translation leaves them unchanged and they are
        // shown without the gray code the other lines use.
        lore.add(ChatColor.translateAlternateColorCodes('&', "line 1,line 2"));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Result will be:"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "line 1"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "line 2"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cItem Lore"));
        itemLore.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(30,itemLore);
        lore.clear();

        ItemStack commands = new ItemStack(Material.WRITABLE_BOOK);
        meta = commands.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Click to set the commands"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7You should separate each command with a comma"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Commands will be executed by the console!"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cCommands"));
        commands.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(22,commands);
        lore.clear();

        ItemStack material = new ItemStack(Material.WRITABLE_BOOK);
        meta = material.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Click to set the item that should be displayed"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Example: DIAMOND"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7The display item will be a diamond"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cMaterial"));
        material.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(32,material);
        lore.clear();

        ItemStack requiredStreak = new ItemStack(Material.WRITABLE_BOOK);
        meta = material.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Set the required streak to redeem this item"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7The number should be an integer"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7Ex: 7 means the user needs to login 7 days straight"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7to redeem this item!"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cRequired Streak"));
        requiredStreak.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(24,requiredStreak);
        lore.clear();

        ItemStack position = new ItemStack(Material.WRITABLE_BOOK);
        meta = position.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Set the position starting from 0!"));
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7This number means where in which slot"));
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7of the chest the item will be displayed!"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',"&cPosition"));
        position.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(34,position);
        lore.clear();

        // The confirm button is an emerald block, the only non-book item in the editor, and this
        // method only places it without checking the fields.
        ItemStack confirm = new ItemStack(Material.EMERALD_BLOCK);
        meta = confirm.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Confirm all changes and create the reward!"));
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7EVERYTHING SHOULD BE COMPLETED"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&a&lCONFIRM"));
        confirm.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(50,confirm);
    }

    /**
     * Replaces the Name placeholder in slot 28 with a written book titled Name | DONE whose lore
     * shows nameStr. The switch from WRITABLE_BOOK to WRITTEN_BOOK and the green title are the
     * only marks that the field has a value. Calling it again overwrites the slot, so repeated
     * edits show only the latest value.
     */
    public void modifyName(Player player, String nameStr) {
        ItemStack name = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = name.getItemMeta();
        lore.add("");
        // nameStr is joined to the text before translation, so any & codes the user typed are
        // rendered too, and a null nameStr shows as the text null.
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current name: "+nameStr));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aName | DONE"));
        name.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(28,name);
    }
    /**
     * Same pattern as modifyName, for the Display Name field in slot 20.
     */
    public void modifyItemName(Player player, String nameStr) {
        ItemStack itemName = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = itemName.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Display Name: "+nameStr));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aDisplay Name | DONE"));
        itemName.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(20,itemName);
    }
    /**
     * Shows the lore as it will be split into lines: each comma starts a new lore line, and &
     * codes in each part are translated.
     */
    public void modifyItemLore(Player player, String loreStr) {
        ItemStack itemLore = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = itemLore.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Lore: "));
        for(String line : loreStr.split(",")) {
            lore.add(ChatColor.translateAlternateColorCodes('&',line));
        }
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aItem Lore | DONE"));
        itemLore.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(30,itemLore);

    }
    /**
     * Works like modifyItemLore for slot 22, but the command lines are added untranslated, so an &
     * in a command is shown exactly as typed.
     */
    public void modifyCommands(Player player, String commandsStr) {
        ItemStack commands = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = commands.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Commands: "));
        for(String line : commandsStr.split(",")) {
            lore.add(line);
        }
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aCommands | DONE"));
        commands.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(22,commands);
    }
    /**
     * material is only uppercased for display, and this method does not check that it names a real
     * Material; "diamond" is shown as DIAMOND either way.
     */
    public void modifyMaterial(Player player, String material) {
        ItemStack itemMaterial = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = itemMaterial.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Current Material: "+material.toUpperCase()));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aMaterial | DONE"));
        itemMaterial.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(32,itemMaterial);
    }
    /**
     * Takes the streak as an int, so any parsing of the player's text happens before this call,
     * and the number is shown unchanged in slot 24.
     */
    public void modifyRequiredStreak(Player player, int requiredStreak) {
        ItemStack requiredStreakInv = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = requiredStreakInv.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Required Streak: "+requiredStreak));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aRequired Streak | DONE"));
        requiredStreakInv.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(24,requiredStreakInv);
    }
    /**
     * Shows the chest slot index for the reward in slot 34, and nothing here checks that it fits
     * within the 54 slots of the rewards menu.
     */
    public void modifyPosition(Player player, int position) {
        ItemStack positionInv = new ItemStack(Material.WRITTEN_BOOK);
        List<String> lore = new ArrayList<>();
        ItemMeta meta = positionInv.getItemMeta();
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Position in inventory: "+position));
        lore.add("");
        lore.add(ChatColor.translateAlternateColorCodes('&',"&7Click again to modify"));
        meta.setLore(lore);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aPosition | DONE"));
        positionInv.setItemMeta(meta);
        StaticUtilities.playersInventory.get(player).setItem(34,positionInv);
    }
}
