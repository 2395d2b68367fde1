package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.config.QuizConfig;

/**
 * Base of the menu stages: a root table filling the screen, which each stage adds itself, and the
 * stage's answer to the back key.
 */
public abstract class BaseMenuStage extends Stage {

	/**
	 * Fills the stage but is not added here; each subclass calls addActor(table) once it is
	 * filled.
	 */
	protected Table table;

	public BaseMenuStage(Viewport viewport) {
		super(viewport);
		table = new Table();
		table.setFillParent(true);
		table.setDebug(QuizConfig.DEBUG);
	}

	/**
	 * Called by the menu screen on Escape or the back key, after the click sound.
	 */
	public abstract void handleBackKeyPress();
}
