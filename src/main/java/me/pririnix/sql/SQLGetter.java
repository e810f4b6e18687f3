/*
 * Holds every database read and write of the plugin, all through plugin.SQL's connection with
 * parameterized statements. The users table keeps each player's streak with the text flags
 * loggedToday and loggedYesterday, rewards keeps the configured rewards, claimed records which
 * player took which reward, and general keeps one row with id 1 holding the current day. checkDay
 * rolls that day over and calls newDay, which moves each player's loggedToday into loggedYesterday
 * and resets the streak and claims of anyone who missed the day. setLoggedToday then raises the
 * streak on each player's first login of a day. Reward queries that return a ResultSet leave
 * closing it to the caller.
 */
package me.pririnix.sql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.pririnix.dailyrewards.DailyRewards;
import me.pririnix.dailyrewards.StaticUtilities;

import org.bukkit.entity.Player;

public class SQLGetter {

    private final DailyRewards plugin;

    public SQLGetter(DailyRewards plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates the four tables if they are absent and seeds the general row. Any failure, whether
     * from SQL or not, is rethrown unchecked.
     */
    public void createTable() {
        try {
            PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS users (id INT AUTO_INCREMENT, username VARCHAR(100), uuid VARCHAR(100), streak INT(100), loggedToday VARCHAR(100), loggedYesterday VARCHAR(100), PRIMARY KEY (id))");
            ps.executeUpdate();

            ps = plugin.SQL.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS rewards (id INT AUTO_INCREMENT, name VARCHAR(255), item_name TEXT(65535), item_lore TEXT(65535), commands TEXT(65535), required_streak INT(100), material VARCHAR(100), position INT(2), PRIMARY KEY (id))");
            ps.executeUpdate();

            ps = plugin.SQL.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS claimed (id INT AUTO_INCREMENT, uuid VARCHAR(100), reward_id INT(100), PRIMARY KEY (id))");
            ps.executeUpdate();

            ps = plugin.SQL.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS general (id INT AUTO_INCREMENT, days INT(100), today TIMESTAMP, yesterday TIMESTAMP DEFAULT '2022-01-01 00:00:01', PRIMARY KEY (id))");
            ps.executeUpdate();

            // check if row with ID '1' exists
            ps = plugin.SQL.getConnection().prepareStatement("SELECT * FROM general WHERE id=1");
            ResultSet resultSet = ps.executeQuery();
            // Only an empty result adds a row, so repeated calls keep the stored dates. The seed
            // sets days to 0, today to now and yesterday to one day earlier.
            if (!resultSet.next()) {
                ps = plugin.SQL.getConnection().prepareStatement("INSERT INTO general (days, today, yesterday) VALUES (0, ?, ?)");
                ps.setTimestamp(1, new Timestamp(new Date().getTime()));
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -1);
                ps.setTimestamp(2, new Timestamp(cal.getTime().getTime()));
                ps.executeUpdate();
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * New players start with streak 1 and both login flags "true". The setLoggedToday call that
     * follows on join therefore sees today already counted and leaves the streak at 1.
     */
    public void createPlayer(Player player) {
        try {
            UUID uuid = player.getUniqueId();
            if (!existsPlayer(uuid)) {
                PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("INSERT INTO users (username, uuid, streak, loggedToday, loggedYesterday) VALUES (?, ?, ?, ?, ?)");
                ps.setString(1, player.getName());
                ps.setString(2, uuid.toString());
                ps.setInt(3, 1);
                ps.setString(4, "true");
                ps.setString(5, "true");
                ps.executeUpdate();
                ps.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when at least one users row has this uuid.
     */
    public boolean existsPlayer(UUID uuid) {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT * FROM users WHERE uuid=?")) {
            ps.setString(1, uuid.toString());
            ResultSet results = ps.executeQuery();
            return results.next();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the current streak and writes it back plus one in a separate statement. For a uuid
     * without a row, getStreak gives 0 and the update matches nothing.
     */
    public void addDayToStreak(UUID uuid) {
        try {
            PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("UPDATE users SET streak=? WHERE uuid=?");
            ps.setInt(1, getStreak(uuid) + 1);
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the streak to 0, and the next first login of a day raises it to 1 through
     * setLoggedToday.
     */
    public void resetStreak(UUID uuid) {
        try {
            PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("UPDATE users SET streak=? WHERE uuid=?");
            ps.setInt(1, 0);
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Counts a login at most once per day: if the stored flag already parses as true, nothing
     * changes. Boolean.parseBoolean reads anything except a case-insensitive "true" as false.
     * Example: after a rollover loggedToday is "false", so the first join sets it to "true" and a
     * streak of 4 becomes 5, while a second join that day returns here.
     */
    public void setLoggedToday(UUID uuid) {
        try {
            if (Boolean.parseBoolean(hasLoggedToday(uuid.toString()))) return;
            PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("UPDATE users SET loggedToday=? WHERE uuid=?");
            ps.setString(1, "true");
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
            ps.close();
            addDayToStreak(uuid);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Collects the uuid column of every users row as text, and the list is empty when there are no
     * players.
     */
    public List<String> getAllPlayers() {
        List<String> uuidList = new ArrayList<>();
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT * FROM users")) {
            ResultSet results = ps.executeQuery();
            while (results.next()) {
                uuidList.add(results.getString("uuid"));
            }
            return uuidList;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs once per rollover for every stored player. The update must come before the
     * hasLoggedYesterday read, which sees the value just written. Example: a player with
     * loggedToday "true" gets loggedYesterday "true" and keeps the streak, while one with "false"
     * gets loggedYesterday "false", streak 0 and no claims.
     */
    public void newDay() {
        List<String> uuidList = getAllPlayers();
        try {
            for (String uuid : uuidList) {
                PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("UPDATE users SET loggedYesterday=?, loggedToday=? WHERE uuid=?");
                // The previous day's flag is copied into loggedYesterday in the same update that
                // clears loggedToday.
                ps.setString(1, hasLoggedToday(uuid));
                ps.setString(2, "false");
                ps.setString(3, uuid);
                ps.executeUpdate();
                ps.close();
                // player missed the day that just ended: reset streak and claims
                if (hasLoggedYesterday(uuid).equals("false")) {
                    resetStreak(UUID.fromString(uuid));
                    clearUserClaims(UUID.fromString(uuid));
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the stored text flag, or "false" when no row matches, and callers compare it as
     * text.
     */
    public String hasLoggedToday(String uuid) throws SQLException {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT loggedToday FROM users WHERE uuid=?")) {
            ps.setString(1, uuid);
            ResultSet results = ps.executeQuery();
            if (results.next()) {
                return results.getString("loggedToday");
            }
        }
        return "false";
    }

    public String hasLoggedYesterday(String uuid) throws SQLException {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT loggedYesterday FROM users WHERE uuid=?")) {
            ps.setString(1, uuid);
            ResultSet results = ps.executeQuery();
            if (results.next()) {
                return results.getString("loggedYesterday");
            }
        }
        return "false";
    }

    /**
     * Returns 0 when the player has no row.
     */
    public int getStreak(UUID uuid) {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT streak FROM users WHERE uuid=?")) {
            ps.setString(1, uuid.toString());
            ResultSet results = ps.executeQuery();
            if (results.next()) {
                return results.getInt("streak");
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return 0;
    }

    /**
     * Inserts a new reward and leaves the id to the database. SQL errors go to the caller.
     */
    public void createReward(String name, String itemName, String itemLore, String commands, String material, int requiredStreak, int position) throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("INSERT INTO rewards (name, item_name, item_lore, commands, material, required_streak, position) VALUES (?, ?, ?, ?, ?, ?, ?)");
        ps.setString(1, name);
        ps.setString(2, itemName);
        ps.setString(3, itemLore);
        ps.setString(4, commands);
        ps.setString(5, material);
        ps.setInt(6, requiredStreak);
        ps.setInt(7, position);
        ps.executeUpdate();
    }

    /**
     * closeOnCompletion closes the statement once the returned ResultSet is closed, so the caller
     * must close it.
     */
    public ResultSet getRewards() throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT * FROM rewards");
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    public ResultSet getRewardByID(int id) throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT * FROM rewards WHERE id=?");
        ps.setInt(1, id);
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    /**
     * Several rows can come back if rewards share a position. InventoryClick passes the clicked
     * menu slot as the position.
     */
    public ResultSet getRewardByPosition(int position) throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT * FROM rewards WHERE position=?");
        ps.setInt(1, position);
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    /**
     * Overwrites every field of the reward with this id, and no row changes if the id is unknown.
     */
    public void updateReward(String name, String itemName, String itemLore, String commands, String material, int requiredStreak, int position, int ID) throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("UPDATE rewards SET name=?, item_name=?, item_lore=?, commands=?, material=?, required_streak=?, position=? WHERE id=?");
        ps.setString(1, name);
        ps.setString(2, itemName);
        ps.setString(3, itemLore);
        ps.setString(4, commands);
        ps.setString(5, material);
        ps.setInt(6, requiredStreak);
        ps.setInt(7, position);
        ps.setInt(8, ID);
        ps.executeUpdate();
    }


    /**
     * Returns the id of the first row the database yields for this position, or 0 when none
     * exists.
     */
    public int getIDByPosition(int position) throws SQLException {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT id FROM rewards WHERE position=?")) {
            ps.setInt(1, position);
            ResultSet resultSet = ps.executeQuery();
            if (resultSet.next()) return resultSet.getInt("id");
        }
        return 0;
    }

    /**
     * Appends a claim row, and nothing in the claimed table forbids a repeat, so callers check
     * hasAlreadyClaimed first.
     */
    public void claimReward(UUID uuid, int rewardID) throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("INSERT INTO claimed (uuid, reward_id) VALUES (?, ?)");
        ps.setString(1, uuid.toString());
        ps.setInt(2, rewardID);
        ps.executeUpdate();
        ps.close();
    }

    /**
     * True if any claim row links this player and reward.
     */
    public boolean hasAlreadyClaimed(UUID uuid, int rewardID) throws SQLException {
        try (PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT * FROM claimed WHERE reward_id=? AND uuid=?")) {
            ps.setInt(1, rewardID);
            ps.setString(2, uuid.toString());
            ResultSet resultSet = ps.executeQuery();
            return resultSet.next();
        }
    }

    /**
     * Removes all of the player's claims, so every reward can be claimed again once the streak
     * climbs back.
     */
    public void clearUserClaims(UUID uuid) throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("DELETE FROM claimed WHERE uuid=?");
        ps.setString(1, uuid.toString());
        ps.executeUpdate();
        ps.close();
    }

    /**
     * Compares the stored day with the current one by both day of year and year, so the same
     * day-of-year number in another year still counts as a new day. When they differ, it stores
     * today and yesterday from StaticUtilities and runs newDay once, however many days have
     * passed. A missing general row makes it do nothing.
     */
    public void checkDay() throws SQLException {
        PreparedStatement ps = plugin.SQL.getConnection().prepareStatement("SELECT today FROM general WHERE id=1");
        ResultSet resultSet = ps.executeQuery();
        if (!resultSet.next()) return;
        Calendar check = Calendar.getInstance();
        check.setTime(resultSet.getTimestamp("today"));
        // The timestamp is read before this close, because closing a statement also closes its
        // ResultSet.
        ps.close();

        // Example: stored day 100 and current day 100 of the same year return here, while current
        // day 101 goes on to the rollover.
        if (StaticUtilities.getTodayDate().get(Calendar.DAY_OF_YEAR) == check.get(Calendar.DAY_OF_YEAR) && StaticUtilities.getTodayDate().get(Calendar.YEAR) == check.get(Calendar.YEAR)) return;

        // The new date is written before newDay runs, so a later call on the same day returns at
        // the check above.
        ps = plugin.SQL.getConnection().prepareStatement("UPDATE general SET today=?, yesterday=? WHERE id=1");
        ps.setTimestamp(1, new Timestamp(StaticUtilities.getTodayDate().getTime().getTime()));
        ps.setTimestamp(2, new Timestamp(StaticUtilities.getYesterdayDate().getTime().getTime()));
        ps.executeUpdate();
        ps.close();

        newDay();
    }
}
