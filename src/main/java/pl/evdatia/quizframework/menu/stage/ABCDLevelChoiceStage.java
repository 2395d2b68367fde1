/*
 * Shows a vertically scrolling grid of category buttons for the text ABCD quiz, starting from the
 * children of one fixed category. setupCategories rebuilds both the grid and the buttons list from
 * currentCategory, and each button's listener finds its actor in that list by position, so the two
 * are always rebuilt together. Clicking a category that has subcategories makes it current and
 * rebuilds the grid; clicking one without them starts an arcade game through mainMenuScreen. A
 * category is enabled from the progress saved for the category shown before it, or from its own
 * unlocked flag.
 */
package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.domain.Category;
import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;
import pl.evdatia.quizframework.menu.button.LevelProgressButton;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Menu allowing user to select level or category to play
 * 
 */
public class ABCDLevelChoiceStage extends BaseMenuStage {
	/**
	 * Kept as a field because clicks and showCategory rewrite its text after layout.
	 */
	private Label headingLabel;
	/**
	 * Null means the grid lists the top-level categories returned by ResourceManager.
	 */
	private Category currentCategory = null;
    /**
     * Index i holds the button placed for categories.get(i), which is what the listeners rely on.
     */
    private List<Button> buttons = new ArrayList<Button>();
    private Table innerTable;
	MainMenuScreen mainMenuScreen;

	/**
	 * Constructor setting essential parameters
	 * 
	 * @param mainMenuScreen
	 */
	public ABCDLevelChoiceStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);

		this.mainMenuScreen = mainMenuScreen;

		setupLayout();
		// Set after setupLayout and before setupCategories, so the first grid shows the children
		// of this category rather than the top-level list.
		currentCategory = ResourceManager.INSTANCE.getCategory("category.ps");
		setupCategories();
	}

	/**
	 * Setups basic menu UI
	 */
	private void setupLayout() {
		// Removes any actors from the stage before the heading and scroll pane are added.
		clear();
		
		table.center();
		table.row().padTop(60).padBottom(40);

        /* HEADING */        
		headingLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.category.choose"),
				ResourceManager.INSTANCE
						.getLabelStyle("headingLabelStyle"));
		headingLabel.setAlignment(Align.center);

		table.add(headingLabel).width(GameHelper.VIEWPORT_WIDTH).height(80);
		
		innerTable = new Table();
		innerTable.setDebug(QuizConfig.DEBUG);
		
		innerTable.center();
		innerTable.padTop(150);
		
		ScrollPane scrollPane = new ScrollPane(innerTable);
		// Horizontal scrolling is disabled and vertical scrolling is kept, so a long list grows
		// downward.
		scrollPane.setScrollingDisabled(true, false);
		
		table.row();
		table.add(scrollPane).width(GameHelper.VIEWPORT_WIDTH).padBottom(100);
	

		addActor(table);
	}
	
	
	/**
	 * Method setting up level/category button displayed
	 */
	private void setupCategories() {
	
		buttons.clear();

                /* LEVEL/CATEGORY CHOICE*/
		innerTable.clear();
	
		List<Category> categories;
		if(currentCategory==null){
			categories = ResourceManager.INSTANCE.getCategories();
		}else{
			categories = currentCategory.getCategories();
		}
		// Seeds the "previous progress" for the first category: it passes the progress test only
		// if this count is at least 18, otherwise it needs its own unlock.
		int categoryProgress = GameHelper.ABCD_LEVEL_QUESTIONS_COUNT;

		for(int i=0;i<categories.size();i++){
			
			final boolean available;
			
				// a category is available when it is released, and the previous one is far enough or it is unlocked
				if(!categories.get(i).isAvailableSoon() && (categoryProgress>=18 ||GameDataManager.INSTANCE.isCategoryUnlocked(categories.get(i).getId()))){
					available = true;
				}else{
					available = false;
				}

			// Read after availability is decided, so the value feeds the next iteration; e.g.
			// progress 20 in category 0 enables category 1 (20 >= 18), while progress 10 leaves
			// category 1 locked unless it is unlocked.
			categoryProgress = GameDataManager.INSTANCE.getCategoryProgress(categories.get(i).getId());
			Button button = new LevelProgressButton(categories.get(i).getName(), categoryProgress, GameHelper.ABCD_LEVEL_QUESTIONS_COUNT);
			// Groups in scene2d only draw rotation and scale when transform is enabled; the origin
			// at the centre makes the 45° turn and the press scaling pivot there.
			button.setTransform(true);
			button.setOrigin(button.getWidth()/2, button.getHeight()/2);
			button.setRotation(45f);
			buttons.add(button);
	
			// Stagger: the first of each pair (i = 0, 2, …) is pulled up by 230 and the second
			// pushed down by 80; e.g. i = 1 gets 80 and then closes the row.
			int pad = ((i+1) % 2 == 0) ? 80 : -230;
			
			innerTable.add(button).pad(20).padTop(pad);
			
			if ((i + 1) % 2 == 0) {
				innerTable.row();
		}
			
		setupBasicCategoryButtonBehaviour(button, i, categories.get(i).getId(), available);

			if (!available) {

				// Locked buttons are drawn at 70% opacity; the press handler leaves their colour
				// alone so this dimming survives a tap.
				button.setColor(1, 1, 1, 0.7f);

			}

		}
		
			addActor(table);
		}

	/**
	 * Adds press feedback and click handling to a category button
	 */
	private void setupBasicCategoryButtonBehaviour(Button button, final int buttonIndex,
			final String categoryID, final boolean isAvailable) {
		
		// The button's own index, ID and availability are captured so the shared listener code
		// needs no lookup at click time.
		button.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				onClickCategoryItem(categoryID, isAvailable);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
		
				// Every button enlarges on press, but only available ones darken, giving locked
				// ones a different feedback.
				buttons.get(buttonIndex).setScale(1.15f, 1.15f);
			
				if (isAvailable) {
					buttons.get(buttonIndex).setColor(0.6f, 0.6f, 0.6f, 1f);
				}

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				// Overriding touchUp without super bypasses ClickListener's own release handling,
				// so the click is fired here only when the pointer is released still over the
				// button.
				buttons.get(buttonIndex).setScale(1f);

				if (isAvailable) {
					buttons.get(buttonIndex).setColor(Color.WHITE);
				}

				if (isOver(event.getListenerActor(), x, y))
					clicked(event, x, y);
			}

		});

	}
	
	/**
	 * Opens the subcategories of the clicked category or starts the game in it
	 */
	private void onClickCategoryItem(final String categoryID, final boolean isAvailable) {
		
		Category category = ResourceManager.INSTANCE.getCategory(categoryID);

		if (!isAvailable) {
			
			ResourceManager.INSTANCE.playSound("clickDisabledSound");

			// Only categories marked as coming soon show the toast; locked released ones just play
			// the disabled sound.
			if(category.isAvailableSoon())
				mainMenuScreen.getGame().playServices.showToast(ResourceManager.INSTANCE.getI18NBundle().get("toast.availableSoon"));
			
			return;

		} else {
		
			ResourceManager.INSTANCE.playSound("clickSound");
			
			// The heading is renamed before the branch, so it also names the leaf category when a
			// game is started.
			headingLabel.setText(category.getName());
			
			currentCategory = category;
			// A null or empty subcategory list marks a leaf: the game starts with this ID in
			// arcade mode instead of descending.
			if(currentCategory.getCategories()==null||currentCategory.getCategories().isEmpty()){
				mainMenuScreen.playABCDText(TextABCDGameModeManager.GameMode.ARCADE,categoryID);
			}else{
				
				setupCategories();
			}

		
		}
	
	}
	
	/**
	 * Shows the level containing the given category: the heading is reset and the grid lists the
	 * children of its parent, with a null parent handled by setupCategories as the top-level list.
	 */
	public void showCategory(String id){
		headingLabel.setText(ResourceManager.INSTANCE.getI18NBundle().get("ui.category.choose"));
		currentCategory = ResourceManager.INSTANCE.getParentCategory(id);
		setupCategories();
	}

	/**
	 * Handles back key pressed by returning to the main menu
	 */
	@Override
	public void handleBackKeyPress() {
		// Goes straight to a new main menu stage whatever depth of the category tree is shown.
		mainMenuScreen.changeStage(new MainMenuStage(mainMenuScreen, mainMenuScreen.getViewport()));
	}

	
	/**
	 * Sets default game background
	 */
	@Override
	public void dispose() {
		// Restores the default background before the base stage releases its resources.
		mainMenuScreen.setDefaultBackground();
		super.dispose();
	}
}
