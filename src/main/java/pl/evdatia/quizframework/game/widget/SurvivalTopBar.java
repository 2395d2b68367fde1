package pl.evdatia.quizframework.game.widget;

import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;

// SKELETON: to be written
public class SurvivalTopBar extends TopBar {
	public void setup(TextABCDGameModeManager gameModeManager) {
	}

	public void restartTimer(int seconds) {
	}

	public void setScore(int score) {
	}

	public void pause() {
	}
}
