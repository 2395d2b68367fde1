/*
 * Drives survival mode through the main menu, the question stage, its top bar and the result
 * stage, and checks the score, timer, saved highscore and the requests the stub services record.
 * The helpers below fetch the manager, its survival data and the question stage again on every
 * call, so they follow whatever the screen holds after each step. Some tests click through the UI;
 * others call the manager's correct and wrong methods directly to reach a case without waiting on
 * the clock.
 */
package pl.evdatia.quizframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import pl.evdatia.quizframework.game.data.TextABCDSurvivalGameModeData;
import pl.evdatia.quizframework.game.data.TextABCDSurvivalGameModeData.Difficulty;
import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;
import pl.evdatia.quizframework.game.stage.abcd.SurvivalCompleteStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDQuestionStage;
import pl.evdatia.quizframework.game.widget.SurvivalTopBar;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.menu.stage.GameModeChoiceStage;
import pl.evdatia.quizframework.menu.stage.SurvivalDifficultyChoiceStage;
import pl.evdatia.quizframework.utilities.GameDataManager;

public class SurvivalTest extends QuizTestBase {

	private TextABCDGameModeManager manager() {
		return screen().getGameModeManager();
	}

	private TextABCDSurvivalGameModeData data() {
		return (TextABCDSurvivalGameModeData) manager().getGameModeData();
	}

	private SurvivalTopBar topBar() {
		return (SurvivalTopBar) this.<TextABCDQuestionStage>questionStage().getTopBar();
	}

	private int currentQuestion() {
		return field(questionStage(), "currentQuestion");
	}

	/**
	 * Returns the lowest index that the stage reports as correct.
	 */
	private int rightAnswer() {
		int index = 0;
		while (!this.<TextABCDQuestionStage>questionStage().isAnswerCorrect(index)) {
			index++;
		}
		return index;
	}

	private void startSurvival(Difficulty difficulty) {
		((MainMenuScreen) game.getScreen()).playABCDSurvival(difficulty);
	}

	/** Taps the right or a wrong answer of the question shown. */
	private void answer(boolean right) {
		TextButton[] buttons = field(questionStage(), "buttons");
		// A wrong pick is the button after the right one, wrapping with modulo 4: a right answer
		// at 3 taps button 0.
		click(buttons[right ? rightAnswer() : (rightAnswer() + 1) % 4]);
	}

	@Test
	public void aRunThroughTheScreensScoresRightAnswersAndEndsOnAWrongOneWithANewHighscore() {
		// The first menu button opens the mode choice, then Survival opens the difficulty choice.
		click(SurvivalTest.<Button[]>field(menuStage(), "buttons")[0]);
		click(find(menuStage(), "Survival"));
		assertTrue(menuStage() instanceof SurvivalDifficultyChoiceStage);
		click(find(menuStage(), "Hard"));
		assertEquals(Difficulty.HARD, data().getDifficulty());
		// Each difficulty sets its own start time: Hard shows 20 here, Normal 30 and Extreme 10
		// further down.
		assertEquals("20", SurvivalTest.<Label>field(topBar(), "timerLabel").getText().toString());

		for (int i = 1; i <= 3; i++) {
			final int question = currentQuestion();
			answer(true);
			// Waits for the stage to move to another question, with 3 as the limit passed to
			// stepUntil.
			stepUntil(() -> currentQuestion() != question, 3);
			assertEquals(i, data().getCorrectAnswers());
			// Expects 50 points per right answer less the elapsed seconds, within a delta of 1:
			// two answers after 3 seconds give 97, so 96 to 98 pass.
			assertEquals(50 * i - data().getElapsedSeconds(), data().getScore(), 1);
			find(questionStage(), "Score: " + data().getScore());
		}
		int score = data().getScore();
		assertTrue(score > 0);
		answer(false);
		// One wrong answer ends the run on the survival result stage.
		stepUntil(() -> winStage() instanceof SurvivalCompleteStage, 3);

		find(winStage(), "New highscore!");
		find(winStage(), "Score: " + score);
		assertEquals(score, GameDataManager.INSTANCE.getSurvivalHighscore());
		// The score reached becomes the saved highscore and is submitted; the stub's showScore
		// then reports that same best score.
		assertTrue(playServices.requests.contains("submitScore " + score));
		click(find(winStage(), "Highscores"));
		assertTrue(playServices.requests.contains("showScore " + score));

		click(find(winStage(), "Continue"));
		assertTrue(menuStage() instanceof SurvivalDifficultyChoiceStage);
		click(find(menuStage(), "Normal"));
		assertEquals("30", SurvivalTest.<Label>field(topBar(), "timerLabel").getText().toString());
		// back while a wrong answer is pending: the left run gives no result
		answer(false);
		pressBack();
		assertTrue(menuStage() instanceof SurvivalDifficultyChoiceStage);
		step(1);
		assertEquals(1, playServices.requests.stream().filter(r -> r.startsWith("submitScore")).count());
		pressBack();
		assertTrue(menuStage() instanceof GameModeChoiceStage);
	}

	@Test
	public void theTimeOutEndsTheRunOnceButAnAnswerGivenInTimeStillCounts() {
		startSurvival(Difficulty.EXTREME);
		assertEquals("10", SurvivalTest.<Label>field(topBar(), "timerLabel").getText().toString());

		// Right with 0.2 s left: the clock stops while the answer is taken, so it still counts.
		stepUntil(() -> SurvivalTest.<Float>field(topBar(), "timeLeft") < 0.2f, 15);
		final int question = currentQuestion();
		answer(true);
		stepUntil(() -> currentQuestion() != question, 3);
		assertEquals(1, data().getCorrectAnswers());
		assertFalse(winStage() instanceof SurvivalCompleteStage);

		// The clock then runs out on the next question; after another half step, one request in
		// total means the run ended only once.
		stepUntil(() -> winStage() instanceof SurvivalCompleteStage, 15);
		step(0.5f);
		assertEquals(1, playServices.requests.size());
		assertEquals(1, data().getCorrectAnswers());
	}

	@Test
	public void theResultFollowsTheScoreWhenNoHighscoreIsBeaten() {
		// A highscore of 5000 is never beaten here, so the result text depends only on the score:
		// 0 gives "No points", 999 gives "Reach 1000" and 1000 gives "Great score!".
		GameDataManager.INSTANCE.setSurvivalHighscore(5000);
		startSurvival(Difficulty.NORMAL);

		data().setScore(0);
		manager().wrong(-1, -1);
		find(winStage(), "Game over");
		find(winStage(), "No points");

		data().setScore(999);
		manager().wrong(-1, -1);
		find(winStage(), "Game over");
		find(winStage(), "Reach 1000");

		data().setScore(1000);
		manager().wrong(-1, -1);
		find(winStage(), "Great score!");

		assertEquals(5000, GameDataManager.INSTANCE.getSurvivalHighscore());
		// Three ended runs leave three requests.
		assertEquals(3, playServices.requests.size());
	}

	@Test
	public void pausedTimeIsNotCounted() throws InterruptedException {
		// Time spent paused is left out: 1.5 s paused then 1 s running gives 1 elapsed second,
		// counted in whole seconds.
		TextABCDSurvivalGameModeData data = new TextABCDSurvivalGameModeData();
		data.pause();
		Thread.sleep(1500);
		data.unpause();
		assertEquals(0, data.getElapsedSeconds());
		Thread.sleep(1000);
		assertEquals(1, data.getElapsedSeconds());
	}

	@Test
	public void noQuestionIsRepeatedWithinARun() {
		startSurvival(Difficulty.NORMAL);
		// The test expects a run to hold one question more than the list size read at the start.
		int questions = data().getQuestionsAvailable().size() + 1;
		Set<Integer> asked = new HashSet<Integer>();
		for (int i = 0; i < questions; i++) {
			assertTrue(asked.add(currentQuestion()));
			manager().correct(currentQuestion(), rightAnswer());
		}
		assertTrue(winStage() instanceof SurvivalCompleteStage);
		find(winStage(), "You have answered every question!");
		// Answering every question also ends the run, with its score saved as the highscore.
		assertEquals(data().getScore(), GameDataManager.INSTANCE.getSurvivalHighscore());
	}

	@Test
	public void pastThreeHundredPointsAnInterstitialComesAndThenTheNextQuestion() {
		startSurvival(Difficulty.NORMAL);
		// Six right answers with no step in between give exactly 300.
		for (int i = 0; i < 6; i++) {
			manager().correct(currentQuestion(), rightAnswer());
		}
		assertEquals(300, data().getScore());
		assertEquals(0, ads.interstitialsShown);

		int question = currentQuestion();
		// The second stepped makes the seventh answer score differently; that answer brings the
		// interstitial, and the next question follows with the timer back at 30.
		step(1);
		manager().correct(question, rightAnswer());
		assertEquals(1, ads.interstitialsShown);
		assertNotEquals(question, currentQuestion());
		assertEquals("30", SurvivalTest.<Label>field(topBar(), "timerLabel").getText().toString());
	}
}
