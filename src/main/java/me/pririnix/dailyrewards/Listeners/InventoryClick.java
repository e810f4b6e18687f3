/*
 * Routes clicks in four chest menus of the plugin, told apart only by their colored titles, and
 * cancels each such click so no item moves. In the rewards menu a click claims the reward whose
 * position equals the clicked slot and runs its console commands. In the creator and modifying
 * menus a field slot marks that field empty in the player's entry of StaticUtilities.values and
 * hands input over to chat, and slot 50 saves the collected fields through SQLGetter. In the
 * modify menu a click loads a stored reward into that map and opens the editor, so a field click
 * must come before the chat answer and the save click after it.
 */
package me.pririnix.dailyrewards.Listeners;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import me.pririnix.dailyrewards.DailyRewards;
import me.pririnix.dailyrewards.GUIs.ModifyGUI;
import me.pririnix.dailyrewards.StaticUtilities;
import me.pririnix.sql.SQLGetter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;

public class InventoryClick implements Listener {

    private final DailyRewards plugin = DailyRewards.getPlugin();
    private final SQLGetter data = new SQLGetter(plugin);
    ModifyGUI modifyGUI = new ModifyGUI();
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) throws SQLException {

        // Clicks outside any inventory have no clicked inventory, and clicks in the player's own
        // lower inventory are not CHEST, so both are ignored.
        if (e.getClickedInventory() == null) return;
        if (e.getClickedInventory().getType() != InventoryType.CHEST) return;
        InventoryView view = e.getView();
        // only handle this plugin's own menus
        String title = view.getTitle();
        if (!title.equals(ChatColor.translateAlternateColorCodes('&', "&eRewards"))
                && !title.equals(ChatColor.translateAlternateColorCodes('&', "&cCreator"))
                && !title.equals(ChatColor.translateAlternateColorCodes('&', "&cModifying"))
                && !title.equals(ChatColor.translateAlternateColorCodes('&', "&cModify"))) return;
        // Every click in these menus is cancelled, so items stay where the menus placed them.
        e.setCancelled(true);
        Player player = (Player) e.getWhoClicked();

        if (view.getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&eRewards"))) {

            // The raw slot is used as the reward position. Try-with-resources closes the result
            // set, and closeOnCompletion then closes its statement as well.
            try (ResultSet results = data.getRewardByPosition(e.getRawSlot())) {
                if (results == null) return;
                while (results.next()) {

                    // Each check returns early, so an unmet streak or an existing claim also skips
                    // reopening the menu below. Example: streak 3 against required_streak 5
                    // returns here.
                    if (data.getStreak(player.getUniqueId()) < results.getInt("required_streak")) return;
                    if (data.hasAlreadyClaimed(player.getUniqueId(), data.getIDByPosition(e.getRawSlot()))) return;

                    // The claim is recorded before any command runs, and it is the row that
                    // hasAlreadyClaimed finds on the next click.
                    data.claimReward(player.getUniqueId(), data.getIDByPosition(e.getRawSlot()));
                    // commands holds comma-separated console commands, and %player% in each is
                    // replaced with the clicker's name. Example: "a %player%,b" runs "a Steve" and
                    // then "b" for a player named Steve.
                    String[] commands = results.getString("commands").split(",");
                    for (String command : commands) {
                        command = command.replace("%player%", player.getName());
                        Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
                    }
                }
            }
            // Reached when no row matched or after the matched rows were handled, and the same
            // view is opened again.
            player.openInventory(view);
        }

        if (view.getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&cCreator")) || view.getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&cModifying"))) {
            try {
                // Each field slot flags the player for chat input and sets that field to an empty
                // string, the marker PlayerChat uses to pick the field the next message fills. The
                // player's map in StaticUtilities.values must already exist; otherwise the put
                // throws and the catch below reports it.
                if (e.getRawSlot() == 28) {
                    addValue(player);
                    StaticUtilities.values.get(player).put("name", "");
                } else if (e.getRawSlot() == 20) {
                    addValue(player);
                    StaticUtilities.values.get(player).put("itemName", "");
                } else if (e.getRawSlot() == 30) {
                    addValue(player);
                    StaticUtilities.values.get(player).put("itemLore", "");
                } else if (e.getRawSlot() == 22) {
                    addValue(player);
                    StaticUtilities.values.get(player).put("commands", "");
                } else if (e.getRawSlot() == 32) {
                    addValue(player);
                    StaticUtilities.values.get(player).put("material", "");
                } else if (e.getRawSlot() == 24) {
                    addValue(player);
                    StaticUtilities.values.get(player).put("requiredStreak", "");
                } else if (e.getRawSlot() == 34) {
                    addValue(player);
                    StaticUtilities.values.get(player).put("position", "");
                } else if (e.getRawSlot() == 50 && view.getItem(28).getType() == Material.WRITTEN_BOOK && view.getItem(20).getType() == Material.WRITTEN_BOOK && view.getItem(30).getType() == Material.WRITTEN_BOOK && view.getItem(22).getType() == Material.WRITTEN_BOOK && view.getItem(32).getType() == Material.WRITTEN_BOOK && view.getItem(24).getType() == Material.WRITTEN_BOOK && view.getItem(34).getType() == Material.WRITTEN_BOOK) {
                    if (view.getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&cCreator"))) {
                        // requiredStreak and position are held as text; a non-numeric value throws
                        // here, is reported below, and leaves the player's values in place.
                        data.createReward(StaticUtilities.values.get(player).get("name"), StaticUtilities.values.get(player).get("itemName"), StaticUtilities.values.get(player).get("itemLore"), StaticUtilities.values.get(player).get("commands"), StaticUtilities.values.get(player).get("material"), Integer.parseInt(StaticUtilities.values.get(player).get("requiredStreak")), Integer.parseInt(StaticUtilities.values.get(player).get("position")));
                        // The map is removed only after a successful insert, because an exception
                        // skips this line and keeps the values for another try.
                        StaticUtilities.values.remove(player);
                    }
                    if (view.getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&cModifying"))) {
                        // Updates the row whose id was stored under "id" when the modify menu
                        // loaded this reward.
                        data.updateReward(StaticUtilities.values.get(player).get("name"), StaticUtilities.values.get(player).get("itemName"), StaticUtilities.values.get(player).get("itemLore"), StaticUtilities.values.get(player).get("commands"), StaticUtilities.values.get(player).get("material"), Integer.parseInt(StaticUtilities.values.get(player).get("requiredStreak")), Integer.parseInt(StaticUtilities.values.get(player).get("position")), Integer.parseInt(StaticUtilities.values.get(player).get("id")));
                        StaticUtilities.values.remove(player);
                    }
                    player.closeInventory();
                }
            } catch (Exception e1) {
                // Any exception from this branch ends up here, whether from SQL, from number
                // parsing or from a missing value. The click stays cancelled and nothing else is
                // undone.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe reward could not be saved."));
            }
        }

        if (view.getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&cModify"))) {
            // Only slots holding a written book stand for rewards, and the raw slot itself is
            // taken as the reward id.
            if (view.getItem(e.getRawSlot()) == null || view.getItem(e.getRawSlot()).getType() != Material.WRITTEN_BOOK) return;
            ResultSet results = data.getRewardByID(e.getRawSlot());
            // An unknown id leaves the player's values untouched.
            if (!results.next()) return;
            // A fresh map replaces any earlier values for this player. Every field gets filled, so
            // none reads as empty and PlayerChat waits for no input until a field slot is clicked.
            StaticUtilities.values.put(player, new HashMap<>());
            StaticUtilities.values.get(player).put("name", results.getString("name"));
            StaticUtilities.values.get(player).put("itemName", results.getString("item_name"));
            StaticUtilities.values.get(player).put("itemLore", results.getString("item_lore"));
            StaticUtilities.values.get(player).put("commands", results.getString("commands"));
            StaticUtilities.values.get(player).put("requiredStreak", results.getString("required_streak"));
            StaticUtilities.values.get(player).put("material", results.getString("material").toUpperCase());
            StaticUtilities.values.get(player).put("position", results.getString("position"));
            results.close();
            // The id is kept as text like the other fields and is parsed back to an int when the
            // modifying menu is saved.
            StaticUtilities.values.get(player).put("id", String.valueOf(e.getRawSlot()));
            player.openInventory(modifyGUI.loadRewardInv(player));
        }
    }

    /**
     * Flags the player so PlayerChat captures the next chat message, and closes the menu so the
     * player can type. Callers then mark which field is pending.
     */
    public void addValue(Player player) {
        StaticUtilities.playersEditing.add(player.getUniqueId());
        player.closeInventory();
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&dPlease insert the value: "));
    }

}
