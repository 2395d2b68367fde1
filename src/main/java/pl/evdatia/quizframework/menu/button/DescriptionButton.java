/*
 * Builds a fixed 600×170 dimmed-style button that stacks a localized title above a wrapped
 * description. The constructor argument only selects which pair of bundle keys to read: five
 * titles are recognised (two game modes and three survival difficulties), and any other string
 * leaves both labels empty.
 */
package pl.evdatia.quizframework.menu.button;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class DescriptionButton extends Button {

	public DescriptionButton(String title) {
		super();
		
		setStyle(ResourceManager.INSTANCE.getButtonStyle("dimmedButtonStyle"));
		
		Table table = new Table();
		table.setDebug(QuizConfig.DEBUG);
		table.top();
		table.row().expandX();
		
		// Empty defaults are what the labels show when the title matches none of the branches;
		// matching is exact and case-sensitive, so "arcade" gives a blank button.
		String textTitle = "";
		String textDesc = "";
		
		if(title.equals("Arcade")){
			textTitle = ResourceManager.INSTANCE.getI18NBundle().get("ui.gameMode.arcade");
			textDesc = ResourceManager.INSTANCE.getI18NBundle().get("ui.gameMode.arcade.desc");
		}else if(title.equals("Survival")){
			textTitle = ResourceManager.INSTANCE.getI18NBundle().get("ui.gameMode.survival");
			textDesc = ResourceManager.INSTANCE.getI18NBundle().get("ui.gameMode.survival.desc");
		}else if(title.equals("Normal")){
			textTitle = ResourceManager.INSTANCE.getI18NBundle().get("ui.survival.difficulty.normal");
			textDesc = ResourceManager.INSTANCE.getI18NBundle().get("ui.survival.difficulty.normal.desc");
		}else if(title.equals("Hard")){
			textTitle = ResourceManager.INSTANCE.getI18NBundle().get("ui.survival.difficulty.hard");
			textDesc = ResourceManager.INSTANCE.getI18NBundle().get("ui.survival.difficulty.hard.desc");
		}else if(title.equals("Extreme")){
			textTitle = ResourceManager.INSTANCE.getI18NBundle().get("ui.survival.difficulty.extreme");
			textDesc = ResourceManager.INSTANCE.getI18NBundle().get("ui.survival.difficulty.extreme.desc");
		}
		
		Label titleLabel = new Label(textTitle, ResourceManager.INSTANCE.getLabelStyle("dust60LabelStyle"));
		table.add(titleLabel).center();
		
		table.row();
		Label descriptionLabel = new Label(textDesc, ResourceManager.INSTANCE.getLabelStyle("cinzel26LabelStyle"));
		// A 560-pixel column with wrapping on keeps long descriptions inside the 600-pixel button,
		// leaving 20 pixels on each side.
		table.add(descriptionLabel).center().width(560);
		descriptionLabel.setWrap(true);
		

		// The actor size and the table cell size are set to the same 600×170, so the inner table
		// fills the whole button and its top alignment applies within that box.
		setSize(600, 170);
		add(table).width(600).height(170);


	}

}
