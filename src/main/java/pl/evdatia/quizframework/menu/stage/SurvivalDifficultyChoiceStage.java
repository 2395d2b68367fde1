/*
 * Builds a centred heading over three buttons made by one helper, each tied to a Difficulty. A
 * click plays the click sound and asks the menu screen to start a survival run at that difficulty;
 * that call disposes the menu screen. The back key swaps in the mode choice stage.
 */
package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.game.data.TextABCDSurvivalGameModeData.Difficulty;
import pl.evdatia.quizframework.menu.button.DescriptionButton;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Choice of the survival difficulty, which sets the time to answer each question; opened from the
 * mode choice and after a run.
 */
public class SurvivalDifficultyChoiceStage extends BaseMenuStage {
	MainMenuScreen mainMenuScreen;

	public SurvivalDifficultyChoiceStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);
		this.mainMenuScreen = mainMenuScreen;

		table.center();
		Label headingLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.survival.difficulty.choose"),
				ResourceManager.INSTANCE.getLabelStyle("headingLabelStyle"));
		headingLabel.setAlignment(Align.center);
		table.add(headingLabel).width(GameHelper.VIEWPORT_WIDTH).padBottom(80);
		table.row();

		// Each call adds its button and a new row, so buttons appear top to bottom in call order.
		addDifficultyButton("Normal", Difficulty.NORMAL);
		addDifficultyButton("Hard", Difficulty.HARD);
		addDifficultyButton("Extreme", Difficulty.EXTREME);

		addActor(table);
	}

	/**
	 * The difficulty is final so each listener keeps the value it was made with. Every button, the
	 * last included, gets the same size and bottom pad.
	 */
	private void addDifficultyButton(String title, final Difficulty difficulty) {
		DescriptionButton button = new DescriptionButton(title);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ResourceManager.INSTANCE.playSound("clickSound");
				mainMenuScreen.playABCDSurvival(difficulty);
			}
		});
		table.add(button).width(600).height(170).padBottom(60);
		table.row();
	}

	/**
	 * Handles back key pressed by returning to the mode choice
	 */
	@Override
	public void handleBackKeyPress() {
		// Back goes up one step to the mode choice, not to the main menu.
		mainMenuScreen.changeStage(new GameModeChoiceStage(mainMenuScreen, mainMenuScreen.getViewport()));
	}
}
