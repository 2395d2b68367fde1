/*
 * Builds one equal square slot per array entry in a single row and marks a slot by swapping its
 * drawable for a plain square of another colour. setup must run before setCorrect or setWrong,
 * since the array holds nulls until then.
 */
package pl.evdatia.quizframework.game.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Arcade top bar: one slot per question of the round, marked right or wrong once answered.
 */
public class TextABCDQuestionsProgressBar extends TopBar {

	private static final Color EMPTY = new Color(1, 1, 1, .3f);
	private static final Color CORRECT = new Color(.1f, .8f, .2f, 1);
	private static final Color WRONG = new Color(.9f, .1f, .1f, 1);

	/**
	 * The slot count is fixed at construction, so an index outside zero to length minus one throws
	 * in setCorrect or setWrong.
	 */
	private final Image[] slots = new Image[GameHelper.ABCD_LEVEL_QUESTIONS_COUNT];

	public void setup(TextABCDGameModeManager gameModeManager) {
		// Clearing first drops the slots of a previous round, so a repeated setup starts from
		// empty slots.
		clear();
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new Image(ResourceManager.INSTANCE.getPlainDrawable(EMPTY, 26, 26));
			add(slots[i]).pad(4);
		}
	}

	public void setCorrect(int slot) {
		slots[slot].setDrawable(ResourceManager.INSTANCE.getPlainDrawable(CORRECT, 26, 26));
	}

	public void setWrong(int slot) {
		slots[slot].setDrawable(ResourceManager.INSTANCE.getPlainDrawable(WRONG, 26, 26));
	}

}
