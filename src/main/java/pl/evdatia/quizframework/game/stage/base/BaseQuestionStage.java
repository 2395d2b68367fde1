/*
 * Creates the shared widgets, but neither the root table nor the buttons are placed; each subclass
 * lays them out and adds the table to the stage. The four context buttons share one click handler
 * that tells them apart by reference, and act refreshes the credit count every frame. Subclasses
 * supply showQuestion, useHint and onClickBackButton, and enable and disable switch touch input
 * for the whole table.
 */
package pl.evdatia.quizframework.game.stage.base;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.domain.base.BaseQuestion;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.game.widget.HintButton;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Base of the stages showing a question: a root table filling the screen, which each stage adds
 * itself, the context buttons (sounds, rate, no ads, shop) and the credit button showing the
 * credits left.
 */
public abstract class BaseQuestionStage extends Stage {

	protected Table table;
	public GameScreen gameScreen;

	protected ImageButton soundsContextButton;
	protected ImageButton rateContextButton;
	protected ImageButton noAdsContextButton;
	protected ImageButton shopContextButton;
	protected TextButton creditButton;

	public BaseQuestionStage(GameScreen gameScreen, Viewport viewport) {
		super(viewport);
		this.gameScreen = gameScreen;

		table = new Table();
		table.setFillParent(true);

		soundsContextButton = contextButton("soundsButtonStyle");
		// A checked sounds button means sounds are off, so its state is the inverse of isSoundsOn.
		soundsContextButton.setChecked(!ResourceManager.INSTANCE.isSoundsOn());
		rateContextButton = contextButton("rateButtonStyle");
		noAdsContextButton = contextButton("noAdsButtonStyle");
		shopContextButton = contextButton("shopButtonStyle");
		creditButton = new TextButton("", (TextButton.TextButtonStyle) ResourceManager.INSTANCE
				.getButtonStyle("dimmedQuestionStageButtonStyle"));
		// Padding of 10 above and below and 30 at each side around the credit count.
		creditButton.getLabelCell().pad(10, 30, 10, 30);
	}

	private ImageButton contextButton(String styleName) {
		final ImageButton button = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle(styleName));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClickContextButton(button);
			}
		});
		return button;
	}

	private void onClickContextButton(ImageButton button) {
		ResourceManager.INSTANCE.playSound("clickSound");
		// Compared by reference, since every context button shares this one handler.
		if (button == soundsContextButton) {
			ResourceManager.INSTANCE.toggleSounds();
		} else if (button == rateContextButton) {
			gameScreen.getGame().playServices.rateGame();
		} else if (button == noAdsContextButton) {
			// Requests the purchase with the product id noads.
			gameScreen.getGame().inAppBilling.purchaseItem("noads");
		} else if (button == shopContextButton) {
			gameScreen.exitGameIntoShop();
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Refreshed each frame, so any change to the credit count shows within a frame without a
		// separate update.
		creditButton.setText(String.valueOf(GameDataManager.INSTANCE.getCreditsLeft()));
	}

	public abstract void showQuestion(int questionId);

	/**
	 * Applies one hint to the question shown; hintsUsed is how many it had before.
	 */
	public abstract HintButton.STATUS useHint(BaseQuestion question, int hintsUsed);

	public abstract void onClickBackButton();

	/**
	 * Draws with the game's batch, which the screen has begun.
	 */
	public void customDraw() {
	}

	/**
	 * Touch input is cut at the root table, so every widget a subclass places inside it stops or
	 * resumes together.
	 */
	public void enable() {
		table.setTouchable(Touchable.enabled);
	}

	public void disable() {
		table.setTouchable(Touchable.disabled);
	}
}
