// Stand-in for the Bukkit server API: a human's food level is about to change; a cancelled change is not applied.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;

public class FoodLevelChangeEvent {
	private final HumanEntity entity;
	private int foodLevel;
	private boolean cancelled;

	public FoodLevelChangeEvent(HumanEntity entity, int foodLevel) {
		this.entity = entity;
		this.foodLevel = foodLevel;
	}

	public HumanEntity getEntity() {
		return entity;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
