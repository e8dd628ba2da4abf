// Stand-in for the Bukkit server API: the block types the plugin and the console use.
package org.bukkit;

public enum Material {
	AIR, DIAMOND_BLOCK, OAK_SIGN
}
