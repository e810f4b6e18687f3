/*
 * On each join, makes sure the player has a users row and then counts today's login toward the
 * streak, at most once a day.
 */
package me.pririnix.dailyrewards.Listeners;

import me.pririnix.dailyrewards.DailyRewards;
import me.pririnix.sql.SQLGetter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

    private final DailyRewards plugin = DailyRewards.getPlugin();
    public SQLGetter data = new SQLGetter(plugin);

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Must run first, because setLoggedToday only updates an existing row.
        data.createPlayer(e.getPlayer());
        data.setLoggedToday(e.getPlayer().getUniqueId());
    }

}
