package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.menu.screen.MainMenuScreen;

// SKELETON: to be written
public class SurvivalDifficultyChoiceStage extends BaseMenuStage {
	MainMenuScreen mainMenuScreen;

	public SurvivalDifficultyChoiceStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);
		this.mainMenuScreen = mainMenuScreen;
	}

	@Override
	public void handleBackKeyPress() {
	}
}
