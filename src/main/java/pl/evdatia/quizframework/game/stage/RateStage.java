/*
 * Shows a rate-the-game prompt as a popup that scales in over the game screen. It is built from
 * three white panels, and only one of them sits in the root table at a time. The like panel starts
 * in the table, and its yes and no buttons swap in the rate panel or the sorry panel. show() grows
 * the table from scale 0 only while GameDataManager's show-rate flag is set, and it hands input to
 * this stage through gameScreen. hide() shrinks the table back and restores the default input.
 * Close, rate and never clear that flag, while later leaves it set so the prompt can appear again.
 */
package pl.evdatia.quizframework.game.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;

import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.game.screen.GameScreen;
import pl.evdatia.quizframework.utilities.GameDataManager;
import pl.evdatia.quizframework.utilities.ResourceManager;

public class RateStage extends Stage {

    /**
     * Root table filling the viewport; it holds one panel cell at a time and is what show() and
     * hide() scale.
     */
    private Table table;

    /**
     * The panels are built once in the constructor and reused, and swapping only changes which one
     * is in table, so each keeps its background texture until dispose().
     */
    private Table likeTable;
    private Table sorryTable;
    private Table rateTable;

    /**
     * Used to switch input setups on show and hide and to reach the game's play services when
     * rating.
     */
    public GameScreen gameScreen;

    public RateStage(GameScreen gameScreen, Viewport viewport) {
        super(viewport);

        this.gameScreen = gameScreen;

        table = new Table();
        table.setFillParent(true);
        table.center();
        // Only setupLikeTable adds its panel to table; the other two setups just build their
        // panels and hold them.
        setupLikeTable();
        setupSorryTable();
        setupRateTable();
        addActor(table);

        // Transform must be on for the scale actions to change how the table and its children are
        // drawn; at scale 0 the popup is invisible until show() runs, and the origin is the point
        // it grows from and shrinks toward.
        table.setTransform(true);
        table.setScale(0.0f);
        table.setOrigin(200, 300);
    }

    private void setupLikeTable() {
        likeTable = new Table();
        likeTable.setDebug(QuizConfig.DEBUG);

        // A 1x1 white pixel at 90% alpha, stretched as the panel background. A new Texture is made
        // for each panel and dispose() frees it.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 1, 1, 0.9f);
        pixmap.fill();
        likeTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        pixmap.dispose();
        likeTable.top();

        Label likeLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.doYouLike"), ResourceManager.INSTANCE.getLabelStyle("cinzel30LabelStyle"));
        likeLabel.setColor(Color.BLACK);
        // The label spans both columns so it sits above the no and yes buttons, which share the
        // next row side by side.
        likeTable.add(likeLabel).padTop(60).colspan(2);

        likeTable.row().padTop(50);

        TextButton noButton = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.no"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedButtonStyle"));
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickLikeNo();
            }
        });
        likeTable.add(noButton).width(160).height(80).padRight(10).padBottom(60);

        TextButton yesButton = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.yes"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedButtonStyle"));
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickLikeYes();
            }
        });
        likeTable.add(yesButton).width(160).height(80).padLeft(10).padBottom(60);

        // Only likeTable enters the root table here; sorryTable and rateTable wait until a click
        // swaps them in.
        table.add(likeTable).width(600);
    }

    private void setupSorryTable() {
        sorryTable = new Table();
        sorryTable.setDebug(QuizConfig.DEBUG);

        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 1, 1, 0.9f);
        pixmap.fill();
        sorryTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        pixmap.dispose();
        sorryTable.top();

        Label sorryLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.sorry"), ResourceManager.INSTANCE.getLabelStyle("cinzel30LabelStyle"));
        sorryLabel.setColor(Color.BLACK);
        sorryTable.add(sorryLabel).padTop(60).colspan(2);

        sorryTable.row().padTop(50);

        TextButton closeButton = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.close"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedButtonStyle"));
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickSorryClose();
            }
        });
        sorryTable.add(closeButton).width(500).height(90).padBottom(60);
    }

    private void setupRateTable() {
        rateTable = new Table();
        rateTable.setDebug(QuizConfig.DEBUG);

        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 1, 1, 0.9f);
        pixmap.fill();
        rateTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        pixmap.dispose();
        rateTable.top();

        Label wouldYouLabel = new Label(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.wouldYou"), ResourceManager.INSTANCE.getLabelStyle("cinzel30LabelStyle"));
        wouldYouLabel.setColor(Color.BLACK);
        rateTable.add(wouldYouLabel).padTop(60).colspan(2);

        rateTable.row().padTop(50);

        TextButton rateButton = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.rate"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedButtonStyle"));
        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickRateRate();
            }
        });
        rateTable.add(rateButton).width(500).height(90);

        rateTable.row().padTop(30);

        TextButton laterButton = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.later"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedQuestionStageButtonStyle"));
        laterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickRateLater();
            }
        });
        rateTable.add(laterButton).width(500).height(80);

        rateTable.row().padTop(30);

        TextButton neverButton = new TextButton(ResourceManager.INSTANCE.getI18NBundle().get("ui.rate.never"), (TextButton.TextButtonStyle) ResourceManager.INSTANCE.getButtonStyle("dimmedQuestionStageButtonStyle"));
        neverButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickRateNever();
            }
        });
        rateTable.add(neverButton).width(500).height(80).padBottom(60);
    }

    // API

    public void show() {
        // When the flag is false nothing happens: the table stays at scale 0 and input is not
        // redirected. The sequence overshoots to 1.1 in 0.3s, then settles to 1 in 0.1s.
        if(GameDataManager.INSTANCE.getShowRateBox()) {
            gameScreen.setRateStageInputMultiplexer();
            table.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f), Actions.scaleTo(1, 1, 0.1f)));
        }
    }

    public void hide() {
        // Input goes back to the default setup at once while the shrink plays (1.1 in 0.1s, then 0
        // in 0.2s). The table keeps its current panel, so the next show() starts from that panel
        // rather than the like panel.
        gameScreen.setDefaultInputMultiplexer();
        table.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(0f, 0f, 0.2f)));
    }


    // BEHAVIOUR

    private void onClickLikeYes() {
        ResourceManager.INSTANCE.playSound("clickSound");
        // clear() empties the root table before the new panel is added; without it the new panel
        // would be appended as a second cell beside the like panel.
        table.clear();
        table.add(rateTable).width(600);
    }

    private void onClickLikeNo() {
        ResourceManager.INSTANCE.playSound("clickSound");
        table.clear();
        table.add(sorryTable).width(600);
    }

    private void onClickSorryClose() {
        ResourceManager.INSTANCE.playSound("clickSound");
        // Clearing the flag turns every later show() into a no-op, unlike the later button.
        GameDataManager.INSTANCE.setShowRateBox(false);
        hide();
    }

    private void onClickRateRate() {
        ResourceManager.INSTANCE.playSound("clickSound");
        // The rating request goes through the game's playServices object before the flag is
        // cleared and the popup closes.
        gameScreen.getGame().playServices.rateGame();
        GameDataManager.INSTANCE.setShowRateBox(false);
        hide();
    }

    private void onClickRateLater() {
        ResourceManager.INSTANCE.playSound("clickSound");
        // Only hides; the flag stays set, so a later show() opens the popup again, now on the rate
        // panel.
        hide();
    }

    private void onClickRateNever() {
        ResourceManager.INSTANCE.playSound("clickSound");
        GameDataManager.INSTANCE.setShowRateBox(false);
        hide();
    }

    @Override
    public void dispose() {
        super.dispose();
        // All three panels are walked, not just the one in table, since each made its own
        // background texture during setup; super.dispose() does not free these textures.
        for (Table panel : new Table[] { likeTable, sorryTable, rateTable }) {
            ((TextureRegionDrawable) panel.getBackground()).getRegion().getTexture().dispose();
        }
    }
}
