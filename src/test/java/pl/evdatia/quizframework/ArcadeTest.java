/*
 * Plays the text ABCD arcade mode as a player would, through QuizTestBase, where every test starts
 * the game with new preferences and 40 credits. The tests cover a full round of twenty answers
 * with its progress, credits and unlocks, the rate prompt paths, a failed round, finishing the
 * last set of a category, the best-progress rule, hints, the question stage's context buttons, a
 * hint with too few credits and locked sets. Widgets and counters the game keeps private are read
 * by field name, so renaming those fields breaks these tests.
 */
package pl.evdatia.quizframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import pl.evdatia.quizframework.game.data.TextABCDArcadeGameModeData;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDCategoryCompleteStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDQuestionStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDSubCategoryCompleteStage;
import pl.evdatia.quizframework.game.widget.HintButton;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.menu.stage.ABCDLevelChoiceStage;
import pl.evdatia.quizframework.menu.stage.MainMenuStage;
import pl.evdatia.quizframework.menu.stage.ShopStage;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class ArcadeTest extends QuizTestBase {

	/** From the main menu: Play, Arcade, then the set at the given position. */
	private void openSet(int position) {
		// On the main menu, buttons[0] is the Play button that leads to the game mode choice.
		click(ArcadeTest.<Button[]>field(menuStage(), "buttons")[0]);
		click(find(menuStage(), "Arcade"));
		assertTrue(menuStage() instanceof ABCDLevelChoiceStage);
		// position is the index in the set list; 0 is the first set.
		click(ArcadeTest.<List<Button>>field(menuStage(), "buttons").get(position));
	}

	private TextButton answerButton(boolean right) {
		int index = 0;
		// Scans answers from index 0 and stops at the first whose correctness matches; for right
		// false this gives the first wrong answer.
		while (this.<TextABCDQuestionStage>questionStage().isAnswerCorrect(index) != right) {
			index++;
		}
		return ArcadeTest.<TextButton[]>field(questionStage(), "buttons")[index];
	}

	/** Taps a right or wrong answer and waits for the answer overlay. */
	private void answer(boolean right) {
		click(answerButton(right));
		// The answer overlay counts as shown once the win stage is enabled; stepUntil fails the
		// test if that takes more than 3 seconds.
		stepUntil(() -> winStage().isEnabled(), 3);
	}

	private void continueAfterAnswer() {
		// buttons[0] of the answer overlay moves on to the next question.
		click(ArcadeTest.<Button[]>field(winStage(), "buttons")[0]);
	}

	@Test
	public void aRoundOfTwentySavesProgressPaysCreditsAndOpensTheNextSet() {
		openSet(0);
		// Collecting the index of each question asked checks that a round of twenty never repeats
		// a question.
		Set<Integer> asked = new HashSet<Integer>();
		for (int i = 0; i < 20; i++) {
			asked.add(field(questionStage(), "currentQuestion"));
			if (i == 0) {
				// The stars start where the right answer was tapped.
				TextButton right = answerButton(true);
				click(right);
				ParticleEffect effect = field(questionStage(), "effect");
				assertFalse(effect.isComplete());
				// The tap point is the button's centre in stage coordinates, the same point
				// click() touches; the emitter must sit within one unit of it.
				Vector2 tap = right.localToStageCoordinates(new Vector2(right.getWidth() / 2, right.getHeight() / 2));
				assertEquals(tap.x, effect.getEmitters().first().getX(), 1);
				assertEquals(tap.y, effect.getEmitters().first().getY(), 1);
				stepUntil(() -> winStage().isEnabled(), 3);
			} else {
				// i from 1 to 15 answers right and 16 to 19 wrong, so with the first question the
				// round ends with 16 right and 4 wrong.
				answer(i < 16);
			}
			continueAfterAnswer();
		}
		assertEquals(20, asked.size());
		assertEquals(16, GameDataManager.INSTANCE.getCategoryProgress("category.set1"));
		// The starting 40 credits plus one reward for each of the 16 right answers.
		assertEquals(40 + 16 * GameHelper.QUESTION_COMPLETE_REWARD, GameDataManager.INSTANCE.getCreditsLeft());
		// 16 right answers clear the threshold of 15 that unlocks the next set.
		assertTrue(GameDataManager.INSTANCE.isCategoryUnlocked("category.set2"));
		assertTrue(winStage() instanceof TextABCDSubCategoryCompleteStage);
		find(winStage(), "Congratulations");

		// The rate prompt comes with a won round: like? no, sorry, close stops it for good.
		step(0.5f);
		Stage rateStage = field(screen(), "rateStage");
		click(find(rateStage, "No"));
		click(find(rateStage, "Close"));
		assertFalse(GameDataManager.INSTANCE.getShowRateBox());

		click(find(winStage(), "Continue"));
		assertTrue(menuStage() instanceof ABCDLevelChoiceStage);
	}

	@Test
	public void ratePromptYesLeadsToRateLaterAndNever() {
		openSet(0);
		Stage rateStage = field(screen(), "rateStage");
		// Shows a won round's complete stage directly, so the rate prompt can be tested without
		// playing a round.
		screen().showTextABCDSubCategoryCompleteStage("category.set1",
				TextABCDSubCategoryCompleteStage.StageType.STANDARD_SUCCESS);
		step(0.5f);
		click(find(rateStage, "Yes"));
		click(find(rateStage, "Later"));
		assertTrue(GameDataManager.INSTANCE.getShowRateBox());
		screen().showTextABCDSubCategoryCompleteStage("category.set1",
				TextABCDSubCategoryCompleteStage.StageType.STANDARD_SUCCESS);
		step(0.5f);
		click(find(rateStage, "Rate now"));
		assertTrue(playServices.requests.contains("rateGame"));
		assertFalse(GameDataManager.INSTANCE.getShowRateBox());
	}

	@Test
	public void aRoundUnderFifteenFailsAndTheLastSetCompletesTheCategory() {
		// Turns the rate prompt off so it does not appear over the stages this test taps.
		GameDataManager.INSTANCE.setShowRateBox(false);
		openSet(0);
		TextABCDArcadeGameModeData data = (TextABCDArcadeGameModeData) screen().getGameModeManager().getGameModeData();
		// Advancing the counter twenty times without answering leaves no right answers, below the
		// 15 needed, so nextQuestion ends the round as STANDARD_FAILURE.
		for (int i = 0; i < 20; i++) {
			data.incrementCurrentQuestion();
		}
		screen().getGameModeManager().nextQuestion();
		assertEquals(TextABCDSubCategoryCompleteStage.StageType.STANDARD_FAILURE, field(winStage(), "stageType"));
		click(find(winStage(), "Continue"));

		// Full progress on both sets makes the second set the last one of the category, so
		// finishing it brings up the category complete stage after the sub-category stage.
		GameDataManager.INSTANCE.setCategoryProgress("category.set1", 20);
		GameDataManager.INSTANCE.setCategoryProgress("category.set2", 20);
		pressBack();
		openSet(1);
		data = (TextABCDArcadeGameModeData) screen().getGameModeManager().getGameModeData();
		for (int i = 0; i < 20; i++) {
			data.incrementCurrentQuestion();
		}
		screen().getGameModeManager().nextQuestion();
		click(find(winStage(), "Continue"));
		assertTrue(winStage() instanceof TextABCDCategoryCompleteStage);
		click(find(winStage(), "Continue"));
		assertTrue(menuStage() instanceof ABCDLevelChoiceStage);
	}

	@Test
	public void progressPaysOnlyGainsOverTheBestAndUnlocksAtFifteen() {
		GameDataManager data = GameDataManager.INSTANCE;
		data.setCategoryProgress("category.set1", 14);
		assertFalse(data.isCategoryUnlocked("category.set2"));
		assertEquals(40 + 14 * GameHelper.QUESTION_COMPLETE_REWARD, data.getCreditsLeft());
		data.setCategoryProgress("category.set1", 15);
		assertTrue(data.isCategoryUnlocked("category.set2"));
		data.setCategoryProgress("category.set1", 10);
		assertEquals(15, data.getCategoryProgress("category.set1"));
		assertEquals(40 + 15 * GameHelper.QUESTION_COMPLETE_REWARD, data.getCreditsLeft());
	}

	@Test
	public void hintsRemoveWrongAnswersButNeverTheRightOrTheLastWrongOne() {
		openSet(0);
		HintButton hint = field(questionStage(), "hintContextButton");
		int question = field(questionStage(), "currentQuestion");
		TextButton[] answers = field(questionStage(), "buttons");
		click(hint);
		// The hint button is not a switch: after a tap its image is still imageUp.
		assertSame(hint.getStyle().imageUp, hint.getImage().getDrawable());
		click(hint);
		// Lets the answer removed by the second tap finish fading out before the third tap.
		step(0.4f);
		click(hint);

		int left = 0;
		// Hidden answers have alpha 0; tapping them must not count as an answer, which the
		// disabled overlay below confirms.
		for (TextButton answer : answers) {
			if (answer.getColor().a > 0) {
				left++;
			} else {
				click(answer);
			}
		}
		step(0.7f);
		assertFalse(winStage().isEnabled());
		// Of four answers the hints leave two, the right one and one wrong one; only two hints are
		// recorded and charged for the three taps, and the hint button ends hidden.
		assertEquals(2, left);
		assertTrue(answerButton(true).getColor().a > 0);
		assertEquals(0, hint.getColor().a, 0);
		assertEquals(2, GameDataManager.INSTANCE.getHintsUsed("question" + question));
		assertEquals(40 - 2 * GameHelper.HINT_PRICE, GameDataManager.INSTANCE.getCreditsLeft());

		pressBack();
		assertTrue(menuStage() instanceof ABCDLevelChoiceStage);
	}

	@Test
	public void contextButtonsAndTheAnswerOverlayButtons() {
		openSet(0);
		TextABCDQuestionStage stage = questionStage();
		// The credit button shows the 40 credits a new game starts with.
		assertEquals("40", ArcadeTest.<TextButton>field(stage, "creditButton").getText().toString());
		click(field(stage, "rateContextButton"));
		click(field(stage, "noAdsContextButton"));
		// Toggled twice, so sounds are back on for the rest of the test.
		click(field(stage, "soundsContextButton"));
		assertFalse(ResourceManager.INSTANCE.isSoundsOn());
		click(field(stage, "soundsContextButton"));
		click(field(stage, "facebookContextButton"));
		// The facebook share request is only recorded after a delay, so frames run before the
		// requests are compared.
		step(0.6f);
		assertEquals(Arrays.asList("rateGame", "shareOnFacebook"), playServices.requests);
		assertEquals(Arrays.asList("noads"), billing.requestedItems);

		answer(false);
		// On the answer overlay, buttons[1] asks to rate the game and buttons[2] returns to the
		// set list.
		click(ArcadeTest.<Button[]>field(winStage(), "buttons")[1]);
		assertEquals("rateGame", playServices.requests.get(2));
		click(ArcadeTest.<Button[]>field(winStage(), "buttons")[2]);
		assertTrue(menuStage() instanceof ABCDLevelChoiceStage);

		click(ArcadeTest.<List<Button>>field(menuStage(), "buttons").get(0));
		click(field(questionStage(), "shopContextButton"));
		assertTrue(menuStage() instanceof ShopStage);
	}

	@Test
	public void aHintWithoutCreditsOpensTheShop() {
		// addCredits takes the difference, here a negative amount, so the balance becomes exactly
		// 5, too few for a hint.
		GameDataManager.INSTANCE.addCredits(5 - GameDataManager.INSTANCE.getCreditsLeft());
		openSet(0);
		click(ArcadeTest.<HintButton>field(questionStage(), "hintContextButton"));
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertTrue(menuStage() instanceof ShopStage);
		assertEquals(5, GameDataManager.INSTANCE.getCreditsLeft());
	}

	@Test
	public void lockedAndAvailableSoonSetsDoNotOpen() {
		// Progress of set2 alone does not unlock it: set1 has none, so set2 stays locked.
		GameDataManager.INSTANCE.setCategoryProgress("category.set2", 18);
		click(ArcadeTest.<Button[]>field(menuStage(), "buttons")[0]);
		click(find(menuStage(), "Arcade"));
		Stage setList = menuStage();
		click(ArcadeTest.<List<Button>>field(setList, "buttons").get(1));
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		// The third set shows an "Available soon!" toast, while the locked second set sends no
		// request at all, as the count of one proves.
		click(ArcadeTest.<List<Button>>field(setList, "buttons").get(2));
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertEquals("showToast Available soon!", playServices.requests.get(0));
		assertEquals(1, playServices.requests.size());

		pressBack();
		pressBack();
		assertTrue(menuStage() instanceof MainMenuStage);
		// Two back presses leave the set list and the mode choice; the main menu is a new stage,
		// not the set list reused.
		assertNotEquals(setList, menuStage());
	}
}
