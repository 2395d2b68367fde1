package pl.evdatia.quizframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;

import pl.evdatia.quizframework.menu.stage.MainMenuStage;

public class MainMenuTest extends QuizTestBase {

	@Test
	public void startReachesTheMainMenu() {
		assertTrue(menuStage() instanceof MainMenuStage);
	}
}
