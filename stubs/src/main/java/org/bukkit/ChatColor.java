// Stand-in for the Bukkit server API: the colour codes of chat text.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		if (text == null) {
			return null;
		}
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])").matcher(text).replaceAll(m -> "§" + m.group(1).toLowerCase());
	}
}
