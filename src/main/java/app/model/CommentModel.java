/*
 * Holds one comment entry: the commenting user, a title and a paytime string.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import com.evtefen.aicreation.model.prop.UserModel;

public class CommentModel extends BaseModel {

	protected CommentModel() {
		super(null);
	}

	@ModelField
	@ModelKey(value = "user")
	UserModel user;

	
	@ModelField
	@ModelKey(value = "title")
	String title;

	@ModelField
	@ModelKey(value = "paytime")
	String paytime;

	/**
	 * Shows the user's nickname passed through the strings helper's truncate with a limit of 10.
	 * When no user is attached, it returns a fixed placeholder label instead.
	 */
	public String getDisplayUser() {
		if (user != null)
			return max().util().strings().truncate(user.getNickName(), 10);
		else
			return "匿名用户";
	}

	public String getPaytime() {
		return paytime;
	}

	public String getTitle() {
		return title;
	}

}
