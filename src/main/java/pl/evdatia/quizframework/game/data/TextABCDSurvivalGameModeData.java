package pl.evdatia.quizframework.game.data;

import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import pl.evdatia.quizframework.domain.TextABCDQuestion;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * One survival run: the questions not asked yet, the score and the run's elapsed time, which
 * stands still while paused.
 */
public class TextABCDSurvivalGameModeData extends GameModeData {

	public enum Difficulty {
		NORMAL, HARD, EXTREME
	}

	private Difficulty difficulty = Difficulty.NORMAL;
	/**
	 * A copy of the full list, so removing asked questions leaves the shared list untouched. The
	 * questions must be loaded before a run is created.
	 */
	private final List<TextABCDQuestion> questionsAvailable = new ArrayList<TextABCDQuestion>(
			ResourceManager.INSTANCE.getABCDQuestions());
	private int score = 0;
	private final long startTime = TimeUtils.millis();
	private long pausedTime = 0;
	/**
	 * -1 means not paused; any other value is when the current pause began.
	 */
	private long pauseStart = -1;

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public List<TextABCDQuestion> getQuestionsAvailable() {
		return questionsAvailable;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Whole seconds since the run started, less the time spent paused.
	 */
	public int getElapsedSeconds() {
		// While paused, the clock stays at the pause start. Example: with start 0, 2000 ms paused
		// and now 12500, the result is (12500 - 0 - 2000) / 1000 = 10.
		long now = pauseStart >= 0 ? pauseStart : TimeUtils.millis();
		return (int) ((now - startTime - pausedTime) / 1000);
	}

	public void pause() {
		// A repeated pause is ignored, so the pause start is never moved later.
		if (pauseStart < 0) {
			pauseStart = TimeUtils.millis();
		}
	}

	public void unpause() {
		// An unpause without a pause does nothing.
		if (pauseStart >= 0) {
			pausedTime += TimeUtils.millis() - pauseStart;
			pauseStart = -1;
		}
	}
}
