/*
 * Declares an empty listener that is registered on enable but handles no events.
 */
package de.wellevik.run;

import org.bukkit.event.Listener;

public class bounds implements Listener {
	
}
