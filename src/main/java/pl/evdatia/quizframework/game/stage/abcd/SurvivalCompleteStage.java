/*
 * Builds the panel once with the final score fixed in its text, leaving the title and outcome text
 * empty until setAppearanceType fills them. Continue hands control back through
 * exitGameIntoSurvival, while the highscores button only asks the platform play services to show
 * scores and leaves the stage open.
 */
package pl.evdatia.quizframework.game.stage.abcd;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Result of a survival run: a title and text by outcome, the score, a way back to the difficulty
 * list and the highscores.
 */
public class SurvivalCompleteStage extends BaseWinStage {

	/**
	 * Picks the title and text in setAppearanceType; only SURVIVAL_FAIL also switches the title to
	 * the wrong-answer style.
	 */
	public enum StageType {
		SURVIVAL_COMPLETE, SURVIVAL_NEW_HIGHSCORE, SURVIVAL_FAIL, SURVIVAL_NORMAL, SURVIVAL_GREAT_SCORE
	}

	private final Label titleLabel;
	private final Label textLabel;

	public SurvivalCompleteStage(GameScreen gameScreen, Viewport viewport, int score) {
		super(gameScreen, viewport);

		I18NBundle bundle = ResourceManager.INSTANCE.getI18NBundle();

		setupPanel();
		titleLabel = addLabel("", "congratulationsLabelStyle");
		// The score is formatted once here, so a stage shows the score it was built with.
		addLabel(bundle.format("ui.survival.score", score), "dust38LabelStyle");
		textLabel = addLabel("", "cinzel30LabelStyle");
		addButton(bundle.get("ui.button.continue"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gameScreen.exitGameIntoSurvival();
			}
		});
		addButton(bundle.get("ui.survival.highscores"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Does not close or disable the stage; the player can still press continue
				// afterwards.
				gameScreen.getGame().playServices.showScore();
			}
		});
	}

	public void setAppearanceType(StageType type) {
		I18NBundle bundle = ResourceManager.INSTANCE.getI18NBundle();
		// The style is set on every call, so calling again with another type switches a fail title
		// back to the congratulations style.
		titleLabel.setStyle(ResourceManager.INSTANCE.getLabelStyle(
				type.equals(StageType.SURVIVAL_FAIL) ? "wrongLabelStyle" : "congratulationsLabelStyle"));
		if (type.equals(StageType.SURVIVAL_COMPLETE)) {
			titleLabel.setText(bundle.get("ui.congratulations"));
			textLabel.setText(bundle.get("ui.survival.complete"));
		} else if (type.equals(StageType.SURVIVAL_NEW_HIGHSCORE)) {
			titleLabel.setText(bundle.get("ui.survival.title.newHighscore"));
			textLabel.setText(bundle.get("ui.survival.newHighscore"));
		} else if (type.equals(StageType.SURVIVAL_FAIL)) {
			titleLabel.setText(bundle.get("ui.survival.title.gameOver"));
			textLabel.setText(bundle.get("ui.survival.fail"));
		} else if (type.equals(StageType.SURVIVAL_NORMAL)) {
			titleLabel.setText(bundle.get("ui.survival.title.gameOver"));
			textLabel.setText(bundle.get("ui.survival.normal"));
		} else {
			titleLabel.setText(bundle.get("ui.survival.title.greatScore"));
			textLabel.setText(bundle.get("ui.survival.greatScore"));
		}
	}
}
