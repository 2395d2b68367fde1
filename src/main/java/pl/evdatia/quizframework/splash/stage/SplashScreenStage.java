/*
 * Shows the loading screen: a logo at the top and, below it, a full-width label on a translucent
 * dark background whose trailing dots animate as the stage acts. The constructor reads the logo,
 * font and i18n text from ResourceManager, so they must be loaded first, and registers the label
 * style there under "dust38DimmedLabelStyle".
 */
package pl.evdatia.quizframework.splash.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.splash.screen.SplashScreen;
import pl.evdatia.quizframework.utilities.GameHelper;
import pl.evdatia.quizframework.utilities.ResourceManager;
import pl.evdatia.quizframework.utilities.ResourceManager.FontDescriptor;

public class SplashScreenStage extends Stage {
	private Label loading;
	private Image logo;
	private Table table;
	SplashScreen splashScreen;
	/**
	 * Seconds since the dots last changed.
	 */
	float timer = 0;
	String dots = "";

	public SplashScreenStage(SplashScreen splashScreen, Viewport viewport) {
		super(viewport);
		this.splashScreen = splashScreen;

		logo = new Image(ResourceManager.INSTANCE.getTexture("logo.png"));

		// A 1x1 pixel of the translucent colour becomes a texture that the drawable stretches
		// behind the label; the pixmap is no longer needed once the texture is built from it.
		Pixmap pixmap = new Pixmap(1, 1, Format.RGBA8888);
		pixmap.setColor(.16f, .17f, .21f, 0.9f);
		pixmap.fill();

		LabelStyle dust38DimmedLabelStyle = new LabelStyle();
		dust38DimmedLabelStyle.font = ResourceManager.INSTANCE.getBitmapFont(new FontDescriptor(
				QuizConfig.DEFAULT_FONT, 38));
		dust38DimmedLabelStyle.fontColor = Color.WHITE;
		dust38DimmedLabelStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
		pixmap.dispose();
		ResourceManager.INSTANCE.addLabelStyle("dust38DimmedLabelStyle", dust38DimmedLabelStyle);

		loading = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.loading"), dust38DimmedLabelStyle);
		loading.setWidth(GameHelper.VIEWPORT_WIDTH);
		loading.setAlignment(Align.center);

		setupLayout();
	}

	private void setupLayout() {
		table = new Table();
		table.setFillParent(true);
		table.top();

		table.add(logo).padTop(30).padBottom(200);
		table.row();
		table.add(loading).width(GameHelper.VIEWPORT_WIDTH);
		addActor(table);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		timer += delta;
		// Past half a second the timer resets to zero and a dot is added; a fourth dot clears the
		// string, so the text cycles ".", "..", "...", "" every two seconds.
		if (timer > .5f) {
			timer = 0;
			dots = dots.concat(".");
			if (dots.length() > 3) {
				dots = "";
			}
			loading.setText(ResourceManager.INSTANCE.getI18NBundle().get("ui.loading").concat(dots));
		}
	}
}
