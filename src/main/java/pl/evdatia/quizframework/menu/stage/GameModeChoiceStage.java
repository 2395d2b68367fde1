/*
 * Builds a centred column of a heading and two buttons. Each button plays the click sound and asks
 * the menu screen to swap in the next stage: arcade opens the level choice, survival opens the
 * difficulty choice. The back key swaps in a new main menu stage.
 */
package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.menu.button.DescriptionButton;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Choice between the arcade sets and survival, opened by Play.
 */
public class GameModeChoiceStage extends BaseMenuStage {

	MainMenuScreen mainMenuScreen;

	public GameModeChoiceStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);
		this.mainMenuScreen = mainMenuScreen;

		table.center();
		Label headingLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.gameMode.choose"),
				ResourceManager.INSTANCE.getLabelStyle("headingLabelStyle"));
		headingLabel.setAlignment(Align.center);
		table.add(headingLabel).width(GameHelper.VIEWPORT_WIDTH).padBottom(80);
		table.row();

		DescriptionButton arcadeButton = new DescriptionButton("Arcade");
		arcadeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ResourceManager.INSTANCE.playSound("clickSound");
				// changeStage disposes this stage, and nothing in the listener runs after the
				// call.
				mainMenuScreen.changeStage(new ABCDLevelChoiceStage(
						mainMenuScreen, mainMenuScreen.getViewport()));
			}
		});
		// The bottom pad of 60 separates the two buttons; the survival button, being last, gets
		// none.
		table.add(arcadeButton).width(600).height(170).padBottom(60);
		table.row();

		DescriptionButton survivalButton = new DescriptionButton("Survival");
		survivalButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ResourceManager.INSTANCE.playSound("clickSound");
				mainMenuScreen.changeStage(new SurvivalDifficultyChoiceStage(
						mainMenuScreen, mainMenuScreen.getViewport()));
			}
		});
		table.add(survivalButton).width(600).height(170);

		// The table is filled before it is added, so the stage gets its full layout at once.
		addActor(table);
	}

	/**
	 * Handles back key pressed by returning to the main menu
	 */
	@Override
	public void handleBackKeyPress() {
		// A new main menu stage is built on each press, so the main menu opens in its initial
		// layout.
		mainMenuScreen.changeStage(new MainMenuStage(mainMenuScreen, mainMenuScreen.getViewport()));
	}
}
