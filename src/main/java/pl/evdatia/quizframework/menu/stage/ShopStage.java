/*
 * Lays out a top-aligned column: heading, credits label, one button per shop item and a back
 * button. A click on an item logs an analytics event named after it and hands the item to the
 * billing service. act rewrites the credits label every frame, so any change to the credits shows
 * on the next frame with no call into this stage.
 */
package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.menu.button.MainButton;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Shop: the credits left and one button per store item, each bought through the platform store.
 */
public class ShopStage extends BaseMenuStage {

	private Label creditsLabel;
	MainMenuScreen mainMenuScreen;

	public ShopStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);
		this.mainMenuScreen = mainMenuScreen;

		setupLayout();
	}

	private void setupLayout() {
		I18NBundle i18NBundle = ResourceManager.INSTANCE.getI18NBundle();
		table.top().padTop(100);

		Label headingLabel = new Label(i18NBundle.get("ui.shop"), ResourceManager.INSTANCE.getLabelStyle("headingLabelStyle"));
		headingLabel.setAlignment(Align.center);
		table.add(headingLabel).width(GameHelper.VIEWPORT_WIDTH).padBottom(40);
		table.row();

		// The label starts empty. MainMenuScreen acts the stage before it draws it, so the text is
		// filled before the first frame is shown.
		creditsLabel = new Label("", ResourceManager.INSTANCE.getLabelStyle("dust38LabelStyle"));
		table.add(creditsLabel).padBottom(60);
		table.row();

		for (final String item : GameHelper.SHOP_ITEMS) {
			// The button text comes from the key "shop.item." plus the item id, so each id in the
			// list needs that key in the bundle.
			MainButton itemButton = new MainButton(i18NBundle.get("shop.item." + item));
			itemButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClickItem(item);
				}
			});
			// The buttons share one width and height and are spaced by a bottom pad.
			table.add(itemButton).width(560).height(110).padBottom(30);
			table.row();
		}

		TextButton backButton = new TextButton(i18NBundle.get("ui.button.back"),
				(TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedButtonStyle"));
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ResourceManager.INSTANCE.playSound("clickSound");
				// The back button reuses the back key path. The sound is played here because the
				// key path in MainMenuScreen plays its own.
				handleBackKeyPress();
			}
		});
		table.add(backButton).width(400).height(90).padTop(40);

		addActor(table);
	}

	private void onClickItem(String item) {
		ResourceManager.INSTANCE.playSound("clickSound");
		// The event name is "purchase_" plus the id. It is logged before the purchase call, so it
		// records the click whatever the purchase does.
		mainMenuScreen.getGame().firebase.logEvent("purchase_" + item);
		mainMenuScreen.getGame().inAppBilling.purchaseItem(item);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Formats the bundle's credits text with the current count as its only argument.
		creditsLabel.setText(ResourceManager.INSTANCE.getI18NBundle().format("ui.shop.credits",
				GameDataManager.INSTANCE.getCreditsLeft()));
	}

	/**
	 * Handles back key pressed by returning to the main menu
	 */
	@Override
	public void handleBackKeyPress() {
		mainMenuScreen.changeStage(new MainMenuStage(mainMenuScreen, mainMenuScreen.getViewport()));
	}
}
