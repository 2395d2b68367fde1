package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.domain.base.BaseQuestion;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseQuestionStage;
import pl.evdatia.quizframework.game.widget.HintButton;

// SKELETON: to be written
public class ImageQuestionStage extends BaseQuestionStage {
	public ImageQuestionStage(GameScreen gameScreen, Viewport viewport) {
		super(gameScreen, viewport);
	}

	@Override
	public void showQuestion(int questionId) {
	}

	@Override
	public HintButton.STATUS useHint(BaseQuestion question, int hintsUsed) {
		return HintButton.STATUS.UNAVAILABLE;
	}

	@Override
	public void onClickBackButton() {
	}
}
