/*
 * Plugin entry point. Enabling publishes the instance, writes config.yml if absent and connects to
 * MySQL. It then has SQLGetter create its tables, registers three listeners and one executor
 * shared by all three commands, and starts a repeating day check. Disabling closes the connection.
 */
package me.pririnix.dailyrewards;

import java.sql.SQLException;

import me.pririnix.dailyrewards.Commands.RewardCommands;
import me.pririnix.dailyrewards.Listeners.InventoryClick;
import me.pririnix.dailyrewards.Listeners.PlayerChat;
import me.pririnix.dailyrewards.Listeners.PlayerJoin;
import me.pririnix.sql.MySQL;
import me.pririnix.sql.SQLGetter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class DailyRewards extends JavaPlugin {

    private static DailyRewards plugin;
    /**
     * Public so other classes can reach the connection; it is null until onEnable runs.
     */
    public MySQL SQL;

    public static DailyRewards getPlugin() {
        return plugin;
    }

    @Override
    public void onEnable() {
        // Kept first: the listeners, GUIs and SQLGetter reach the plugin from their field initialisers.
        plugin = this;
        // Must come before connect(), which reads the host, port, database and credentials from
        // this config.
        saveDefaultConfig();
        SQL = new MySQL();
        SQL.connect();
        SQLGetter data = new SQLGetter(this);
        data.createTable();

        getServer().getPluginManager().registerEvents(new PlayerJoin(), this);
        getServer().getPluginManager().registerEvents(new InventoryClick(), this);
        getServer().getPluginManager().registerEvents(new PlayerChat(), this);
        RewardCommands commands = new RewardCommands();
        // getCommand gives null for a name plugin.yml does not declare, so each of these three
        // must be declared there.
        getCommand("rewards").setExecutor(commands);
        getCommand("createreward").setExecutor(commands);
        getCommand("modifyreward").setExecutor(commands);

        // The day check runs on the main thread at once and then every minute (1200 ticks).
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            try {
                data.checkDay();
            } catch (SQLException e) {
                // A Runnable cannot throw the checked SQLException, so it is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }, 0, 1200);
    }

    @Override
    public void onDisable() {
        SQL.disconnect();
    }
}
