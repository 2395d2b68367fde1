package pl.evdatia.quizframework;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseQuestionStage;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.stubs.StubAdHandler;
import pl.evdatia.quizframework.stubs.StubAnalyticsHandler;
import pl.evdatia.quizframework.stubs.StubInAppBilling;
import pl.evdatia.quizframework.stubs.StubPlayServices;
import pl.evdatia.quizframework.utilities.GameDataManager;

/**
 * Starts the real game on the headless backend, with a mocked GL and preferences in a new
 * temporary folder, and drives it as a player does: frames, clicks, the back key and real time
 * for the game's timers.
 */
public abstract class QuizTestBase {

	/** Game time one frame advances; real time passes too, so the game's timers run. */
	protected static float frameDelta = 1 / 60f;

	protected QuizGame game;
	protected StubAdHandler ads;
	protected StubPlayServices playServices;
	protected StubAnalyticsHandler analytics;
	protected StubInAppBilling billing;
	private HeadlessApplication application;
	private String preferencesDirectory;

	@Before
	public void startWithNewPreferences() throws Exception {
		Path home = Paths.get(System.getProperty("user.home")).toAbsolutePath();
		// The headless backend resolves the preferences folder under the user's home, so the path
		// is made relative to it; a new folder per test keeps each test's progress separate.
		preferencesDirectory = home.relativize(Files.createTempDirectory("quiz-prefs").toAbsolutePath()).toString();
		startGame();
	}

	/**
	 * Starts the game as the launcher does, reading the progress saved in this test's preferences.
	 */
	protected void startGame() throws Exception {
		final CountDownLatch stopped = new CountDownLatch(1);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate makes the backend's loop end straight after create and call dispose,
		// which releases the latch.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = preferencesDirectory;
		application = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void dispose() {
				stopped.countDown();
			}
		}, config);
		// The backend's loop ends at once; the test thread runs the frames itself.
		stopped.await();
		// Installed after the backend has stopped, so these remain in place for the game.
		Gdx.gl = Gdx.gl20 = mockGL();
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				// A portrait size, used when click converts stage coordinates to screen
				// coordinates.
				return 720;
			}

			@Override
			public int getHeight() {
				return 1280;
			}

			@Override
			public float getDeltaTime() {
				// Every frame advances the game by the same fixed time, whatever real time has
				// passed.
				return frameDelta;
			}
		};
		Gdx.input = new MockInput() {
			private InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				// The stock mock drops the processor; keeping it lets click and pressBack send
				// events to the game.
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		Constructor<GameDataManager> constructor = GameDataManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		// A new instance per start, so the data comes from this run's preferences and not from an
		// earlier test.
		GameDataManager.INSTANCE = constructor.newInstance();

		ads = new StubAdHandler();
		playServices = new StubPlayServices();
		analytics = new StubAnalyticsHandler();
		billing = new StubInAppBilling();
		game = new QuizGame(ads, playServices, analytics, billing);
		game.create();
		// Allows up to 10 seconds for loading to reach the main menu.
		stepUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return game.getScreen() instanceof MainMenuScreen;
			}
		}, 10);
	}

	/**
	 * A GL that does nothing, but reports shaders as compiled and gives out non-zero handles.
	 */
	private static GL20 mockGL() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						// args[1] is the queried parameter and args[2] is the output buffer.
						int pname = (Integer) args[1];
						if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) {
							((IntBuffer) args[2]).put(0, 1);
						}
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) {
						// glGetError returns 0, meaning no error; every other int call returns 1,
						// so handles are never 0.
						return name.equals("glGetError") ? 0 : 1;
					}
					return type == boolean.class ? Boolean.FALSE : null;
				});
	}

	/** Runs frames for the given seconds of real and game time. */
	protected void step(float seconds) {
		// Do-while, so at least one frame runs even for 0 seconds.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		do {
			frame();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs frames until the condition holds; fails after the given seconds. */
	protected void stepUntil(BooleanSupplier condition, float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!condition.getAsBoolean()) {
			// Checked before each frame, so a condition that already holds runs no frame.
			assertTrue("timed out", System.currentTimeMillis() < end);
			frame();
		}
	}

	private void frame() {
		try {
			// Lets real time pass, because the game's timers run on the clock as well as on frame
			// time.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Posted runnables run before rendering, as in the backend's own loop.
		application.executeRunnables();
		game.render();
	}

	/** Taps the middle of the actor through the input processor, as a finger would. */
	protected void click(Actor actor) {
		// The frame before brings layout and positions up to date, and the frame after lets the
		// game react.
		frame();
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Input takes screen coordinates, where y runs downward.
		actor.getStage().stageToScreenCoordinates(point);
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		frame();
	}

	protected void pressBack() {
		Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
		frame();
	}

	/** The first text button or label on the stage whose text starts with the given text. */
	@SuppressWarnings("unchecked")
	protected <T extends Actor> T find(Stage stage, String text) {
		Actor actor = find(stage.getRoot(), text);
		assertTrue("no actor with text " + text, actor != null);
		return (T) actor;
	}

	private Actor find(Group group, String text) {
		for (Actor child : group.getChildren()) {
			// Matches by prefix, so "Credits" finds "Credits: 40"; the search is depth-first and
			// the first match wins.
			if (child instanceof TextButton && ((TextButton) child).getText().toString().startsWith(text)
					|| child instanceof Label && ((Label) child).getText().toString().startsWith(text)) {
				return child;
			}
			if (child instanceof Group) {
				Actor found = find((Group) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Reads a private field, for the stages and widgets the game keeps to itself. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) {
		// Walks up the superclasses, since many fields are declared in base stages; throws
		// IllegalArgumentException if none has the name.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	protected Stage menuStage() {
		return field(game.getScreen(), "stage");
	}

	protected GameScreen screen() {
		return (GameScreen) game.getScreen();
	}

	/** The game screen's question stage, as the type the test plays. */
	protected <T extends BaseQuestionStage> T questionStage() {
		return field(game.getScreen(), "questionStage");
	}

	protected BaseWinStage winStage() {
		return field(game.getScreen(), "winStage");
	}
}
