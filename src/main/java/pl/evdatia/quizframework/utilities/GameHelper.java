/*
 * Holds game-wide constants and the rules that unlock categories, combining the category tree and
 * question list from ResourceManager with the unlock and progress state in GameDataManager.
 * Categories form two levels, top-level entries some of which hold subcategories, and sibling
 * order in those lists decides which category comes next.
 */
package pl.evdatia.quizframework.utilities;

import pl.evdatia.quizframework.domain.Category;
import pl.evdatia.quizframework.domain.ImageQuestion;

public final class GameHelper {

	public final static int ABCD_ANSWERS_COUNT = 4;
	public final static int ABCD_LEVEL_QUESTIONS_COUNT = 20;
	public final static int AD_WATCHED_REWARD = 20;
	public final static String ALPHABET = "QWERTYUIOPASDFGHJKLZXCVBNM";
	public final static int CATEGORY_COMPLETE_REWARD = 50;
	public final static int CORRECT_ANSWER_STAGE_BUTTONS_COUNT = 3;
	public final static int FACEBOOK_SHARED_REWARD = 20;
	public final static int HINT_PRICE = 10;
	public final static int MAIN_MENU_BUTTONS_COUNT = 7;
	public final static int QUESTION_COMPLETE_REWARD = 5;
	public final static int SUBCATEGORY_COMPLETE_REWARD = 20;

	public final static float VIEWPORT_WIDTH = 720;
	public final static float VIEWPORT_HEIGHT = 1280;

	public final static String[] ABCD_ANSWERS_LETTERS = { "A. ", "B. ", "C. ", "D. " };
	public final static String[] SHOP_ITEMS = { "noads", "credits20", "credits200", "credits800" };

	/**
	 * True when each question of the category has its lowercased answer unlocked as a level; a
	 * category with no questions counts as complete.
	 */
	public static boolean isCategoryComplete(String categoryId) {
		// check whether all levels are unlocked
		for (ImageQuestion question : ResourceManager.INSTANCE.getQuestions()) {
			if (question.getCategoryId().equals(categoryId)
					&& !GameDataManager.INSTANCE.isLevelUnlocked(question.getAnswer().toLowerCase())) {
				return false;
			}
		}
		return true;
	}

	public static boolean isParentCategoryComplete(Category parentCategory) {
		// check whether all subcategories are complete
		for (Category category : parentCategory.getCategories()) {
			if (!isCategoryComplete(category.getId())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds categoryId among its parent's subcategories and reports whether the sibling right
	 * after it is unlocked; false when it is the last, is absent, or the parent has no
	 * subcategories.
	 */
	public static boolean isNextCategoryUnlocked(String categoryId) {
		Category parentCategory = ResourceManager.INSTANCE.getParentCategory(categoryId);
		boolean enableNextCategory = false;
		if (parentCategory.getCategories() != null) {
			for (int i = 0; i < parentCategory.getCategories().size(); i++) {
				Category category = parentCategory.getCategories().get(i);
				if (enableNextCategory) {
					return GameDataManager.INSTANCE.isCategoryUnlocked(category.getId());
				}
				if (category.getId().equals(categoryId)) {
					enableNextCategory = true;
				}
			}
		}
		return false;
	}

	/**
	 * The flag set on the matching id carries forward: a following subcategory in the same group
	 * is unlocked for 20 credits; otherwise the next top-level category is unlocked for 50
	 * credits, along with its first subcategory if it has any. Nothing happens when id is the last
	 * category.
	 */
	public static void unlockNextCategory(String id) {
		boolean unlockNextCategory = false;
		for (Category category : ResourceManager.INSTANCE.getCategories()) {
			if (!unlockNextCategory) {
				if (category.getCategories() != null) {
					for (Category subcategory : category.getCategories()) {
						if (unlockNextCategory) {
							GameDataManager.INSTANCE.addCredits(SUBCATEGORY_COMPLETE_REWARD);
							GameDataManager.INSTANCE.unlockCategory(subcategory.getId());
							return;
						}
						if (subcategory.getId().equals(id)) {
							unlockNextCategory = true;
						}
					}
				} else {
					if (category.getId().equals(id)) {
						unlockNextCategory = true;
					}
				}
			} else {
				GameDataManager.INSTANCE.addCredits(CATEGORY_COMPLETE_REWARD);
				GameDataManager.INSTANCE.unlockCategory(category.getId());
				if (category.getCategories() != null) {
					GameDataManager.INSTANCE.unlockCategory(category.getCategories().get(0).getId());
				}
				return;
			}
		}
	}

	public static void tryToUnlockNextTextABCDCategory(String categoryId) {
		Category parentCategory = ResourceManager.INSTANCE.getParentCategory(categoryId);
		boolean enableNextCategory = false;
		if (parentCategory.getCategories() != null) {
			// Scans every sibling, not only categoryId: any sibling with progress of at least 15
			// (20 - 5) unlocks the one right after it, so A at 16 unlocks B. The flag is cleared
			// after use and set again if the current sibling also qualifies.
			for (int i = 0; i < parentCategory.getCategories().size(); i++) {
				Category category = parentCategory.getCategories().get(i);
				if (enableNextCategory) {
					if (!GameDataManager.INSTANCE.isCategoryUnlocked(category.getId())) {
						GameDataManager.INSTANCE.unlockCategory(category.getId());
					}
					enableNextCategory = false;
				}
				if (GameDataManager.INSTANCE.getCategoryProgress(category.getId()) >= ABCD_LEVEL_QUESTIONS_COUNT - 5) {
					enableNextCategory = true;
				}
			}
		}
	}
}
