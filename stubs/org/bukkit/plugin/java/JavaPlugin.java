// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	/**
	 * Abstract here, unlike Bukkit, where onEnable and onDisable have empty defaults.
	 */
	public abstract void onEnable();

	public abstract void onDisable();

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return getServer().getDescription();
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public File getDataFolder() {
		return new File("plugins", getDescription().getName());
	}
}
