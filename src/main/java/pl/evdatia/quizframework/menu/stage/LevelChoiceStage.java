package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.menu.screen.MainMenuScreen;

// SKELETON: to be written
public class LevelChoiceStage extends BaseMenuStage {
	MainMenuScreen mainMenuScreen;

	public LevelChoiceStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);
		this.mainMenuScreen = mainMenuScreen;
	}

	public void showCategory(String id) {
	}

	@Override
	public void handleBackKeyPress() {
		mainMenuScreen.changeStage(new MainMenuStage(mainMenuScreen, mainMenuScreen.getViewport()));
	}
}
