/*
 * Holds one menu stage and replaces it in changeStage, which disposes the old stage and sends
 * input first to the new stage, then to a handler for the escape and back keys. Each frame clears
 * the screen, draws the shared background through this camera and then acts and draws the stage.
 * The play methods hand control to a new GameScreen and dispose this screen together with its
 * stage.
 */
package pl.evdatia.quizframework.menu.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.QuizGame;
import pl.evdatia.quizframework.game.data.TextABCDSurvivalGameModeData;
import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.menu.stage.BaseMenuStage;
import pl.evdatia.quizframework.menu.stage.MainMenuStage;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Screen holding one menu stage at a time over the background; the back key goes to that stage.
 */
public class MainMenuScreen extends ScreenAdapter {

	private final QuizGame game;
	private final OrthographicCamera camera = new OrthographicCamera();
	private final FitViewport viewport;
	private BaseMenuStage stage;

	public MainMenuScreen(QuizGame game) {
		this.game = game;
		viewport = new FitViewport(GameHelper.VIEWPORT_WIDTH, GameHelper.VIEWPORT_HEIGHT, camera);
		// Centring the camera before the first stage is built puts the background and the stage on
		// the same view until the first resize.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		changeStage(new MainMenuStage(this, viewport));
	}

	public void changeStage(BaseMenuStage nextStage) {
		if (stage != null) {
			// The stage field is null only on the first call from the constructor.
			stage.dispose();
		}
		stage = nextStage;
		// The stage sees each event first; keys it leaves unhandled fall to the adapter, which
		// consumes only escape and back. The adapter reads the stage field when a key arrives, so
		// it reaches whatever stage is current.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
					ResourceManager.INSTANCE.playSound("clickSound");
					stage.handleBackKeyPress();
					return true;
				}
				return false;
			}
		}));
	}

	public void playABCDText(TextABCDGameModeManager.GameMode gameMode, String categoryId) {
		GameScreen gameScreen = new GameScreen(game, 0);
		// The game screen is shown and started before dispose, so this screen's stage is freed
		// only once it has been replaced.
		game.setScreen(gameScreen);
		gameScreen.startGameMode(gameMode, categoryId);
		dispose();
	}

	public void playABCDSurvival(TextABCDSurvivalGameModeData.Difficulty difficulty) {
		GameScreen gameScreen = new GameScreen(game, 0);
		game.setScreen(gameScreen);
		gameScreen.startGameMode(TextABCDGameModeManager.GameMode.SURVIVAL, difficulty);
		dispose();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);
		// The background goes through the batch before the stage is drawn, so the stage appears on
		// top of it.
		game.batch.begin();
		ResourceManager.INSTANCE.getBackground().draw(game.batch, 0, 0, GameHelper.VIEWPORT_WIDTH,
				GameHelper.VIEWPORT_HEIGHT);
		game.batch.end();

		// The stage is acted before it is drawn, so changes made in act show in the same frame.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	public Viewport getViewport() {
		return viewport;
	}

	public QuizGame getGame() {
		return game;
	}

	public Image getLogoImage() {
		return new Image(ResourceManager.INSTANCE.getTexture("logo.png"));
	}

	/**
	 * Menus share the one background, so there is nothing to restore.
	 */
	public void setDefaultBackground() {
	}

	public void exitGame() {
		Gdx.app.exit();
	}
}
