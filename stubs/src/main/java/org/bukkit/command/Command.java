// Stand-in for the Bukkit server API: a command that a plugin declared.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getLabel() {
		return name;
	}
}
