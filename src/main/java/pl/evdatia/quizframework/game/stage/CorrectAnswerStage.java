/*
 * Filled by setCorrectAnswer with the solved question and its index in the full question list,
 * then made clickable through enable(). The continue button checks completion first: a finished
 * sub-category leads to the category complete stage when GameHelper also finds its parent category
 * complete, else to the sub-category complete stage. Otherwise the full list is searched for
 * another unsolved level of the same sub-category, which opens in a fresh GameScreen, and exitGame
 * is the fallback when none is left.
 */
package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.List;

import pl.evdatia.quizframework.domain.ImageQuestion;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Overlay shown after a right answer in the image quiz, naming the answer. Its button leads to the
 * complete stage once the sub-category is solved, else to the next unsolved level. It starts
 * transparent and untouchable until enable().
 */
public class CorrectAnswerStage extends BaseWinStage {

	private final Label answerLabel;
	private ImageQuestion answeredQuestion;
	private int answeredQuestionId;

	public CorrectAnswerStage(GameScreen gameScreen, Viewport viewport) {
		super(gameScreen, viewport);
		this.addAction(Actions.fadeOut(0.0f));

		I18NBundle bundle = ResourceManager.INSTANCE.getI18NBundle();
		setupPanel();
		addLabel(bundle.get("ui.congratulations"), "congratulationsLabelStyle");
		addLabel(bundle.get("ui.question.correct"), "answerLabel1Style");
		answerLabel = addLabel("", "answerLabel2Style");
		addButton(bundle.get("ui.button.continue"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClickNext();
			}
		});

		table.setTouchable(Touchable.disabled);
	}

	/**
	 * Must run before the continue button is clicked, since onClickNext reads the stored question;
	 * the id is the question's index in ResourceManager's full list and is where the search for
	 * the next level starts.
	 */
	public void setCorrectAnswer(ImageQuestion question, int answeredQuestionId) {
		this.answeredQuestion = question;
		this.answeredQuestionId = answeredQuestionId;
		answerLabel.setText(question.getAnswer().toUpperCase());
	}

	private void onClickNext() {
		String categoryId = answeredQuestion.getCategoryId();
		if (GameHelper.isCategoryComplete(categoryId)) {
			if (GameHelper.isParentCategoryComplete(ResourceManager.INSTANCE.getParentCategory(categoryId))) {
				gameScreen.showCategoryCompleteStage(categoryId);
			} else {
				gameScreen.showSubCategoryCompleteStage(categoryId);
			}
			return;
		}

		// the next unsolved level of the sub-category, looking on from the level just solved
		List<ImageQuestion> questions = ResourceManager.INSTANCE.getQuestions();
		// Starting at 1 skips the solved level itself, and the modulo wraps past the end: with 10
		// questions and id 8 the order is 9, 0, 1, ... 7.
		for (int i = 1; i < questions.size(); i++) {
			int questionId = (answeredQuestionId + i) % questions.size();
			ImageQuestion question = questions.get(questionId);
			if (question.getCategoryId().equals(categoryId)
					&& !GameDataManager.INSTANCE.isLevelUnlocked(question.getAnswer().toLowerCase())) {
				GameScreen nextScreen = new GameScreen(gameScreen.getGame(), questionId);
				gameScreen.getGame().setScreen(nextScreen);
				// The new screen is set before the old one is disposed, and the method returns at
				// once.
				gameScreen.dispose();
				return;
			}
		}
		gameScreen.exitGame(categoryId);
	}

	@Override
	public void enable() {
		table.setTouchable(Touchable.enabled);
	}

	@Override
	public void disable() {
		addAction(Actions.fadeOut(0.0f));
		table.setTouchable(Touchable.disabled);
	}

	@Override
	public boolean isEnabled() {
		// Enabled state here is the table's touchability rather than the base class flag, so it
		// matches what enable and disable change.
		return table.getTouchable().equals(Touchable.enabled);
	}
}
