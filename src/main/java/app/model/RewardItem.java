/*
 * Holds one reward entry: name, image, coin, cost, old_cost, description and action, each tagged
 * with its @ModelKey. The int fields keep Java's default of 0 until assigned, so an unassigned
 * cost reads as 0 rather than failing.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

public class RewardItem extends BaseModel {

	protected RewardItem() {
		super(null);
	}

	@ModelField
	@ModelKey(value = "name")
	String name;

	@ModelField
	@ModelKey(value = "image")
	String image;

	@ModelField
	@ModelKey(value = "coin")
	int coin;

	@ModelField
	@ModelKey(value = "cost")
	int cost;

	@ModelField
	@ModelKey(value = "old_cost")
	int oldCost;

	@ModelField
	@ModelKey(value = "description")
	String description;

	@ModelField
	@ModelKey(value = "action")
	String action;

	public String getAction() {
		return action;
	}

	public int getCost() {
		return cost;
	}

	public String getDescription() {
		return description;
	}

	public int getOldCost() {
		return oldCost;
	}

	/**
	 * @return 币数
	 */
	public int getCoin() {
		return coin;
	}

	/**
	 * @return 图片
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @return 名称
	 */
	public String getName() {
		return name;
	}
}
