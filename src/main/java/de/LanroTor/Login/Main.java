/*
 * Plugin entry point that owns the state shared by the other classes: the chat prefix and the
 * loggedIn name list. onEnable binds the three commands to xLoginCommands and registers the
 * Listeners.
 */
package de.LanroTor.Login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	public String prefix = "§7[§3xLogin§7] ";
	/**
	 * A copy-on-write list, because the async chat handler reads it while main-thread handlers add
	 * and remove names.
	 */
	public List<String> loggedIn = new CopyOnWriteArrayList<String>();
	
	public void onEnable() {
		registerCommands();
		registerEvents();
		System.out.println("[Register] plugin version: "+getDescription().getVersion()+" by ExampleDev enabled!");
	}
	
	public void onDisable() {
		System.out.println("[Register] plugin disabled!");
	}
	
	public void registerCommands() {
		// getCommand returns null for a name missing from plugin.yml, so each name here must be
		// declared there.
		getCommand("register").setExecutor(new xLoginCommands(this));
		
		getCommand("login").setExecutor(new xLoginCommands(this));
		
		getCommand("changepassword").setExecutor(new xLoginCommands(this));
	}
	
	public void registerEvents() {
		getServer().getPluginManager().registerEvents(new Listeners(this), this);
	}
}
