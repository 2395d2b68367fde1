package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;

// SKELETON: to be written
public class SubCategoryCompleteStage extends BaseWinStage {
	private final String categoryId;

	public SubCategoryCompleteStage(GameScreen gameScreen, Viewport viewport, String categoryId) {
		super(gameScreen, viewport);
		this.categoryId = categoryId;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
