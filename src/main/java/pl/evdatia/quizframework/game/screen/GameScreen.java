/*
 * Runs one quiz play session. It holds a question stage, a result stage and a rate stage, all
 * built on one FitViewport. The constructor picks the question and result stage classes from
 * QuizConfig.TYPE, and the startGameMode overloads attach a TextABCDGameModeManager that feeds
 * questions into the question stage. The show methods swap winStage for a completion stage and
 * rebuild the input multiplexer each time. The exit methods set a MainMenuScreen, give it a menu
 * stage and then dispose this screen.
 */
package pl.evdatia.quizframework.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

import pl.evdatia.quizframework.QuizGame;
import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.config.QuizType;
import pl.evdatia.quizframework.domain.ImageQuestion;
import pl.evdatia.quizframework.domain.TextABCDQuestion;
import pl.evdatia.quizframework.game.data.TextABCDArcadeGameModeData;
import pl.evdatia.quizframework.game.data.TextABCDSurvivalGameModeData;
import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;
import pl.evdatia.quizframework.game.stage.CategoryCompleteStage;
import pl.evdatia.quizframework.game.stage.CorrectAnswerStage;
import pl.evdatia.quizframework.game.stage.ImageQuestionStage;
import pl.evdatia.quizframework.game.stage.RateStage;
import pl.evdatia.quizframework.game.stage.SubCategoryCompleteStage;
import pl.evdatia.quizframework.game.stage.abcd.SurvivalCompleteStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDAnswerStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDCategoryCompleteStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDQuestionStage;
import pl.evdatia.quizframework.game.stage.abcd.TextABCDSubCategoryCompleteStage;
import pl.evdatia.quizframework.game.stage.base.BaseQuestionStage;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.menu.stage.ABCDLevelChoiceStage;
import pl.evdatia.quizframework.menu.stage.LevelChoiceStage;
import pl.evdatia.quizframework.menu.stage.ShopStage;
import pl.evdatia.quizframework.menu.stage.SurvivalDifficultyChoiceStage;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class GameScreen implements Screen {
    /**
     * Stays null until a startGameMode overload runs. canShowInterstitialAd reads it, so
     * showABCDAnswerStage needs one of those calls first.
     */
    private TextABCDGameModeManager gameModeManager;
    /**
     * A separate Timer instance, so dispose can stop this screen's pending transition tasks
     * without touching other timers.
     */
    Timer animationTimer;
    private final QuizGame game;

    private OrthographicCamera camera;
    private FitViewport viewport;

    private BaseQuestionStage questionStage;
    /**
     * Replaced by each completion stage. Every path that replaces it disposes the old one first
     * and then rebuilds the multiplexer.
     */
    private BaseWinStage winStage;
    private RateStage rateStage;

    /**
     * Sent ESCAPE or BACK, it plays the click sound and runs the question stage's back action. It
     * returns false, so the key still counts as unhandled.
     */
    InputProcessor backProcessor;

    /**
     * questionId is used only by the image quiz, which shows that question at once. The text quiz
     * waits for a startGameMode call.
     */
    public GameScreen(QuizGame game, int questionId) {
        this.game = game;

        camera = new OrthographicCamera();
        // Every stage works in the fixed GameHelper virtual size, letterboxed to fit the window.
        viewport = new FitViewport(GameHelper.VIEWPORT_WIDTH, GameHelper.VIEWPORT_HEIGHT, camera);
        viewport.apply();
        animationTimer = new Timer();

        // Stages are built for only these two quiz types.
        if (QuizConfig.TYPE.equals(QuizType.TEXT_ABCD_QUESTION_QUIZ)) {
            questionStage = new TextABCDQuestionStage(this, viewport);
            winStage = new TextABCDAnswerStage(this, viewport);
        } else if (QuizConfig.TYPE.equals(QuizType.IMAGE_QUESTION_QUIZ)) {
            questionStage = new ImageQuestionStage(this, viewport);
            winStage = new CorrectAnswerStage(this, viewport);

            questionStage.showQuestion(questionId);
        }
        rateStage = new RateStage(this, viewport);

        backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    ResourceManager.INSTANCE.playSound("clickSound");
                    questionStage.onClickBackButton();
                }

                return false;
            }
        };

        // The question stage gets events first, then the win stage, then the back key handler. The
        // first processor that returns true stops the event.
        setDefaultInputMultiplexer();
        setDefaultBackground();
    }

    public void startGameMode(TextABCDGameModeManager.GameMode gameMode) {
        // The cast makes this usable only when questionStage is a TextABCDQuestionStage, that is,
        // for the text ABCD quiz type.
        gameModeManager = new TextABCDGameModeManager(this, (TextABCDQuestionStage) questionStage,
                gameMode);
        gameModeManager.nextQuestion();
    }

    public void startGameMode(TextABCDGameModeManager.GameMode gameMode, String categoryId) {
        gameModeManager = new TextABCDGameModeManager(this, (TextABCDQuestionStage) questionStage,
                gameMode);
        // Starts at a question of the given category instead of calling nextQuestion.
        gameModeManager.showQuestionOfCategory(categoryId);
    }

    public void startGameMode(
            TextABCDGameModeManager.GameMode gameMode,
            TextABCDSurvivalGameModeData.Difficulty difficulty
    ) {
        Gdx.app.log("quiz_tag", "Starting survival gamemode");

        gameModeManager = new TextABCDGameModeManager(this, (TextABCDQuestionStage) questionStage,
                gameMode);

        ((TextABCDSurvivalGameModeData) gameModeManager.getGameModeData()).setDifficulty(difficulty);

        gameModeManager.nextQuestion();
    }

    @Override
    public void render(float delta) {
        //remember to clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        // The batch uses the camera's projection, so the background and custom draws are in
        // virtual viewport units.
        game.batch.setProjectionMatrix(camera.combined);

        //for each stage act and draw
        questionStage.act(Gdx.graphics.getDeltaTime());
        // A disabled win stage neither acts nor draws, so its actions, such as queued fades, stay
        // frozen until it is enabled.
        if (winStage.isEnabled()) {
            winStage.act(Gdx.graphics.getDeltaTime());
        }
        rateStage.act();

        game.batch.begin();
        // The background is stretched to the whole virtual area and drawn before any stage, so it
        // sits behind everything.
        ResourceManager.INSTANCE.getBackground().draw(game.batch, 0, 0, GameHelper.VIEWPORT_WIDTH,
                GameHelper.VIEWPORT_HEIGHT);
        game.batch.end();

        questionStage.draw();

        game.batch.begin();
        questionStage.customDraw();

        //draw background images for subcategory complete stage
        if (winStage.isEnabled() && winStage.getClass().equals(SubCategoryCompleteStage.class)) {
            game.batch.draw(ResourceManager.INSTANCE.getRegion(
                    "bg-" + ((SubCategoryCompleteStage) winStage).getCategoryId()), 0, 0);
        }
        //draw background images for category complete stage
        if (winStage.isEnabled() && winStage.getClass().equals(CategoryCompleteStage.class)) {
            game.batch.draw(ResourceManager.INSTANCE.getRegion("bg-category-complete"), 0, 0);
        }
        game.batch.end();

        if (winStage.isEnabled()) {
            winStage.draw();
            game.batch.begin();
            winStage.customDraw();
            game.batch.end();
        }

        // The rate stage is drawn last, so it covers the other stages.
        rateStage.draw();
    }

    public void exitGame() {
        //change screen
        exitGame(null);
    }

    public void exitGameIntoSurvival() {
        //change screen
        final MainMenuScreen nextScreen = new MainMenuScreen(game);
        // The menu screen is set before this screen is disposed. The stage is built with the new
        // screen's viewport.
        game.setScreen(nextScreen);
        final SurvivalDifficultyChoiceStage stage = new SurvivalDifficultyChoiceStage(
                nextScreen, nextScreen.getViewport());
        nextScreen.changeStage(stage);

        dispose();
    }

    /**
     * Back to the level list of the quiz type, open where the given category is when one is
     * given.
     */
    public void exitGame(String categoryId) {
        //change screen
        final MainMenuScreen nextScreen = new MainMenuScreen(game);
        game.setScreen(nextScreen);
        // The image quiz opens LevelChoiceStage and returns early, so the ABCD branch below runs
        // only for other quiz types.
        if (QuizConfig.TYPE.equals(QuizType.IMAGE_QUESTION_QUIZ)) {
            final LevelChoiceStage levelStage = new LevelChoiceStage(nextScreen, nextScreen.getViewport());
            if (categoryId != null) {
                levelStage.showCategory(categoryId);
            }
            nextScreen.changeStage(levelStage);
            dispose();
            return;
        }
        final ABCDLevelChoiceStage stage = new ABCDLevelChoiceStage(nextScreen,
                nextScreen.getViewport());
        if (categoryId != null) {
            stage.showCategory(categoryId);
        }
        nextScreen.changeStage(stage);

        dispose();
    }

    public void exitGameIntoShop() {
        //change screen
        final MainMenuScreen nextScreen = new MainMenuScreen(game);
        game.setScreen(nextScreen);
        final ShopStage stage = new ShopStage(nextScreen,
                nextScreen.getViewport());
        nextScreen.changeStage(stage);

        dispose();
    }

    public void showCorrectAnswerStage(final ImageQuestion question, final int answeredQuestionId) {
        // The question stage is disabled right away so it takes no more answers during the 0.5 s
        // delay. The cast below needs winStage to still be the CorrectAnswerStage made in the
        // constructor.
        questionStage.disable();

        animationTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                ((CorrectAnswerStage) winStage).setCorrectAnswer(
                        question, answeredQuestionId);
                // Enabled so that it acts and draws the fade, but its root takes no taps yet.
                winStage.getRoot().setTouchable(Touchable.disabled);
                winStage.enable();
                winStage.addAction(Actions.fadeIn(0.4f));
                // The 0.4 s delay matches the fade length, so taps come back only once the stage
                // is fully visible.
                animationTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        winStage.getRoot().setTouchable(Touchable.enabled);
                    }
                }, 0.4f);
            }
        }, 0.5f);
    }

    public void showABCDAnswerStage(
            TextABCDQuestion question,
            int answeredQuestionId,
            int answer,
            TextABCDAnswerStage.StageType stageType
    ) {
        // The question stage is disabled at once, while the answer stage is only filled in here.
        questionStage.disable();

        TextABCDAnswerStage textAnswerStage = (TextABCDAnswerStage) winStage;
        textAnswerStage.setAppearanceType(stageType);
        textAnswerStage.setAnswer(question, answeredQuestionId, answer);
        // The fade is queued now but advances only once render acts the stage, which starts when
        // enable runs 0.1 s later.
        textAnswerStage.addAction(Actions.fadeIn(0.4f));

        animationTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                winStage.enable();
            }
        }, 0.1f);

        // The ad task fires at 0.6 s, after the fade that runs from 0.1 s to 0.5 s has ended.
        // DEBUG builds skip the ad.
        if (canShowInterstitialAd()) {
            animationTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    if (!QuizConfig.DEBUG) {
                        game.adHandler.showInterstitialAd(null);
                    }
                }
            }, 0.6f);
        }
    }

    private boolean canShowInterstitialAd() {
        // The cast needs the manager's data to be arcade data.
        TextABCDArcadeGameModeData gameModeData = (TextABCDArcadeGameModeData) gameModeManager.getGameModeData();

        // No ad on the last question of a level when the rate box is due, and no ad on questions
        // below 4 while game progress is 0. For example, progress 0 at question 2 gives false, and
        // progress 0 at question 5 gives true unless 5 is the level count and the rate box is due.
        return !(
                (gameModeData.getCurrentQuestion() == GameHelper.ABCD_LEVEL_QUESTIONS_COUNT) &&
                        GameDataManager.INSTANCE.getShowRateBox()
        ) && !(
                gameModeData.getCurrentQuestion() < 4 &&
                        GameDataManager.INSTANCE.getGameProgress() == 0
        );
    }

    public void showSubCategoryCompleteStage(String categoryId) {
        // The outgoing win stage is disposed before it is replaced.
        winStage.dispose();

        final SubCategoryCompleteStage nextStage = new SubCategoryCompleteStage(
                this, viewport, categoryId);

        // The stars start 0.1 s after the switch.
        animationTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                nextStage.startStarsEffect();
            }
        }, 0.1f);


        winStage = nextStage;
        setDefaultInputMultiplexer();
    }

    public void showCategoryCompleteStage(String categoryId) {
        winStage.dispose();

        final CategoryCompleteStage nextStage = new CategoryCompleteStage(
                this, viewport, categoryId);

        animationTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                nextStage.startStarsEffect();
            }
        }, 0.1f);


        winStage = nextStage;
        setDefaultInputMultiplexer();
    }

    public void showTextABCDCategoryCompleteStage(String categoryId) {
        winStage.dispose();

        final TextABCDCategoryCompleteStage nextStage = new TextABCDCategoryCompleteStage(
                this, viewport, categoryId);

        animationTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                nextStage.startStarsEffect();
            }
        }, 0.1f);


        winStage = nextStage;
        setDefaultInputMultiplexer();
    }

    public void showTextABCDSubCategoryCompleteStage(
            String categoryId,
            TextABCDSubCategoryCompleteStage.StageType stageType
    ) {
        winStage.dispose();

        final TextABCDSubCategoryCompleteStage nextStage = new TextABCDSubCategoryCompleteStage(
                this, viewport, categoryId);

        // The appearance is set before winStage is swapped and the multiplexer rebuilt.
        nextStage.setAppearanceType(stageType);
        winStage = nextStage;
        setDefaultInputMultiplexer();

        // Only STANDARD_SUCCESS starts the stars and shows the rate stage. Other types show the
        // stage plainly.
        if (stageType.equals(TextABCDSubCategoryCompleteStage.StageType.STANDARD_SUCCESS)) {
            animationTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    nextStage.startStarsEffect();
                    rateStage.show();
                }
            }, 0.1f);
        }
    }

    public void showSurvivalCompleteStage(int score, SurvivalCompleteStage.StageType stageType) {
        Gdx.app.log("quiz_tag", "Showing survival complete stage");

        winStage.dispose();

        // The score is sent to play services before the result stage is built.
        game.playServices.submitScore(score);

        final SurvivalCompleteStage nextStage = new SurvivalCompleteStage(
                this, viewport, score);

        nextStage.setAppearanceType(stageType);
        winStage = nextStage;

        // The question stage is disabled here, because the survival result is shown without going
        // through an answer stage.
        questionStage.disable();

        setDefaultInputMultiplexer();
    }

    public void enableQuestionStage() {
        // This switches back from a result to the next question: the question stage takes input
        // again and the win stage stops acting and drawing.
        questionStage.enable();
        winStage.disable();
    }

    public void setDefaultBackground() {
    }

    public TextABCDGameModeManager getGameModeManager() {
        return gameModeManager;
    }

    public void setDefaultInputMultiplexer() {
        // The multiplexer holds the stage instances passed now, so it must be rebuilt after
        // winStage changes or input would go to the old stage.
        InputMultiplexer multiplexer = new InputMultiplexer(questionStage, winStage, backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
    }

    public void setRateStageInputMultiplexer() {
        // While the rate stage is up, the question and win stages get no input. The back key still
        // runs the question stage's back action.
        InputMultiplexer multiplexer = new InputMultiplexer(rateStage, backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Releases the stages and stops the timer, so no pending task acts on a released stage.
     */
    @Override
    public void dispose() {
        // The timer stops before any stage is released.
        animationTimer.stop();
        questionStage.dispose();
        winStage.dispose();
        rateStage.dispose();
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
        // centerCamera true puts the camera back on the middle of the virtual area after each
        // resize.
        questionStage.getViewport().update(width, height, true);
    }

    public QuizGame getGame() {
        return game;
    }
}
