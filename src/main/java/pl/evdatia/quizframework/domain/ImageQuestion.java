package pl.evdatia.quizframework.domain;

import pl.evdatia.quizframework.domain.base.BaseQuestion;

/**
 * Picture whose answer the player types letter by letter; one level of a sub-category.
 */
public class ImageQuestion extends BaseQuestion {

	private String categoryId;
	/**
	 * Lower-cased, it is the key for the solved flag and the hint count. Its spaces split it into
	 * words.
	 */
	private String answer;
	private String image;

	public String getCategoryId() {
		return categoryId;
	}

	public String getAnswer() {
		return answer;
	}

	public String getImage() {
		return image;
	}
}
