/*
 * Plays the image quiz through QuizTestBase: the level list, typing answers letter by letter, the
 * correct answer and sub-category complete stages, unlocking the next set and category, and buying
 * letters with hints. The quiz type is a static setting, so it is switched for the whole class
 * before any test starts the game and switched back afterwards.
 */
package pl.evdatia.quizframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.config.QuizType;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.CorrectAnswerStage;
import pl.evdatia.quizframework.game.stage.SubCategoryCompleteStage;
import pl.evdatia.quizframework.game.widget.HintButton;
import pl.evdatia.quizframework.menu.stage.LevelChoiceStage;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * The image quiz as a player meets it: the level list, typing answers, the correct answer and
 * sub-category complete stages, the unlocking of the next categories and the letter hint.
 */
public class ImageQuizTest extends QuizTestBase {

	@BeforeClass
	public static void useImageQuiz() {
		// Runs before the @Before of the first test starts the game, so the data read during
		// loading comes from the data/image- files.
		QuizConfig.TYPE = QuizType.IMAGE_QUESTION_QUIZ;
	}

	@AfterClass
	public static void restoreTextQuiz() {
		// Puts back the text ABCD type that the other test classes expect.
		QuizConfig.TYPE = QuizType.TEXT_ABCD_QUESTION_QUIZ;
	}

	@Test
	public void solvingTheFirstSetOpensTheNextOne() {
		Button[] mainButtons = field(menuStage(), "buttons");
		click(mainButtons[0]);
		assertTrue(menuStage() instanceof LevelChoiceStage);
		click(find(menuStage(), "Animals"));
		click(find(menuStage(), "Farm"));
		click(find(menuStage(), "1"));
		assertTrue(game.getScreen() instanceof GameScreen);

		// A wrong third letter gets the wrong-answer slot style, and the level is not unlocked.
		type("COX");
		TextButton[] slots = field(questionStage(), "slots");
		assertSame(ResourceManager.INSTANCE.getButtonStyle("dimmedWrongQuestionStageButtonStyle"), slots[2].getStyle());
		assertFalse(GameDataManager.INSTANCE.isLevelUnlocked("cow"));

		// "<" deletes the X, and W then completes COW, which unlocks the level and pays one
		// question reward at once.
		type("<W");
		assertTrue(GameDataManager.INSTANCE.isLevelUnlocked("cow"));
		assertEquals(40 + GameHelper.QUESTION_COMPLETE_REWARD, GameDataManager.INSTANCE.getCreditsLeft());
		waitForWinStage();
		assertTrue(winStage() instanceof CorrectAnswerStage);
		find(winStage(), "COW");

		click(find(winStage(), "Continue"));
		type("HORSE");
		waitForWinStage();
		click(find(winStage(), "Continue"));
		type("SHEEP");
		waitForWinStage();
		click(find(winStage(), "Continue"));

		assertTrue(winStage() instanceof SubCategoryCompleteStage);
		assertEquals("category.set1", ((SubCategoryCompleteStage) winStage()).getCategoryId());
		click(find(winStage(), "Continue"));

		assertTrue(GameDataManager.INSTANCE.isCategoryUnlocked("category.set2"));
		// Three solved levels pay three question rewards, and finishing the set adds the
		// sub-category reward.
		assertEquals(40 + 3 * GameHelper.QUESTION_COMPLETE_REWARD + GameHelper.SUBCATEGORY_COMPLETE_REWARD,
				GameDataManager.INSTANCE.getCreditsLeft());
		// back on the solved levels of the set, then up to the sets, where the next one now opens
		find(menuStage(), "SHEEP");
		pressBack();
		click(find(menuStage(), "Forest"));
		find(menuStage(), "1");
	}

	@Test
	public void finishingTheLastSetOfACategoryOpensTheNextCategoryAndItsFirstSet() {
		// Completing category.set2, the last set of its category, unlocks the next category and
		// only its first set, set3, and pays the category reward alone.
		GameHelper.unlockNextCategory("category.set2");

		assertTrue(GameDataManager.INSTANCE.isCategoryUnlocked("category.things"));
		assertTrue(GameDataManager.INSTANCE.isCategoryUnlocked("category.set3"));
		assertFalse(GameDataManager.INSTANCE.isCategoryUnlocked("category.set4"));
		assertEquals(40 + GameHelper.CATEGORY_COMPLETE_REWARD, GameDataManager.INSTANCE.getCreditsLeft());
	}

	@Test
	public void aHintRevealsTheNextLetterForCredits() {
		// Builds the game screen directly for question index 1, whose answer starts with H,
		// skipping the menus.
		openLevel(1);
		HintButton hintButton = field(questionStage(), "hintContextButton");
		click(hintButton);

		TextButton[] slots = field(questionStage(), "slots");
		assertEquals("H", slots[0].getText().toString());
		assertEquals("", slots[1].getText().toString());
		assertEquals(40 - GameHelper.HINT_PRICE, GameDataManager.INSTANCE.getCreditsLeft());
		assertEquals(1, GameDataManager.INSTANCE.getHintsUsed("horse"));

		// the bought letter is shown again on the next visit and cannot be deleted
		openLevel(1);
		// The delete key leaves the bought letter in place.
		type("<");
		slots = field(questionStage(), "slots");
		assertEquals("H", slots[0].getText().toString());
	}

	private void openLevel(int questionId) {
		GameScreen gameScreen = new GameScreen(game, questionId);
		game.setScreen(gameScreen);
	}

	private void waitForWinStage() {
		stepUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The overlay must be both enabled and touchable, or a tap on Continue would be
				// ignored; the wait fails after 5 seconds.
				return winStage().isEnabled() && winStage().getRoot().isTouchable();
			}
		}, 5);
	}

	/**
	 * Clicks the letter buttons, the last table of the question stage; "<" is the delete button.
	 */
	private void type(String letters) {
		Table table = field(questionStage(), "table");
		// The letter buttons are the last child of the question stage's table.
		Table lettersTable = (Table) table.getChildren().peek();
		for (char letter : letters.toCharArray()) {
			for (Actor button : lettersTable.getChildren()) {
				// Taps the first button whose text is exactly the letter; a letter with no
				// matching button is skipped without failing.
				if (((TextButton) button).getText().toString().equals(String.valueOf(letter))) {
					click(button);
					break;
				}
			}
		}
	}
}
