// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private Vector vector;

	/**
	 * Unlike Bukkit's, this constructor takes no world.
	 */
	public Location(double x, double y, double z) {
		vector = new Vector(x, y, z);
	}

	public Vector toVector() {
		return vector;
	}
}
