// Stand-in for the Bukkit server API: a player, whose messages and teleports are printed.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
	private Location location;
	private boolean op;
	private int foodLevel = 20;
	private double health = 20;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * Grants any permission to ops only; Bukkit also checks attachments and permission defaults.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean teleport(Location to) {
		location = to.clone();
		System.out.println(getName() + " teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
		return true;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	/**
	 * Unchecked here, while Bukkit throws for health outside zero to the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}
}
