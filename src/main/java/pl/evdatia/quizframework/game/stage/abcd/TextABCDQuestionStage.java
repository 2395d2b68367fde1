/*
 * Runs one screen of a text quiz with up to GameHelper.ABCD_ANSWERS_COUNT choices. It builds a
 * table with a top bar, a mode-specific widget area, a question button and answer buttons laid out
 * two per row, then fills them in for each question id. showQuestion uses the hint button, which
 * only standardModeWidgetTable or survivalModeWidgetTable create, so one of those must run first.
 * A tap on an answer compares its index with the question's correct index, restyles the button,
 * locks the whole table and after half a second reports the result to the game mode manager. A
 * hint fades out one random wrong answer, and a correct tap starts a particle effect that act
 * advances and customDraw paints.
 */
package pl.evdatia.quizframework.game.stage.abcd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.domain.TextABCDQuestion;
import pl.evdatia.quizframework.domain.base.BaseQuestion;
import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseQuestionStage;
import pl.evdatia.quizframework.game.widget.HintButton;
import pl.evdatia.quizframework.game.widget.TopBar;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class TextABCDQuestionStage extends BaseQuestionStage {

    private Label categoryLabel;
    /**
     * Id of the question on screen, set by showQuestion. isAnswerCorrect, the hint, the back
     * button and the delayed reports all look the question up through it.
     */
    private int currentQuestion;
    private ImageButton facebookContextButton;
    private HintButton hintContextButton;
    private TextButton questionButton;
    private TopBar topBar;
    private Cell topBarCell;
    private Table widgetsTable;
    /**
     * Slot i shows answer i of the current question, and its index is compared with the question's
     * correct answer index.
     */
    private TextButton[] buttons = new TextButton[GameHelper.ABCD_ANSWERS_COUNT];
    /**
     * A separate Timer instance, so dispose can cancel pending answer reports by stopping only
     * this timer.
     */
    private Timer freezeTimer;
    private ParticleEffect effect;

    public TextABCDQuestionStage(GameScreen gameScreen, Viewport viewport) {
        super(gameScreen, viewport);

        this.setupLayout();

        freezeTimer = new Timer();

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("effects/particle.system"), Gdx.files.internal("effects"));
    }

    public void setupLayout() {
        table.setDebug(QuizConfig.DEBUG);

        table.top();

        topBar = new TopBar();
        // The cell is kept so setTopBar can swap the bar and resize it in place without rebuilding
        // the table.
        topBarCell = table.add(topBar);
        // The span is 2 because the answer rows below have two columns.
        topBarCell.width(GameHelper.VIEWPORT_WIDTH).height(100f).colspan(2);

        table.row().padTop(40f);

        widgetsTable = new Table();
        table.add(widgetsTable).width(GameHelper.VIEWPORT_WIDTH).colspan(2);

        table.row();

        questionButton = new TextButton("", (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedQuestionStageButtonStyle"));
        questionButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("question clicked");
            }
        });

        questionButton.getLabelCell().padTop(20).padRight(50).padBottom(20).padLeft(50);
        questionButton.getLabel().setWrap(true);

        table.add(questionButton).width(GameHelper.VIEWPORT_WIDTH).padBottom(60f).colspan(2);

        table.row();

        // answers buttons
        for(int i = 0; i < GameHelper.ABCD_ANSWERS_COUNT; i++) {
            // The listener captures a final copy of the slot number, because the loop variable i
            // changes on each pass.
            final int index = i;
            buttons[i] = new TextButton("", (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedQuestionStageButtonStyle"));
            // Slots stay hidden until showQuestion gives them text.
            buttons[i].setVisible(false);
            buttons[i].getLabelCell().minHeight(120f).padTop(20f).padRight(20f).padBottom(20f).padLeft(20f);
            buttons[i].getLabel().setWrap(true);
            buttons[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (isAnswerCorrect(index)) {
                        correct(index, event.getStageX(), event.getStageY());
                    } else {
                        wrong(index, event.getStageX(), event.getStageY());
                    }
                }
            });

            // Even slots go into the left column and odd slots into the right column, each right
            // slot closing its row: with four slots the grid is 0 1 over 2 3, with 20 px between
            // rows.
            if(i == 1 || i == 3) {
                table.add(buttons[i]).width(350f).right();
                table.row().padTop(20f);
            } else {
                table.add(buttons[i]).width(350f).left();
            }
        }

        addActor(table);
    }

    /**
     * Appends three rows to widgetsTable: the base stage's four context buttons, then credit,
     * share and hint buttons, then the category label. Calling it again adds the rows a second
     * time.
     */
    public void standardModeWidgetTable() {
        Table basicWidgetTable = new Table();
        basicWidgetTable.center();

        basicWidgetTable.add(soundsContextButton);
        basicWidgetTable.add(rateContextButton).padLeft(30f);
        basicWidgetTable.add(noAdsContextButton).padLeft(30f);
        basicWidgetTable.add(shopContextButton).padLeft(30f);
        widgetsTable.add(basicWidgetTable).padBottom(60f).colspan(2);
        widgetsTable.row().padTop(20f);

        Table widgetTable = new Table();

        facebookContextButton = new ImageButton((ImageButton.ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("facebookContextButtonStyle"));
        facebookContextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickFacebookButton();
            }
        });

        widgetTable.left();
        widgetTable.row();
        widgetTable.add(creditButton).left().padLeft(60f).expandX();
        widgetTable.add(facebookContextButton).padRight(30f);

        hintContextButton = new HintButton(this, (ImageButton.ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("hintContextButtonStyle"));
        // Setting the color to (0, 0, 0, 0) makes the hint button fully transparent when it is
        // created.
        hintContextButton.setColor(0, 0, 0, 0);
        widgetTable.add(hintContextButton).right().padRight(75f);
        widgetsTable.add(widgetTable).width(GameHelper.VIEWPORT_WIDTH).padBottom(40f).colspan(2);

        widgetsTable.row();

        categoryLabel = new Label("", ResourceManager.INSTANCE.getLabelStyle("dust38DimmedLabelStyle"));
        widgetsTable.add(categoryLabel).padTop(20f).padBottom(20f).colspan(2);
    }

    /**
     * The survival layout has only the hint button, pushed right, and a category label in the
     * undimmed style.
     */
    public void survivalModeWidgetTable() {
        hintContextButton = new HintButton(this, (ImageButton.ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("hintContextButtonStyle"));
        hintContextButton.setColor(0, 0, 0, 0);
        widgetsTable.add(hintContextButton).expandX().right().padRight(75f).padTop(30f);
        widgetsTable.row();

        categoryLabel = new Label("", ResourceManager.INSTANCE.getLabelStyle("dust38LabelStyle"));
        widgetsTable.add(categoryLabel).padTop(20f).padBottom(20f).colspan(2);
    }

    public TopBar getTopBar() {
        return topBar;
    }

    public Label getCategoryLabel() {
        return categoryLabel;
    }

    /**
     * The cell takes the new bar's own height, replacing the fixed 100 px set in setupLayout.
     */
    public void setTopBar(TopBar topBar) {
        this.topBar = topBar;
        topBarCell.setActor(topBar);
        topBarCell.height(topBar.getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The effect is advanced by the same delta as the actors, so its animation keeps pace with
        // the stage.
        effect.update(delta);
    }

    @Override
    public void customDraw() {
        // The effect is drawn with the game's shared batch.
        effect.draw(gameScreen.getGame().batch);
    }

    @Override
    public void showQuestion(int questionId) {
        currentQuestion = questionId;
        TextABCDQuestion question = ResourceManager.INSTANCE.getQuestion(currentQuestion);
        questionButton.setText(question.getQuestion());
        hintContextButton.setQuestionId(currentQuestion);
        // The unlock key is "question" followed by the id, so id 7 checks "question7". For an
        // unlocked question the correct answer is pre-styled and the hint is hidden.
        boolean isLevelUnlocked = GameDataManager.INSTANCE.isLevelUnlocked("question".concat(Integer.toString(currentQuestion)));

        for(int currentAnswer = 0; currentAnswer < GameHelper.ABCD_ANSWERS_COUNT; currentAnswer++) {
            // Each slot is hidden first, so slots past the answer count stay hidden. For example,
            // with three answers, slot 3 is not shown.
            buttons[currentAnswer].setVisible(false);

            if(currentAnswer < question.getAnswers().size()) {
                buttons[currentAnswer].setText(GameHelper.ABCD_ANSWERS_LETTERS[currentAnswer] + question.getAnswers().get(currentAnswer));
                buttons[currentAnswer].setStyle(ResourceManager.INSTANCE.getButtonStyle("dimmedQuestionStageButtonStyle"));
                // Alpha and touchability are reset because a hint from the previous question may
                // have removed this button.
                buttons[currentAnswer].setColor(1, 1, 1, 1);
                buttons[currentAnswer].setTouchable(Touchable.enabled);
                buttons[currentAnswer].setVisible(true);

                if(isLevelUnlocked) {
                    if(currentAnswer == question.getCorrectAnswer()) {
                        buttons[currentAnswer].setStyle(ResourceManager.INSTANCE.getButtonStyle("dimmedCorrectQuestionStageButtonStyle"));
                    }
                }
            }
        }

        if(isLevelUnlocked) {
            hintContextButton.setColor(0, 0, 0, 0);
        }
    }

    /**
     * Looks the question up again by currentQuestion on each call, rather than keeping the object
     * from showQuestion.
     */
    public boolean isAnswerCorrect(int index) {
        return (index == ResourceManager.INSTANCE.getQuestion(currentQuestion).getCorrectAnswer());
    }

    public void correct(final int index, float x, float y) {

        buttons[index].setStyle(ResourceManager.INSTANCE.getButtonStyle("dimmedCorrectQuestionStageButtonStyle"));

        // Stage coordinates from the tap place the burst where the finger touched.
        effect.setPosition(x, y);
        effect.start();
        ResourceManager.INSTANCE.playSound("answerCorrectSound");
        // Locking the whole table stops a second answer from being tapped during the half-second
        // before the report.
        table.setTouchable(Touchable.disabled);

        freezeTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // The report runs 0.5 s later on the timer, using currentQuestion as it is at that
                // moment.
                gameScreen.getGameModeManager().correct(currentQuestion, index);
            }
        }, 0.5f);
    }

    public void wrong(final int index, float x, float y) {

        ResourceManager.INSTANCE.playSound("answerWrongSound");
        // A wrong tap gets the wrong-answer style but no particle effect.
        buttons[index].setStyle(ResourceManager.INSTANCE.getButtonStyle("dimmedWrongQuestionStageButtonStyle"));

        table.setTouchable(Touchable.disabled);

        freezeTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                gameScreen.getGameModeManager().wrong(currentQuestion, index);
            }
        }, 0.5f);

    }

    /**
     * A button counts as removable if it is still opaque, has no running action (so it is not in
     * the middle of a fade) and is not the correct answer. At least two removable buttons are
     * needed, so one wrong answer always stays. With three removable, one is hidden and USED is
     * returned. With two, one is hidden and USED_LAST is returned. With one or none, nothing
     * changes and UNAVAILABLE is returned.
     */
    private HintButton.STATUS removeIncorrectAnswer(TextABCDQuestion question) {
        List<Integer> removableAnswersIndexes = new ArrayList<Integer>();

        for(int currentAnswer = 0; currentAnswer < GameHelper.ABCD_ANSWERS_COUNT; currentAnswer++) {
            if(buttons[currentAnswer].getColor().a > 0 && buttons[currentAnswer].getActions().size == 0 && currentAnswer != question.getCorrectAnswer()) {
                removableAnswersIndexes.add(currentAnswer);
            }
        }

        HintButton.STATUS status;
        if(removableAnswersIndexes.size() > 1) {
            Random random = new Random();
            // Picks uniformly among the removable indexes, not among all slots.
            int randomIndex = random.nextInt(removableAnswersIndexes.size());
            hideAnswerButton(buttons[removableAnswersIndexes.get(randomIndex)]);

            status = removableAnswersIndexes.size() > 2 ? HintButton.STATUS.USED : HintButton.STATUS.USED_LAST;

        } else {
            status = HintButton.STATUS.UNAVAILABLE;
        }

        return status;
    }

    public void hideAnswerButton(TextButton button) {
        // The fade lowers alpha, and the zero alpha is what later calls use to treat it as
        // removed; the button stops taking taps at once.
        button.setTouchable(Touchable.disabled);
        button.addAction(Actions.sequence(Actions.alpha(0.0f, 0.3f)));
    }

    private void onClickFacebookButton() {
        ResourceManager.INSTANCE.playSound("clickSound");
        // The shared timer delays sharing by 0.5 s so the click sound plays before the share call.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                gameScreen.getGame().playServices.shareOnFacebook();
            }
        }, 0.5f);
    }

    @Override
    public HintButton.STATUS useHint(BaseQuestion question, int hintsUsed) {
        // Any question that is not a TextABCDQuestion gets UNAVAILABLE and leaves the buttons
        // untouched.
        return question instanceof TextABCDQuestion ? removeIncorrectAnswer((TextABCDQuestion) question) : HintButton.STATUS.UNAVAILABLE;
    }

    @Override
    public void onClickBackButton() {
        // Arcade exits back to the category of the current question, and survival exits into
        // survival mode. Any other mode makes the back button do nothing.
        if(gameScreen.getGameModeManager().getGameMode().equals(TextABCDGameModeManager.GameMode.ARCADE)) {
            TextABCDQuestion question = ResourceManager.INSTANCE.getQuestion(currentQuestion);
            gameScreen.exitGame(question.getCategory());
        } else if(gameScreen.getGameModeManager().getGameMode().equals(TextABCDGameModeManager.GameMode.SURVIVAL)) {
            gameScreen.exitGameIntoSurvival();
        }
    }

    /**
     * Stops the answer delay, so a result never reaches a screen already left, and frees the
     * effect.
     */
    @Override
    public void dispose() {
        // The base stage is disposed first, then the pending answer reports are cancelled and the
        // effect is released.
        super.dispose();
        freezeTimer.stop();
        effect.dispose();
    }
}
