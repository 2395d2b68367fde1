package pl.evdatia.quizframework.domain.base;

/**
 * Common type of every question; the id equals the question's position in its full list.
 */
public abstract class BaseQuestion {

	/**
	 * There is no setter here; the value arrives with the loaded question.
	 */
	protected int id;

	public int getId() {
		return id;
	}
}
