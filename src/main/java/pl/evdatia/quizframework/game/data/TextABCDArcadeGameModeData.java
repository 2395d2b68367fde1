package pl.evdatia.quizframework.game.data;

import java.util.ArrayList;
import java.util.List;

import pl.evdatia.quizframework.domain.Category;

/**
 * One arcade round: the set played, the number of questions answered and which of the set's
 * questions were already asked.
 */
public class TextABCDArcadeGameModeData extends GameModeData {

	/**
	 * Counts the questions answered in this round.
	 */
	private int currentQuestion = 0;
	private Category currentCategory;
	/**
	 * The live list is returned, not a copy, so callers record asked questions in it directly.
	 */
	private final List<Integer> questionsAsked = new ArrayList<Integer>();

	public int getCurrentQuestion() {
		return currentQuestion;
	}

	public void incrementCurrentQuestion() {
		currentQuestion++;
	}

	public Category getCurrentCategory() {
		return currentCategory;
	}

	public void setCurrentCategory(Category currentCategory) {
		this.currentCategory = currentCategory;
	}

	public List<Integer> getQuestionsAsked() {
		return questionsAsked;
	}
}
