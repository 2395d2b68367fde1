package pl.evdatia.quizframework.game.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import pl.evdatia.quizframework.game.mode.TextABCDGameModeManager;
import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Survival top bar: the run's score and the seconds left to answer the question shown. When the
 * time runs out the run ends as on a wrong answer.
 */
public class SurvivalTopBar extends TopBar {

	private TextABCDGameModeManager gameModeManager;
	private Label scoreLabel;
	private Label timerLabel;
	private float timeLeft;
	private boolean running = false;

	/**
	 * Rebuilds the bar for a run. It must run before restartTimer, which writes to the timer
	 * label.
	 */
	public void setup(TextABCDGameModeManager gameModeManager) {
		this.gameModeManager = gameModeManager;
		clear();
		scoreLabel = new Label("", ResourceManager.INSTANCE.getLabelStyle("dust38LabelStyle"));
		setScore(0);
		add(scoreLabel).expandX().left().padLeft(40);
		timerLabel = new Label("", ResourceManager.INSTANCE.getLabelStyle("dust38LabelStyle"));
		add(timerLabel).expandX().right().padRight(40);
	}

	public void restartTimer(int seconds) {
		timeLeft = seconds;
		timerLabel.setText(seconds);
		running = true;
	}

	public void setScore(int score) {
		scoreLabel.setText(ResourceManager.INSTANCE.getI18NBundle().format("ui.survival.score", score));
	}

	public void pause() {
		running = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The clock stands while the question table takes no input: an answer already given
		// reaches the manager 0.5 s later and must not be overtaken by a time out.
		if (running && getParent().isTouchable()) {
			// Clamped at zero so the label never goes negative and the equality test below can
			// hold.
			timeLeft = Math.max(0, timeLeft - delta);
			// Rounded up: with 2.3 s left the label shows 3, and it shows 0 only at time out.
			timerLabel.setText((int) Math.ceil(timeLeft));
			if (timeLeft == 0) {
				// Stopped before reporting so the manager hears of this time out once.
				pause();
				gameModeManager.wrong(-1, -1);
			}
		}
	}
}
