/*
 * Routes the three reward commands from players to their menus. /rewards and /modifyreward each
 * open a fresh inventory built by a new GUI object. /createreward first stores per-player state in
 * StaticUtilities: an empty value map and a 54-slot chest titled Creator. The shared CreatorGUI
 * then fills that chest, and only then is it opened.
 */
package me.pririnix.dailyrewards.Commands;

import java.sql.SQLException;
import java.util.HashMap;

import me.pririnix.dailyrewards.GUIs.CreatorGUI;
import me.pririnix.dailyrewards.GUIs.ModifyGUI;
import me.pririnix.dailyrewards.GUIs.RewardsGUI;
import me.pririnix.dailyrewards.StaticUtilities;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Opens the menus for /rewards, /createreward and /modifyreward. plugin.yml keeps the two admin
 * commands to holders of dailyrewards.admin.
 */
public class RewardCommands implements CommandExecutor {

    /**
     * One instance serves every player's /createreward call.
     */
    private final CreatorGUI creatorGUI = new CreatorGUI();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A console or other non-player sender is ignored without a reply, since every branch
        // needs a Player to open a menu for.
        if (!(sender instanceof Player)) return true;
        Player player = (Player) sender;
        try {
            // Matches the command's registered name rather than the typed label, so an alias still
            // reaches the right branch.
            if (command.getName().equals("rewards")) {
                player.openInventory(new RewardsGUI().createInv(player));
            } else if (command.getName().equals("createreward")) {
                // The Creator's state must exist before it opens: InventoryClick and PlayerChat fill the values, CreatorGUI the inventory.
                StaticUtilities.values.put(player, new HashMap<>());
                // The put replaces any earlier entry for this player, so a second /createreward
                // starts over with an empty chest.
                StaticUtilities.playersInventory.put(player, Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', "&cCreator")));
                creatorGUI.createBaseInv(player);
                player.openInventory(StaticUtilities.playersInventory.get(player));
            } else if (command.getName().equals("modifyreward")) {
                player.openInventory(new ModifyGUI().createInv(player));
            }
        } catch (SQLException e) {
            // A database failure leaves onCommand unchecked, for the server to handle.
            throw new RuntimeException(e);
        }
        // Returning true on every path, including console senders, keeps Bukkit from printing the
        // command's usage text.
        return true;
    }
}
