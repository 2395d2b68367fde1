package pl.evdatia.quizframework.game.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.utilities.GameHelper;

/**
 * Bar across the top of a question stage; game modes put their own bar in its place.
 */
public class TopBar extends Table {

	public TopBar() {
		setDebug(QuizConfig.DEBUG);
		// Full viewport width and 100 units high; subclasses lay out their content in that space.
		setSize(GameHelper.VIEWPORT_WIDTH, 100);
	}
}
