/*
 * Holds hunger still for players listed in the plugin's ingame list: every food change for them is
 * cancelled, so the food bar keeps the value it had when they joined.
 */
package de.wellevik.run;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class noFood implements Listener {
	
	private Main plugin;
	
	public noFood(Main main) {
		this.plugin = main;
	}

	
	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		HumanEntity p = e.getEntity();
		if(plugin.ingame.contains(p.getName())) {
			e.setFoodLevel(20);
			e.setCancelled(true);
		}
	}
	
}
