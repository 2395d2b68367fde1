/*
 * Keeps the player's progress in a single instance and mirrors it into libGDX Preferences: the
 * four maps are stored as JSON strings and the scalar fields under their own keys. Each public
 * method that changes state calls saveToPreferences, which rewrites every key and flushes. The
 * instance is built when the class loads, and its constructor either seeds defaults on first run
 * or loads what was stored.
 */
package pl.evdatia.quizframework.utilities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import pl.evdatia.quizframework.config.QuizConfig;

public class GameDataManager {

	public static GameDataManager INSTANCE = new GameDataManager();

	/**
	 * A sorted map, so getCurrentCategoryId can take its greatest key.
	 */
	private NavigableMap<String, Boolean> categoriesUnlocked = new TreeMap<String, Boolean>();
	private Map<String, Boolean> levelsUnlocked = new HashMap<String, Boolean>();
	private Map<String, Integer> categoryProgress = new HashMap<String, Integer>();
	private int creditsLeft = 0;
	private Map<String, Integer> hintsUsed = new HashMap<String, Integer>();
	private String lastCategoryPlayed = "";

	private Boolean showRateBox = true;
	private int survivalHighscore = 0;

	private GameDataManager() {
		Preferences preferences = Gdx.app.getPreferences("PotterTrivia");
		Json json = new Json();

		// With RESET_PROGRESS set, the reset data is saved first, including "lastUpdate", so the
		// else branch below then loads that reset state.
		if (QuizConfig.RESET_PROGRESS) {
			saveDebugData();
		}

		// categories
		categoriesUnlocked.put("category.set1", true);

		// No "lastUpdate" key means nothing was saved yet; the defaults are written so the next
		// start takes the loading branch.
		if (!preferences.contains("lastUpdate")) {
			creditsLeft = 40;
			showRateBox = true;
			survivalHighscore = 0;
			saveToPreferences();
		} else {
			// A NullPointerException while reading a map is swallowed and leaves that map with
			// what it already held, so one failed entry does not stop the others from loading.
			try {
				categoriesUnlocked.putAll(json.fromJson(HashMap.class, preferences.getString("categoriesUnlocked")));
			} catch (NullPointerException e) {
			}
			try {
				levelsUnlocked.putAll(json.fromJson(HashMap.class, preferences.getString("levelsUnlocked")));
			} catch (NullPointerException e) {
			}
			try {
				hintsUsed.putAll(json.fromJson(HashMap.class, preferences.getString("hintsUsed")));
			} catch (NullPointerException e) {
			}
			try {
				categoryProgress.putAll(json.fromJson(HashMap.class, preferences.getString("categoryProgress")));
			} catch (NullPointerException e) {
			}
			creditsLeft = preferences.getInteger("creditsLeft");
			lastCategoryPlayed = preferences.getString("lastCategoryPlayed");
			showRateBox = preferences.getBoolean("showRateBox");
			survivalHighscore = preferences.getInteger("survivalHighscore");
		}
	}

	private void saveToPreferences() {
		Preferences preferences = Gdx.app.getPreferences("PotterTrivia");
		Json json = new Json();

		preferences.putString("lastUpdate", new Date().toString());
		preferences.putString("categoriesUnlocked", json.toJson(categoriesUnlocked));
		preferences.putString("levelsUnlocked", json.toJson(levelsUnlocked));
		preferences.putString("hintsUsed", json.toJson(hintsUsed));
		preferences.putString("categoryProgress", json.toJson(categoryProgress));
		preferences.putInteger("creditsLeft", creditsLeft);
		preferences.putString("lastCategoryPlayed", lastCategoryPlayed);
		preferences.putBoolean("showRateBox", showRateBox);
		preferences.putInteger("survivalHighscore", survivalHighscore);
		preferences.flush();
	}

	private void saveDebugData() {
		creditsLeft = 100;
		categoryProgress.clear();
		categoriesUnlocked.clear();
		levelsUnlocked.clear();
		hintsUsed.clear();
		categoriesUnlocked.put("category.set1", true);
		lastCategoryPlayed = "";
		showRateBox = true;
		survivalHighscore = 0;
		saveToPreferences();
	}

	public boolean isCategoryUnlocked(String categoryId) {
		return categoriesUnlocked.containsKey(categoryId) ? categoriesUnlocked.get(categoryId) : false;
	}

	public void unlockCategory(String categoryId) {
		// unlock category
		categoriesUnlocked.put(categoryId, true);
		saveToPreferences();
	}

	public int getCategoryProgress(String categoryId) {
		return categoryProgress.containsKey(categoryId) ? categoryProgress.get(categoryId) : 0;
	}

	public int getGameProgress() {
		int gameProgress = 0;
		for (Integer categoryProgress : categoryProgress.values()) {
			gameProgress += categoryProgress;
		}
		return gameProgress;
	}

	public void setCategoryProgress(String categoryId, int progress) {
		int oldProgress = getCategoryProgress(categoryId);
		if (oldProgress < progress) {
			// Progress only rises, and the reward covers the gained questions: going from 3 to 7
			// gives (7 - 3) * 5 = 20 credits. addCredits saves before the new progress is stored,
			// so the second save is needed.
			INSTANCE.addCredits((progress - oldProgress) * GameHelper.QUESTION_COMPLETE_REWARD);

			categoryProgress.put(categoryId, progress);
			saveToPreferences();

			// Runs after the progress is stored, since the unlock rule reads getCategoryProgress.
			GameHelper.tryToUnlockNextTextABCDCategory(categoryId);
		}
	}

	public int getSurvivalHighscore() {
		return survivalHighscore;
	}

	public void setSurvivalHighscore(int highscore) {
		if (survivalHighscore < highscore) {
			survivalHighscore = highscore;
			saveToPreferences();
		}
	}

	public String getCurrentCategoryId() {
		// Greatest key by string order, not by number: "category.set10" sorts before
		// "category.set2". The map is not empty here, as the constructor always adds
		// "category.set1".
		return categoriesUnlocked.lastEntry().getKey();
	}

	public boolean isLevelUnlocked(String levelId) {
		// Lookups lowercase the id, while unlockLevel stores it unchanged.
		return levelsUnlocked.containsKey(levelId.toLowerCase()) ? levelsUnlocked.get(levelId.toLowerCase()) : false;
	}

	public void unlockLevel(String levelId) {
		// Five credits are granted on each call, even for a level already in the map.
		INSTANCE.addCredits(GameHelper.QUESTION_COMPLETE_REWARD);
		levelsUnlocked.put(levelId, true);
		saveToPreferences();
	}

	public int getHintsUsed(String levelId) {
		return hintsUsed != null && hintsUsed.containsKey(levelId.toLowerCase()) ? hintsUsed.get(levelId.toLowerCase())
				: 0;
	}

	public void useHint(String levelId) {
		if (hintsUsed.containsKey(levelId.toLowerCase())) {
			// Counts hints per lowercased level id, starting at 1 on first use.
			hintsUsed.put(levelId.toLowerCase(), hintsUsed.get(levelId.toLowerCase()) + 1);
		} else {
			hintsUsed.put(levelId.toLowerCase(), 1);
		}
		saveToPreferences();
	}

	public int getDiscoveredAmount() {
		return levelsUnlocked.size();
	}

	public int getCreditsLeft() {
		return creditsLeft;
	}

	public void addCredits(int creditsToAdd) {
		// No range check; a negative amount lowers the balance.
		creditsLeft += creditsToAdd;
		saveToPreferences();
	}

	public String getLastCategoryPlayed() {
		return lastCategoryPlayed;
	}

	public void setLastCategoryPlayed(String lastCategoryPlayed) {
		this.lastCategoryPlayed = lastCategoryPlayed;
		saveToPreferences();
	}

	public Boolean getShowRateBox() {
		return showRateBox;
	}

	public void setShowRateBox(Boolean showRateBox) {
		this.showRateBox = showRateBox;
		saveToPreferences();
	}
}
