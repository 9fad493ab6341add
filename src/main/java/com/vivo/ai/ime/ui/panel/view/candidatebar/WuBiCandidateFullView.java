/*
 * Shows the full candidate list as a scrolling grid, with a column of control buttons: switch,
 * previous page, next page, delete and back. The constructor inflates the layout, sizes the list
 * and buttons from the current layout config, binds skins and wires the listeners. setModel stores
 * the model and calls updateCandidates, which fills the adapter from one of three model lists. The
 * choice depends on showAllCandidates and the switch icon's selected state, which onClick toggles.
 * Page clicks start smooth scrolls, the scroll listener enables or disables the page buttons and
 * posts load-more tasks, and item clicks go through onCandidateItemClick to the model.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ai.ime.common.util.AppEnv;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.framework.JoviDeviceStateManager;
import com.vivo.ai.ime.kernel.engine.api.EngineSession;
import com.vivo.ai.ime.kernel.engine.impl.EngineManager;
import com.vivo.ai.ime.module.api.layout.bean.LayoutConfig;
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator;
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig;
import com.vivo.ai.ime.module.api.layout.manager.LayoutDimens;
import com.vivo.ai.ime.module.api.panel.CandidateModel;
import ime.core.app.base.module.api.window.ImeViewHolder;
import ime.core.app.base.module.api.window.ImeViewHolder;
import com.vivo.ai.ime.module.api.panel.InputController;
import com.vivo.ai.ime.module.api.skin.ComponentManager;
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig;
import com.vivo.ai.ime.module.api.skin.SkinBinding;
import com.vivo.ai.ime.module.api.skin.SkinThemeList;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo;
import com.vivo.ai.ime.module.api.skin.model.SymbolItemModel;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.accessibility.HoverEventHelper;
import com.vivo.ai.ime.ui.keyboard.render.ButtonRender;
import com.vivo.ai.ime.ui.panel.view.CommonBtnView;
import com.vivo.ai.ime.ui.panel.view.candidate.CandidateSpanSizeLookup;
import com.vivo.ai.ime.ui.panel.view.candidate.DeleteTouchListener;
import com.vivo.ai.ime.ui.panel.view.candidate.InputHelper;
import com.vivo.ai.ime.ui.panel.view.candidate.ItemClickListener;
import com.vivo.ai.ime.ui.panel.view.candidate.LoadMoreScrollListener;
import com.vivo.ai.ime.ui.panel.view.candidate.LoadMoreTask;
import com.vivo.ai.ime.ui.panel.view.candidate.PageSmoothScroller;
import com.vivo.ai.ime.ui.panel.view.candidate.TouchListener;
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView;
import com.vivo.ai.ime.ui.skin.view.SoftKeyView;
import com.vivo.ai.ime.util.TalkbackUtils;
import app.util2.ViewLayoutUtils;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This view is the one click listener for the switch, previous, next and back buttons. The delete
 * button gets a DeleteTouchListener and no click listener.
 */
public class WuBiCandidateFullView extends BaseCandidateFullView
        implements View.OnClickListener {
    /**
     * Holds the model, the candidate list, the per-item span sizes and their total, all rewritten
     * by updateCandidates on each refresh.
     */
    public CandidateAdapter candidateAdapter;
    /**
     * A grid whose span count is fixed when the constructor runs. It is queried for completely
     * visible positions to decide paging and the enabled state of the page buttons.
     */
    public CandidateFullLayoutManager layoutManager;
    public Context context;
    public ViewGroup keyboardLayout;
    public ViewGroup leftLayout, topLayout;
    public LinearLayout controlLayout;
    public CommonBtnView switchButton, nextPageButton, previousPageButton, deleteButton;
    public SoftKeyView backButton;
    public SkinRecyclerView candidateRecyclerView;
    public View topDividerView;
    /**
     * The instance initializer runs after the super constructor, so getContext() already returns
     * the view's context here. Keys are the ids of the five control buttons, and the accessibility
     * delegate looks them up to choose what to announce.
     */
    public final Map<Integer, String>  accessibilityDescriptions = new HashMap<Integer, String>() {{
        put(R.id.btn_delete, getContext().getString(R.string.desc_delete_key));
        put(R.id.btn_switch, getContext().getString(R.string.desc_wubi_to_pinyin));
        put(R.id.btn_previous_page, getContext().getString(R.string.desc_page_previous));
        put(R.id.btn_next_page, getContext().getString(R.string.desc_page_forward));
        put(R.id.back_layout, getContext().getString(R.string.back));
    }};
    public CandidateModel model;
    public Dialog dialog = null;
    /**
     * Created on the constructing thread's looper. The scroll listener posts LoadMoreTask through
     * it, so loading runs after the current scroll callback returns.
     */
    public final Handler handler = new Handler();
    /**
     * Keys used in this view: 1 previous page, 2 next page, 3 delete, 4 switch. initSkinViews
     * rebuilds it. The constructor reads entries 2 and 4 for icon sizing, and onClick and
     * updateCandidates read entry 4.
     */
    public ArrayMap<Integer, SymbolItemModel> buttonSkinMap = new ArrayMap<>();
    /**
     * True means the adapter shows the model's complete list and item positions match model
     * indices. The switch click sets it to false, which moves to the filtered lists.
     */
    public boolean showAllCandidates = true;
    /**
     * Initialised in the constructor and given the same model as this view in setModel.
     */
    public final InputHelper inputHelper = new InputHelper();

    /**
     * Attached to all five control buttons. When one of them receives accessibility focus, its
     * description from the map is announced and the action is reported as handled by returning
     * true. Any other action, or a view with no entry, falls through to the default handling.
     */
    public final AccessibilityDelegateCompat accessibilityDelegate =
            new AccessibilityDelegateCompat() {
                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    int viewId = host.getId();
                    String description = accessibilityDescriptions.get(viewId);
                    if (description != null && action == AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS) {
                        host.announceForAccessibility(description);
                        return true;
                    }
                    return super.performAccessibilityAction(host, action, args);
                }
            };

    /**
     * padding insets the whole keyboard area. margin.x is the gap between the list and the button
     * column, and margin.y is the gap between stacked buttons.
     */
    public WuBiCandidateFullView(Context context, RectF padding, PointF margin) {
        super(context, null);
        this.context = context;
        showAllCandidates = true;
        // Inflating with this view as root adds the layout's children to it, so the findViewById
        // calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.wubi_candidate_full_view, this);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        leftLayout = findViewById(R.id.left_layout);
        topLayout = findViewById(R.id.top_layout);
        controlLayout = findViewById(R.id.cand_control);
        switchButton = findViewById(R.id.btn_switch);
        previousPageButton = findViewById(R.id.btn_previous_page);
        nextPageButton = findViewById(R.id.btn_next_page);
        deleteButton = findViewById(R.id.btn_delete);
        backButton = findViewById(R.id.back_layout);
        candidateRecyclerView = findViewById(R.id.cand_recyclerview);
        topDividerView = findViewById(R.id.top_divider_bottom);
        // The list clips its children to its outline, so items follow the shape of the skinned
        // background. Motion event splitting is off, so a multi-finger gesture is not split across
        // several candidate items.
        candidateRecyclerView.setClipToOutline(true);
        candidateRecyclerView.setMotionEventSplittingEnabled(false);
        candidateAdapter = new CandidateAdapter(this.context, padding, margin);
        candidateRecyclerView.setAdapter(candidateAdapter);
        // With no item animator, replacing the whole list through notifyDataSetChanged redraws
        // items in place, with no change animations.
        candidateRecyclerView.setItemAnimator(null);
        LinearLayoutManager toolBarManager = new LinearLayoutManager(this.context);
        toolBarManager.setOrientation(RecyclerView.HORIZONTAL);
        // The lookup gives each candidate its own width in spans, so long words can take several
        // columns of the 4- or 6-column grid.
        layoutManager = new CandidateFullLayoutManager(this.context, getSpanCount());
        layoutManager.setSpanSizeLookup(new CandidateSpanSizeLookup(this));
        candidateRecyclerView.setLayoutManager(layoutManager);
        switchButton.getIconView().setImageLevel(0);
        // initSkinViews fills buttonSkinMap, which the icon-size checks below read, so it has to
        // run before them.
        initSkinViews();
        initSkinViews();
        LayoutConfig config = FaceLayoutConfig.provider.getConfig();
        // The space left after padding, computed in floats. Example: a config of 1080x800 with 20
        // left/right and 10 top/bottom gives a width of 1040 and a height of 780.
        float totalHeight = config.getHeight() - padding.top - padding.bottom;
        float totalWidth = config.getWidth() - padding.left - padding.right;
        // The list takes five sixths of the width, truncated to an int. Example: 1040 * 5 / 6 =
        // 866.67, giving 866.
        int leftWidth = (int) (totalWidth * 5 / 6);
        int listHeight = (int) totalHeight;
        ViewLayoutUtils.setWidth(leftLayout, leftWidth);
        ViewLayoutUtils.setHeight(leftLayout, listHeight);
        ViewLayoutUtils.setHeight(topLayout, LayoutDimens.topToolbarHeight);
        DimensionCalculator.DimenCalculator dimen = DimensionCalculator.instance;
        int fontSize = dimen.getFontSize();
        Log.d("WuBiCandidateFullView", "updateLayout fontSize:" + fontSize + ",topToolbarHeight:" + LayoutDimens.topToolbarHeight + ",totalHeight:" + totalHeight + ",listHeight:" + listHeight);
        int BIG_FONT_THRESHOLD = 30;
        // At large font sizes the list height grows by an adjusted amount before the row height is
        // derived. The per-item height is then a fifth of the list, so five rows fit per page.
        // Example: 780 / 5 = 156.
        if (fontSize >= BIG_FONT_THRESHOLD) {
            listHeight += dimen.getAdjustedHeight(50, 50, -1, -1);
        }
        candidateAdapter.setItemHeight(listHeight / 5);
        // The button column gets what is left after the list and the gap. Example: 1040 - 866 - 16
        // = 158.
        int rightWidth = (int) (totalWidth - leftWidth - margin.x);
        // Five buttons share the height with four margin.y gaps between them. Example: (780 - 4 *
        // 8) / 5 = 149.6, truncated to 149.
        int btnHeight = (int) ((totalHeight - margin.y * 4) * 1 / 5);
        ViewLayoutUtils.setWidth(controlLayout, rightWidth);
        ViewLayoutUtils.setHeight(switchButton, btnHeight);
        ViewLayoutUtils.setHeight(previousPageButton, btnHeight);
        ViewLayoutUtils.setHeight(nextPageButton, btnHeight);
        ViewLayoutUtils.setHeight(deleteButton, btnHeight);
        ViewLayoutUtils.setHeight(backButton, btnHeight);
        switchButton.setViewSize(rightWidth, btnHeight);
        previousPageButton.setViewSize(rightWidth, btnHeight);
        nextPageButton.setViewSize(rightWidth, btnHeight);
        deleteButton.setViewSize(rightWidth, btnHeight);
        ViewLayoutUtils.setPaddings(keyboardLayout, (int) padding.left, (int) padding.top, (int) padding.right, (int) padding.bottom);
        ViewLayoutUtils.setLeftMargin(controlLayout, (int) margin.x);
        // Four buttons get a bottom margin of margin.y. These are the four gaps already subtracted
        // when computing btnHeight.
        ViewLayoutUtils.setBottomMargin(deleteButton, (int) margin.y);
        ViewLayoutUtils.setBottomMargin(switchButton, (int) margin.y);
        ViewLayoutUtils.setBottomMargin(previousPageButton, (int) margin.y);
        ViewLayoutUtils.setBottomMargin(backButton, (int) margin.y);
        int pageIconSize, switchIconSize;
        FaceSkinConfig skinConfig = FaceSkinConfig.Provider.Holder.instance;
        ThemeInfo info = skinConfig.loadCurrentThemeInfo();
        String theme = info != null ? info.getmThemeInfo() : "";
        // Older-format skins whose theme is not in the list of lower-skin themes get the larger
        // pair of page icon sizes.
        boolean custom = skinConfig.isLowerSkin4_0() && !SkinThemeList.lowerSkinThemes.contains(theme);
        pageIconSize = dimen.getSizeFor(custom ? 30 : 24, custom ? 26 : 20, -1, -1);
        switchIconSize = dimen.getSizeFor(36, 28, -1, -1);
        // For older skins, if the switch's disabled or active bitmap is larger than the default
        // icon size, the size is rebuilt from the larger bitmap's longest side. That side is
        // capped by the column width and button height. Example: bitmaps of 60x40 and 50x50 with a
        // width of 158 and a height of 149 give min(60, 158, 149) = 60. Only BitmapDrawables are
        // measured; any other drawable keeps the computed size.
        SymbolItemModel skinSwitchItem = buttonSkinMap.get(4);
        if (skinConfig.isLowerSkin4_0() && skinSwitchItem != null) {
            if (skinSwitchItem.disabledDrawable != null && skinSwitchItem.disabledDrawable instanceof BitmapDrawable && skinSwitchItem.activeDrawable != null && skinSwitchItem.activeDrawable instanceof BitmapDrawable) {
                Bitmap disabledBitmap = ((BitmapDrawable) skinSwitchItem.disabledDrawable).getBitmap();
                Bitmap activeBitmap = ((BitmapDrawable) skinSwitchItem.activeDrawable).getBitmap();
                if (disabledBitmap.getHeight() > switchIconSize || disabledBitmap.getWidth() > switchIconSize ||
                        activeBitmap.getHeight() > switchIconSize || activeBitmap.getWidth() > switchIconSize) {
                    int maxIconSize = Math.min(Math.min(Math.max(Math.max(disabledBitmap.getHeight(),
                                            disabledBitmap.getWidth()),
                                    Math.max(activeBitmap.getHeight(),
                                            activeBitmap.getWidth())),
                            rightWidth),
                            btnHeight);
                    switchIconSize = dimen.getScaledSize(maxIconSize, (int) (maxIconSize * 0.8f), maxIconSize, maxIconSize);
                }
            }
        }
        // Same check for the next-page icon, with 6 taken off both caps. The result sizes the
        // previous, next and delete icons. Example: a 200x180 bitmap with a width of 158 and a
        // height of 149 gives min(200, 152) = 152, then min(152, 143) = 143.
        skinSwitchItem = buttonSkinMap.get(2);
        if (skinConfig.isLowerSkin4_0() && skinSwitchItem != null) {
            if (skinSwitchItem.disabledDrawable != null && skinSwitchItem.disabledDrawable instanceof BitmapDrawable) {
                Bitmap disabledBitmap = ((BitmapDrawable) skinSwitchItem.disabledDrawable).getBitmap();
                if (disabledBitmap.getHeight() > pageIconSize || disabledBitmap.getWidth() > pageIconSize) {
                    int maxIconSize = Math.min(
                            Math.max(disabledBitmap.getHeight(), disabledBitmap.getWidth()),
                            rightWidth - 6);
                    maxIconSize = Math.min(maxIconSize, btnHeight - 6);
                    pageIconSize = dimen.getScaledSize(maxIconSize, (int) (maxIconSize * 0.8f), maxIconSize, maxIconSize);
                }
            }
        }
        switchButton.setIconSize(switchIconSize);
        previousPageButton.setIconSize(pageIconSize);
        nextPageButton.setIconSize(pageIconSize);
        deleteButton.setIconSize(pageIconSize);
        inputHelper.init(context);
        // Delete is driven only by its touch listener, not by onClick.
        deleteButton.setOnTouchListener(new DeleteTouchListener(this));
        switchButton.setOnClickListener(this);
        previousPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        // touchListener is a field initializer, so it is already assigned when this constructor
        // body runs, even though it is declared further down.
        switchButton.setOnTouchListener(touchListener);
        previousPageButton.setOnTouchListener(touchListener);
        nextPageButton.setOnTouchListener(touchListener);
        backButton.setOnClickListener(this);
        // Item clicks go through ItemClickListener, which is built with this view.
        candidateAdapter.setOnItemClickLitener(new ItemClickListener(this));
        candidateRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        // Every button that has an entry in accessibilityDescriptions gets the delegate, so
        // focusing it announces that entry.
        ViewCompat.setAccessibilityDelegate(deleteButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(switchButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(previousPageButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(nextPageButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(backButton, accessibilityDelegate);
    }

    /**
     * Read fresh from the current layout config on each call: 6 columns when the config is
     * enabled, a tablet and not folded, otherwise 4. updateCandidates picks up config changes, but
     * the layout manager keeps the span count it was built with.
     */
    private int getSpanCount() {
        LayoutConfig config = FaceLayoutConfig.provider.getConfig();
        boolean isTable = config.enabled && config.isTablet() && !config.isFolded();
        int spanCount = isTable ? 6 : 4;
        return spanCount;
    }

    /**
     * Static access to the span count for helpers that hold only a reference to this view.
     */
    public static int spanCountOf(WuBiCandidateFullView view) {
        return view.getSpanCount();
    }

    /**
     * pos is an adapter position. The controller check at the end runs whether or not a model is
     * set.
     */
    public static void onCandidateItemClick(WuBiCandidateFullView view, int pos) {
        if (view.model != null) {
            // In the filtered modes the adapter shows a sub-list, so the tapped word is looked up
            // in the model's full list by indexOf and that index is selected. If it is not found,
            // nothing is selected. The switch icon's selection is also cleared, so a later
            // filtered refresh shows the pinyin list.
            if (!view.showAllCandidates) {
                CandidateAdapter adapter = view.candidateAdapter;
                if (adapter != null) {
                    int poi = -1;
                    Object obj = adapter.getItem(pos);
                    if (obj instanceof WordInfo) {
                        poi = view.model.getCsList().indexOf(obj);
                    }
                    if (poi >= 0) {
                        view.switchButton.getIconView().setSelected(false);
                        view.model.selectCandidate(poi);
                    }
                }
            } else {
                // In full mode the adapter list is getCsList itself, so the adapter position is
                // passed straight to the model.
                Object obj = view.candidateAdapter.getItem(pos);
                if (obj instanceof WordInfo) {
                    int source = ((WordInfo) obj).source;
                    // Words whose source is a single name or a name trigger an extra PluginAgent
                    // event before selection.
                    if (source == WordInfo.WORD_SOURCE.SINGLE_NAMES.ordinal()
                        || source == WordInfo.WORD_SOURCE.NAMES.ordinal()) {
                        PluginAgent.aop("WuBiCandidateFullView", "10145", null, view, new Object[0]);
                    }
                }
                view.model.selectCandidate(pos);
            }
        }
        InputController controller = ImeViewHolder.controller;
        // After the selection, if the controller is no longer inputting and its present type is
        // the same value the back button checks, the panel goes back.
        if (!controller.isInputting() && controller.getCurrentPresentType() == 22) {
            controller.back();
        }
    }

    /**
     * Hover events are handled only when talkback is on. With talkback off, or with a null event,
     * this returns false and does not dispatch to children.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        if (event != null) {
            JoviDeviceStateManager deviceStateManager = JoviDeviceStateManager.Holder.instance;
            // A stale cache is refreshed from the system before being read. Index 0 is taken as
            // the talkback flag and index 1 as the accessibility flag. The length check skips the
            // update when fewer than two flags come back.
            if (deviceStateManager.getTalkbackCache().isStale()) {
                WeakReference<Context> mContextRef = deviceStateManager.contextRef;
                if (mContextRef != null) {
                    Context context = mContextRef.get();
                    if (context != null) {
                        boolean[] modeInfo = TalkbackUtils.getAccessibilityModes(context);
                        if (modeInfo.length > 1) {
                            deviceStateManager.updateTalkbackSettings(modeInfo[0]);
                            deviceStateManager.updateAccessibilitySettings(modeInfo[1]);
                        }
                    }
                }
            }
            StringBuilder sb  = new StringBuilder("isTalkbackEnable =");
            sb.append(deviceStateManager.getTalkbackValue());
            Log.d("JoviDeviceStateManager",sb.toString());
            if (deviceStateManager.getTalkbackValue().getValue()) {
                // Hover exit is passed to HoverEventHelper with the event's coordinates and
                // consumed. Other hover actions take the default dispatch.
                if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    HoverEventHelper.performHoverExit(this, (int) event.getX(), (int) event.getY());
                    return true;
                }
                return super.dispatchHoverEvent(event);
            }
        }
        return false;
    }

    /**
     * -1 when no layout manager exists, matching the value the layout manager returns when no item
     * is completely visible.
     */
    @Override
    public int getLastCompletelyVisibleCandidatePosition() {
        if(layoutManager != null){
            return layoutManager.findLastCompletelyVisibleItemPosition();
        }
        return -1;
    }

    @Override
    public int getLastVisibleCandidatePosition() {
        if(layoutManager != null){
            return layoutManager.findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Refreshes only while the view is shown. The refresh also scrolls back to the first page.
     */
    @Override
    public void refreshView() {
        if (isShown() && candidateAdapter != null) {
            updateCandidates(Boolean.TRUE);
        }
    }

    /**
     * Never returns null. A missing adapter or a non-WordInfo item yields a new empty WordInfo, so
     * callers cannot tell that case from a real empty word.
     */
    public final WordInfo getWordInfoAt(int position) {
        WordInfo info = new WordInfo();
        if (candidateAdapter != null) {
            Object obj = candidateAdapter.getItem(position);
            if (obj instanceof WordInfo) {
                info = (WordInfo) obj;
            }
        }
        return info;
    }

    /**
     * Binds skin components to the view, the top bar, the divider, the buttons and the list. In
     * floating mode with the default theme, the middle layout and next button use their radius
     * variants.
     */
    public final void initSkinViews() {
        ComponentManager.instance.with(context).named("CandidateFull_MainLayout").bindView(this);
        ComponentManager.instance.with(context).named("CandidateFull_TopLayoutBg").bindView(topLayout);
        ComponentManager.instance.with(context).named("CandidateFull_MiddleDividerView").bindView(topDividerView);
        SkinBinding radiusKey = ComponentManager.instance.with(context).named("CandidateFull_MiddleLayout");
        if (ImeViewHolder.provider.getImeView().isFloatingMode() && FaceSkinConfig.Provider.Holder.instance.isDefaultTheme()) {
            radiusKey = ComponentManager.instance.with(context).named("CandidateFull_MiddleLayout_Radius");
        }
        // The back key is drawn through a key render. Its skin key depends on whether the skin is
        // in the older format.
        ButtonRender backRender = AppEnv.createKeyRender(-11, context.getString(R.string.back), 22);
        FaceSkinConfig skinConfig = FaceSkinConfig.Provider.Holder.instance;
        if (skinConfig.isLowerSkin4_0()) {
            backRender.setSkinKey("Symbol_Keyboard_Button_Back");
        } else {
            backRender.setSkinKey("CandidateFull_Button_Back");
        }
        backButton.setRender(backRender);
        // Cleared first, so the map holds only the four entries built below on every call.
        buttonSkinMap.clear();
        Resources res = context.getResources();
        SymbolItemModel skinSwitchItem = new SymbolItemModel();
        // The switch uses three different images: disabled, normal and active. onClick shows the
        // disabled one for the pinyin list and the active one for the wubi list, and
        // updateCandidates shows normal in full mode.
        skinSwitchItem.disabledDrawable = res.getDrawable(R.drawable.ic_candidate_full_wubi_switch_pinyin, null);
        skinSwitchItem.normalDrawable = res.getDrawable(R.drawable.ic_candidate_full_wubi_switch_all, null);
        skinSwitchItem.activeDrawable = res.getDrawable(R.drawable.ic_candidate_full_wubi_switch_wubi, null);
        skinSwitchItem.setKey("WuBi_CandidateFull_Button_Switch");
        buttonSkinMap.put(4, skinSwitchItem);
        skinSwitchItem = new SymbolItemModel();
        skinSwitchItem.disabledDrawable = res.getDrawable(R.drawable.ic_common_delete, null);
        skinSwitchItem.normalDrawable = res.getDrawable(R.drawable.ic_common_delete, null);
        skinSwitchItem.activeDrawable = res.getDrawable(R.drawable.ic_common_delete, null);
        skinSwitchItem.setKey("Candidate_Keyboard_Button_Delete");
        buttonSkinMap.put(3, skinSwitchItem);
        skinSwitchItem = new SymbolItemModel();
        skinSwitchItem.disabledDrawable = res.getDrawable(R.drawable.ic_previous_page_disable, null);
        skinSwitchItem.normalDrawable = res.getDrawable(R.drawable.ic_previous_page, null);
        skinSwitchItem.activeDrawable = res.getDrawable(R.drawable.ic_previous_page, null);
        skinSwitchItem.setKey("CandidateFull_Button_Previous");
        buttonSkinMap.put(1, skinSwitchItem);
        String nextKey = "CandidateFull_Button_Next";
        if (ImeViewHolder.provider.getImeView().isFloatingMode() && skinConfig.isDefaultTheme()) {
            nextKey = "CandidateFull_Button_Next_Radius";
        }
        skinSwitchItem = new SymbolItemModel();
        skinSwitchItem.disabledDrawable = res.getDrawable(R.drawable.ic_next_page_disable, null);
        skinSwitchItem.normalDrawable = res.getDrawable(R.drawable.ic_next_page, null);
        skinSwitchItem.activeDrawable = res.getDrawable(R.drawable.ic_next_page, null);
        skinSwitchItem.setKey(nextKey);
        buttonSkinMap.put(2, skinSwitchItem);
        AppEnv.bindIcon(previousPageButton.getIconView(), buttonSkinMap.get(1));
        AppEnv.bindIcon(nextPageButton.getIconView(), buttonSkinMap.get(2));
        AppEnv.bindIcon(deleteButton.getIconView(), buttonSkinMap.get(3));
        AppEnv.bindIconWithSkin(switchButton.getIconView(), buttonSkinMap.get(4));
        // The next-page binding uses nextKey, so it matches the radius choice made above.
        SkinBinding nextKeyBinding = ComponentManager.instance.with(context).named(nextKey);
        SkinBinding switchBinding = ComponentManager.instance.with(context).named("WuBi_CandidateFull_Button_Switch");
        SkinBinding deleteBinding = ComponentManager.instance.with(context).named("Candidate_Keyboard_Button_Delete");
        SkinBinding pagePreviousBinding = ComponentManager.instance.with(context).named("CandidateFull_Button_Previous");
        nextKeyBinding.bindView(nextPageButton);
        switchBinding.bindView(switchButton);
        deleteBinding.bindView(deleteButton);
        pagePreviousBinding.bindView(previousPageButton);
        // Older-format skins are also bound to the inner icon views, and the icons' own
        // backgrounds are removed after binding.
        if (skinConfig.isLowerSkin4_0()) {
            nextKeyBinding.bindView(nextPageButton.getIconView());
            switchBinding.bindView(switchButton.getIconView());
            deleteBinding.bindView(deleteButton.getIconView());
            pagePreviousBinding.bindView(previousPageButton.getIconView());
            nextPageButton.getIconView().setBackground(null);
            switchButton.getIconView().setBackground(null);
            deleteButton.getIconView().setBackground(null);
            previousPageButton.getIconView().setBackground(null);
        }
        LayoutConfig config = FaceLayoutConfig.provider.getConfig();
        // Icon offsets are applied only when the skin supplies an item; otherwise each button
        // keeps its current offset.
        if (nextKeyBinding.getSkinItem() != null) {
            int[] imageOffset = new int[2];
            nextKeyBinding.getSkinItem().getIconOffset(imageOffset, config);
            nextPageButton.setOffsetArray(imageOffset);
        }
        if (switchBinding.getSkinItem() != null) {
            int[] imageOffset = new int[2];
            switchBinding.getSkinItem().getIconOffset(imageOffset, config);
            switchButton.setOffsetArray(imageOffset);
        }
        if (deleteBinding.getSkinItem() != null) {
            int[] imageOffset = new int[2];
            deleteBinding.getSkinItem().getIconOffset(imageOffset, config);
            deleteButton.setOffsetArray(imageOffset);
        }
        if (pagePreviousBinding.getSkinItem() != null) {
            int[] imageOffset = new int[2];
            pagePreviousBinding.getSkinItem().getIconOffset(imageOffset, config);
            previousPageButton.setOffsetArray(imageOffset);
        }
        // The style's round radius is cleared before the middle-layout binding is applied to the
        // list.
        StyleAttribute attribute = radiusKey.getStyleAttribute();
        if (attribute != null) {
            attribute.setRoundRadius(null);
        }
        radiusKey.bindView(candidateRecyclerView);
    }

    /**
     * switchToDefault is unboxed, so it must not be null. When it is true, the list scrolls to the
     * top and the page buttons are reset.
     */
    public final void updateCandidates(Boolean switchToDefault) {
        if (candidateAdapter != null) {
            CandidateModel currentModel = model;
            // Source selection: full mode uses getCsList. Otherwise an unselected switch icon
            // gives the wubi-pinyin list and a selected one gives the wubi list. Example: the
            // first switch click selects the icon and shows the wubi list; a second click clears
            // it and shows the pinyin list.
            boolean showPinyin = !switchButton.getIconView().isSelected();
            boolean showAll = showAllCandidates;
            int spanCount = getSpanCount();
            candidateAdapter.model = currentModel;
            candidateAdapter.spanCount = spanCount;
            if (candidateAdapter.model != null) {
                candidateAdapter.candidates.clear();
                if (showAll) {
                    candidateAdapter.candidates.addAll(candidateAdapter.model.getCsList());
                } else if (showPinyin) {
                    candidateAdapter.candidates.addAll(candidateAdapter.model.getWuBiPinyinWordCsList());
                } else {
                    candidateAdapter.candidates.addAll(candidateAdapter.model.getWuBiWordCsList());
                }
                // Span sizes are recomputed for the new list and summed. Example: spans 1, 2 and 1
                // give a totalSpanSize of 4.
                candidateAdapter.computeSpanSizes(candidateAdapter.candidates);
                candidateAdapter.totalSpanSize = 0;
                for (Integer spanSize : candidateAdapter.spanSizes) {
                    candidateAdapter.totalSpanSize += spanSize;
                }
            }
            candidateAdapter.notifyDataSetChanged();
            if (switchToDefault) {
                layoutManager.scrollToPosition(0);
                previousPageButton.setEnabled(false);
                previousPageButton.getIconView().setEnabled(false);
                // Next is enabled unless the last completely visible position is the final item.
                nextPageButton.getIconView().setEnabled(layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1);
                nextPageButton.setEnabled(layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1);
            }
        }
        // The switch state below needs both the button and a model. It changes only in full mode,
        // where it follows model.isSwitchDisabled; dark mode picks the dark disabled icon.
        if (switchButton == null || model == null) return;
        if (showAllCandidates) {
            SymbolItemModel switchItemModel = buttonSkinMap.get(4);
            if (model.isSwitchDisabled()) {
                switchButton.setEnabled(false);
                if (JoviDeviceStateManager.Holder.instance.isDarkMode()) {
                    switchButton.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_candidate_full_wubi_switch_disable_drak, null));
                } else {
                    switchButton.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_candidate_full_wubi_switch_disable, null));
                }
            } else {
                switchButton.setEnabled(true);
                switchButton.getIconView().setImageDrawable(switchItemModel.normalDrawable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // PluginAgent.onClick is called for every click before the id is dispatched.
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_switch) {
            // Leaves full mode and flips the icon's selected state, which chooses the filtered
            // list. The scroll is stopped so a running fling does not carry on over the replaced
            // list, and the refresh returns to the top.
            showAllCandidates = false;
            PluginAgent.aop("WuBiCandidateFullView", "clickSelectWuBi", null, this, new Object[0]);
            SymbolItemModel skinSwitchItem = buttonSkinMap.get(4);
            boolean toPinyin = switchButton.getIconView().isSelected();
            Drawable switchDrawable = toPinyin ? skinSwitchItem.disabledDrawable : skinSwitchItem.activeDrawable;
            switchButton.getIconView().setImageDrawable(switchDrawable);
            switchButton.getIconView().setSelected(!toPinyin);
            candidateRecyclerView.stopScroll();
            updateCandidates(Boolean.TRUE);
        } else if (id == R.id.btn_previous_page) {
            // Does nothing when the first completely visible position is 0 or -1. Otherwise it
            // scrolls toward the item just before the page. Example: first visible 20 gives a
            // target of 19, with the scroller told the direction is backward.
            int fisrtView = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (fisrtView < 1) return;
            int position = fisrtView - 1;
            PageSmoothScroller smoothScroller = new PageSmoothScroller(this, candidateRecyclerView.getContext(), false);
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        } else if (id == R.id.btn_next_page) {
            // Targets the item just after the last completely visible one. Example: last visible
            // 19 gives a target of 20, scrolling forward.
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int position = lastVisiblePosition + 1;
            PageSmoothScroller smoothScroller = new PageSmoothScroller(this, candidateRecyclerView.getContext(), true);
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        } else if (id == R.id.back_layout) {
            InputController controller = ImeViewHolder.controller;
            // Back is only acted on when the controller's present type matches this value.
            if (controller.getCurrentPresentType() == 22) {
                controller.back();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // A dialog still showing is dismissed and dropped, so it does not outlive the view. The
        // list's scroll is stopped before the detach is handed to the superclass.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if(candidateRecyclerView != null){
            candidateRecyclerView.stopScroll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling still runs, but the event is always reported as consumed. This
        // keeps touches on empty areas of the panel from reaching views behind it.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setModel(CandidateModel m) {
        // The model is shared with inputHelper, and the list is rebuilt from the top.
        model = m;
        inputHelper.model = m;
        updateCandidates(Boolean.TRUE);
    }

    /**
     * Shared by the switch, previous and next buttons.
     */
    public View.OnTouchListener touchListener = new TouchListener(this);

    /**
     * Keeps the page buttons in step with the scroll position and requests more
     * candidates when the list is scrolled near its end.
     */
    public abstract class CandidateScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * With items present, both page buttons follow the completely visible positions. With no
         * layout manager or no items, both are disabled. Previous is enabled whenever the first
         * completely visible position is not 0.
         */
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager manager = WuBiCandidateFullView.this.layoutManager;
            if (manager != null && manager.getItemCount() != 0) {
                int firstPosition = WuBiCandidateFullView.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = WuBiCandidateFullView.this.layoutManager.findLastCompletelyVisibleItemPosition();
                WuBiCandidateFullView.this.previousPageButton.getIconView().setEnabled(firstPosition != 0);
                WuBiCandidateFullView.this.previousPageButton.setEnabled(firstPosition != 0);
                EngineSession engine = EngineManager.getInstance().engine;
                CandidateModel currentModel = WuBiCandidateFullView.this.model;
                boolean fullyLoaded = currentModel != null ? currentModel.isFullyLoaded() : false;
                // A load is requested when the list scrolls vertically without moving up (dy of 0
                // counts), the model is not fully loaded and the engine can load more. The last
                // visible position must also have reached the threshold. Example: 40 items with 4
                // columns give a threshold of 35.
                if (WuBiCandidateFullView.this.layoutManager.canScrollVertically() && dy >= 0 && !fullyLoaded
                        && lastPosition >= WuBiCandidateFullView.this.candidateAdapter.getItemCount()
                        - WuBiCandidateFullView.spanCountOf(WuBiCandidateFullView.this) - 1
                        && engine != null && engine.canLoadMore()) {
                    // The listener is cast to LoadMoreScrollListener to reach its view's handler.
                    // Posting makes the load run after this callback returns, not inside
                    // RecyclerView's scroll pass.
                    LoadMoreScrollListener listener = (LoadMoreScrollListener) this;
                    listener.fullView.handler.post(new LoadMoreTask(listener));
                }
                // Next stays enabled until the final item is completely visible.
                WuBiCandidateFullView.this.nextPageButton.getIconView()
                        .setEnabled(lastPosition != WuBiCandidateFullView.this.layoutManager.getItemCount() - 1);
                WuBiCandidateFullView.this.nextPageButton
                        .setEnabled(lastPosition != WuBiCandidateFullView.this.layoutManager.getItemCount() - 1);
                return;
            }
            WuBiCandidateFullView.this.previousPageButton.getIconView().setEnabled(false);
            WuBiCandidateFullView.this.previousPageButton.setEnabled(false);
            WuBiCandidateFullView.this.nextPageButton.getIconView().setEnabled(false);
            WuBiCandidateFullView.this.nextPageButton.setEnabled(false);
        }
    }

}
