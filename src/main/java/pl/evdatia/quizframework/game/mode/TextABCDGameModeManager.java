/*
 * Runs the text multiple-choice quiz flow for arcade and survival play: it picks the next
 * question, reacts to right and wrong answers and decides which end-of-round stage the game screen
 * shows. The constructor fixes the mode. For arcade or survival it also builds the matching data
 * object and top-bar widget and installs the bar on the question stage. Later methods cast both
 * back to the mode's concrete types, so the mode, the data and the bar must stay in step. A round
 * runs from showQuestion on the question stage to correct or wrong, which update the data, the bar
 * and saved progress before handing control to the screen or to nextQuestion.
 */
package pl.evdatia.quizframework.game.mode;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.evdatia.quizframework.domain.TextABCDQuestion;
import pl.evdatia.quizframework.game.data.GameModeData;
import pl.evdatia.quizframework.game.data.TextABCDArcadeGameModeData;
import pl.evdatia.quizframework.game.data.TextABCDSurvivalGameModeData;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.abcd.SurvivalCompleteStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDAnswerStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDQuestionStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDSubCategoryCompleteStage;
import pl.evdatia.quizframework.game.widget.SurvivalTopBar;
import pl.evdatia.quizframework.game.widget.TextABCDQuestionsProgressBar;
import pl.evdatia.quizframework.utilities.AdListener;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class TextABCDGameModeManager {

	/**
	 * STANDARD has no branch anywhere in this class, so a manager built with it gets no data
	 * object or top bar, and its nextQuestion, correct and wrong do nothing.
	 */
	public enum GameMode {
		ARCADE, STANDARD, SURVIVAL
	}

	/**
	 * Reference to the game screen
	 */
	private GameScreen gameScreen;
	/**
	 * The constructor replaces this stage's top bar, and correct, wrong and showRandomQuestion
	 * cast that bar back to the widget type installed for the current mode.
	 */
	private TextABCDQuestionStage questionStage;

	/**
	 * Specifies a mode in which users at the moment play
	 */
	private GameMode gameMode;

	/**
	 * Contains various data from GameMode playthrough, extend that class if you
	 * need to store any additional information
	 */
	private GameModeData gameModeData;

	public TextABCDGameModeManager(final GameScreen gameScreen, final TextABCDQuestionStage questionStage, GameMode gameMode) {
		this.gameScreen = gameScreen;
		this.questionStage = questionStage;
		this.gameMode = gameMode;

		// Each mode gets its own data subclass and top bar; setup(this) gives the bar the manager
		// before the bar is attached, and the widget-table call sets the stage layout for the
		// mode.
		if (this.gameMode.equals(GameMode.ARCADE)) {
			gameModeData = new TextABCDArcadeGameModeData();
			TextABCDQuestionsProgressBar progressBar = new TextABCDQuestionsProgressBar();
			progressBar.setup(this);
			questionStage.setTopBar(progressBar);
			questionStage.standardModeWidgetTable();

		} else if (this.gameMode.equals(GameMode.SURVIVAL)) {
			gameModeData = new TextABCDSurvivalGameModeData();
			SurvivalTopBar survivalTopBar = new SurvivalTopBar();
			survivalTopBar.setup(this);
			questionStage.setTopBar(survivalTopBar);
			questionStage.survivalModeWidgetTable();
		}
	}

	public void nextQuestion() {
		if (gameMode.equals(GameMode.ARCADE)) {
			// Arcade data here is read through the screen's manager, not through this object's
			// field.
			TextABCDArcadeGameModeData gameModeData = (TextABCDArcadeGameModeData) gameScreen.getGameModeManager()
					.getGameModeData();

			// correct and wrong advance currentQuestion, so if the level size were 10, the tenth
			// answer would bring it to 10 and this branch would show the completion stage instead
			// of an eleventh question.
			if (gameModeData.getCurrentQuestion() >= GameHelper.ABCD_LEVEL_QUESTIONS_COUNT) {
				TextABCDSubCategoryCompleteStage.StageType stageType;

				if (GameHelper.isNextCategoryUnlocked(gameModeData.getCurrentCategory().getId())) {
					stageType = TextABCDSubCategoryCompleteStage.StageType.STANDARD_SUCCESS;
				} else {
					stageType = TextABCDSubCategoryCompleteStage.StageType.STANDARD_FAILURE;
				}

				gameScreen.showTextABCDSubCategoryCompleteStage(gameModeData.getCurrentCategory().getId(), stageType);

			} else {
				showQuestionOfCategory(gameModeData.getCurrentCategory().getId());
			}

		} else if (gameMode.equals(GameMode.SURVIVAL)) {
			TextABCDSurvivalGameModeData data = (TextABCDSurvivalGameModeData) this.gameModeData;

			// Above 300 points an interstitial ad is requested before each further question. The
			// survival timer is paused while the ad is open, and the next question appears only
			// from onAdClosed.
			if (data.getScore() > 300) {
				gameScreen.getGame().adHandler.showInterstitialAd(new AdListener() {

					@Override
					public void onAdOpen() {
						Gdx.app.log("quiz_tag", "Pausing gamemode data timer");
						data.pause();
					}

					@Override
					public void onAdClosed() {
						Gdx.app.log("quiz_tag", "Unpausing gamemode data timer");
						data.unpause();
						Gdx.app.log("quiz_tag", "Showing random question");
						showRandomQuestion(data);

					}
				});
			} else {
				showRandomQuestion(data);
			}
		}
	}

	/**
	 * Draws a random question from the remaining pool and removes it, so no question repeats
	 * within a run; the pool must not be empty, because Random.nextInt(0) throws.
	 */
	private void showRandomQuestion(TextABCDSurvivalGameModeData gameModeData) {
		gameScreen.enableQuestionStage();

		int randomQuestionId = new Random().nextInt(gameModeData.getQuestionsAvailable().size());
		TextABCDQuestion randomQuestion = gameModeData.getQuestionsAvailable().get(randomQuestionId);
		gameModeData.getQuestionsAvailable().remove(randomQuestionId);

		// restartTimer gets 30, 20 or 10 for normal, hard or extreme difficulty; any other
		// difficulty leaves the timer as it was.
		SurvivalTopBar survivalTopBar = ((SurvivalTopBar) questionStage.getTopBar());
		if (gameModeData.getDifficulty() == TextABCDSurvivalGameModeData.Difficulty.NORMAL) {
			survivalTopBar.restartTimer(30);
		} else if (gameModeData.getDifficulty() == TextABCDSurvivalGameModeData.Difficulty.HARD) {
			survivalTopBar.restartTimer(20);
		} else if (gameModeData.getDifficulty() == TextABCDSurvivalGameModeData.Difficulty.EXTREME) {
			survivalTopBar.restartTimer(10);
		}

		// The stage gets the question's position in the full list, found by indexOf, and the label
		// shows the name of the parent of the question's category.
		int questionGlobalId = ResourceManager.INSTANCE.getABCDQuestions().indexOf(randomQuestion);
		questionStage.getCategoryLabel().setText(ResourceManager.INSTANCE.getParentCategory(randomQuestion.getCategory()).getName());
		questionStage.showQuestion(questionGlobalId);

	}

	/**
	 * A null id shows nothing; otherwise the category's questions are collected by filtering the
	 * full list in order.
	 */
	public void showQuestionOfCategory(String categoryId) {
		if (categoryId != null) {
			gameScreen.enableQuestionStage();
			List<TextABCDQuestion> questions = ResourceManager.INSTANCE.getABCDQuestions();
			List<TextABCDQuestion> categoryQuestions = new ArrayList<TextABCDQuestion>();

			for (TextABCDQuestion question : questions) {
				if (question.getCategory().equals(categoryId)) {
					categoryQuestions.add(question);
				} 
			}
			// questionsAsked holds positions within this filtered list rather than question ids.
			TextABCDArcadeGameModeData data = (TextABCDArcadeGameModeData) gameModeData;

			Random random = new Random();
			int randomQuestion;

			// Rerolls until an unasked position turns up; the category needs at least one
			// question, since nextInt(0) throws.
			do {
				randomQuestion = random.nextInt(categoryQuestions.size());
			} while (data.getQuestionsAsked().contains(randomQuestion));

			data.setCurrentCategory(ResourceManager.INSTANCE.getCategory(categoryId));
			data.getQuestionsAsked().add(randomQuestion);

			String categoryLabel = "";
			//TODO: Move hardcoded values
			if (categoryQuestions.get(randomQuestion).getId() <= 100) {
				categoryLabel = "In Philosopher's Stone:";
			} else if (categoryQuestions.get(randomQuestion).getId() <= 200) {
				categoryLabel = "In Chamber of Secrets:";
			} else if (categoryQuestions.get(randomQuestion).getId() <= 300) {
				categoryLabel = "In Prisoner of Azkaban:";
			}
			questionStage.getCategoryLabel().setText(categoryLabel);

			// Unlike survival mode, the stage here gets the question's own id.
			questionStage.showQuestion(categoryQuestions.get(randomQuestion).getId());
		}
	}

	public void correct(int questionId, int answerIndex) {
		Gdx.app.log("quiz_tag", "Gamemode Manager correct");
		TextABCDQuestion question = ResourceManager.INSTANCE.getQuestion(questionId);

		if (gameMode.equals(GameMode.ARCADE)) {
			TextABCDArcadeGameModeData data = (TextABCDArcadeGameModeData) gameModeData;
			TextABCDQuestionsProgressBar questionsProgressBar = (TextABCDQuestionsProgressBar) questionStage.getTopBar();
			// The bar slot at the current 0-based position is marked before the counters advance.
			questionsProgressBar.setCorrect(data.getCurrentQuestion());
			data.incrementCurrentQuestion();
			data.incrementCorrectAnswers();

			// Once the last question of the level is answered, the number answered correctly is
			// saved as the category's progress; the answer stage is shown either way.
			if (data.getCurrentQuestion() >= GameHelper.ABCD_LEVEL_QUESTIONS_COUNT) {
				GameDataManager.INSTANCE.setCategoryProgress(question.getCategory(), data.getCorrectAnswers());
			}

			gameScreen.showABCDAnswerStage(question, questionId, answerIndex, TextABCDAnswerStage.StageType.STANDARD_CORRECT);
		} else if (gameMode.equals(GameMode.SURVIVAL)) {

			TextABCDSurvivalGameModeData data = (TextABCDSurvivalGameModeData) gameModeData;
			data.incrementCorrectAnswers();

			// Each correct answer is worth 50 points, minus the elapsed seconds. For example, 7
			// correct after 40 seconds gives 350 - 40 = 310, which makes nextQuestion start
			// requesting ads. The score can be zero or negative.
			int score = (data.getCorrectAnswers() * 50) - data.getElapsedSeconds();
			data.setScore(score);

			SurvivalTopBar survivalTopBar = ((SurvivalTopBar) questionStage.getTopBar());
			survivalTopBar.setScore(score);

			// The run ends once the correct count reaches the size of the whole question list;
			// here the high score is written without comparing it to the stored one.
			if (data.getCorrectAnswers() >= ResourceManager.INSTANCE.getABCDQuestions().size()) {
				SurvivalCompleteStage.StageType stageType = SurvivalCompleteStage.StageType.SURVIVAL_COMPLETE;
				GameDataManager.INSTANCE.setSurvivalHighscore(score);
				gameScreen.showSurvivalCompleteStage(score, stageType);
			} else {
				nextQuestion();
			}
		}
	}

	/**
	 * In arcade mode a wrong answer only advances the position and leaves the correct count as it
	 * is; in survival mode it ends the run.
	 */
	public void wrong(int questionId, int answerIndex) {
		Gdx.app.log("quiz_tag", "Gamemode Manager wrong");

		if (gameMode.equals(GameMode.ARCADE)) {
			TextABCDArcadeGameModeData data = (TextABCDArcadeGameModeData) gameModeData;
			TextABCDQuestion question = ResourceManager.INSTANCE.getQuestion(questionId);

			TextABCDQuestionsProgressBar questionsProgressBar = (TextABCDQuestionsProgressBar) questionStage.getTopBar();
			questionsProgressBar.setWrong(data.getCurrentQuestion());
			data.incrementCurrentQuestion();

			if (data.getCurrentQuestion() >= GameHelper.ABCD_LEVEL_QUESTIONS_COUNT) {
				GameDataManager.INSTANCE.setCategoryProgress(question.getCategory(), data.getCorrectAnswers());
			}

			gameScreen.showABCDAnswerStage(question, questionId, answerIndex, TextABCDAnswerStage.StageType.STANDARD_WRONG);
		} else if (gameMode.equals(GameMode.SURVIVAL)) {
			TextABCDSurvivalGameModeData data = (TextABCDSurvivalGameModeData) gameModeData;

			SurvivalTopBar survivalTopBar = (SurvivalTopBar) questionStage.getTopBar();
			survivalTopBar.pause();

			boolean newHighscore = false;
			// Only a strictly higher score replaces the saved high score.
			if (data.getScore() > GameDataManager.INSTANCE.getSurvivalHighscore()) {
				GameDataManager.INSTANCE.setSurvivalHighscore(data.getScore());
				newHighscore = true;
			}

			SurvivalCompleteStage.StageType stageType;

			// The order matters: a new high score wins first, then 0 or less is a fail, under 1000
			// is normal and 1000 or more is great. A score of 850 against a saved 900 gives
			// SURVIVAL_NORMAL, and 1200 against 900 gives SURVIVAL_NEW_HIGHSCORE.
			if (newHighscore) {
				stageType = SurvivalCompleteStage.StageType.SURVIVAL_NEW_HIGHSCORE;
			} else if (data.getScore() <= 0) {
				stageType = SurvivalCompleteStage.StageType.SURVIVAL_FAIL;
			} else if (data.getScore() < 1000) {
				stageType = SurvivalCompleteStage.StageType.SURVIVAL_NORMAL;
			} else {
				stageType = SurvivalCompleteStage.StageType.SURVIVAL_GREAT_SCORE;
			}

			gameScreen.showSurvivalCompleteStage(data.getScore(), stageType);
		}
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/**
	 * Null in STANDARD mode, since the constructor assigns data only for arcade and survival.
	 */
	public GameModeData getGameModeData() {
		return gameModeData;
	}
}
