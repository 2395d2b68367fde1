package pl.evdatia.quizframework.game.data;

/**
 * Data of one playthrough of a game mode: the correct answers given so far.
 */
public abstract class GameModeData {

	/**
	 * Starts at zero for each playthrough and is only ever incremented.
	 */
	private int correctAnswers = 0;

	public int getCorrectAnswers() {
		return correctAnswers;
	}

	public void incrementCorrectAnswers() {
		correctAnswers++;
	}
}
