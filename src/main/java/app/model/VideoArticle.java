/*
 * Extends ArticleModel with video accessors that all read from the object returned by getExtend().
 * isFileUsable is true only when the strings helper reports that object's file value non-empty.
 */
package app.model;

import com.evtefen.aicreation.model.response.unmix.ArticleModel;

public class VideoArticle extends ArticleModel {

	protected VideoArticle() {
		super(null);
	}

	public String getFileUrl() {
		return getExtend().getFile();
	}

	public boolean isFileUsable() {
		return max().util().strings().isNotEmpty(getExtend().getFile());
	}

	public int getConsumeCoin() {
		return getExtend().getConsumeCoin();
	}

	public String getVideoImage() {
		return getExtend().getVideoImage();
	}
}
