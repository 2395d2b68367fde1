package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Shown when the last sub-category of an image quiz category is solved; continuing unlocks the
 * next category and returns to the level list.
 */
public class CategoryCompleteStage extends SubCategoryCompleteStage {

	public CategoryCompleteStage(GameScreen gameScreen, Viewport viewport, String categoryId) {
		// The message names the parent category. Continuing still runs the sub-category stage's
		// unlock and exit with the sub-category id.
		super(gameScreen, viewport, categoryId, ResourceManager.INSTANCE.getI18NBundle().format("ui.categoryComplete",
				ResourceManager.INSTANCE.getParentCategory(categoryId).getName()));
	}
}
