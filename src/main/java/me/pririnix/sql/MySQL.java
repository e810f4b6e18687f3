/*
 * Opens one JDBC connection to MySQL from the plugin config's host, port, database, username and
 * password keys. It hands that connection out until disconnect closes it.
 */
package me.pririnix.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.pririnix.dailyrewards.DailyRewards;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Holds the plugin's connection to the database that config.yml names.
 */
public class MySQL {

    /**
     * Read when the object is built, so DailyRewards must already have set its static instance.
     */
    private final DailyRewards plugin = DailyRewards.getPlugin();
    private Connection connection;

    public void connect() {
        FileConfiguration config = plugin.getConfig();
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("host") + ":" + config.getInt("port") + "/" + config.getString("database"), config.getString("username"), config.getString("password"));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public void disconnect() {
        try {
            // Null when connect never succeeded, in which case there is nothing to close.
            if (connection != null) connection.close();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
