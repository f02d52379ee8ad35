// Stands in for a Minecraft server: loads the plugin that plugin.yml names and plays it from a console, one action a line.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
	private PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
	private Map<String, PluginCommand> commands = new HashMap<>();
	private Map<String, Player> players = new HashMap<>();
	private List<Listener> listeners = new ArrayList<>();
	private JavaPlugin plugin;

	public Server() throws Exception {
		Bukkit.server = this;
		for (String name : description.getCommands().keySet())
			commands.put(name, new PluginCommand());
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Scanner in = new Scanner(System.in);
		String line = "";
		while (!line.equals("stop"))
			server.console(line = in.hasNextLine() ? in.nextLine() : "stop");
	}

	public void console(String line) throws Exception {
		thread.submit(() -> {
			run(line);
			return null;
		}).get();
	}

	private void run(String line) throws Exception {
		String[] words = line.split(" ");
		String text = line.substring(words[0].length()).trim();
		String action = words.length > 1 ? words[1] : "";
		Player p = players.get(words[0]);
		if (line.startsWith("/"))
			command(System.out::println, line);
		else if (words[0].equals("join")) {
			p = new Player(words[1], Arrays.asList(words).subList(2, words.length));
			players.put(p.getName(), p);
			call(new PlayerJoinEvent(p));
		} else if (line.equals("stop")) {
			plugin.onDisable();
			thread.shutdownNow();
		} else if (text.startsWith("/"))
			command(p, text);
		else if (action.equals("move")) {
			Location to = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			if (!call(new PlayerMoveEvent(p, p.location, to)).isCancelled())
				p.location = to;
		} else if (action.equals("quit") || action.equals("kick")) {
			players.remove(p.getName());
			call(action.equals("quit") ? new PlayerQuitEvent(p) : new PlayerKickEvent(p));
		} else if (action.equals("hit"))
			call(new EntityDamageByEntityEvent(p, players.get(words[2])));
		else if (action.equals("break"))
			call(new BlockBreakEvent(p));
		else if (action.equals("place"))
			call(new BlockPlaceEvent(p));
		else if (action.equals("hunger"))
			call(new FoodLevelChangeEvent(p));
		else if (action.equals("hurt"))
			call(new EntityDamageEvent(p));
		else if (!call(new AsyncPlayerChatEvent(p)).isCancelled())
			for (Player each : players.values())
				each.sendMessage("<" + p.getName() + "> " + text);
	}

	private void command(CommandSender sender, String text) throws Exception {
		if (sender instanceof Player && call(new PlayerCommandPreprocessEvent((Player) sender, text)).isCancelled())
			return;
		String[] words = text.substring(1).split(" ");
		PluginCommand command = commands.get(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command: /" + words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Unlike Bukkit, which prints nothing, this stub prints "cancelled: <event class>" for each
	 * cancelled event, and the tests count those lines. Handlers are matched by parameter type
	 * only, with no priorities.
	 */
	private Event call(Event event) throws Exception {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
		if (event.isCancelled())
			System.out.println("cancelled: " + event.getClass().getSimpleName());
		return event;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	/**
	 * Bukkit returns a separate PluginManager; here the server itself takes registerEvents.
	 */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Here the task runs on the same single thread as console lines, with one tick taken as 50 ms,
	 * and no task id is returned, unlike Bukkit's scheduler.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		thread.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
	}
}
