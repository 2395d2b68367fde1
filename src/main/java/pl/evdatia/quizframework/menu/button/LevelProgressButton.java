/*
 * Stacks the wrapped name over a "progress/max" count in an inner table sized to the square, and
 * gives the button the same size, so callers get a fixed square.
 */
package pl.evdatia.quizframework.menu.button;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pl.evdatia.quizframework.utilities.ResourceManager;

/**
 * Square button naming a set and the player's best progress in it, e.g. "7/20".
 */
public class LevelProgressButton extends Button {

	private static final float SIZE = 240;

	public LevelProgressButton(String name, int progress, int max) {
		super(ResourceManager.INSTANCE.getButtonStyle("dimmedButtonStyle"));

		Label nameLabel = new Label(name, ResourceManager.INSTANCE.getLabelStyle("cinzel30LabelStyle"));
		nameLabel.setWrap(true);
		nameLabel.setAlignment(Align.center);
		Table content = new Table();
		// The fixed width of 200 is what lets the wrap break long names inside the 240 square.
		content.add(nameLabel).width(200);
		content.row();
		content.add(new Label(progress + "/" + max, ResourceManager.INSTANCE.getLabelStyle("dust38LabelStyle")));
		add(content).size(SIZE);
		setSize(SIZE, SIZE);
	}
}
