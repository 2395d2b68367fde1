package pl.evdatia.quizframework.game.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.config.QuizType;
import pl.evdatia.quizframework.domain.ImageQuestion;
import pl.evdatia.quizframework.domain.base.BaseQuestion;
import pl.evdatia.quizframework.game.stage.base.BaseQuestionStage;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Buys a hint for the question shown: the stage applies it, the credits are spent and the hint is
 * counted for that question. Only a fully shown button answers; it fades out when no hint is
 * left.
 */
public class HintButton extends ImageButton {

	/**
	 * Result of the stage's useHint; it decides whether credits are spent and whether the button
	 * fades.
	 */
	public enum STATUS {
		/** A hint was given and another one is still possible. */
		USED,
		/** The last possible hint was given. */
		USED_LAST,
		/** No hint could be given. */
		UNAVAILABLE
	}

	private final BaseQuestionStage questionStage;
	private int questionId;

	public HintButton(BaseQuestionStage questionStage, ImageButtonStyle style) {
		super(style);
		this.questionStage = questionStage;

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClick();
			}
		});
	}

	/**
	 * Called for each new question: stops a fade still running and restores full opacity, so the
	 * button answers clicks again.
	 */
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
		clearActions();
		setColor(1, 1, 1, 1);
	}

	private void onClick() {
		// While fading or faded the alpha is below 1, so clicks then do nothing.
		if (getColor().a < 1) {
			return;
		}
		ResourceManager.INSTANCE.playSound("clickSound");

		// With too few credits no hint is given and the player is sent to the shop instead.
		if (GameDataManager.INSTANCE.getCreditsLeft() < GameHelper.HINT_PRICE) {
			questionStage.gameScreen.exitGameIntoShop();
			return;
		}

		BaseQuestion question;
		String levelId;
		// Image quizzes count hints under the lower-cased answer; other quizzes use "question"
		// plus the id, e.g. "question12".
		if (QuizConfig.TYPE.equals(QuizType.IMAGE_QUESTION_QUIZ)) {
			question = ResourceManager.INSTANCE.getQuestions().get(questionId);
			levelId = ((ImageQuestion) question).getAnswer().toLowerCase();
		} else {
			question = ResourceManager.INSTANCE.getQuestion(questionId);
			levelId = "question".concat(Integer.toString(questionId));
		}

		STATUS status = questionStage.useHint(question, GameDataManager.INSTANCE.getHintsUsed(levelId));
		// Credits are spent and the hint counted only when one was given.
		if (!status.equals(STATUS.UNAVAILABLE)) {
			GameDataManager.INSTANCE.addCredits(-GameHelper.HINT_PRICE);
			GameDataManager.INSTANCE.useHint(levelId);
		}
		// Fades out after the last hint and when none could be given.
		if (!status.equals(STATUS.USED)) {
			addAction(Actions.alpha(0, 0.3f));
		}
	}
}
