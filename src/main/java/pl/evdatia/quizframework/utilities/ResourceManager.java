/*
 * Holds every asset and all quiz data the game uses, as one shared instance. loadAssets reads the
 * category tree and the questions from JSON at once, picking the data/ or data/image- files by
 * QuizConfig.TYPE, and queues four sounds and the atlas on a lazily created AssetManager. update
 * is then called repeatedly until it returns true; on that call the styles are built once from the
 * atlas's "white" region and from generated fonts. Fonts are generated on first request and cached
 * by file name and size, and textures outside the atlas are loaded on first request.
 */
package pl.evdatia.quizframework.utilities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.config.QuizType;
import pl.evdatia.quizframework.domain.Category;
import pl.evdatia.quizframework.domain.ImageQuestion;
import pl.evdatia.quizframework.domain.TextABCDQuestion;

/**
 * Singleton owning the assets (fonts, textures, sounds, styles, texts) and the quiz data: the
 * category tree and the questions of the quiz type in {@link QuizConfig#TYPE}.
 */
public class ResourceManager {

	/**
	 * Created eagerly when the class loads; the private constructor leaves this as the only
	 * instance.
	 */
	public static final ResourceManager INSTANCE = new ResourceManager();

	/**
	 * getRegion, getPlainDrawable and style creation all read from this atlas, so they can only
	 * run after update has finished loading it; AssetManager.get throws for an asset that is not
	 * loaded yet.
	 */
	private static final String ATLAS = "images/game.atlas";
	/**
	 * Base names only: each is queued as sounds/NAME.wav, and playSound accepts only these names
	 * because no other sound is ever loaded.
	 */
	private static final String[] SOUNDS = { "clickSound", "clickDisabledSound", "answerCorrectSound",
			"answerWrongSound" };

	/**
	 * A font file (fonts/NAME.ttf) at one pixel size.
	 */
	public static class FontDescriptor {
		/**
		 * Base name of the font file: "X" is read from fonts/X.ttf.
		 */
		private final String font;
		private final int size;

		public FontDescriptor(String font, int size) {
			this.font = font;
			this.size = size;
		}

		/**
		 * Value equality on name and size is what lets the font cache work: a new descriptor built
		 * for the same font at size 38 finds the font generated earlier, so dust38LabelStyle and
		 * answerLabel1Style share one BitmapFont.
		 */
		@Override
		public boolean equals(Object other) {
			return other instanceof FontDescriptor && ((FontDescriptor) other).font.equals(font)
					&& ((FontDescriptor) other).size == size;
		}

		/**
		 * Hashes the same two fields that equals compares, as HashMap lookups in the font cache
		 * require.
		 */
		@Override
		public int hashCode() {
			return Objects.hash(font, size);
		}
	}

	/**
	 * Never read directly; every use goes through assets(), which creates it on first call.
	 */
	private AssetManager assetManager;
	private I18NBundle i18NBundle;
	private final Map<FontDescriptor, BitmapFont> fonts = new HashMap<FontDescriptor, BitmapFont>();
	private final Map<String, LabelStyle> labelStyles = new HashMap<String, LabelStyle>();
	private final Map<String, ButtonStyle> buttonStyles = new HashMap<String, ButtonStyle>();
	/**
	 * Stops createStyles from running again on the later update calls that follow a finished load.
	 */
	private boolean stylesCreated = false;
	private boolean soundsOn = true;
	/**
	 * Null until createStyles runs at the end of loading.
	 */
	private Drawable background;

	private Category rootCategory;
	/**
	 * Only the list for the current quiz type is replaced by loadAssets; the other keeps its
	 * earlier value, which is empty on the first load.
	 */
	private List<TextABCDQuestion> abcdQuestions = new ArrayList<TextABCDQuestion>();
	private List<ImageQuestion> questions = new ArrayList<ImageQuestion>();

	private ResourceManager() {
	}

	private AssetManager assets() {
		if (assetManager == null) {
			assetManager = new AssetManager();
		}
		return assetManager;
	}

	/**
	 * Reads the data of the current quiz type and queues the sounds and images; {@link #update()}
	 * then loads them a step at a time.
	 */
	@SuppressWarnings("unchecked")
	public void loadAssets() {
		Json json = new Json();
		// For IMAGE_QUESTION_QUIZ this gives data/image-categories.json and
		// data/image-questions.json; any other type reads data/categories.json and
		// data/questions.json.
		String prefix = QuizConfig.TYPE.equals(QuizType.IMAGE_QUESTION_QUIZ) ? "data/image-" : "data/";
		rootCategory = json.fromJson(Category.class, Gdx.files.internal(prefix + "categories.json"));
		if (QuizConfig.TYPE.equals(QuizType.IMAGE_QUESTION_QUIZ)) {
			// The element class tells Json what to build for each array entry; the raw ArrayList
			// result is why the method suppresses unchecked warnings.
			questions = json.fromJson(ArrayList.class, ImageQuestion.class, Gdx.files.internal(prefix + "questions.json"));
		} else {
			abcdQuestions = json.fromJson(ArrayList.class, TextABCDQuestion.class, Gdx.files.internal(prefix + "questions.json"));
		}

		// Only queues the loads; nothing here can be fetched until update has reported the queue
		// finished.
		for (String sound : SOUNDS) {
			assets().load("sounds/" + sound + ".wav", Sound.class);
		}
		assets().load(ATLAS, TextureAtlas.class);
	}

	/**
	 * Loads the next queued asset; returns true once everything is loaded and the styles exist.
	 */
	public boolean update() {
		// AssetManager.update loads a piece of the queue and returns true only once everything
		// queued is loaded; until then this returns false and no styles exist.
		if (!assets().update()) {
			return false;
		}
		// Styles need the atlas and fonts, so they are built on the first call that finds loading
		// finished; later calls go straight to returning true.
		if (!stylesCreated) {
			createStyles();
			stylesCreated = true;
		}
		return true;
	}

	// ASSETS

	public BitmapFont getBitmapFont(FontDescriptor descriptor) {
		// Generating a font is costly, so each name and size pair is generated once. The generator
		// is disposed right away because the generated BitmapFont does not depend on it.
		BitmapFont font = fonts.get(descriptor);
		if (font == null) {
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
					Gdx.files.internal("fonts/" + descriptor.font + ".ttf"));
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			parameter.size = descriptor.size;
			font = generator.generateFont(parameter);
			generator.dispose();
			fonts.put(descriptor, font);
		}
		return font;
	}

	public Texture getTexture(String path) {
		// Loads synchronously: finishLoadingAsset blocks until this one texture is ready, so the
		// first request for a path stalls the caller and later requests only hit the cache.
		if (!assets().isLoaded(path, Texture.class)) {
			assets().load(path, Texture.class);
			assets().finishLoadingAsset(path);
		}
		return assets().get(path, Texture.class);
	}

	public TextureRegion getRegion(String name) {
		// TextureAtlas.findRegion returns null for a name that is not in the atlas.
		return assets().get(ATLAS, TextureAtlas.class).findRegion(name);
	}

	public Drawable getBackground() {
		return background;
	}

	public I18NBundle getI18NBundle() {
		if (i18NBundle == null) {
			// Built once from the i18n/bundle property files for the default locale and reused
			// afterwards.
			i18NBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/bundle"));
		}
		return i18NBundle;
	}

	public LabelStyle getLabelStyle(String name) {
		// Returns null for a name that createStyles or addLabelStyle has not registered.
		return labelStyles.get(name);
	}

	public void addLabelStyle(String name, LabelStyle style) {
		labelStyles.put(name, style);
	}

	public ButtonStyle getButtonStyle(String name) {
		return buttonStyles.get(name);
	}

	// SOUNDS

	public void playSound(String name) {
		// With sounds off this does nothing; with sounds on the name must be one of SOUNDS, or the
		// lookup throws.
		if (soundsOn) {
			assets().get("sounds/" + name + ".wav", Sound.class).play();
		}
	}

	public void toggleSounds() {
		soundsOn = !soundsOn;
	}

	public boolean isSoundsOn() {
		return soundsOn;
	}

	// DATA

	public List<Category> getCategories() {
		// Requires loadAssets to have run first, since rootCategory is null before that.
		return rootCategory.getCategories();
	}

	public Category getCategory(String id) {
		// Depth-first search of the whole tree; when an id appears more than once, the first match
		// in pre-order wins.
		return findCategory(rootCategory, id, false);
	}

	/**
	 * The category whose sets include the given id; for a top category, the root of the tree.
	 */
	public Category getParentCategory(String id) {
		return findCategory(rootCategory, id, true);
	}

	/**
	 * Checks each child's id before descending into it, so the root itself is never matched. With
	 * parent true it returns the category whose direct children include the id. For a tree root →
	 * A → B, asking for B's parent gives A, and asking for A's parent gives the root. A category
	 * with a null child list ends its branch and yields null.
	 */
	private Category findCategory(Category category, String id, boolean parent) {
		if (category.getCategories() == null) {
			return null;
		}
		for (Category child : category.getCategories()) {
			if (child.getId().equals(id)) {
				return parent ? category : child;
			}
			Category found = findCategory(child, id, parent);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public List<TextABCDQuestion> getABCDQuestions() {
		return abcdQuestions;
	}

	public TextABCDQuestion getQuestion(int id) {
		// The argument is a list index, not an id read from the data, so an out-of-range value
		// throws IndexOutOfBoundsException.
		return abcdQuestions.get(id);
	}

	public List<ImageQuestion> getQuestions() {
		return questions;
	}

	// STYLES

	/**
	 * A plain coloured area of the given size, standing in for button and panel art.
	 */
	public Drawable getPlainDrawable(Color color, float width, float height) {
		// Each call builds a new tinted drawable from the one-pixel-style "white" region. The
		// minimum size becomes the preferred size of the widget that uses it; text buttons pass 0
		// by 0, which lets their label decide the size.
		TextureRegionDrawable white = new TextureRegionDrawable(getRegion("white"));
		Drawable drawable = white.tint(color);
		drawable.setMinWidth(width);
		drawable.setMinHeight(height);
		return drawable;
	}

	private BitmapFont font(int size) {
		return getBitmapFont(new FontDescriptor(QuizConfig.DEFAULT_FONT, size));
	}

	private void createStyles() {
		// Sized to the full viewport so it can fill the screen behind the stages.
		background = getPlainDrawable(new Color(.16f, .17f, .21f, 1), GameHelper.VIEWPORT_WIDTH,
				GameHelper.VIEWPORT_HEIGHT);

		// Every style here uses QuizConfig.DEFAULT_FONT, whatever its name says; only the size and
		// the colour differ.
		addLabelStyle("cinzel26LabelStyle", new LabelStyle(font(26), Color.WHITE));
		addLabelStyle("cinzel30LabelStyle", new LabelStyle(font(30), Color.WHITE));
		addLabelStyle("dust38LabelStyle", new LabelStyle(font(38), Color.WHITE));
		addLabelStyle("dust60LabelStyle", new LabelStyle(font(60), Color.WHITE));
		addLabelStyle("headingLabelStyle", new LabelStyle(font(50), Color.WHITE));
		addLabelStyle("congratulationsLabelStyle", new LabelStyle(font(60), Color.GOLD));
		addLabelStyle("wrongLabelStyle", new LabelStyle(font(60), Color.SCARLET));
		addLabelStyle("answerLabel1Style", new LabelStyle(font(38), Color.WHITE));
		addLabelStyle("answerLabel2Style", new LabelStyle(font(44), Color.GOLD));

		// Translucent black at 60% alpha darkens whatever lies behind the button; pressed is the
		// shared down look for every text button style below.
		Color dimmed = new Color(0, 0, 0, .6f);
		Color pressed = new Color(.3f, .3f, .3f, .8f);
		buttonStyles.put("brightenedButtonStyle", textButtonStyle(new Color(.95f, .85f, .55f, 1), pressed, 38, Color.BLACK));
		buttonStyles.put("dimmedButtonStyle", textButtonStyle(dimmed, pressed, 38, Color.WHITE));
		buttonStyles.put("dimmedQuestionStageButtonStyle", textButtonStyle(dimmed, pressed, 30, Color.WHITE));
		buttonStyles.put("dimmedCorrectQuestionStageButtonStyle", textButtonStyle(new Color(.1f, .6f, .2f, .9f), pressed, 30, Color.WHITE));
		buttonStyles.put("dimmedWrongQuestionStageButtonStyle", textButtonStyle(new Color(.7f, .1f, .1f, .9f), pressed, 30, Color.WHITE));

		// Only imageUp is set, so these buttons look the same when pressed or checked; the tests
		// depend on the image staying imageUp after a tap.
		buttonStyles.put("mainButtonStyle", imageButtonStyle(new Color(.95f, .75f, .2f, 1), 400, 150));
		// Only the sounds icon is an on/off switch: its darker checked look shows the sounds off.
		ImageButtonStyle soundsButtonStyle = imageButtonStyle(new Color(.3f, .6f, .9f, 1), 80, 80);
		soundsButtonStyle.imageChecked = getPlainDrawable(new Color(.15f, .3f, .45f, 1), 80, 80);
		buttonStyles.put("soundsButtonStyle", soundsButtonStyle);
		buttonStyles.put("rateButtonStyle", imageButtonStyle(new Color(.95f, .8f, .2f, 1), 80, 80));
		buttonStyles.put("noAdsButtonStyle", imageButtonStyle(new Color(.8f, .3f, .3f, 1), 80, 80));
		buttonStyles.put("shopButtonStyle", imageButtonStyle(new Color(.3f, .8f, .4f, 1), 80, 80));
		buttonStyles.put("facebookButtonStyle", imageButtonStyle(new Color(.23f, .35f, .6f, 1), 80, 80));
		buttonStyles.put("twitterButtonStyle", imageButtonStyle(new Color(.11f, .63f, .95f, 1), 80, 80));
		buttonStyles.put("highscoresButtonStyle", imageButtonStyle(new Color(.6f, .4f, .8f, 1), 80, 80));
		buttonStyles.put("facebookContextButtonStyle", imageButtonStyle(new Color(.23f, .35f, .6f, 1), 80, 80));
		buttonStyles.put("hintContextButtonStyle", imageButtonStyle(new Color(.95f, .9f, .4f, 1), 80, 80));

		// The left and right styles are identical 420 by 100 drawables with black 38 px text.
		buttonStyles.put("leftButtonStyle", imageTextButtonStyle(new Color(.95f, .85f, .55f, 1), 38));
		buttonStyles.put("rightButtonStyle", imageTextButtonStyle(new Color(.95f, .85f, .55f, 1), 38));
	}

	private TextButtonStyle textButtonStyle(Color up, Color down, int fontSize, Color fontColor) {
		// The checked look is null, and disabled buttons keep the up background but draw their
		// text in gray.
		TextButtonStyle style = new TextButtonStyle(getPlainDrawable(up, 0, 0), getPlainDrawable(down, 0, 0), null,
				font(fontSize));
		style.fontColor = fontColor;
		style.disabledFontColor = Color.GRAY;
		return style;
	}

	private ImageButtonStyle imageButtonStyle(Color color, float width, float height) {
		ImageButtonStyle style = new ImageButtonStyle();
		style.imageUp = getPlainDrawable(color, width, height);
		return style;
	}

	private ImageTextButtonStyle imageTextButtonStyle(Color color, int fontSize) {
		ImageTextButtonStyle style = new ImageTextButtonStyle(getPlainDrawable(color, 420, 100), null, null,
				font(fontSize));
		style.fontColor = Color.BLACK;
		return style;
	}
}
