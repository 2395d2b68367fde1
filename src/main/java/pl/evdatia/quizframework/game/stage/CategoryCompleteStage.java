package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Shown when the last sub-category of an image quiz category is solved; continuing unlocks the
 * next category and returns to the level list.
 */
public class CategoryCompleteStage extends BaseWinStage {
	private final String categoryId;

	public CategoryCompleteStage(GameScreen gameScreen, Viewport viewport, String categoryId) {
		super(gameScreen, viewport);
		this.categoryId = categoryId;

		I18NBundle bundle = ResourceManager.INSTANCE.getI18NBundle();
		setupPanel();
		addLabel(bundle.get("ui.congratulations"), "congratulationsLabelStyle");
		addLabel(bundle.format("ui.categoryComplete", ResourceManager.INSTANCE.getParentCategory(categoryId).getName()),
				"dust38LabelStyle");
		addButton(bundle.get("ui.button.continue"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClickContinue();
			}
		});
	}

	private void onClickContinue() {
		GameHelper.unlockNextCategory(categoryId);
		gameScreen.exitGame(categoryId);
	}

	public String getCategoryId() {
		return categoryId;
	}
}
