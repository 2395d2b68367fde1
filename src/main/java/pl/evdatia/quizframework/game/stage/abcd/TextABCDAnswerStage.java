/*
 * Shows the result of an answered text ABCD question on a translucent dark panel: a correct or
 * wrong heading, the chosen answer text, and buttons for next question, rating and exit. The stage
 * starts faded to alpha 0 and untouchable. disable() returns it to that state, while enable() here
 * only makes it touchable. setAnswer() fills in the answer and stores the question that exit
 * needs, and setAppearanceType() picks the heading and the next-button text from the arcade mode's
 * question counter. Each button press plays a click sound and is routed by index to the game mode
 * manager, the play services or the screen's exit.
 */
package pl.evdatia.quizframework.game.stage.abcd;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.domain.TextABCDQuestion;
import pl.evdatia.quizframework.game.data.TextABCDArcadeGameModeData;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseWinStage;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class TextABCDAnswerStage extends BaseWinStage {

    private Label titleLabel;
    private Label answerLabel;
    private Label answerValueLabel;

    /**
     * Slots 0, 1 and 2 are next, rate and exit, and onClickButton routes by this index.
     */
    private Button[] buttons;

    private int answeredQuestionId;
    /**
     * Set by setAnswer(); onClickExit reads its category, so setAnswer must run before the exit
     * button is pressed.
     */
    private TextABCDQuestion answeredQuestion;

    public TextABCDAnswerStage(GameScreen gameScreen, Viewport viewport) {
        super(gameScreen, viewport);
        // Sets the stage root's alpha to 0 on the first act(), so the stage starts hidden.
        this.addAction(Actions.fadeOut(0.0f));
        setupLayout();
    }

    private void setupLayout() {
        // The center() call below replaces this bottom alignment; the 200 bottom padding still
        // applies.
        table.bottom().padBottom(200);

        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0f, 0f, 0f, 0.8f);
        pixmap.fill();
        table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        pixmap.dispose();

        table.center();

        titleLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.congratulations"), ResourceManager.INSTANCE.getLabelStyle("congratulationsLabelStyle"));
        table.add(titleLabel);

        table.row().padTop(10);

        answerLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.question.correct"), ResourceManager.INSTANCE.getLabelStyle("answerLabel1Style"));
        table.add(answerLabel);

        table.row().padTop(80);

        // Stays empty until setAnswer() supplies the chosen answer's text.
        answerValueLabel = new Label("", ResourceManager.INSTANCE.getLabelStyle("answerLabel2Style"));
        table.add(answerValueLabel);

        table.row().padTop(80);

        // The count constant must equal the three buttons filled below, because
        // setupBasicButtonsBehaviour loops up to it and a larger value would reach null slots.
        buttons = new TextButton[GameHelper.CORRECT_ANSWER_STAGE_BUTTONS_COUNT];

        buttons[0] = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.button.continue"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("brightenedButtonStyle"));
        // setSize runs before any layout so that setupBasicButtonsBehaviour can take a scale
        // origin from these sizes; the cell width and height set the laid-out size.
        buttons[0].setSize(500, 120);
        table.add(buttons[0]).width(500).height(120);

        table.row().padTop(40);
        buttons[1] = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("brightenedButtonStyle"));
        buttons[1].setSize(500, 80);
        table.add(buttons[1]).width(400).height(80);

        table.row().padTop(15);
        buttons[2] = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.button.back"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("brightenedButtonStyle"));
        buttons[2].setSize(500, 80);
        table.add(buttons[2]).width(400).height(80);

        setupBasicButtonsBehaviour();

        addActor(table);
        // Touch stays off until enable(), so the buttons ignore input while the stage is faded
        // out.
        table.setTouchable(Touchable.disabled);
    }

    public void setupBasicButtonsBehaviour() {
        for(int i = 0; i < GameHelper.CORRECT_ANSWER_STAGE_BUTTONS_COUNT; i++) {
            // Each listener captures its own final copy of i, since the changing loop variable
            // cannot be used inside the anonymous class.
            final int index = i;

            // Transform lets the press scale change drawing, and the origin is the button's center
            // as sized at setup, so the squash stays centered.
            buttons[i].setTransform(true);
            buttons[i].setOrigin(buttons[i].getWidth()/2, buttons[i].getHeight()/2);

            buttons[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onClickButton(index);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Replaces ClickListener's own press handling: it squashes the button to 105%
                    // width and 115% height, and returning true makes sure this listener receives
                    // touchUp.
                    buttons[index].setScale(1.05f, 1.15f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The scale resets on every release, but clicked() fires only if the pointer
                    // is still over the button, so dragging off cancels the press.
                    buttons[index].setScale(1f);
                    if (isOver(event.getListenerActor(), x, y)) {
                        clicked(event, x, y);
                    }
                }
            });
        }
    }

    private void onClickButton(int index) {
        ResourceManager.INSTANCE.playSound("clickSound");
        // The click sound plays for every index; an index outside 0 to 2 does nothing more.
        if(index == 0) onClickNextQuestion();
        else if(index == 1) onClickRate();
        else if(index == 2) onClickExit();
    }

    private void onClickNextQuestion() {
        gameScreen.getGameModeManager().nextQuestion();
    }

    private void onClickRate() {
        gameScreen.getGame().playServices.rateGame();
    }

    private void onClickExit() {
        gameScreen.exitGame(answeredQuestion.getCategory());
    }

    // API

    public void setAnswer(TextABCDQuestion question, int answeredQuestionId, int selectedAnswerId) {
        this.answeredQuestion = question;
        this.answeredQuestionId = answeredQuestionId;
        // selectedAnswerId is an index into the question's answer list and must be in range for
        // it.
        answerValueLabel.setText(question.getAnswers().get(selectedAnswerId));
    }

    @Override
    public void enable() {
        table.setTouchable(Touchable.enabled);
    }

    public void setAppearanceType(StageType type) {
        // The array is typed Button, but every slot holds a TextButton, so the cast holds.
        TextButton nextQuestionButton =  (TextButton) buttons[0];
        if(type.equals(StageType.STANDARD_CORRECT)) {
            titleLabel.setStyle(ResourceManager.INSTANCE.getLabelStyle("congratulationsLabelStyle"));
            titleLabel.setText(ResourceManager.INSTANCE.getI18NBundle().get("ui.congratulations"));
            answerLabel.setText(ResourceManager.INSTANCE.getI18NBundle().get("ui.question.correct"));

            // The cast requires the current game mode data to be arcade text ABCD data.
            TextABCDArcadeGameModeData gameModeData = (TextABCDArcadeGameModeData) gameScreen.getGameModeManager().getGameModeData();


            // For example, with a level count of 10, current question 4 gives the go-to-question
            // text with 5, while 10 or more gives the finish text naming the current category.
            if(gameModeData.getCurrentQuestion() >= GameHelper.ABCD_LEVEL_QUESTIONS_COUNT) {
                nextQuestionButton.setText(ResourceManager.INSTANCE.getI18NBundle().format("ui.correctAnswer.button.finish", gameModeData.getCurrentCategory().getName()));
            } else {
                nextQuestionButton.setText(ResourceManager.INSTANCE.getI18NBundle().format("ui.correctAnswer.button.goToQuestion", gameModeData.getCurrentQuestion() + 1));
            }
        } else if(type.equals(StageType.STANDARD_WRONG)) {
            // Wrong answers differ only in heading style and texts; the next-button logic repeats
            // the correct case.
            titleLabel.setStyle(ResourceManager.INSTANCE.getLabelStyle("wrongLabelStyle"));
            titleLabel.setText(ResourceManager.INSTANCE.getI18NBundle().get("ui.wrong"));
            answerLabel.setText(ResourceManager.INSTANCE.getI18NBundle().get("ui.question.wrong"));

            TextABCDArcadeGameModeData gameModeData = (TextABCDArcadeGameModeData) gameScreen.getGameModeManager().getGameModeData();

            if(gameModeData.getCurrentQuestion() >= GameHelper.ABCD_LEVEL_QUESTIONS_COUNT) {
                nextQuestionButton.setText(ResourceManager.INSTANCE.getI18NBundle().format("ui.correctAnswer.button.finish", gameModeData.getCurrentCategory().getName()));
            } else {
                nextQuestionButton.setText(ResourceManager.INSTANCE.getI18NBundle().format("ui.correctAnswer.button.goToQuestion", gameModeData.getCurrentQuestion() + 1));
            }
        }
    }

    @Override
    public void disable() {
        // Fades the stage back to alpha 0 and turns touch off, undoing enable().
        addAction(Actions.fadeOut(0.0f));
        table.setTouchable(Touchable.disabled);
    }

    @Override
    public boolean isEnabled() {
        // Enabled state is read back from the table's touchability, which enable() and disable()
        // set.
        return table.getTouchable().equals(Touchable.enabled);
    }

    @Override
    public void dispose() {
        // The 1x1 background texture made in setupLayout is freed after the stage itself.
        super.dispose();
        ((TextureRegionDrawable) table.getBackground()).getRegion().getTexture().dispose();
    }

    /**
     * Selects which heading, heading style and answer text setAppearanceType shows; each value has
     * its own branch there.
     */
    public enum StageType {
        STANDARD_CORRECT,
        STANDARD_WRONG
    }
}
