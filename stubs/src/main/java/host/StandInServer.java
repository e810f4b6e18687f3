// Stand-in for a Minecraft server, not a server: it loads a plug-in as a server does, enables it,
// takes one action a line and prints what players would see.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Input lines: {@code join NAME}, {@code chat NAME TEXT} (TEXT may be a /command), {@code click NAME SLOT}
 * and {@code stop}. Every player counts as an operator. Commands that no plug-in declares are printed.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {

    private final PrintStream out;
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Human> players = new HashMap<>();
    private final JavaPlugin plugin;
    private final String pluginName;

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.trim().isEmpty()) server.run(line.trim());
        }
        server.stop();
    }

    /** Loads the plug-in from its jar or classes folder, enables it and waits for what that started. */
    @SuppressWarnings("unchecked")
    public StandInServer(File pluginFile, PrintStream out) throws Exception {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                show("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Bukkit.setServer(this);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        pluginName = (String) description.get("name");
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String name : declared.keySet()) commands.put(name, new PluginCommand(name));
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File("plugins", pluginName));
        onMainThread(plugin::onEnable);
        // Then the tasks that enabling scheduled at once, such as the day check, have run too.
        onMainThread(() -> { });
    }

    /** Takes one input line and returns once what it caused on the main thread has run. */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        if (words.length < 2 || !words[0].equals("join") && (words.length < 3 || !players.containsKey(words[1]))) {
            show("cannot run '" + line + "': type join NAME, chat NAME TEXT or click NAME SLOT for a player who joined, or stop");
            return;
        }
        Human player = players.computeIfAbsent(words[1], Human::new);
        if (words[0].equals("join")) {
            onMainThread(() -> callEvent(new PlayerJoinEvent(player)));
        } else if (words[0].equals("click")) {
            onMainThread(() -> player.click(Integer.parseInt(words[2])));
        } else if (words[2].startsWith("/")) {
            onMainThread(() -> dispatchCommand(player, words[2].substring(1)));
        } else {
            // Chat events come from the player's connection thread, not the main thread.
            AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, words[2]);
            callEvent(chat);
            if (!chat.isCancelled()) show("<" + player.getName() + "> " + chat.getMessage());
        }
        onMainThread(() -> { });
    }

    public void stop() {
        onMainThread(plugin::onDisable);
        mainThread.shutdownNow();
    }

    private void show(String text) {
        out.println(text.replaceAll("\u00a7[0-9a-fk-or]", ""));
    }

    private void onMainThread(Runnable task) {
        try {
            mainThread.submit(guarded(task)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Runnable guarded(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Error in " + pluginName, e);
            }
        };
    }

    private void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in registration order, with no priority sorting and no skipping for
                // already-cancelled events, unlike Bukkit, which orders by priority and honours
                // ignoreCancelled.
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1 || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + pluginName, e.getCause() == null ? e : e.getCause());
                }
            }
        }
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Chest(size, title);
    }

    /** Runs a declared plug-in command; any other line is only printed, as the stand-in has no game commands. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        show(sender.getName() + " runs /" + commandLine);
        return false;
    }

    public void registerEvents(Listener listener, Plugin owner) {
        // The owning plugin is ignored here, whereas Bukkit records it so that the plugin's
        // listeners can be removed with it.
        listeners.add(listener);
    }

    public BukkitTask runTask(Plugin owner, Runnable task) {
        Future<?> future = mainThread.submit(guarded(task));
        return () -> future.cancel(false);
    }

    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        // Ticks are turned into 50 ms each of wall-clock time, whereas Bukkit counts server ticks,
        // so a slow tick rate stretches the period there but not here.
        Future<?> future = mainThread.scheduleAtFixedRate(guarded(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }

    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        show("to CONSOLE: " + message);
    }

    private static final class Chest implements Inventory {

        private final ItemStack[] items;
        private final String title;

        Chest(int size, String title) {
            items = new ItemStack[size];
            this.title = title;
        }

        public int getSize() {
            return items.length;
        }

        public ItemStack getItem(int index) {
            return items[index];
        }

        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        public InventoryType getType() {
            return InventoryType.CHEST;
        }
    }

    /** An online player; the UUID derives from the name, as on an offline-mode server. */
    private final class Human implements Player {

        private final String name;
        private final UUID uuid;
        private InventoryView view;

        Human(String name) {
            this.name = name;
            uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public void sendMessage(String message) {
            show("to " + name + ": " + message);
        }

        public InventoryView openInventory(Inventory inventory) {
            InventoryView opened = new InventoryView(inventory, ((Chest) inventory).title);
            openInventory(opened);
            return opened;
        }

        public void openInventory(InventoryView opened) {
            view = opened;
            show(name + " opens menu " + opened.getTitle());
            for (int slot = 0; slot < opened.getTopInventory().getSize(); slot++) {
                ItemStack item = opened.getItem(slot);
                if (item == null) continue;
                ItemMeta meta = item.getItemMeta();
                show("  " + slot + ": " + item.getType() + " \"" + meta.getDisplayName() + "\" " + meta.getLore() + (meta.hasEnchants() ? " glowing" : ""));
            }
        }

        public void closeInventory() {
            if (view != null) show(name + " closes menu " + view.getTitle());
            view = null;
        }

        void click(int slot) {
            if (view == null) {
                show(name + " has no menu open");
                return;
            }
            InventoryClickEvent click = new InventoryClickEvent(view, slot, this);
            callEvent(click);
            show(name + "'s click on slot " + slot + (click.isCancelled() ? " was cancelled" : " took the item"));
        }
    }
}
