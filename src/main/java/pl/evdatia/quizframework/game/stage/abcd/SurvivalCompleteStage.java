package pl.evdatia.quizframework.game.stage.abcd;

import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;

// SKELETON: to be written
public class SurvivalCompleteStage extends BaseWinStage {
	public enum StageType {
		SURVIVAL_COMPLETE, SURVIVAL_NEW_HIGHSCORE, SURVIVAL_FAIL, SURVIVAL_NORMAL, SURVIVAL_GREAT_SCORE
	}

	public SurvivalCompleteStage(GameScreen gameScreen, Viewport viewport, int score) {
		super(gameScreen, viewport);
	}

	public void setAppearanceType(StageType type) {
	}
}
