/*
 * Captures the next chat message of a player flagged in StaticUtilities.playersEditing and uses it
 * as the value of the reward field that InventoryClick left empty. The message is hidden from
 * chat, applied through CreatorGUI and stored in the player's values map. The player's saved
 * inventory is then reopened on the main thread.
 */
package me.pririnix.dailyrewards.Listeners;

import me.pririnix.dailyrewards.DailyRewards;
import me.pririnix.dailyrewards.GUIs.CreatorGUI;
import me.pririnix.dailyrewards.StaticUtilities;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener {
    private final CreatorGUI gui = new CreatorGUI();
    private final DailyRewards plugin = DailyRewards.getPlugin();

    /**
     * Field keys in the order they are checked, and each must match a key that InventoryClick puts
     * into the player's values map.
     */
    private final String[] toCheckKeys = {"name", "itemName", "itemLore", "commands", "material", "requiredStreak", "position"};

    @EventHandler
    public void onPlayerChatEvent(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        if (!StaticUtilities.playersEditing.contains(player.getUniqueId())) return;
        // Cancelling keeps the typed value out of public chat. Clearing the flag means only this
        // one message is consumed.
        e.setCancelled(true);
        StaticUtilities.playersEditing.remove(player.getUniqueId());


        for (String key : toCheckKeys) {
            // Every key whose value is still the empty-string marker takes this message, so two
            // pending fields would both get the same text.
            if (StaticUtilities.values.get(player).containsKey(key) && StaticUtilities.values.get(player).get(key).equals("")) {
                if (key.equals("name")) {
                    gui.modifyName(player, e.getMessage());
                }
                if (key.equals("itemName")) {
                    gui.modifyItemName(player, e.getMessage());
                }
                if (key.equals("itemLore")) {
                    gui.modifyItemLore(player, e.getMessage());
                }
                if (key.equals("commands")) {
                    gui.modifyCommands(player, e.getMessage());
                }
                if (key.equals("material")) {
                    gui.modifyMaterial(player, e.getMessage());
                }
                // requiredStreak and position must parse as an int. For example "5" passes and "5
                // days" throws.
                try {
                    if (key.equals("requiredStreak")) {
                        gui.modifyRequiredStreak(player, Integer.parseInt(e.getMessage()));
                    }
                    if (key.equals("position")) {
                        gui.modifyPosition(player, Integer.parseInt(e.getMessage()));
                    }
                } catch (NumberFormatException ex) {
                    // A message that is not a whole number leaves the field empty and the player
                    // flagged, so the value is asked for again.
                    StaticUtilities.playersEditing.add(player.getUniqueId());
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&dPlease insert a number: "));
                    return;
                }
                StaticUtilities.values.get(player).remove(key);
                // Storing the message replaces the empty marker, so the field no longer counts as
                // pending.
                StaticUtilities.values.get(player).put(key, e.getMessage());
            }
        }
        // The chat event runs off the main server thread, so opening the inventory is scheduled
        // onto that thread with runTask.
        Bukkit.getScheduler().runTask(plugin, () -> player.openInventory(StaticUtilities.playersInventory.get(player)));
    }
}
