/*
 * Holds the mutable state shared by the GUIs and editors: which players are editing, each player's
 * editor inventory, and each player's entered field values under keys such as name, itemLore and
 * position. The list is synchronized and the maps are concurrent. The two date helpers return
 * Calendars for now and for one day earlier.
 */
package me.pririnix.dailyrewards;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class StaticUtilities {

    public static List<UUID> playersEditing = Collections.synchronizedList(new ArrayList<>());
    public static ConcurrentHashMap<Player, Inventory> playersInventory = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Player, HashMap<String, String>> values = new ConcurrentHashMap<>();

    public static Calendar getTodayDate(){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        return cal;
    }
    public static Calendar getYesterdayDate() {
        Calendar cal = Calendar.getInstance();
        // Subtracting a day keeps the time of day and rolls across month and year boundaries, so 1
        // March gives the last day of February.
        cal.add(Calendar.DATE, -1);
        return cal;
    }


}
