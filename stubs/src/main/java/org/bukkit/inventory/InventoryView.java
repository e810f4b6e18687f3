// Stand-in for the Bukkit API type of this name, not the real API: only the members this plug-in calls.
package org.bukkit.inventory;

/** An open chest with the title it was created with. */
public class InventoryView {

    private final Inventory top;
    private final String title;

    public InventoryView(Inventory top, String title) {
        this.top = top;
        this.title = title;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return title;
    }

    /** Raw slots start at the chest's first slot; those past it are the player's own, empty here. */
    public ItemStack getItem(int rawSlot) {
        return rawSlot >= 0 && rawSlot < top.getSize() ? top.getItem(rawSlot) : null;
    }
}
