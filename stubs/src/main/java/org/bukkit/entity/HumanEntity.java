// Stand-in for the Bukkit server API: a human in a world.
package org.bukkit.entity;

public class HumanEntity {
	private final String name;

	public HumanEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
