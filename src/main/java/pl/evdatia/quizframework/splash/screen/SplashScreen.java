/*
 * Builds the splash stage and starts asset loading in the constructor. Each frame it draws the
 * stage, then polls the loader, and once loading reports done it switches to a new main menu
 * screen and disposes itself.
 */
package pl.evdatia.quizframework.splash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.FitViewport;

import pl.evdatia.quizframework.QuizGame;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.splash.stage.SplashScreenStage;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Shows the splash stage while the assets load, then opens the main menu.
 */
public class SplashScreen extends ScreenAdapter {

	private final QuizGame game;
	private final SplashScreenStage stage;

	public SplashScreen(QuizGame game) {
		this.game = game;
		stage = new SplashScreenStage(this,
				new FitViewport(GameHelper.VIEWPORT_WIDTH, GameHelper.VIEWPORT_HEIGHT));
		// Loading must start here, before the first render polls it.
		ResourceManager.INSTANCE.loadAssets();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();

		// The main menu is built only after update returns true, since it reads the background,
		// styles and sounds from the loaded assets.
		if (ResourceManager.INSTANCE.update()) {
			game.setScreen(new MainMenuScreen(game));
			dispose();
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
