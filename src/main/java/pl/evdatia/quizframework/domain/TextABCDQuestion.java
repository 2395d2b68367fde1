package pl.evdatia.quizframework.domain;

import java.util.ArrayList;

import pl.evdatia.quizframework.domain.base.BaseQuestion;

/**
 * Question with up to four text answers, one of them correct.
 */
public class TextABCDQuestion extends BaseQuestion {

	private String category;
	private String question;
	private ArrayList<String> answers;
	/**
	 * Position within answers of the right one, so it must fall inside that list.
	 */
	private int correctAnswer;

	public String getCategory() {
		return category;
	}

	public String getQuestion() {
		return question;
	}

	public ArrayList<String> getAnswers() {
		return answers;
	}

	public int getCorrectAnswer() {
		return correctAnswer;
	}
}
