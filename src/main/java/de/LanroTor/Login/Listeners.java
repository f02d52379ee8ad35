/*
 * Blocks the actions of any player whose name is not in the plugin's shared loggedIn list, and
 * removes that name when the player leaves. Each handler looks up the player's name in
 * plugin.loggedIn. For players not in it, hunger, damage taken, damage dealt, block breaking,
 * block placing, chat and all commands except four login or register prefixes are cancelled.
 * Movement is cancelled only across block columns, with a reminder limited by the cooldown list.
 * Join and move reminders ask xLoginCommands.isRegistered, which rereads users.yml each time.
 */
package de.LanroTor.Login;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener{
	private Main plugin;
	/**
	 * Names that got a movement reminder within the last 20 ticks; a delayed task removes each
	 * name, so a player walking into the barrier sees at most one reminder per second at 20 ticks
	 * per second.
	 */
	private List<String> cooldown = new ArrayList<>();
	public Listeners(Main plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		if(e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if(!plugin.loggedIn.contains(p.getName())) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if(!plugin.loggedIn.contains(p.getName())) {
			// Only block X and Z are compared, so turning the head, jumping or falling inside one
			// column is allowed; moving from x 10.2 to 10.9 stays in block 10 and passes, while
			// 10.9 to 11.1 is cancelled.
			if(!(e.getFrom().toVector().getBlockX() == e.getTo().toVector().getBlockX() && e.getFrom().toVector().getBlockZ() == e.getTo().toVector().getBlockZ())) {
				e.setCancelled(true);
				if(!cooldown.contains(p.getName())) {
					cooldown.add(p.getName());
					// A new command object is built just to reach isRegistered, which loads
					// users.yml from disk on every reminder.
					xLoginCommands cmd = new xLoginCommands(plugin);
					if(cmd.isRegistered(p)) {
						p.sendMessage(plugin.prefix+"§6Bitte logge dich ein /login » §cPassword §6«");
					}else {
						p.sendMessage(plugin.prefix+"§6Bitte registriere dich mit /register » §cPassword §6«");
					}
					// The delay is 20 ticks, so the name leaves the cooldown list on the main
					// thread one second later.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						
						@Override
						public void run() {
							if(p!= null)
								cooldown.remove(p.getName());
						}
					}, 20);
				}
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Removing the name on quit and on kick means every new session has to log in again.
		if(plugin.loggedIn.contains(e.getPlayer().getName())) {
			plugin.loggedIn.remove(e.getPlayer().getName());
		}
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent e) {
		if(plugin.loggedIn.contains(e.getPlayer().getName())) {
			plugin.loggedIn.remove(e.getPlayer().getName());
		}
	}
	
	/**
	 * Joining only sends the reminder; loggedIn is not touched here, so the player stays blocked
	 * until login or register adds the name.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		xLoginCommands cmd = new xLoginCommands(plugin);
		if(cmd.isRegistered(p)) {
			p.sendMessage(plugin.prefix+"§6Bitte logge dich ein /login » §cPassword §6«");
		}else {
			p.sendMessage(plugin.prefix+"§6Bitte registriere dich mit /register » §cPassword §6«");
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if(e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if(!plugin.loggedIn.contains(p.getName())) {
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * This handler covers the not-logged-in player as attacker; onDamage above covers that player
	 * being hurt.
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Player) {
			Player d = (Player) e.getDamager();
			if(!plugin.loggedIn.contains(d.getName())) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onBlockbreak(BlockBreakEvent e) {
		if(!plugin.loggedIn.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockplace(BlockPlaceEvent e) {
		if(!plugin.loggedIn.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	
	/**
	 * This event can fire off the main thread, which is why Main keeps loggedIn in a
	 * CopyOnWriteArrayList.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if(!plugin.loggedIn.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(plugin.prefix + "§cDu musst eingeloggt sein!");
		}
	}
	
	@EventHandler
	public void onCMD(PlayerCommandPreprocessEvent e) {
		if(!plugin.loggedIn.contains(e.getPlayer().getName())) {
			// The appended space makes both "/login" and "/login pw" match while "/loginx" does
			// not, because the prefix must be followed by a space.
			if((e.getMessage()+" ").startsWith("/login ")) {
				// Setting false clears a cancellation another listener may already have set, so
				// these commands still reach their executors.
				e.setCancelled(false);
			}else if((e.getMessage()+" ").startsWith("/register ")) {
				e.setCancelled(false);
			}else if((e.getMessage()+" ").startsWith("/l ")) {
				e.setCancelled(false);
			}else if((e.getMessage()+" ").startsWith("/reg ")) {
				e.setCancelled(false);
			}else {
				e.setCancelled(true);
			}
		}
	}
	
}
