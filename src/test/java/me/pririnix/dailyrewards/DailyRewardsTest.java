/*
 * End-to-end tests that start the plugin on StandInServer from target/classes and drive it with
 * join, chat and click lines. They check both the printed output and the database rows, read
 * through the plugin's own connection. Each test gets a freshly started server and empty users,
 * rewards and claimed tables, while general is kept. A day change is simulated by moving
 * general.today back one day and restarting, so the day check that runs at startup sees a new day.
 */
package me.pririnix.dailyrewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import host.StandInServer;
import me.pririnix.sql.SQLGetter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plug-in on the stand-in server against the MariaDB that config.yml names.
 */
class DailyRewardsTest {

    /**
     * Joins a reward's columns with '|' so a whole row compares against one expected string;
     * CONCAT_WS skips NULL columns.
     */
    private static final String REWARD = "SELECT CONCAT_WS('|', name, item_name, item_lore, commands, material, required_streak, position) FROM rewards";
    /**
     * Collects all output across restarts, since every start() writes into this same buffer.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void enable() throws Exception {
        start();
        // Runs after the start, through the plugin's connection, so the tables exist but hold no
        // rows from earlier tests.
        for (String table : new String[] {"users", "rewards", "claimed"}) update("TRUNCATE TABLE " + table);
    }

    @AfterEach
    void disable() {
        server.stop();
    }

    @Test
    void startWritesConfigAndCreatesTables() throws Exception {
        // Drops all four tables while the old server's connection is still open, then stops that
        // server and deletes config.yml, so the next start must recreate both.
        update("DROP TABLE users, rewards, claimed, general");
        disable();
        File config = new File("plugins/DailyRewards/config.yml");
        assertTrue(config.delete());
        start();
        assertTrue(config.exists());
        // Counts those four names in the current schema; 4 means every table was created.
        assertEquals("4", query("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name IN (?, ?, ?, ?)", "users", "rewards", "claimed", "general"));
        // Enabling must also write general row 1 holding today's date.
        assertEquals("1", query("SELECT COUNT(*) FROM general WHERE id = ? AND DATE(today) = CURDATE()", 1));
    }

    @Test
    void onlyTheFirstJoinOfADayAddsToTheStreak() throws Exception {
        server.run("join Alice");
        assertEquals("1", streak("Alice"));
        server.run("join Alice");
        assertEquals("1", streak("Alice"));
        // After the rollover the next join counts again: streak 1 becomes 2.
        restartOnNextDay();
        server.run("join Alice");
        assertEquals("2", streak("Alice"));
    }

    @Test
    void dayRolloverResetsOnlyWhoMissedTheDayThatEnded() throws Exception {
        server.run("join Alice");
        server.run("join Bob");
        restartOnNextDay();
        server.run("join Bob");
        // Gives both players a claimed row for reward 1. By then Alice has joined only on day one,
        // and Bob on days one and two.
        update("INSERT INTO claimed (uuid, reward_id) SELECT uuid, ? FROM users", 1);
        restartOnNextDay();
        // The day that just ended had no join by Alice, so her streak resets and her claim is
        // removed, while Bob keeps streak 2 and his row.
        assertEquals("0", streak("Alice"));
        assertEquals("2", streak("Bob"));
        assertEquals("1", query("SELECT COUNT(*) FROM claimed"));
        assertEquals("0", query("SELECT COUNT(*) FROM claimed c JOIN users u ON u.uuid = c.uuid WHERE u.username = ?", "Alice"));
    }

    @Test
    void rewardsMenuShowsValidRewardsAtTheirPositions() throws Exception {
        // A second SQLGetter on the running plugin writes rows straight to the database, without
        // the Creator menu.
        SQLGetter data = new SQLGetter(DailyRewards.getPlugin());
        data.createReward("gold", "&6Gold", "line 1,&7line 2", "say hi", "gold_ingot", 1, 3);
        data.createReward("gem", "Gem", "shiny", "say hi", "DIAMOND", 5, 7);
        data.createReward("broken", "Nothing", "none", "say hi", "NOT_A_THING", 1, 9);
        server.run("join Alice");
        server.run("chat Alice /rewards");
        assertTrue(output().contains("Alice opens menu Rewards\n  3: GOLD_INGOT \"Gold\" [line 1, line 2, , Required Streak: 1]\n  7: DIAMOND \"Gem\" [shiny, , Required Streak: 5]\n"), output());
        assertFalse(output().contains("Nothing"));
        assertTrue(output().contains("[INFO] Material Invalid"));
    }

    @Test
    void claimRunsCommandsOnceForAPlayerWithTheStreak() throws Exception {
        SQLGetter data = new SQLGetter(DailyRewards.getPlugin());
        data.createReward("daily", "Gem", "shiny", "give %player% diamond 1,say %player% claimed", "DIAMOND", 1, 4);
        data.createReward("weekly", "Big", "more", "give %player% emerald 9", "EMERALD", 7, 5);
        server.run("join Alice");
        server.run("chat Alice /rewards");
        server.run("click Alice 4");
        server.run("click Alice 4");
        server.run("click Alice 5");
        server.run("chat Alice /rewards");
        // Splitting on the command gives two parts for exactly one occurrence, so the second click
        // on slot 4 ran nothing.
        assertEquals(2, output().split("CONSOLE runs /give Alice diamond 1").length);
        assertTrue(output().contains("CONSOLE runs /say Alice claimed"));
        assertFalse(output().contains("emerald"));
        // Slot 5 needs streak 7 and Alice has 1, so the click is cancelled and no emerald command
        // runs.
        assertTrue(output().contains("Alice's click on slot 5 was cancelled"));
        assertEquals("1", query("SELECT COUNT(*) FROM claimed"));
        // On reopening, the claimed reward is shown glowing, meaning its item carries an
        // enchantment.
        assertTrue(output().endsWith("  4: DIAMOND \"Gem\" [shiny, , Required Streak: 1] glowing\n  5: EMERALD \"Big\" [more, , Required Streak: 7]\n"), output());
    }

    @Test
    void creatorSavesTheRewardOnlyWithEveryFieldFilled() throws Exception {
        server.run("join Admin");
        server.run("chat Admin /createreward");
        // Slot 24 gets 'one' and then '1'; the saved required streak of 1 shows that only the
        // number was kept.
        server.run("click Admin 24");
        server.run("chat Admin one");
        server.run("chat Admin 1");
        String[][] fields = {{"28", "daily"}, {"20", "&bGem"}, {"30", "shiny,new"}, {"22", "give %player% diamond 1"}, {"32", "DIAMOND"}, {"34", "4"}};
        for (String[] field : fields) {
            server.run("click Admin 50");
            server.run("click Admin " + field[0]);
            server.run("chat Admin " + field[1]);
        }
        // Slot 50 was clicked before each field while some field was still empty, and nothing was
        // saved; only the click after the last field stores the row.
        assertEquals("0", query("SELECT COUNT(*) FROM rewards"));
        server.run("click Admin 50");
        assertEquals("daily|&bGem|shiny,new|give %player% diamond 1|DIAMOND|1|4", query(REWARD));
        // No '<Admin>' line means every typed value was cancelled instead of reaching public chat.
        assertFalse(output().contains("<Admin>"));
    }

    @Test
    void modifyChangesOnlyTheRetypedField() throws Exception {
        new SQLGetter(DailyRewards.getPlugin()).createReward("daily", "Gem", "shiny", "give %player% diamond 1", "DIAMOND", 1, 4);
        server.run("join Admin");
        server.run("chat Admin /modifyreward");
        // The modify menu is clicked at the slot whose number equals the reward's id.
        server.run("click Admin " + query("SELECT id FROM rewards"));
        server.run("click Admin 20");
        server.run("chat Admin &aBright Gem");
        server.run("click Admin 50");
        // Only item_name differs from the row created above.
        assertEquals("daily|&aBright Gem|shiny|give %player% diamond 1|DIAMOND|1|4", query(REWARD));
    }

    private void restartOnNextDay() throws Exception {
        // Moving the stored day back one makes the immediate day check at the next start treat the
        // current date as a new day.
        update("UPDATE general SET today = today - INTERVAL 1 DAY WHERE id = ?", 1);
        disable();
        start();
    }

    private void start() throws Exception {
        // Reads the plug-in's classes and plugin.yml from target/classes, so the main code must be
        // compiled first.
        server = new StandInServer(new File("target/classes"), new PrintStream(output, true, "UTF-8"));
    }

    private String streak(String username) throws Exception {
        return query("SELECT streak FROM users WHERE username = ?", username);
    }

    private String output() throws Exception {
        return output.toString("UTF-8");
    }

    private String query(String sql, Object... values) throws Exception {
        ResultSet results = statement(sql, values).executeQuery();
        // Only the first column of the first row, or null when no row matches.
        return results.next() ? results.getString(1) : null;
    }

    private void update(String sql, Object... values) throws Exception {
        statement(sql, values).executeUpdate();
    }

    private PreparedStatement statement(String sql, Object... values) throws Exception {
        // Uses the running plugin's connection, so it works only while a server is started.
        PreparedStatement ps = DailyRewards.getPlugin().SQL.getConnection().prepareStatement(sql);
        // JDBC parameter indexes start at 1.
        for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
        return ps;
    }
}
