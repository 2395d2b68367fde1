package pl.evdatia.quizframework.menu.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.List;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.domain.Category;
import pl.evdatia.quizframework.domain.ImageQuestion;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.menu.button.LevelProgressButton;
import pl.evdatia.quizframework.menu.screen.MainMenuScreen;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Level choice of the image quiz in three steps: the top categories, the sub-categories of one of
 * them, then the levels (image questions) of one sub-category. Solved levels show their answer;
 * locked categories are dimmed.
 */
public class LevelChoiceStage extends BaseMenuStage {
	private Label headingLabel;
	/**
	 * Null while the top categories are listed, a top category while its sub-categories are listed,
	 * a sub-category while its levels are listed.
	 */
	private Category currentCategory = null;
	private Table innerTable;
	MainMenuScreen mainMenuScreen;

	public LevelChoiceStage(MainMenuScreen mainMenuScreen, Viewport viewport) {
		super(viewport);
		this.mainMenuScreen = mainMenuScreen;

		setupLayout();
		setupButtons();
	}

	/**
	 * Setups the heading and the scrolled table holding the buttons
	 */
	private void setupLayout() {
		table.center();
		// This padding applies to the heading row only.
		table.row().padTop(60).padBottom(40);

		headingLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.category.choose"),
				ResourceManager.INSTANCE.getLabelStyle("headingLabelStyle"));
		headingLabel.setAlignment(Align.center);
		table.add(headingLabel).width(GameHelper.VIEWPORT_WIDTH).height(80);

		innerTable = new Table();
		innerTable.setDebug(QuizConfig.DEBUG);
		innerTable.center();

		ScrollPane scrollPane = new ScrollPane(innerTable);
		// Only vertical scrolling; the buttons wrap into rows instead.
		scrollPane.setScrollingDisabled(true, false);

		table.row();
		// expandY gives the list the height left under the heading, with 100 units kept free
		// below.
		table.add(scrollPane).width(GameHelper.VIEWPORT_WIDTH).expandY().padBottom(100);

		addActor(table);
	}

	/**
	 * Fills the inner table with the buttons of the current step
	 */
	private void setupButtons() {
		// Cleared first because this runs again on every step change.
		innerTable.clear();

		if (currentCategory == null) {
			headingLabel.setText(ResourceManager.INSTANCE.getI18NBundle().get("ui.category.choose"));
		} else {
			headingLabel.setText(currentCategory.getName());
		}

		// A category without sub-categories is a leaf, so its levels are listed instead of
		// categories.
		if (currentCategory != null && currentCategory.getCategories() == null) {
			setupLevels();
			return;
		}

		List<Category> categories = currentCategory == null ? ResourceManager.INSTANCE.getCategories()
				: currentCategory.getCategories();

		for (int i = 0; i < categories.size(); i++) {
			final Category category = categories.get(i);
			// the first top category is always open, every other category once unlocked
			final boolean available = ((currentCategory == null && i == 0)
					|| GameDataManager.INSTANCE.isCategoryUnlocked(category.getId())) && !category.isAvailableSoon();

			// A category marked available soon stays dimmed and closed whatever its unlock state.
			// The count covers its own levels and those of its direct sub-categories.
			Button button = new LevelProgressButton(category.getName(), countLevels(category.getId(), true),
					countLevels(category.getId(), false));
			if (!available) {
				button.setColor(1, 1, 1, 0.5f);
			}
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClickCategory(category, available);
				}
			});

			innerTable.add(button).size(240, 240).pad(20);
			// Two buttons a row: a row break follows i = 1, 3, 5 and so on.
			if ((i + 1) % 2 == 0) {
				innerTable.row();
			}
		}
	}

	/**
	 * Lists the levels of the current sub-category, three a row; a solved level shows its answer
	 */
	private void setupLevels() {
		List<ImageQuestion> questions = ResourceManager.INSTANCE.getQuestions();
		// Levels are numbered from 1 within the sub-category, while questionId stays the index in
		// the full list. For example, the third level found at list index 17 shows 3 and starts
		// question 17.
		int level = 0;

		for (int i = 0; i < questions.size(); i++) {
			ImageQuestion question = questions.get(i);
			if (!question.getCategoryId().equals(currentCategory.getId())) {
				continue;
			}
			final int questionId = i;
			level++;

			TextButton button;
			// Solved state is looked up by the lower-cased answer, the same key the hint button
			// counts under.
			if (GameDataManager.INSTANCE.isLevelUnlocked(question.getAnswer().toLowerCase())) {
				button = new TextButton(question.getAnswer().toUpperCase(), (TextButton.TextButtonStyle) ResourceManager.INSTANCE
						.getButtonStyle("dimmedCorrectQuestionStageButtonStyle"));
			} else {
				button = new TextButton(String.valueOf(level), (TextButton.TextButtonStyle) ResourceManager.INSTANCE
						.getButtonStyle("dimmedQuestionStageButtonStyle"));
			}
			button.getLabel().setWrap(true);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClickLevel(questionId);
				}
			});

			innerTable.add(button).size(200, 200).pad(10);
			// Three buttons a row, counted by level, not by list index.
			if (level % 3 == 0) {
				innerTable.row();
			}
		}
	}

	/**
	 * Counts the levels of a category or of its sub-categories, only the solved ones if asked
	 */
	private int countLevels(String categoryId, boolean solvedOnly) {
		int count = 0;
		for (ImageQuestion question : ResourceManager.INSTANCE.getQuestions()) {
			// The question's own category or its parent must match, so a top category counts only
			// one level down. A null parent would throw here.
			boolean inCategory = question.getCategoryId().equals(categoryId)
					|| ResourceManager.INSTANCE.getParentCategory(question.getCategoryId()).getId().equals(categoryId);
			if (inCategory && (!solvedOnly
					|| GameDataManager.INSTANCE.isLevelUnlocked(question.getAnswer().toLowerCase()))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Opens the clicked category, or refuses a locked one
	 */
	private void onClickCategory(Category category, boolean isAvailable) {
		// A locked click gives the disabled sound; only available-soon categories also show a
		// toast.
		if (!isAvailable) {
			ResourceManager.INSTANCE.playSound("clickDisabledSound");

			if (category.isAvailableSoon())
				mainMenuScreen.getGame().playServices.showToast(ResourceManager.INSTANCE.getI18NBundle().get("toast.availableSoon"));

			return;
		}

		ResourceManager.INSTANCE.playSound("clickSound");
		currentCategory = category;
		setupButtons();
	}

	/**
	 * Starts the game on the clicked level
	 */
	private void onClickLevel(int questionId) {
		ResourceManager.INSTANCE.playSound("clickSound");

		// The game screen takes over before this menu is disposed; questionId indexes the full
		// question list.
		GameScreen gameScreen = new GameScreen(mainMenuScreen.getGame(), questionId);
		mainMenuScreen.getGame().setScreen(gameScreen);
		mainMenuScreen.dispose();
	}

	/**
	 * Shows the levels of the given sub-category
	 */
	public void showCategory(String id) {
		// If no category is found, currentCategory becomes null and the top categories are listed.
		currentCategory = ResourceManager.INSTANCE.getCategory(id);
		setupButtons();
	}

	/**
	 * Handles back key pressed by going up one step, from the top categories to the main menu
	 */
	@Override
	public void handleBackKeyPress() {
		if (currentCategory == null) {
			mainMenuScreen.changeStage(new MainMenuStage(mainMenuScreen, mainMenuScreen.getViewport()));
			return;
		}

		// A top category goes back to the top list; a sub-category goes back to its parent's list.
		if (ResourceManager.INSTANCE.getCategories().contains(currentCategory)) {
			currentCategory = null;
		} else {
			currentCategory = ResourceManager.INSTANCE.getParentCategory(currentCategory.getId());
		}
		setupButtons();
	}
}
