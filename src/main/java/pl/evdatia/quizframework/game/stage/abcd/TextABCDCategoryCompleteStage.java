/*
 * Builds a panel whose message names the parent category of the given set id, found through
 * ResourceManager.getParentCategory.
 */
package pl.evdatia.quizframework.game.stage.abcd;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Shown after the last set of an arcade category; continuing returns to the set list.
 */
public class TextABCDCategoryCompleteStage extends BaseWinStage {

	/**
	 * categoryId is a set's id; it is final so the click listener can capture it and pass it to
	 * exitGame.
	 */
	public TextABCDCategoryCompleteStage(GameScreen gameScreen, Viewport viewport, final String categoryId) {
		super(gameScreen, viewport);

		I18NBundle bundle = ResourceManager.INSTANCE.getI18NBundle();
		setupPanel();
		addLabel(bundle.get("ui.congratulations"), "congratulationsLabelStyle");
		addLabel(bundle.format("ui.categoryComplete",
				ResourceManager.INSTANCE.getParentCategory(categoryId).getName()), "dust38LabelStyle");
		addButton(bundle.get("ui.button.continue"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The qualified this reaches the stage's gameScreen field from inside the
				// anonymous listener.
				TextABCDCategoryCompleteStage.this.gameScreen.exitGame(categoryId);
			}
		});
	}
}
