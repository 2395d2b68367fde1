package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.domain.ImageQuestion;
import pl.evdatia.quizframework.domain.base.BaseQuestion;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.stage.base.BaseQuestionStage;
import pl.evdatia.quizframework.game.widget.HintButton;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Level of the image quiz: the picture, one slot per letter of the answer and the letter buttons
 * to type it with. The answer is checked once every slot is filled; a hint reveals the next
 * letter.
 */
public class ImageQuestionStage extends BaseQuestionStage {

	private ImageQuestion question;
	private int questionId;
	/**
	 * The answer in capitals without its spaces, which are gaps between the slots.
	 */
	private String letters;
	/**
	 * The letters filled in so far; the first revealedLetters of them were given by hints.
	 */
	private StringBuilder typed = new StringBuilder();
	/**
	 * While unsolved, typed is never shorter than this, because delete stops at it.
	 */
	private int revealedLetters;
	/**
	 * Once true, typing, deleting and hints are all ignored.
	 */
	private boolean solved;

	private Image image;
	private Table slotsTable;
	private TextButton[] slots;
	private HintButton hintContextButton;

	public ImageQuestionStage(GameScreen gameScreen, Viewport viewport) {
		super(gameScreen, viewport);

		setupLayout();
	}

	private void setupLayout() {
		table.setDebug(QuizConfig.DEBUG);
		table.top().padTop(20f);

		Table basicWidgetTable = new Table();
		basicWidgetTable.add(soundsContextButton);
		basicWidgetTable.add(rateContextButton).padLeft(30f);
		basicWidgetTable.add(noAdsContextButton).padLeft(30f);
		basicWidgetTable.add(shopContextButton).padLeft(30f);
		table.add(basicWidgetTable).padBottom(20f);
		table.row();

		Table widgetTable = new Table();
		widgetTable.add(creditButton).left().padLeft(60f).expandX();
		hintContextButton = new HintButton(this, (ImageButton.ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("hintContextButtonStyle"));
		widgetTable.add(hintContextButton).right().padRight(60f);
		table.add(widgetTable).width(GameHelper.VIEWPORT_WIDTH).padBottom(20f);
		table.row();

		image = new Image();
		table.add(image).size(480f, 480f).padBottom(30f);
		table.row();

		slotsTable = new Table();
		table.add(slotsTable).height(80f).padBottom(40f);
		table.row();

		// letter buttons in the keyboard rows of GameHelper.ALPHABET: 10, 9 and 7 letters, then the
		// delete button
		Table lettersTable = new Table();
		for (int i = 0; i < GameHelper.ALPHABET.length(); i++) {
			final char letter = GameHelper.ALPHABET.charAt(i);
			TextButton letterButton = new TextButton(String.valueOf(letter), (TextButton.TextButtonStyle) ResourceManager.INSTANCE
					.getButtonStyle("dimmedQuestionStageButtonStyle"));
			letterButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClickLetter(letter);
				}
			});
			lettersTable.add(letterButton).size(64f, 80f).pad(3f);
			// Rows break after the 10th and 19th letter. The order of ALPHABET decides which
			// letter lands in which row.
			if (i == 9 || i == 18) {
				lettersTable.row();
			}
		}
		TextButton deleteButton = new TextButton("<", (TextButton.TextButtonStyle) ResourceManager.INSTANCE
				.getButtonStyle("dimmedQuestionStageButtonStyle"));
		deleteButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClickDelete();
			}
		});
		// 134 = 2 × 64 + 2 × 3, so with its padding this button fills exactly two letter cells.
		lettersTable.add(deleteButton).size(134f, 80f).pad(3f).colspan(2);
		table.add(lettersTable);

		addActor(table);
	}

	@Override
	public void showQuestion(int questionId) {
		this.questionId = questionId;
		question = ResourceManager.INSTANCE.getQuestions().get(questionId);
		// Without spaces, slot i and typed.charAt(i) refer to the same letter. checkAnswer
		// compares against this exactly, so the letter buttons must produce the same case.
		letters = question.getAnswer().toUpperCase().replace(" ", "");
		// A level solved earlier opens already filled in and takes no input.
		solved = GameDataManager.INSTANCE.isLevelUnlocked(question.getAnswer().toLowerCase());

		image.setDrawable(new TextureRegionDrawable(new TextureRegion(ResourceManager.INSTANCE.getTexture(question.getImage()))));
		hintContextButton.setQuestionId(questionId);
		// A solved level offers no hint.
		hintContextButton.setVisible(!solved);

		// one slot per letter, a gap for each space
		slotsTable.clear();
		// Sized by letters, not by the answer, because spaces become empty 30-wide cells rather
		// than slots.
		slots = new TextButton[letters.length()];
		int slot = 0;
		for (char character : question.getAnswer().toCharArray()) {
			if (character == ' ') {
				slotsTable.add().width(30f);
				continue;
			}
			slots[slot] = new TextButton("", (TextButton.TextButtonStyle) ResourceManager.INSTANCE
					.getButtonStyle("dimmedQuestionStageButtonStyle"));
			slots[slot].setTouchable(Touchable.disabled);
			slotsTable.add(slots[slot]).size(52f, 70f).pad(2f);
			slot++;
		}

		// a solved level shows its answer, otherwise the hints bought before are shown again
		revealedLetters = solved ? letters.length()
				: Math.min(GameDataManager.INSTANCE.getHintsUsed(question.getAnswer().toLowerCase()), letters.length() - 1);
		// The stage is reused for each question, so the previous level's letters must be cleared.
		typed.setLength(0);
		typed.append(letters, 0, revealedLetters);
		updateSlots(solved ? "dimmedCorrectQuestionStageButtonStyle" : "dimmedQuestionStageButtonStyle");
	}

	private void updateSlots(String styleName) {
		for (int i = 0; i < slots.length; i++) {
			slots[i].setText(i < typed.length() ? String.valueOf(typed.charAt(i)) : "");
			slots[i].setStyle(ResourceManager.INSTANCE.getButtonStyle(styleName));
		}
	}

	private void onClickLetter(char letter) {
		// A full but wrong answer stays in place until letters are deleted.
		if (solved || typed.length() == letters.length()) {
			return;
		}
		ResourceManager.INSTANCE.playSound("clickSound");
		typed.append(letter);
		updateSlots("dimmedQuestionStageButtonStyle");

		// The answer is checked only when the last slot fills.
		if (typed.length() == letters.length()) {
			checkAnswer();
		}
	}

	/**
	 * Removes the last typed letter; letters given by hints stay
	 */
	private void onClickDelete() {
		// Letters given by hints cannot be deleted.
		if (solved || typed.length() <= revealedLetters) {
			return;
		}
		ResourceManager.INSTANCE.playSound("clickSound");
		typed.setLength(typed.length() - 1);
		updateSlots("dimmedQuestionStageButtonStyle");
	}

	private void checkAnswer() {
		// An exact, case-sensitive comparison against the space-free answer.
		if (typed.toString().equals(letters)) {
			ResourceManager.INSTANCE.playSound("answerCorrectSound");
			updateSlots("dimmedCorrectQuestionStageButtonStyle");
			// Set before the overlay appears, so any further input on this level is ignored.
			solved = true;
			// the reward is paid once, so only for a level not solved before
			if (!GameDataManager.INSTANCE.isLevelUnlocked(question.getAnswer().toLowerCase())) {
				GameDataManager.INSTANCE.unlockLevel(question.getAnswer().toLowerCase());
			}
			gameScreen.showCorrectAnswerStage(question, questionId);
		} else {
			ResourceManager.INSTANCE.playSound("answerWrongSound");
			updateSlots("dimmedWrongQuestionStageButtonStyle");
		}
	}

	/**
	 * Reveals the letter at index hintsUsed; the typed letters after it are dropped. The last letter
	 * is never revealed, so a hint never solves the level.
	 */
	@Override
	public HintButton.STATUS useHint(BaseQuestion question, int hintsUsed) {
		// hintsUsed is the count before this hint. At most letters.length() - 1 hints are allowed.
		// Example: "CAT" reveals C, then CA (USED_LAST), then refuses.
		if (solved || hintsUsed >= letters.length() - 1) {
			return HintButton.STATUS.UNAVAILABLE;
		}
		// Based on the stored hint count, not on the current revealedLetters.
		revealedLetters = hintsUsed + 1;
		typed.setLength(0);
		typed.append(letters, 0, revealedLetters);
		updateSlots("dimmedQuestionStageButtonStyle");

		// USED_LAST tells the button that no further hint is possible.
		return revealedLetters == letters.length() - 1 ? HintButton.STATUS.USED_LAST : HintButton.STATUS.USED;
	}

	@Override
	public void onClickBackButton() {
		// The back button leaves to the level list of this question's sub-category.
		gameScreen.exitGame(question.getCategoryId());
	}
}
