/*
 * The right-answer count is read from the screen's arcade game mode data when the stage is built,
 * so the stage must be created after the round's last answer is counted. Title and text stay empty
 * and the type stays STANDARD_FAILURE until setAppearanceType is called.
 */
package pl.evdatia.quizframework.game.stage.abcd;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.List;

import pl.evdatia.quizframework.domain.Category;
import pl.evdatia.quizframework.game.data.TextABCDArcadeGameModeData;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Result of an arcade round: the right answers out of 20 and whether the next set is open.
 * Continuing after the last playable set of a category shows the category complete stage,
 * otherwise the set list.
 */
public class TextABCDSubCategoryCompleteStage extends BaseWinStage {

	public enum StageType {
		STANDARD_SUCCESS, STANDARD_FAILURE
	}

	private final String categoryId;
	private final Label titleLabel;
	private final Label textLabel;
	/**
	 * Default used by onClickContinue when setAppearanceType is never called: continuing then
	 * always goes to exitGame.
	 */
	private StageType stageType = StageType.STANDARD_FAILURE;

	public TextABCDSubCategoryCompleteStage(GameScreen gameScreen, Viewport viewport, String categoryId) {
		super(gameScreen, viewport);
		this.categoryId = categoryId;

		I18NBundle bundle = ResourceManager.INSTANCE.getI18NBundle();
		// The cast needs the game mode manager to hold TextABCDArcadeGameModeData; any other mode
		// data throws a ClassCastException.
		int correctAnswers = ((TextABCDArcadeGameModeData) gameScreen.getGameModeManager().getGameModeData())
				.getCorrectAnswers();

		setupPanel();
		titleLabel = addLabel("", "congratulationsLabelStyle");
		addLabel(bundle.format("ui.subCategoryComplete.score", correctAnswers, GameHelper.ABCD_LEVEL_QUESTIONS_COUNT),
				"dust38LabelStyle");
		textLabel = addLabel("", "cinzel30LabelStyle");
		addButton(bundle.get("ui.button.continue"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClickContinue();
			}
		});
	}

	public void setAppearanceType(StageType stageType) {
		this.stageType = stageType;
		I18NBundle bundle = ResourceManager.INSTANCE.getI18NBundle();
		if (stageType.equals(StageType.STANDARD_SUCCESS)) {
			titleLabel.setStyle(ResourceManager.INSTANCE.getLabelStyle("congratulationsLabelStyle"));
			titleLabel.setText(bundle.get("ui.congratulations"));
			textLabel.setText(bundle.get("ui.subCategoryComplete.success"));
		} else {
			titleLabel.setStyle(ResourceManager.INSTANCE.getLabelStyle("wrongLabelStyle"));
			titleLabel.setText(bundle.get("ui.subCategoryComplete.title.failure"));
			// Passes the question count less 5 and the count itself, e.g. 15 and 20 for a count of
			// 20.
			textLabel.setText(bundle.format("ui.subCategoryComplete.failure", GameHelper.ABCD_LEVEL_QUESTIONS_COUNT - 5,
					GameHelper.ABCD_LEVEL_QUESTIONS_COUNT));
		}
	}

	private void onClickContinue() {
		// Only a successful round on the last playable set shows the category complete stage; a
		// failure always goes back through exitGame.
		if (stageType.equals(StageType.STANDARD_SUCCESS) && isLastPlayableSet()) {
			gameScreen.showTextABCDCategoryCompleteStage(categoryId);
		} else {
			gameScreen.exitGame(categoryId);
		}
	}

	/**
	 * True when no playable set follows this one in its category.
	 */
	private boolean isLastPlayableSet() {
		List<Category> sets = ResourceManager.INSTANCE.getParentCategory(categoryId).getCategories();
		// With sets A, B, C where C is available soon, playing B gives next 2 and true; playing C
		// gives next 3, past the end, and also true.
		int next = sets.indexOf(ResourceManager.INSTANCE.getCategory(categoryId)) + 1;
		return next >= sets.size() || sets.get(next).isAvailableSoon();
	}
}
