/*
 * Checks the main menu through QuizTestBase: what each menu button sends to the platform stubs and
 * which stage it opens, that the shop only asks the store and grants nothing unpaid, and that
 * progress saved in one run is read back when the game starts again with the same preferences.
 * Buttons are reached by their index in the menu stage's private buttons array.
 */
package pl.evdatia.quizframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Arrays;

import org.junit.Test;

import pl.evdatia.quizframework.menu.stage.GameModeChoiceStage;
import pl.evdatia.quizframework.menu.stage.MainMenuStage;
import pl.evdatia.quizframework.menu.stage.ShopStage;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class MainMenuTest extends QuizTestBase {

	private Button menuButton(int index) {
		// Fails early if a previous tap left the main menu, rather than indexing another stage's
		// buttons.
		assertTrue(menuStage() instanceof MainMenuStage);
		return MainMenuTest.<Button[]>field(menuStage(), "buttons")[index];
	}

	@Test
	public void eachMainMenuButtonDoesItsJob() {
		// Index 1 rates the game, 2 opens the developer page, 4 rates again, 7 and 8 open the
		// Facebook and Twitter pages, and 9 shows the score submitted just before.
		click(menuButton(1));
		click(menuButton(2));
		click(menuButton(4));
		click(menuButton(7));
		click(menuButton(8));
		playServices.submitScore(120);
		click(menuButton(9));
		assertEquals(Arrays.asList("rateGame", "openDeveloperPage", "rateGame", "openFacebookPage",
				"openTwitterPage", "submitScore 120", "showScore 120"), playServices.requests);
		assertTrue(analytics.events.containsAll(Arrays.asList("click_more_games", "click_social_facebook",
				"click_social_twitter", "open_highscores")));
		// These icon buttons are not switches, so each keeps its imageUp look after being tapped.
		for (int icon : new int[] { 4, 7, 8, 9 }) {
			ImageButton button = (ImageButton) menuButton(icon);
			assertSame(button.getStyle().imageUp, button.getImage().getDrawable());
		}

		click(menuButton(5));
		assertEquals(Arrays.asList("noads"), billing.requestedItems);

		// Index 3 toggles sounds, and while they are off the button shows its checked image.
		click(menuButton(3));
		assertFalse(ResourceManager.INSTANCE.isSoundsOn());
		ImageButton sounds = (ImageButton) menuButton(3);
		assertSame(sounds.getStyle().imageChecked, sounds.getImage().getDrawable());
		click(menuButton(3));
		assertTrue(ResourceManager.INSTANCE.isSoundsOn());

		// Index 0 opens the game mode choice and index 6 the shop; back returns to the main menu
		// from each.
		click(menuButton(0));
		assertTrue(menuStage() instanceof GameModeChoiceStage);
		pressBack();
		click(menuButton(6));
		assertTrue(menuStage() instanceof ShopStage);
		pressBack();
		assertTrue(menuStage() instanceof MainMenuStage);

		// Back on the main menu exits; after one more frame the headless application's private
		// running flag is false.
		pressBack();
		step(0.05f);
		assertFalse(MainMenuTest.<Boolean>field(Gdx.app, "running"));
	}

	@Test
	public void shopAsksTheStoreForEachItemAndGrantsNothingUnpaid() {
		click(menuButton(6));
		int credits = GameDataManager.INSTANCE.getCreditsLeft();
		// Taps each shop item by its localized name; the stub store records the request but never
		// grants it, so the credits and their label stay unchanged.
		for (String item : GameHelper.SHOP_ITEMS) {
			click(find(menuStage(), ResourceManager.INSTANCE.getI18NBundle().get("shop.item." + item)));
		}
		assertEquals(Arrays.asList(GameHelper.SHOP_ITEMS), billing.requestedItems);
		assertEquals(credits, GameDataManager.INSTANCE.getCreditsLeft());
		assertEquals("Credits: " + credits, ((Label) find(menuStage(), "Credits")).getText().toString());

		click(find(menuStage(), "Back"));
		assertTrue(menuStage() instanceof MainMenuStage);
	}

	@Test
	public void progressWrittenInOneRunIsReadBackByTheNext() throws Exception {
		assertEquals(40, GameDataManager.INSTANCE.getCreditsLeft());
		GameDataManager.INSTANCE.setCategoryProgress("category.set1", 16);
		GameDataManager.INSTANCE.useHint("question3");
		GameDataManager.INSTANCE.unlockLevel("apple");
		GameDataManager.INSTANCE.setSurvivalHighscore(250);
		GameDataManager.INSTANCE.setShowRateBox(false);

		// Starts a new game on the same preferences folder, with a new GameDataManager reading
		// what the first run saved.
		startGame();

		GameDataManager data = GameDataManager.INSTANCE;
		// Progress of 16 pays 16 rewards, and unlocking the level pays one more.
		assertEquals(40 + 16 * GameHelper.QUESTION_COMPLETE_REWARD + GameHelper.QUESTION_COMPLETE_REWARD,
				data.getCreditsLeft());
		assertEquals(16, data.getCategoryProgress("category.set1"));
		assertEquals(16, data.getGameProgress());
		assertTrue(data.isCategoryUnlocked("category.set2"));
		assertEquals(1, data.getHintsUsed("question3"));
		assertTrue(data.isLevelUnlocked("apple"));
		assertEquals(250, data.getSurvivalHighscore());
		assertFalse(data.getShowRateBox());
	}
}
