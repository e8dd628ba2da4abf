// Stand-in for the Bukkit server API: a block, which holds four lines of text when it is a sign.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private Material type = Material.AIR;
	final String[] lines = {"", "", "", ""};

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public BlockState getState() {
		return type == Material.OAK_SIGN ? new Sign(this) : new BlockState();
	}
}
