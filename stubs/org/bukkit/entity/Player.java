// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {
	public Location location = new Location(0, 0, 0);
	private String name;
	private List<String> permissions;

	public Player(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Only permissions listed on join count; Bukkit also applies defaults and operator status.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
}
