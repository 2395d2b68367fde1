package pl.evdatia.quizframework.game.stage.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Base of the stages laid over a question (answer, results): a root table filling the screen,
 * which each stage adds itself, and the stars effect. A new stage is enabled, so the game
 * screen draws it and passes it input.
 */
public abstract class BaseWinStage extends Stage {

	protected Table table;
	protected GameScreen gameScreen;
	/**
	 * Subclasses may override enable, disable and isEnabled and keep their state elsewhere.
	 */
	private boolean enabled = true;
	private ParticleEffect starsEffect;

	public BaseWinStage(GameScreen gameScreen, Viewport viewport) {
		super(viewport);
		this.gameScreen = gameScreen;
		table = new Table();
		table.setFillParent(true);
		table.setDebug(QuizConfig.DEBUG);
	}

	/**
	 * Puts the root table on a dark panel, for the result stages that list labels and buttons.
	 */
	protected void setupPanel() {
		// Black at 80% opacity dims the question behind the panel. Only this method adds the table
		// to the stage.
		table.setBackground(ResourceManager.INSTANCE.getPlainDrawable(new Color(0, 0, 0, .8f), 0, 0));
		addActor(table);
	}

	protected Label addLabel(String text, String styleName) {
		Label label = new Label(text, ResourceManager.INSTANCE.getLabelStyle(styleName));
		label.setWrap(true);
		label.setAlignment(Align.center);
		// The fixed width with wrapping makes long texts break onto further lines.
		table.add(label).width(640).padBottom(40);
		table.row();
		return label;
	}

	/**
	 * Adds a button that plays the click sound, then tells the listener.
	 */
	protected TextButton addButton(String text, final ClickListener listener) {
		TextButton button = new TextButton(text,
				(TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("brightenedButtonStyle"));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ResourceManager.INSTANCE.playSound("clickSound");
				// The sound plays first, so it is heard even when the listener switches screens.
				listener.clicked(event, x, y);
			}
		});
		table.add(button).width(500).height(110).padTop(20);
		table.row();
		return button;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Starts the stars particle effect in the middle of the screen.
	 */
	public void startStarsEffect() {
		// The effect and its images are loaded from internal files each time it starts.
		starsEffect = new ParticleEffect();
		starsEffect.load(Gdx.files.internal("effects/particle.system"), Gdx.files.internal("effects"));
		// The centre of the virtual viewport, not of the window.
		starsEffect.setPosition(GameHelper.VIEWPORT_WIDTH / 2, GameHelper.VIEWPORT_HEIGHT / 2);
		starsEffect.start();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The effect stays null until startStarsEffect runs.
		if (starsEffect != null) {
			starsEffect.update(delta);
		}
	}

	/**
	 * Draws with the game's batch, which the screen has begun.
	 */
	public void customDraw() {
		if (starsEffect != null) {
			// Must run between the batch's begin and end calls.
			starsEffect.draw(gameScreen.getGame().batch);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// The effect owns the textures it loaded, so it is disposed together with the stage.
		if (starsEffect != null) {
			starsEffect.dispose();
		}
	}
}
