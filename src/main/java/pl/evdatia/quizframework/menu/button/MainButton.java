package pl.evdatia.quizframework.menu.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Wide menu button that shows a press by swapping its text and background colours.
 */
public class MainButton extends TextButton {

	public MainButton(String text) {
		// The named style must be a TextButtonStyle, or the cast throws.
		super(text, (TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("brightenedButtonStyle"));
	}

	/**
	 * Pressed look: a dark background with white text. normalColors undoes it.
	 */
	public void invertedColors() {
		setColor(Color.DARK_GRAY);
		getLabel().setColor(Color.WHITE);
	}

	public void normalColors() {
		setColor(Color.WHITE);
		getLabel().setColor(Color.BLACK);
	}
}
