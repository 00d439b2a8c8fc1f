/*
 * Runs the map-selection screen. On creation it inflates the page and restores the current map id
 * and level index from PlayerInfo. It then highlights the matching character tab and fills a
 * horizontal container with one view for each leading level that has a save. onClick routes taps
 * by view tag: it switches tabs, selects a level, scrolls, or starts a race through onNextClick,
 * while showMapLevel moves the highlight and fills the info panel with star thresholds, reward
 * icons and cost. mapId, mapIndex, mapItems, selectedItem and lastAnimatedIndex are shared state,
 * so buildMapItems must fill mapItems before showMapLevel indexes it, and every showMapLevel
 * writes the selection back to PlayerInfo. onUpdate keeps the scroll arrows and the reward marker
 * in step each frame, and tutorial overlays, chosen by mGuideProgress, limit which tags onClick
 * answers.
 */
package com.mz.racing.view2d.map;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.util.math.RandomUtil;
import com.mz.fee.Fee;
import com.mz.fee.Fee.PositionType;
import com.mz.gui.customview.HorizontalScrollView2;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.gui.customview.ViewScale;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.components.UI3DRenderer.CAMERA_MODE;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapDefinition;
import com.mz.racing.scene.level.ModelDefinition;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.dialog.GiftPackageDialog;
import com.mz.racing.view2d.dialog.TicketDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.R;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle calls are forwarded to BasePage, and BasePage also receives every click that is not
 * held back by a tutorial step.
 */
public class SelectMapPage extends BasePage {

    /**
     * Root view inflated from select_map in onCreate and added to the activity's UI layout; the
     * other lookups go through the activity, not through this view.
     */
    private View pageView = null;

    /**
     * Page that onBackClick returns to; it is set by setOriginPage and read back by getOriginPage.
     */
    private MainActivity.EPAGE originPage = null;
    /**
     * Found in loadMapState and null before it, so updateArrows, the scroll helpers and
     * showMapLevel depend on loadMapState having run.
     */
    HorizontalScrollView2 scrollView;
    private LinearLayout mapContainer;
    private View leftArrow;
    private View rightArrow;
    /**
     * Gates the per-frame arrow update; setMapUiVisible keeps it equal to the arrows' visibility
     * so that hidden arrows are not shown again on the next frame.
     */
    public boolean arrowsShown;

    /**
     * Holds one slot per level in the current map definition, indexed by level number minus one;
     * slots after the first level without a save stay null because buildMapItems stops there.
     */
    protected LevelViewHolder[] mapItems;
    
    /**
     * Indexed by ModelDefinition.getPosInMenu, so positions must be 0 or 1; any other value throws
     * ArrayIndexOutOfBoundsException in buildMapItems.
     */
    static final int[] levelItemLayouts = new int[] {
        R.layout.select_map_item_0, R.layout.select_map_item_1        
    };
    
    /**
     * Boss-race layouts, indexed by menu position in the same way as levelItemLayouts.
     */
    static final int[] bossItemLayouts = new int[] {
        R.layout.select_map_item_boss_0, R.layout.select_map_item_boss_1
    };

    /**
     * Golden-race layouts, indexed by menu position; these layouts get no background image from
     * the model.
     */
    static final int[] goldItemLayouts = new int[] {
        R.layout.select_map_item_gold_0, R.layout.select_map_item_gold_1
    };
    
    /**
     * Number of reward icon slots; it sizes rewardSlotIds and bounds the reward loop in
     * showMapLevel.
     */
    final int slotCount = 6;
    /**
     * Digit d is drawn with the drawable at index d. buildMapItems draws level numbers as tens and
     * units from this table, so level numbers must stay below 100.
     */
    protected int[] digitIds = new int[]{
        R.drawable.num_yellow_0,
        R.drawable.num_yellow_1,
        R.drawable.num_yellow_2,
        R.drawable.num_yellow_3,
        R.drawable.num_yellow_4,
        R.drawable.num_yellow_5,
        R.drawable.num_yellow_6,
        R.drawable.num_yellow_7,
        R.drawable.num_yellow_8,
        R.drawable.num_yellow_9,
    };
    
    /**
     * Message shown when a selected tab has no saved levels; the layout may lack it, so every use
     * checks for null.
     */
    private View infoText = null;
    /**
     * Icon views for the reward list in display order; element i shows the i-th entry of the
     * level's item types.
     */
    private int[] rewardSlotIds = new int[slotCount];

    /**
     * Wires fixed view ids. Each tab's labelId (1, 2, 3) also serves as a map id, because
     * loadMapState and onClick compare labelId with mapId.
     */
    public SelectMapPage() {
        rewardSlotIds[0] = R.id.LinearLayout220_imageview1;
        rewardSlotIds[1] = R.id.LinearLayout220_imageview2;
        rewardSlotIds[2] = R.id.LinearLayout220_imageview3;
        rewardSlotIds[3] = R.id.LinearLayout220_imageview4;
        rewardSlotIds[4] = R.id.LinearLayout220_imageview5;
        rewardSlotIds[5] = R.id.LinearLayout220_imageview6;
        characters[0] = new SelectableTabHolder(1, R.id.img_character1, R.id.LinearLayout201,
                R.drawable.cousin_name_hl, R.drawable.cousin_name);
        characters[1] = new SelectableTabHolder(2, R.id.img_character2, R.id.LinearLayout205,
                R.drawable.rose_name_hl, R.drawable.rose_name);
        characters[2] = new SelectableTabHolder(3, R.id.img_character3, R.id.LinearLayout203,
                R.drawable.tony_name_hl, R.drawable.tony_name);
    }

    /**
     * The pickable type's item define gives the icon. INVISIBLE rather than GONE keeps the empty
     * slot's space in the row.
     */
    private void setRewardIcon(ImageView2 slotImg, PICKABLE_ITEM_TYPE ds) {
        // A null type means the reward list is shorter than this slot's position.
        if (ds != null) {
            // The enum ordinal is used as the key into PlayerInfo's pickable item table.
            slotImg.setBackgroundResource(PlayerInfo.getPickableItem(ds.ordinal()).getIconRes());
            slotImg.setVisibility(View.VISIBLE);
        } else {
            slotImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder that currently shows the selected marker; cleared in onDestroy.
     */
    protected LevelViewHolder selectedItem;
    /**
     * mapIndex is the 1-based level number within map mapId; both are copied to PlayerInfo
     * whenever the selection changes.
     */
    private int mapId, mapIndex, mapType;
    private EPAGE currentPage = EPAGE.PAGE_SELECT_MAP;
    /**
     * Zero-based slot whose "new" glow was stopped when it was selected, so the glow can be
     * restarted once another level is chosen; -1 means none, and it is reset whenever the holders
     * are rebuilt.
     */
    private int lastAnimatedIndex = -1;

    protected SelectableTabHolder[] characters = new SelectableTabHolder[3];
    /**
     * Null until selectCharacterById finds a match; buildMapItems does nothing while it is null.
     */
    protected SelectableTabHolder selectedCharacter;

    // true when none of the entries from startId up to 7 is unlocked
    private boolean isLockedFrom(int startId) {
        boolean isLocked = true;
        // The loop stops at the first non-null save list. For example, isLockedFrom(2) with saves
        // only for id 1 checks ids 2 through 7, finds all null and returns true.
        for (int i = startId; i <= 7; i++) {            
            if (LevelManager.getInstance().getModelSaves(i) != null) {
                isLocked = false;
                break;
            }            
        }
        return isLocked;
    }

    /**
     * Compares the scroll offset with both ends. At 0 only the right arrow shows, and at content
     * width minus viewport width only the left one does. For example, 2000 px of content in an 800
     * px viewport at scrollX 1200 shows only the left arrow. The test uses exact equality, so any
     * offset other than those two falls into the both-visible case.
     */
    private void updateArrows() {
        // Skips while the map UI is hidden or before initArrows has found the arrows.
        if (!arrowsShown || leftArrow == null || rightArrow == null) {
            return;
        }
        
        View child = scrollView.getChildAt(0);
        if (scrollView.getScrollX() == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (scrollView.getScrollX() == (child.getWidth() - scrollView.getWidth())) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the bottom panel, target image, map info, gold-star hint, next button and
     * arrows together. It requires initArrows to have set the arrow fields.
     */
    private void setMapUiVisible(int visibility) {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        View bottomLayout = mainActivity.findViewById(R.id.bottomFillLayout);
        bottomLayout.setVisibility(visibility);        

        mainActivity.findViewById(R.id.target_img).setVisibility(visibility);
        mainActivity.findViewById(R.id.map_info).setVisibility(visibility);
        mainActivity.findViewById(R.id.show_first_star_of_gold).setVisibility(visibility);
        
        View top = mainActivity.findViewById(R.id.selectMaptop);
        View next = top.findViewById(R.id.next);
        next.setVisibility(visibility);
        
        leftArrow.setVisibility(visibility);
        rightArrow.setVisibility(visibility);
        // Recorded so that updateArrows stops forcing the arrows visible while the rest of the map
        // UI is hidden.
        arrowsShown = visibility == View.VISIBLE;
    }

    /**
     * Chooses the runnable by platform level: SDK 11 or higher gets the smooth variant, lower
     * levels the plain one. Posting runs it from the view's message queue, after pending layout.
     */
    private void scrollRight() {
        if (Build.VERSION.SDK_INT >= 11) {
            scrollView.post(new SmoothScrollRight(this));
        } else {
            scrollView.post(new ScrollRight(this));
        }
    }
    
    /**
     * Same pattern as scrollRight, with the left-scrolling runnables.
     */
    private void scrollLeft() {
        if (Build.VERSION.SDK_INT >= 11) {
            scrollView.post(new ScrollLeftRunnable(this));
        } else {
            scrollView.post(new ScrollLeftLegacyRunnable(this));
        }
        
    }
    
    /**
     * Called last in loadMapState, after the list has been built, so the count passed to
     * startCountedFlashViews includes the start placeholder and every level view present at that
     * moment.
     */
    private void initArrows() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        leftArrow = mainActivity.findViewById(R.id.select_map_left);
        rightArrow = mainActivity.findViewById(R.id.select_map_right);
        ImageView img1 = (ImageView)mainActivity.findViewById(R.id.select_map_right_1);
        ImageView img2 = (ImageView)mainActivity.findViewById(R.id.select_map_left_1);
        // The flashing hint images are optional in the layout; without both of them no flashing
        // starts.
        if(img1!=null&&img2!=null)
        {
            Util.startCountedFlashViews(mainActivity,img1, img2,mapContainer.getChildCount());
        }

    }

    private void initPlaceholder() {
        
    }

    /**
     * Rebuilds the level list for mapId and the selected tab. Only the leading levels that have a
     * save get views, each placed by its model's menu position, overlapped by negative margins and
     * joined by path connectors. Every view is bound to a LevelViewHolder in mapItems.
     */
    protected void buildMapItems() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        // No tab is selected yet, which happens when loadMapState's mapId matches no tab's
        // labelId.
        if (selectedCharacter == null) {
            return;
        }
        // Old views go and lastAnimatedIndex is reset, because the slot indices referred to the
        // previous holders.
        mapContainer.removeAllViews();
        lastAnimatedIndex = -1;
        MapDefinition definition = GameInterface.getInstance().getLevelByIndex(mapId);
        // Returns when the tab's labelId is not below the model count. For example, labelId 3 with
        // 3 models returns here with the container empty, and mapItems keeps its previous holders.
        if (definition == null || definition.getModels() == null
                || selectedCharacter.labelId >= definition.getModels().size()) {
            return;
        }
        int itemNum =  definition.getModels().size();
        // The start placeholder goes first, and only when the map has at least one model.
        if (itemNum > 0) {
            View mapPlaceholder = LayoutInflater.from(mainActivity).inflate(
                    R.layout.select_map_item_start, null);
            mapContainer.addView(mapPlaceholder);         
        }
        // Sized to all models even though the loop may stop early, which leaves trailing null
        // slots.
        mapItems = new LevelViewHolder[itemNum];
        for (int mapItemIndex = 0; mapItemIndex < itemNum; mapItemIndex++) {
            // itemIndex is the 1-based level number used for save lookup, the click tag and the
            // digits.
            int itemIndex = mapItemIndex + 1;
            ModelSave saveNow = LevelManager.getInstance().getModelSave(mapId, itemIndex);
            // The next level's save decides whether a path connector leading onward is drawn.
            ModelSave saveNext = LevelManager.getInstance().getModelSave(mapId, itemIndex + 1);
            // Stops at the first level without a save. With saves for levels 1 to 4 of 10, views 1
            // to 4 are built and mapItems[4] through mapItems[9] stay null.
            if(saveNow == null)
            {
                break;
            }
            ModelDefinition modelDef = definition.getModels().get(mapItemIndex);
            int itemLayout, bgId;
            // Any type other than 2 or 3 uses the normal layout. bgId 0 marks layouts that keep
            // their own background, so no model image is set on them.
            switch (modelDef.getType()) {                
                case 2: // boss race
                    itemLayout = bossItemLayouts[modelDef.getPosInMenu()];
                    bgId = R.id.level_boss;
                    break;
                case 3: // golden race
                    itemLayout = goldItemLayouts[modelDef.getPosInMenu()];
                    bgId = 0;
                    break;
                default:
                    itemLayout = levelItemLayouts[modelDef.getPosInMenu()];
                    bgId = R.id.level_bg;
                    break;
            }
            View mapItem = LayoutInflater.from(mainActivity).inflate(itemLayout, null);
            if (bgId != 0) {
                mapItem.findViewById(bgId).setBackgroundResource(modelDef.getImgResId());
            }
            mapContainer.addView(mapItem);
            LinearLayout.LayoutParams sss=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
            // Margins are negative and scaled by ViewScale so that items overlap: -50 for the
            // first item against the placeholder and -150 for the later ones. At scale 1.5 this
            // gives -75 px and -225 px.
            if(mapItemIndex == 0)
            {
                sss.setMargins((int)(-50*ViewScale.getScale(mainActivity)), 0, 0, 0);
            }
            else
            {
                sss.setMargins((int)(-150*ViewScale.getScale(mainActivity)), 0, 0, 0);
            }
            mapItem.setLayoutParams(sss);
            View levelItem = mapItem.findViewById(R.id.level);
            if(saveNext != null)
            {
                View connector = null;
                // The next level's menu position picks the connector view. Its background is
                // replaced only when the position changes between the two levels, with index
                // parity choosing between two drawables; when both positions are equal, the
                // layout's own connector background is kept.
                if (definition.getModels().get(mapItemIndex + 1).getPosInMenu() == 0) {
                    connector = mapItem
                            .findViewById(R.id.path_to_0);
                    if(definition.getModels().get(mapItemIndex).getPosInMenu() == 1)
                    {
                        if(mapItemIndex % 2 == 0)
                        {
                            connector.setBackgroundResource(R.drawable.select_map_path0_1_0);
                        }
                        else
                        {
                            connector.setBackgroundResource(R.drawable.select_map_path1_1_0);
                        }
                    }
                } else {
                    connector = mapItem
                            .findViewById(R.id.path_to_1);
                    if(definition.getModels().get(mapItemIndex).getPosInMenu() == 0)
                    {
                        if(mapItemIndex % 2 == 0)
                        {
                            connector.setBackgroundResource(R.drawable.select_map_path0_0_1);
                        }
                        else
                        {
                            connector.setBackgroundResource(R.drawable.select_map_path1_0_1);
                        }
                    }                   
                }
                connector.setVisibility(View.VISIBLE);
            }            
            // onClick parses this "onClickMapModel_N" tag back into showMapLevel(N).
            levelItem.setTag("onClickMapModel_" + itemIndex);
            mapItems[mapItemIndex] = new LevelViewHolder();
            // The root of every item layout must be a RelativeLayout2, or this cast throws
            // ClassCastException.
            mapItems[mapItemIndex].bindViews((RelativeLayout2) mapItem);     
            
            // Level 7 gives ten 0, so the tens digit is hidden and 7 is shown; level 12 shows 1
            // and 2.
            int unit = (itemIndex) % 10;
            int ten = (itemIndex) / 10;
            if (ten == 0) {
                mapItems[mapItemIndex].levelIndexHigh.setVisibility(View.GONE);
            } else {
                mapItems[mapItemIndex].levelIndexHigh.setVisibility(View.VISIBLE);
                mapItems[mapItemIndex].levelIndexHigh.setBackgroundResource(digitIds[ten]);
            }
            mapItems[mapItemIndex].levelIndexLow.setBackgroundResource(digitIds[unit]);

            int currStars = saveNow == null ? 0 : saveNow.getMaxStar();
            mapItems[mapItemIndex].showStars(currStars);

            // A ranking of 0 counts as not yet finished: the "new" badge shows and its glow
            // animates until showMapLevel selects this level.
            if (saveNow.getRanking() == 0) {
                mapItems[mapItemIndex].levelNew.setVisibility(View.VISIBLE);
                mapItems[mapItemIndex].levelNewLight.setVisibility(View.VISIBLE);
                mapItems[mapItemIndex].levelNewLight.startAnimation(
                        AnimationUtils.loadAnimation(mainActivity, R.anim.new_map));
            }
            
        }
    }
    
    /**
     * Searches the tabs by labelId. An unknown id, or the tab that is already selected, changes
     * nothing, so the list is not rebuilt. Otherwise it swaps the highlight and rebuilds the level
     * list for the current mapId.
     */
    protected void selectCharacterById(int id) {
        SelectableTabHolder tab = null;
        for(int i = 0; i < characters.length; i++) {
            if (characters[i].labelId == id) {
                tab = characters[i];
                break;
            }
        }
        if (tab != null && selectedCharacter != tab) {
            if (selectedCharacter != null) {
                selectedCharacter.updateBackground(false);
            }
            selectedCharacter = tab;
            selectedCharacter.updateBackground(true);
            buildMapItems();
        }
    }

    /**
     * Hands the stored origin page to BasePage's back handling.
     */
    public void onBackClick(View target) {
        super.onBackPressed(originPage);
    }

    /**
     * When shown, it displays the golden-race ticket icon with the owned ticket count and switches
     * the button label to confirm; when hidden, it reverts to the continue label. The count is
     * read on each call, so it follows the current inventory.
     */
    protected void showCostPanel(boolean show) {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        if (show) {
            mainActivity.findViewById(R.id.cost_img).
                    setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.cost_img).
                    setBackgroundResource(R.drawable.game_item_gold_tickct_s);
            mainActivity.findViewById(R.id.cost_text).
                    setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.button_text).
                    setBackgroundResource(R.drawable.button_text_confirm);
            ((TextView2) mainActivity.findViewById(R.id.cost_text)).
                    setText(GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET) + "");
        } else {
            mainActivity.findViewById(R.id.cost_img).
                setVisibility(View.INVISIBLE);
            mainActivity.findViewById(R.id.cost_text).
                setVisibility(View.INVISIBLE);
            mainActivity.findViewById(R.id.button_text).
                setBackgroundResource(R.drawable.button_text_continue);
        }
    }

    /**
     * Restores the selection in a fixed order. After a pause, the cached pair replaces
     * PlayerInfo's values, falling back to map 1, level 1 when either cached value is 0. A pair
     * without a save also falls back to 1 and 1. The tab is selected and the list built before
     * showMapLevel, because that method indexes mapItems.
     */
    protected void loadMapState() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        for(int i = 0; i < characters.length; i++) {
            // Tab views must be found before any selectCharacterById call, because highlighting
            // uses them.
            characters[i].findViews();
            characters[i].nameTableView.setClickable(true);
        }
        if (Util.isPaused()) {
            if (Util.cachedIntM != 0 && Util.cachedIntN != 0) {
                PlayerInfo.getInstance().MAP_ID = Util.cachedIntM;
                PlayerInfo.getInstance().MAP_ID_INDEX = Util.cachedIntN;
            } else {
                PlayerInfo.getInstance().MAP_ID = 1;
                PlayerInfo.getInstance().MAP_ID_INDEX = 1;
            }
        }
        mapId = PlayerInfo.getInstance().MAP_ID;
        mapIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
        ModelSave modelSaveCurrent = LevelManager.getInstance().getModelSave(mapId, mapIndex);
        if(modelSaveCurrent == null)
        {
            mapId = 1;
            mapIndex = 1;
            PlayerInfo.getInstance().MAP_ID = 1;
            PlayerInfo.getInstance().MAP_ID_INDEX = 1;
        }
        GameInterface.getInstance().getLevelByIndex(mapId);
        scrollView = (HorizontalScrollView2) mainActivity.findViewById(R.id.map_center_scrollview);
        mapContainer = (LinearLayout) mainActivity.findViewById(R.id.map_center_container);
        infoText = mainActivity.findViewById(R.id.show_text_of_view);        
        if(infoText != null)
        {
            infoText.setVisibility(View.INVISIBLE);
        }
        
        // Only a mapId equal to a tab's labelId selects a tab; any other id leaves
        // selectedCharacter null and no level views are built.
        for(int i = 0; i < characters.length; i++) {
            if (mapId == characters[i].labelId) {
                selectCharacterById(mapId);
                break;
            }
        }
        showMapLevel(mapIndex);
        // arrowsShown is set before initArrows, so the arrows start updating from the next frame.
        arrowsShown = true;
        initArrows();
    }

    /**
     * index is a 1-based level number. If the level exists, the method restarts the glow on the
     * previously selected level when it is still unfinished, stops the glow on the new one and
     * moves the selected marker. In every case it then scrolls, writes the selection to PlayerInfo
     * and fills the info panel.
     */
    protected void showMapLevel(int index) {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();

        if (GameInterface.getInstance().getLevelByIds(mapId, index) != null) {
            mapIndex = index;            
            if (lastAnimatedIndex != -1) {
                ModelSave modelSaveLast = LevelManager.getInstance(). 
                        getModelSave(mapId, lastAnimatedIndex + 1);
                if (modelSaveLast != null && modelSaveLast.getRanking() == 0) {
                    mapItems[lastAnimatedIndex].levelNewLight.setVisibility(View.VISIBLE);
                    mapItems[lastAnimatedIndex].levelNewLight.startAnimation(
                        AnimationUtils.loadAnimation(mainActivity, R.anim.new_map));
                }
            }
            // For example, showMapLevel(3) works on mapItems[2] and stores 2 here.
            lastAnimatedIndex = index - 1;
            mapItems[index - 1].levelNewLight.clearAnimation();
            mapItems[index - 1].levelNewLight.setVisibility(View.INVISIBLE);
            if (selectedItem != mapItems[index - 1]) {
                if (selectedItem != null) {
                    selectedItem.layout.setDirty(true);
                    selectedItem.levelSelected.setVisibility(View.INVISIBLE);
                    selectedItem.levelSelectedRuler.setVisibility(View.VISIBLE);
                }
                selectedItem = mapItems[index - 1];
                // Falls back to the last built holder when this level's slot is empty.
                if (selectedItem == null) {
                    for (int i = mapItems.length - 1; i >= 0; i--) {
                        if (mapItems[i] != null) {
                            selectedItem = mapItems[i];
                            break;
                        }
                    }
                }
                // The selected item shows its marker and drops its ruler, while the previously
                // selected item gets the reverse; setDirty is set on each changed layout.
                if (selectedItem.levelSelected != null) {
                    selectedItem.layout.setDirty(true);
                    selectedItem.levelSelected.setVisibility(View.VISIBLE);
                    selectedItem.levelSelectedRuler.setVisibility(View.GONE);
                }
            }
        }
        
        // The scroll is posted even when the selection did not change or the level was not found.
        if (Build.VERSION.SDK_INT >= 11) {
            scrollView.post(new SmoothScrollLeft(this));
        }else
        {
            scrollView.post(new ScrollLeft(this));
        }
        

        // This is written even when the level lookup failed, in which case mapIndex keeps its
        // previous value.
        PlayerInfo.getInstance().MAP_ID = mapId;
        PlayerInfo.getInstance().MAP_ID_INDEX = mapIndex;
        PlayerInfo.getInstance().MAP_ID_TYPE = mapType;
        Init.initMapData(mainActivity.getApplicationContext());
        MapDefinition md = GameInterface.getInstance().getLevelByIndex(mapId);
        // A level number beyond the model count leaves the info panel and the cost panel as they
        // were.
        if(mapIndex > md.getModels().size())
        {
            return;
        }
        ModelDefinition models = md.getModelById(mapIndex);
        // A threshold of 0 or less hides its row. The one-star threshold fills the row with the
        // star_3 id, and the three-star threshold fills the one with the star_1 id.
        if (models.getOneStarThreshold() > 0) {
            ((TextView2) mainActivity.findViewById(R.id.TextView204)).setText(models.getOneStarThreshold() + "");
            mainActivity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.VISIBLE);
        } else {
            mainActivity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.INVISIBLE);
        }

        if (models.getTwoStarThreshold() > 0) {
            ((TextView2) mainActivity.findViewById(R.id.TextView209)).setText(models.getTwoStarThreshold() + "");
            mainActivity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.VISIBLE);
        } else {
            mainActivity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.INVISIBLE);
        }

        if (models.getThreeStarThreshold() > 0) {
            ((TextView2) mainActivity.findViewById(R.id.TextView203)).setText(models.getThreeStarThreshold() + "");
            mainActivity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.VISIBLE);
        } else {
            mainActivity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.INVISIBLE);
        }
        ArrayList<PICKABLE_ITEM_TYPE> list = models.getItemTypes();
        // The first six item types fill the slots in order. A list of 2 shows icons in slots 1 and
        // 2 and leaves slots 3 to 6 invisible; entries past the sixth are not shown.
        for (int i = 0; i < slotCount; i++) {
            PICKABLE_ITEM_TYPE ds = list.size() > i ? list.get(i) : null;
            ImageView2 slotImg = (ImageView2) mainActivity.findViewById(rewardSlotIds[i]);
            setRewardIcon(slotImg, ds);
        }
        // The extra-award block is removed entirely when the level lists no items.
        if(list.size() > 0){
            mainActivity.findViewById(R.id.extraAwardInfo).setVisibility(View.VISIBLE);
        }else {
            mainActivity.findViewById(R.id.extraAwardInfo).setVisibility(View.GONE);
        }
        
        ((TextView2) mainActivity.findViewById(R.id.first_three_star_gold)).setText("+" + models.getFirstThreeStarGold());
        
        int imgId = models.getChallenge().getTargetId();
        ((ImageView2) mainActivity.findViewById(R.id.target_img)).setBackgroundResource(imgId);
        ((ImageView) mainActivity.findViewById(R.id.map_model_name_img)).setBackgroundResource(models.getNameImgResId());

        // Only golden races show the ticket cost panel.
        showCostPanel(Util.isGoldRace(mapId, mapIndex)); 
    }
    
    /**
     * Does nothing unless Util.isMapUnlocked accepts mapId. Otherwise it stores the selection and
     * reloads map data. A golden race opens the tasks page only on the first golden race or while
     * at least one ticket is owned, and shows the ticket dialog otherwise; every other race opens
     * the tasks page directly. No ticket is taken here.
     */
    public void onNextClick(View target) {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        
        if (Util.isMapUnlocked(mapId)) {
            PlayerInfo.getInstance().MAP_ID = mapId;
            PlayerInfo.getInstance().MAP_ID_INDEX = mapIndex;
            PlayerInfo.getInstance().MAP_ID_TYPE = mapType;
            Init.initMapData(mainActivity.getApplicationContext());

            if (Util.isGoldRace(mapId, mapIndex)) {
                if (PlayerInfo.getInstance().mIsFirstGoldRace) {
                    openTasksPage();
                } else {
                    int ticketCount = GameInterface.getItemCount(
                                    EItemType.EGOLDEN_RACE_TICKET);
                    if (ticketCount > 0) {
                        openTasksPage();
                    } else {
                        TicketDialog dialog = new TicketDialog(mainActivity);
                        dialog.show();
                    }
                }
            } else {
                openTasksPage();
            }
        }
    }

    /**
     * Runs every frame. It marks the level whose 1-based number equals mRewardMapModelIndex when
     * mapId is the reward map; for example, index 3 marks mapItems[2]. The marker is cleared when
     * the map differs or the index is out of range.
     */
    protected void refreshRewardMarker() {
        boolean doUnset = true;
        if (mapId == PlayerInfo.getInstance().mRewardMapId) {
            int doubleIndex = PlayerInfo.getInstance().mRewardMapModelIndex - 1;
            if (doubleIndex >= 0 && doubleIndex < mapItems.length) {
                doUnset = false;
                // The previous holder is hidden before the marker moves, so only one level shows
                // it even if the reward index changes.
                if (rewardItem != null) {
                    rewardItem.levelDouble.setVisibility(View.INVISIBLE);
                }
                rewardItem = mapItems[doubleIndex];
                rewardItem.levelDouble.setVisibility(View.VISIBLE);
                rewardItem.layout.setDirty(true);
            }
        }
        // Clearing also drops the reference, so a later match starts with no stale holder to hide.
        if (doUnset && rewardItem != null) {            
            rewardItem.levelDouble.setVisibility(View.INVISIBLE);
            rewardItem.layout.setDirty(true);
            rewardItem = null;
        }
    }

    /**
     * currentPage is PAGE_SELECT_MAP here, so the switch always leaves from this page.
     */
    private void openTasksPage() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        mainActivity.onSwitch(currentPage, EPAGE.PAGE_TASKS_AND_TOOLS);
    }
    
    @Override
    protected MainActivity.EPAGE getOriginPage() {
        return originPage;
    }

    /**
     * Routes by string tag, and views without a tag are ignored. Every tagged tap plays the click
     * sound, even when a tutorial step then ignores it. While tutorial step 2 is visible only
     * level 1's tag reacts, and while step 3 is visible only "next" does; super.onClick runs only
     * outside those steps.
     */
    @Override
    public void onClick(View target) {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        String tag = (String)target.getTag();
        if (tag == null) {
            return;
        }
        SoundManager.getInstance().play(R.raw.voice_btn_click);
        View tutorialLayout1 = mainActivity.findViewById(R.id.select_map_tutorial_2);
        View tutorialLayout2 = mainActivity.findViewById(R.id.select_map_tutorial_3);
        if (tutorialLayout1 != null
                && tutorialLayout1.getVisibility() == View.VISIBLE) {
            // Moves from the level-pick step to the next-button step and selects level 1, as the
            // tutorial expects.
            if (tag.equals("onClickMapModel_1")) {
                tutorialLayout1.clearAnimation();
                tutorialLayout1.setVisibility(View.GONE);
                mainActivity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE);
                mainActivity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
                tutorialLayout2.setVisibility(View.VISIBLE);
                tutorialLayout2.startAnimation(
                        AnimationUtils.loadAnimation(mainActivity, R.anim.guide_tran_anim_anger));
                showMapLevel(1);
            }
        } else if (tutorialLayout2 != null
                && tutorialLayout2.getVisibility() == View.VISIBLE) {
            if (tag.equals("next")) {
                tutorialLayout2.clearAnimation();
                tutorialLayout2.setVisibility(View.GONE);
                mainActivity.findViewById(R.id.tutorial_layout).setVisibility(View.GONE);
                // Progress 102 advances to 302 and any other value to 301, and then the race
                // starts through onNextClick.
                if (PlayerInfo.getInstance().mGuideProgress != 102) {
                    PlayerInfo.getInstance().mGuideProgress = 301;
                } else {
                    PlayerInfo.getInstance().mGuideProgress = 302;
                }
                Init.initMapData(mainActivity);
                onNextClick(target);
            }
        } else {
            super.onClick(target);
            if (tag.equals("back")) {
                onBackClick(target);
            } else if (tag.equals("next")) {
                onNextClick(target);
            } else if (tag.equals("onObtainCupsClick")) {

            } else if ("store".equals(target.getTag())) {
                mainActivity.onSwitch(currentPage, EPAGE.PAGE_STORE_BUY_GOLDE);

            } else if ("storeBuyGolde".equals(target.getTag())) {
                // When both prices are 0 or less, the gold store opens. Otherwise a random value
                // above 70 buys item 330 instead of 329, and ItemUseResult receives this page and
                // the chosen type.
                if (Fee.getInstance().getPrice(329) <= 0
                        && Fee.getInstance().getPrice(330) <= 0) {
                    mainActivity.onSwitch(currentPage, EPAGE.PAGE_STORE_BUY_GOLDE);
                } else {
                    int random = RandomUtil.nextInt(1, 100);
                    int itemType = 329;
                    if (random > 70) {
                        itemType = 330;
                    }
                    Fee.getInstance().pay(mainActivity,
                            itemType, new ItemUseResult(this, itemType),
                            PositionType.ITEM);
                }
            } else if (tag.startsWith("onClickMapModel_")) {
                // The suffix is always a number, because buildMapItems creates these tags from
                // level numbers.
                showMapLevel(Integer.parseInt(tag.replace("onClickMapModel_", "")));
            } else if (tag.equals("selectCharacter")) {
                for(int i=0 ;i < characters.length; i++)
                {
                    SelectableTabHolder currModel=characters[i];
                    // Only the tab whose name view was tapped acts; its labelId becomes the new
                    // mapId.
                    if (target == characters[i].nameTableView) {
                        mapId = currModel.labelId;
                        List<ModelSave> listModelSaves = LevelManager.getInstance().getModelSaves(mapId);
                        if (listModelSaves != null) {
                            if (infoText != null) {
                                infoText.setVisibility(View.INVISIBLE);
                            }
                            setMapUiVisible(View.VISIBLE);
                            int index = -1;
                            // Picks the highest saved modelIndex; saves for 1, 2 and 5 give 5. If
                            // none are found, mapIndex keeps its previous value.
                            for (int j = 0; j < listModelSaves.size(); j++) {
                                if (index < listModelSaves.get(j).getModelIndex()) {
                                    index = listModelSaves.get(j).getModelIndex();
                                }
                            }
                            if(index!=-1)
                            {
                                mapIndex=index;
                            }
                            selectCharacterById(mapId);
                            showMapLevel(mapIndex);
                        } else {
                            if(infoText != null)
                            {
                                infoText.setVisibility(View.VISIBLE);
                            }
                            selectCharacterById(mapId);
                            setMapUiVisible(View.INVISIBLE);
                        }
                    }
                }
            } else if (tag.equals("clickRight")) {
                scrollRight();
            } else if (tag.equals("clickLeft")) {
                scrollLeft();
            }
        }
    }

    @Override
    protected void onCreate() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();

        // When none of maps 2 to 7 has a save, the gift package shows once while Util.hasLoaded is
        // set, and the flag is cleared afterwards; otherwise the random-enemies dialog shows if
        // that flag is on. If some later map has saves, only the random-enemies dialog can appear.
        if (isLockedFrom(2)) {
            if (Util.hasLoaded) {
                new GiftPackageDialog(mainActivity, 
                        null, PositionType.MAP).show();
                Util.hasLoaded = false;
            } else if (PlayerInfo.getInstance().mIsRandomEnimes) {
                Util.showRandomEnemiesDialog(0, mainActivity);
            }
        } else if (PlayerInfo.getInstance().mIsRandomEnimes) {
            Util.showRandomEnemiesDialog(0, mainActivity);
        }

        pageView = LayoutInflater.from(mainActivity).inflate(R.layout.select_map, null);

        mainActivity.mUILayout.addView( pageView );
        mainActivity.findViewById(R.id.characterLayout).startAnimation(
        		AnimationUtils.loadAnimation(mainActivity, R.anim.fly_in_from_top));
        mainActivity.findViewById(R.id.bottomFillLayout).startAnimation(
        		AnimationUtils.loadAnimation(mainActivity, R.anim.fly_in_from_bottom));
        
        initPlaceholder();
        // The page must be inflated and attached first, because loadMapState finds its views
        // through the activity.
        loadMapState(); 
        
        // Progress 101 starts the tutorial at the level-pick step, forces level 1 and locks
        // scrolling so the highlighted level stays in place.
        if(PlayerInfo.getInstance().mGuideProgress == 101)
        {
            mainActivity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.tutorial_map_center).setVisibility(View.VISIBLE);
            View tutorialLayout = mainActivity.findViewById(R.id.select_map_tutorial_2);
            tutorialLayout.setVisibility(View.VISIBLE);
            tutorialLayout.startAnimation(
                    AnimationUtils.loadAnimation(mainActivity, R.anim.guide_tran_anim));
            
            showMapLevel(1);
            HorizontalScrollView2 map_center_scrollview = ((HorizontalScrollView2) 
                    mainActivity.findViewById(R.id.map_center_scrollview));
            map_center_scrollview.setScrollable(false);
        }
        else if(PlayerInfo.getInstance().mGuideProgress == 102)
        {
            mainActivity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.select_map_tutorial_3).setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.select_map_tutorial_3).startAnimation(
                    AnimationUtils.loadAnimation(mainActivity, R.anim.guide_tran_anim_anger));
        }
        // BasePage's onCreate runs only after this page's setup.
        super.onCreate();
    }

    /**
     * selectCharacterById skips the rebuild when a tab equals selectedCharacter, so clearing it
     * here lets the next loadMapState rebuild the list on a reused page.
     */
    @Override
    protected void onDestroy() {
        selectedCharacter = null;
        selectedItem = null;
        super.onDestroy();
    }
    
    /**
     * Holder currently showing the reward marker, or null when no level shows it.
     */
    private LevelViewHolder rewardItem;

    @Override
    protected void onPause() {
        super.onPause();
    }
 
    /**
     * Turns the inherited hint-dialog flag back on, refreshes the money and star counts, and shows
     * the next button again, which setMapUiVisible may have hidden.
     */
    @Override
    protected void onResume() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        super.onResume();
        mEnableHintDialog = true;
 
        Util.refreshMoneyAndStars(
        		mainActivity);
        mainActivity.findViewById(R.id.next).setVisibility( View.VISIBLE ); 
    }
    
 
    /**
     * Each frame refreshes the arrows, checks reward timing and then moves the reward marker, in
     * that order.
     */
    @Override
    protected void onUpdate(long elapsedTime) {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        super.onUpdate(elapsedTime);
        updateArrows();
        Util.checkRewardTime(mainActivity);
        refreshRewardMarker();
    }
    
    
    /**
     * Puts the renderer in normal camera mode and starts a transition to a fixed direction, up
     * vector, position and focal value, then returns 1200 to the caller.
     */
    @Override
    public long switchToCamera() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        mainActivity.m3DRenderer.cameraMode = CAMERA_MODE.NORMAL;
        SimpleVector dir= SimpleVector.create(-1, 0, -0.2f);
        SimpleVector y= SimpleVector.create(0, 1, 0);
        SimpleVector viewFrom = SimpleVector.create(-106, 25.5f, 85.5f);
        float focal=1.2f;
        mainActivity.m3DRenderer.startTransition(dir, y, viewFrom, focal);
        return 1200;
    }
    
    

    /**
     * Stores the page that onBackClick later returns to.
     */
    @Override
    protected void setOriginPage(EPAGE originPage) {
        this.originPage = originPage;
        
    }
    
    
}
