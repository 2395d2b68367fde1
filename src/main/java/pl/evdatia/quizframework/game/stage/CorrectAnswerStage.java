package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.domain.ImageQuestion;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;

// SKELETON: to be written
public class CorrectAnswerStage extends BaseWinStage {
	public CorrectAnswerStage(GameScreen gameScreen, Viewport viewport) {
		super(gameScreen, viewport);
	}

	public void setCorrectAnswer(ImageQuestion question, int answeredQuestionId) {
	}
}
