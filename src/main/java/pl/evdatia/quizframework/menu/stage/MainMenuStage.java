/*
 * Builds the game's first menu: a row of four small icons at the top right, the logo, three large
 * centre buttons and a row of three social icons, all stored by slot in one array. One loop gives
 * every slot the same press feedback and click listener, and clicks are routed by slot index to
 * handlers. Those handlers either log an analytics event and call a platform service on the game
 * object, or replace this stage through mainMenuScreen. The play button picks the next stage from
 * the configured quiz type.
 */
package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.config.QuizType;
import pl.evdatia.quizframework.menu.button.MainButton;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Main, first menu of the game
 * 
 */
public class MainMenuStage extends BaseMenuStage {
	/**
	 * Slots 0 to 2 are the large centre buttons, 3 to 6 the small top-right icons and 7 to 9 the
	 * small bottom icons (Facebook, Twitter, highscores); every slot must be filled before
	 * setupBasicButtonsBehaviour runs.
	 */
	private Button buttons[] = new Button[10];

	/**
	 * Taken from the screen rather than built here, so the logo image is shared with the screen.
	 */
	private Image logo;

	MainMenuScreen mainMenuScreen;

	/**
	 * Constructor setting essential parameters
	 * 
	 * @param mainMenuScreen
	 */
	public MainMenuStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);

		this.mainMenuScreen = mainMenuScreen;

		// Must be read before setupLayout, which adds the logo to the table.
		logo = mainMenuScreen.getLogoImage();

		setupLayout();
	}

	/**
	 * Setups basic menu UI
	 */
	private void setupLayout() {
		/* Main buttons */
		table.top().padTop(10);
		table.row().padRight(20);
		
		Table smallButtonsTable = new Table();
		smallButtonsTable.right();
		
		// The casts require each named style to be registered with the matching style class; a
		// different type fails with ClassCastException here.
		buttons[3] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("soundsButtonStyle"));
		smallButtonsTable.add(buttons[3]);
		
		buttons[4] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("rateButtonStyle"));
		smallButtonsTable.add(buttons[4]);
		
		buttons[5] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("noAdsButtonStyle"));
		smallButtonsTable.add(buttons[5]);
		
		buttons[6] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("shopButtonStyle"));
		smallButtonsTable.add(buttons[6]);
		
		// The inner table spans the whole viewport width so right() can push the four icons to the
		// right edge.
		table.add(smallButtonsTable).right().width(GameHelper.VIEWPORT_WIDTH);
		
		table.row();
		table.add(logo).padTop(60).padBottom(20).colspan(4);
		table.row();
		
		I18NBundle i18NBundle = ResourceManager.INSTANCE.getI18NBundle();

		buttons[0] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("mainButtonStyle"));	
		table.add(buttons[0]).padBottom(60).colspan(4);
		table.row().expandX();
		
		// Slot 1 carries the localized rate label and is aligned left; slot 2 below it is aligned
		// right.
		buttons[1] = new ImageTextButton(i18NBundle.get("ui.rate"), (ImageTextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("leftButtonStyle"));
		table.add(buttons[1]).left().padBottom(30).colspan(4);
		table.row();

		buttons[2] = new ImageTextButton(i18NBundle.get("ui.moreGames"), (ImageTextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("rightButtonStyle"));
		table.add(buttons[2]).right().padBottom(30).colspan(4);
		table.row();

		Table socialButtonsTable = new Table();
		buttons[7] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("facebookButtonStyle"));
		socialButtonsTable.add(buttons[7]).padRight(30);
		buttons[8] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("twitterButtonStyle"));
		socialButtonsTable.add(buttons[8]).padRight(30);
		buttons[9] = new ImageButton((ImageButtonStyle) ResourceManager.INSTANCE.getButtonStyle("highscoresButtonStyle"));
		socialButtonsTable.add(buttons[9]);
		table.add(socialButtonsTable).padTop(40).colspan(4);

		// Runs after the last slot is assigned and before the table is added, so the loop sees the
		// complete array.
		setupBasicButtonsBehaviour();

		addActor(table);
	}

	/**
	 * Setups basic buttons behavior
	 */
	private void setupBasicButtonsBehaviour() {
		for (int i = 0; i < buttons.length; i++) {
			// Copied into a final local so each anonymous listener keeps its own slot number.
			final int index = i;

			buttons[i].setTransform(true);
			// Centres the origin so the 1.1× press scale grows the button evenly around its
			// middle.
			buttons[i].setOrigin(buttons[i].getWidth() / 2, buttons[i].getHeight() / 2);

			buttons[i].addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClickMenuItem(index);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// MainButton instances switch to inverted colours on press instead of being
					// enlarged; every other button is scaled up.
					if(!(buttons[index] instanceof MainButton))
						buttons[index].setScale(1.1f, 1.1f);
					
					if(buttons[index] instanceof MainButton)
						((MainButton) buttons[index]).invertedColors();

					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {

					// Scale is reset for every type, which is harmless for MainButton since it was
					// never enlarged.
					buttons[index].setScale(1f);
					
					if(buttons[index] instanceof MainButton)
						((MainButton) buttons[index]).normalColors();
					
					// Overriding touchUp without super bypasses ClickListener's own release
					// handling, so the click is fired here only when the pointer is released over
					// the button.
					if (isOver(event.getListenerActor(), x, y))
						clicked(event, x, y);
				}
				
				@Override
				public void exit(InputEvent event, float x, float y,
						int pointer, Actor toActor) {
					// Leaving the button always undoes the enlargement, while a MainButton gets
					// its normal colours back only when the pointer is really outside it.
					buttons[index].setScale(1f);
					
					if (!isOver(event.getListenerActor(), x, y))
						if(buttons[index] instanceof MainButton)
							((MainButton) buttons[index]).normalColors();
				}

			});
		}
	}

	/**
	 * Handles clicks on main menu elements
	 * 
	 * @param index
	 */
	private void onClickMenuItem(int index) {

		// The sound plays before dispatch for every slot, including when onClickPlay matches no
		// quiz type and does nothing else.
		ResourceManager.INSTANCE.playSound("clickSound");
		
		// Indexes 1 and 4 both open the rating flow.
		if(index==0){
			onClickPlay();
		
		}else if(index==1){
			onClickRate();
			
		}else if(index==2){
			onClickMore();
			
		}else if(index==3){
			onClickSounds();
			
		}else if(index==4){
			onClickRate();
		
		}else if(index==5){
			onClickNoAds();
			
		}else if(index==6){
			onClickShop();
			
		}else if(index==7){
			onClickSocialFacebook();
			
		}else if(index==8){
			onClickSocialTwitter();
			
		}else if(index==9){
			onClickHighscores();
			
		}
		
	}
	
	/**
	 * Handles "Highscores" button click
	 */
	private void onClickHighscores() {
		mainMenuScreen.getGame().firebase.logEvent("open_highscores");

		mainMenuScreen.getGame().playServices.showScore();
	}
	
	private void onClickPlay() {
		
		// Text ABCD quizzes go to game mode choice and image quizzes to level choice; any other
		// configured type leaves the menu unchanged.
		if(QuizConfig.TYPE.equals(QuizType.TEXT_ABCD_QUESTION_QUIZ)){
			mainMenuScreen.changeStage(new GameModeChoiceStage(mainMenuScreen, mainMenuScreen.getViewport()));
		}else if(QuizConfig.TYPE.equals(QuizType.IMAGE_QUESTION_QUIZ)){
			mainMenuScreen.changeStage(new LevelChoiceStage(mainMenuScreen, mainMenuScreen.getViewport()));	
		}
		
	}
	
	/**
	 * Handles "Shop" button click
	 */
	public void onClickShop() {
		mainMenuScreen.getGame().firebase.logEvent("open_shop");

		// The event is logged first, then a new shop stage replaces this one.
		mainMenuScreen.changeStage(new ShopStage(mainMenuScreen, mainMenuScreen.getViewport()));
	}
	
	/**
	 * Handles "More" button click
	 */
	public void onClickMore() {
		mainMenuScreen.getGame().firebase.logEvent("click_more_games");

		mainMenuScreen.getGame().playServices.openDeveloperPage();
	}
	
	/**
	 * Handles "Sounds" button click
	 */
	public void onClickSounds() {
		// Only flips the sound setting; nothing on the icon is changed here.
		ResourceManager.INSTANCE.toggleSounds();
	}
	
	/**
	 * Handles "Rate" button click 
	 */
	private void onClickRate() {
		
		mainMenuScreen.getGame().playServices.rateGame();
	}
	
	/**
	 * Handles "No ads" button click
	 */
	private void onClickNoAds() {
		// Starts the purchase directly with the product ID "noads", without logging an analytics
		// event as the other service buttons do.
		mainMenuScreen.getGame().inAppBilling.purchaseItem("noads");
	}
	
	/**
	 * Handles "Facebook" button click
	 */
	private void onClickSocialFacebook() {
		mainMenuScreen.getGame().firebase.logEvent("click_social_facebook");

		mainMenuScreen.getGame().playServices.openFacebookPage();
	}
	
	/**
	 * Handles "Twitter" button click
	 */
	private void onClickSocialTwitter() {
		mainMenuScreen.getGame().firebase.logEvent("click_social_twitter");

		mainMenuScreen.getGame().playServices.openTwitterPage();
	}

	/**
	 * Handles back button press
	 */
	@Override
	public void handleBackKeyPress() {
		// Back on the first menu leaves the game instead of going to another stage.
		mainMenuScreen.exitGame();
	}
}
