/*
 * Holds profile strings nickname, tags, text and avatar, each tagged with a same-named @ModelKey
 * and returned unchanged. tags is one string, not a list.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

public class UserProfile extends BaseModel {

	@ModelField
	@ModelKey(value = "nickname")
	String nickname;

	@ModelField
	@ModelKey(value = "tags")
	String tags;

	@ModelField
	@ModelKey(value = "text")
	String text;

	@ModelField
	@ModelKey(value = "avatar")
	String avatar;

	protected UserProfile() {
		super(null);
		
	}

	public String getNickname() {
		return nickname;
	}

	public String getTags() {
		return tags;
	}

	public String getText() {
		return text;
	}

	public String getAvatar() {
		return avatar;
	}
}
