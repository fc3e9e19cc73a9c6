/*
 * Wraps a single url string tagged "url" and returns it through getUrl.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

public class LinkModel extends BaseModel {

	protected LinkModel() {
		super(null);
	}

	@ModelField
	@ModelKey(value = "url")
	String url;

	public String getUrl() {
		return url;
	}
}
