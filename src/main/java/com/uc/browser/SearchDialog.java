/*
 * Shows a search dialog: a query box with live suggestions, category tabs, and a pop-down grid of
 * search engines for the current category. The constructor inflates the layout and calls
 * initViews, which applies the theme, loads categories and engines, and builds one clickable item
 * per engine; layoutEngineItems then places those items in rows. showTransparent or
 * showWithBackground fills the box and shows the dialog, and each edit feeds the suggestion
 * adapter. search records the keyword and stats in the shared AppState, then passes the built URL
 * to the SearchCallback, so setSearchCallback must be called first. hide plays an exit animation
 * before a delayed dismiss.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.widget.TabViewContainer;
import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;
import com.uc.util.StringSplitter;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeartbeatController;
import unnamed.PresetManager;
import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.Settings3;
import unnamed.AppState;
import unnamed.UrlItem;
import unnamed.MessageIds;
import unnamed.StringUtil;
import unnamed.UrlCodec;
import unnamed.ThemeManager;
import unnamed.ThemeListener;
import unnamed.ToggleDrawable;

public final class SearchDialog extends Dialog implements TextWatcher, ThemeListener {
    /**
     * Item width and height in pixels, read from theme dimensions each time the grid is built or
     * laid out.
     */
    private int engineItemWidth;
    private int engineItemHeight;
    private ImageView engineDivider;
    DialogInterface.OnDismissListener dismissListener;
    private TextView engineText;
    Bitmap engineIcon;
    AutoCompleteAdapter suggestionAdapter;
    ToggleDrawable addressBarDrawable;
    TextView searchBarText;
    ImageView engineIconView;
    private RelativeLayout engineIconList;
    /**
     * One vertical LinearLayout per engine, indexed like engines; each item's id equals its index,
     * so item 0 has id 0.
     */
    List engineItems;
    Animation showEngineListAnimation;
    private Animation hideEngineListAnimation;
    /**
     * Engines of currentCategory; set only together with currentCategory in loadCategories, so
     * whenever it is non-null currentCategory is too.
     */
    ArrayList engines;
    SearchCallback searchCallback;
    private String emptyInputText;
    private String filledInputText;
    View engineIconLayout;
    ArrayList categories;
    SearchCategory currentCategory;
    private Drawable engineListBackground;
    private int engineListWidth;
    /**
     * Makes showWithBackground lay out the engine grid only on the first show.
     */
    private boolean firstShow = true;
    /**
     * Cleared in onCreate on SDK levels below 8, where hide dismisses at once with no animation.
     */
    private boolean animateHide = true;
    /**
     * Multiplies each colour channel by 0x88 and adds nothing, darkening engine icons while night
     * mode is on.
     */
    private ColorFilter nightFilter = new LightingColorFilter(-7829368, 0);
    /**
     * hiding is true while an animated hide is running and shown is true once the dialog is up;
     * together they stop hide from starting twice.
     */
    boolean hiding = false;
    boolean shown = false;
    /**
     * Text the box was opened with; onTextChanged compares it with the current text.
     */
    private String initialText = "";
    boolean suggestionSelected = false;
    /**
     * Source code and 1-based suggestion index passed to SearchRecordStore.reportSearch; 3 and 0
     * mean typed input with no suggestion.
     */
    int searchSource = 3;
    int suggestionPosition = 0;
    private String engineName = null;
    private Context context;
    InputMethodManager inputMethodManager;
    private RelativeLayout rootView;
    LinearLayout engineList;
    View engineListCover;
    private RelativeLayout searchBarInput;
    WebsiteSearchListView suggestionList;
    private TextView cancelButton;
    UCEditText editText;
    private ImageView engineDownIcon;
    TabViewContainer tabContainer;
    private ImageView clearButton;

    /**
     * Static accessor so helper classes can get a fresh engine icon drawable, night-filtered when
     * z is true.
     */
    static Drawable getEngineIconDrawable(SearchDialog dialog, boolean z) {
        return dialog.createEngineIcon(z);
    }

    /** Records which suggestion was picked and maps its type to the search source code. */
    static void selectSuggestion(SearchDialog dialog, int position) {
        // Stored 1-based, so the first row (position 0) is recorded as 1 and 0 stays free for no
        // suggestion. The item type then picks the source: 3 or a null item gives 0, 5 gives 1, 7
        // gives 2, and any other type leaves searchSource as it was.
        dialog.suggestionPosition = position + 1;
        UrlItem item = (UrlItem) dialog.suggestionAdapter.getItem(position);
        switch (item == null ? 3 : item.getType()) {
            case 3:
                dialog.searchSource = 0;
                break;
            case 5:
                dialog.searchSource = 1;
                break;
            case 7:
                dialog.searchSource = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Takes coordinates local to the view; ranges are half-open, so on a view 100 px wide x = 99.5
     * is inside and x = 100 is not. A null view is never inside.
     */
    static boolean isInsideView(float x, float y, View view) {
        return view != null && 0.0F <= x && x < view.getWidth() && 0.0F <= y && y < view.getHeight();
    }

    /**
     * Puts the caret after the last character; a null view or null text leaves it unchanged.
     */
    static void moveCursorToEnd(EditText editText) {
        if (editText != null) {
            String text;
            if (editText.getText() != null) {
                text = editText.getText().toString();
            } else {
                text = null;
            }
            if (text != null) {
                editText.setSelection(text.length());
            }
        }
    }

    /**
     * Static setters for the shown and hiding flags that hide checks, callable from the listener
     * classes.
     */
    static boolean markShown(SearchDialog dialog) {
        dialog.shown = true;
        return true;
    }

    static boolean markSuggestionSelected(SearchDialog dialog) {
        dialog.suggestionSelected = true;
        return true;
    }

    static void showEngineList(SearchDialog dialog) {
        // Hides the keyboard first so the grid is not covered; the cover view is shown behind the
        // list and brought forward so taps outside the grid reach its close listener.
        dialog.inputMethodManager.hideSoftInputFromWindow(dialog.editText.getWindowToken(), 0);
        dialog.engineListCover.setVisibility(0);
        dialog.engineListCover.bringToFront();
        dialog.engineList.setVisibility(0);
        dialog.engineList.bringToFront();
        if (dialog.engineItems.size() > 0) {
            // Since item ids equal their index, id 0 is the first engine item, so pressing down in
            // the box moves focus into the grid.
            dialog.editText.setNextFocusDownId(0);
        }
        dialog.engineList.startAnimation(dialog.showEngineListAnimation);
    }

    static boolean clearHiding(SearchDialog dialog) {
        dialog.hiding = false;
        return false;
    }

    public SearchDialog(Context context) {
        // The order below matters: tabContainer must exist before initViews, because initViews
        // calls onThemeChanged, which styles the tabs and creates addressBarDrawable, engineText,
        // engineDivider and clearButton, all used later in initViews.
        super(context, R.style.Transparent2);
        this.context = context;
        this.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        this.rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.searchdialog, null);
        this.engineList = (LinearLayout) this.rootView.findViewById(R.id.search_engine_list);
        this.engineListCover = this.rootView.findViewById(R.id.engine_list_cover);
        this.engineListCover.setOnClickListener(new CloseClickListener(this));
        this.searchBarInput = (RelativeLayout) this.rootView.findViewById(R.id.search_bar_input);
        this.suggestionList = (WebsiteSearchListView) this.rootView.findViewById(R.id.search_input_list);
        this.cancelButton = (TextView) this.rootView.findViewById(R.id.search_input_cancle);
        this.cancelButton.setTextSize(0, (float) ThemeManager.getInstance().getDimension(R.dimen.add_sch_state_text));
        this.editText = (UCEditText) this.rootView.findViewById(R.id.search_bar_editText);
        this.editText.cursorPosition = 60;
        this.engineDownIcon = (ImageView) this.rootView.findViewById(R.id.search_engine_downicon);
        this.tabContainer = new TabViewContainer(context);
        this.tabContainer.setTabBarStyle(1);
        this.tabContainer.setTabBarHeight(ThemeManager.getInstance().getDimension(R.dimen.download_tab_height));
        this.tabContainer.setTextSize(ThemeManager.getInstance().getDimension(R.dimen.download_tab_text_size));
        this.tabContainer.setContentType(0);
        initViews();
        // Registered so onThemeChanged runs again whenever the theme changes.
        ThemeManager.getInstance().addListener(this);
        this.clearButton = (ImageView) this.rootView.findViewById(R.id.clear_button);
        // The clear button is only visible while the box holds text; INVISIBLE keeps its space in
        // the layout.
        setViewVisible(this.editText != null && this.editText.getText().toString().length() > 0, this.clearButton);
    }

    private void loadCategories() {
        // Any exception from SearchManager is swallowed, leaving categories or currentCategory
        // null; in that case no tabs are built and engines keeps its earlier value.
        try {
            this.categories = SearchManager.getInstance().getEngines();
            this.currentCategory = SearchManager.getInstance().getCurrentEngine();
        } catch (Exception e) {
        }
        if (this.categories != null && this.currentCategory != null) {
            this.tabContainer.removeAllTabs();
            this.engines = this.currentCategory.getItems();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
            // One tab per non-null category, all sharing rootView as content; only the engine list
            // for currentCategory is loaded here, and the tab bar is then set to the manager's
            // current index.
            for (int i = 0; i < this.categories.size(); i++) {
                SearchCategory category = (SearchCategory) this.categories.get(i);
                if (category != null) {
                    this.tabContainer.addTab(this.rootView, category.getName(), layoutParams);
                }
            }
            this.tabContainer.setTabContent(this.rootView, new TabSelectListener(this));
            this.tabContainer.setTab(SearchManager.getInstance().getCurrentIndex());
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The tab container, not rootView, is the content; rootView sits inside it as the tab
        // body.
        setContentView(this.tabContainer);
        // 36 is adjustPan with the keyboard shown on entry; from SDK 8, 34 (adjustPan with the
        // keyboard hidden) replaces it, and setOnShowListener, which only exists from that level,
        // installs the show animation.
        getWindow().setSoftInputMode(36);
        if (com.uc.platform.SystemInfo.getSdkVersion() >= 8) {
            getWindow().setSoftInputMode(34);
            try {
                setOnShowListener(new ShowAnimationListener(this));
            } catch (Exception e) {
            }
        } else {
            this.animateHide = false;
        }
    }

    final boolean hideEngineList() {
        // Returns false when the grid is already GONE, so callers such as the back key can tell if
        // it closed anything.
        if (this.engineList.getVisibility() == 8) {
            return false;
        }
        this.engineList.setVisibility(8);
        this.engineListCover.setVisibility(8);
        // Focus and the keyboard go back to the box, and focus-down points at the suggestion list
        // again instead of the first engine item.
        this.editText.requestFocus();
        this.inputMethodManager.showSoftInput(this.editText, 0);
        this.engineList.startAnimation(this.hideEngineListAnimation);
        this.editText.setNextFocusDownId(this.suggestionList.getId());
        return true;
    }

    public final void layoutEngineItems() {
        if (this.rootView != null && this.engineList != null && this.engineItems != null) {
            this.engineListWidth = ThemeManager.getInstance().getDimension(R.dimen.add_sch_enginelist_width);
            this.engineItemWidth = ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_width);
            this.engineItemHeight = ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_height);
            // Columns per row is list width divided by item width, e.g. 300 / 60 = 5. Items 0 to 4
            // go on the top row at left margins 0, 60 … 240; items from index 5 go on a second row
            // at top margin equal to the item height, left margin (index − 5) × 60. No third row
            // is made.
            int i = this.engineListWidth / this.engineItemWidth;
            if (this.engines != null) {
                for (int i2 = 0; i2 < i && i2 < this.engines.size(); i2++) {
                    LinearLayout linearLayout = (LinearLayout) this.engineItems.get(i2);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.engineItemWidth, this.engineItemHeight);
                    layoutParams.topMargin = 0;
                    layoutParams.leftMargin = this.engineItemWidth * i2;
                    linearLayout.setLayoutParams(layoutParams);
                }
                for (int i3 = i; i3 < this.engines.size(); i3++) {
                    LinearLayout linearLayout2 = (LinearLayout) this.engineItems.get(i3);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(this.engineItemWidth, this.engineItemHeight);
                    layoutParams2.topMargin = this.engineItemHeight;
                    layoutParams2.leftMargin = this.engineItemWidth * (i3 - i);
                    linearLayout2.setLayoutParams(layoutParams2);
                }
            }
        }
    }

    public final void initViews() {
        onThemeChanged();
        // Hint strings for an empty and a filled box; addressBarDrawable shows the first until
        // text is present.
        this.emptyInputText = ThemeManager.getInstance().getString(617);
        this.filledInputText = ThemeManager.getInstance().getString(618);
        PresetManager.getInstance();
        this.addressBarDrawable.setOffText(this.emptyInputText);
        // IME action 3 is Search, so the keyboard's action key shows a search label and reaches
        // EditorActionListener2.
        this.editText.setImeOptions(3);
        this.editText.setOnEditorActionListener(new EditorActionListener2(this));
        this.editText.setOnClickListener(new SearchCloseClickListener(this));
        this.editText.setOnKeyListener(new SubmitKeyListener(this));
        this.editText.setOnCreateContextMenuListener(new EmptyContextMenuListener());
        this.suggestionList = (WebsiteSearchListView) this.rootView.findViewById(R.id.search_input_list);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The list starts below the search bar, offset by the add_sch_height dimension.
        layoutParams.setMargins(0, ThemeManager.getInstance().getDimension(R.dimen.add_sch_height), 0, 0);
        this.suggestionList.setLayoutParams(layoutParams);
        this.cancelButton.setNextFocusDownId(this.suggestionList.getId());
        this.suggestionList.setOnScrollListener(new ScrollHideKeyboardListener(this));
        if (this.suggestionAdapter == null) {
            this.suggestionAdapter = new AutoCompleteAdapter();
        }
        // Primes the adapter with an empty query before it is attached to the list.
        this.suggestionAdapter.search("");
        this.suggestionList.setAdapter(this.suggestionAdapter);
        this.suggestionAdapter.setListener(new SuggestSelector(this));
        this.suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
        this.engineIconLayout = this.rootView.findViewById(R.id.search_engine_icon_layout);
        this.engineIconView = (ImageView) this.rootView.findViewById(R.id.search_engine_icon);
        this.engineIconLayout.setOnClickListener(new SearchToggleClickListener(this));
        this.engineIconList = (RelativeLayout) this.rootView.findViewById(R.id.search_engine_list_icon);
        this.engineIconList.removeAllViews();
        this.engineIconList.setClickable(true);
        int padding = ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_padding);
        this.engineIconList.setPadding(padding, padding, padding, padding);
        // Categories must load before buildEngineItems, which reads engines and currentCategory.
        loadCategories();
        buildEngineItems();
        int dividerWidth = ThemeManager.getInstance().getDimension(R.dimen.add_sch_engine_divider_width);
        int dividerHeight = ThemeManager.getInstance().getDimension(R.dimen.add_sch_engine_divider_height);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
        dividerParams.leftMargin = ThemeManager.getInstance().getDimension(R.dimen.add_sch_engine_divider_marginleft);
        this.engineDivider.setLayoutParams(dividerParams);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1,
                ThemeManager.getInstance().getDimension(R.dimen.add_sch_engine_text_height));
        int marginTop = ThemeManager.getInstance().getDimension(R.dimen.add_sch_engine_text_marginTop);
        textParams.setMargins(ThemeManager.getInstance().getDimension(R.dimen.add_sch_engine_text_marginLeft), marginTop, 0, 0);
        this.engineText.setLayoutParams(textParams);
        this.engineText.setTextSize(0, (float) ThemeManager.getInstance().getDimension(R.dimen.add_sch_engine_textsize));
        this.engineText.setTextColor(ThemeManager.getInstance().getColor(43));
        this.searchBarText = (TextView) this.rootView.findViewById(R.id.search_bar_textView);
        this.searchBarText.setBackgroundColor(ThemeManager.getInstance().getColor(215));
        // Scale from nothing to full size and back in 100 ms, pivoting at 10% of the list's width
        // and its top edge, so the grid appears to unfold downward.
        this.showEngineListAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.1F, 1, 0.0F);
        this.showEngineListAnimation.setDuration(100L);
        this.hideEngineListAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.1F, 1, 0.0F);
        this.hideEngineListAnimation.setDuration(100L);
        this.clearButton.setOnClickListener(new ClearTextClickListener(this));
    }

    public final void buildEngineItems() {
        // Drops any earlier items so a rebuild (for example after a tab switch) never leaves stale
        // views.
        this.engineIconList.removeAllViews();
        this.engineItems = new ArrayList<>();
        int selectedIndex = this.currentCategory != null ? this.currentCategory.getSelectedIndex() : 0;
        this.engineItemWidth = ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_width);
        int columns;
        if (this.engines != null) {
            this.engines.size();
            // Columns for focus wiring; engineListWidth is only assigned in layoutEngineItems, so
            // before that first call it is 0 and columns is 0.
            columns = this.engineListWidth / this.engineItemWidth;
        } else {
            columns = 0;
        }
        if (this.engines != null) {
            for (int i = 0; i < this.engines.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(this.context);
                // The id equals the index; the focus links below and showEngineList depend on
                // this.
                linearLayout.setId(i);
                linearLayout.setOrientation(1);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.engineItemWidth,
                        ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_height));
                layoutParams.leftMargin = this.engineItemWidth * i;
                this.engineIconList.addView(linearLayout, layoutParams);
                ImageView imageView = new ImageView(this.context);
                // Ids 100 and 101 repeat in every item, so they are always looked up through the
                // item's own findViewById.
                imageView.setId(100);
                int imageSize = ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_image_size);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                imageParams.setMargins(0, ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_img_paddingtop),
                        0, ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_img_paddingbottom));
                imageParams.gravity = 17;
                linearLayout.addView(imageView, imageParams);
                TextView textView = new TextView(this.context);
                // Pressed text is white in night mode and gray otherwise; every other state uses
                // theme colour 43.
                int[][] states = {{android.R.attr.state_pressed}, new int[0]};
                int[] colors = new int[2];
                colors[0] = ActivityBrowser.isNightModeOn() ? -1 : -7829368;
                colors[1] = ThemeManager.getInstance().getColor(43);
                textView.setTextColor(new ColorStateList(states, colors));
                textView.setClickable(true);
                textView.setFocusable(true);
                textView.setEnabled(true);
                textView.setTextSize(0, (float) ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_text));
                textView.setSingleLine();
                textView.setId(101);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
                textParams.gravity = 17;
                linearLayout.addView(textView, textParams);
                linearLayout.setClickable(true);
                linearLayout.setFocusable(true);
                this.engineItems.add(linearLayout);
            }
            // Second pass: fills icons and titles, links focus, and marks the selected engine. An
            // engine with no bitmap gets a null background on its image.
            for (int i = 0; i < this.engines.size(); i++) {
                UrlItem urlItem = (UrlItem) this.engines.get(i);
                LinearLayout linearLayout = (LinearLayout) this.engineItems.get(i);
                Drawable drawable = null;
                if (urlItem.getUrlBitmap() != null) {
                    drawable = new BitmapDrawable(urlItem.getUrlBitmap());
                    if (ActivityBrowser.isNightModeOn()) {
                        drawable.setColorFilter(this.nightFilter);
                    }
                }
                String title = urlItem.getUrlTitle();
                linearLayout.findViewById(100).setBackgroundDrawable(drawable);
                ((TextView) linearLayout.findViewById(101)).setText(title);
                // Focus wiring: left and right step through neighbours, and the last item's right
                // points at itself; up goes to the box unless the item is beyond the first row,
                // where it goes to the item one row above, which in turn gets down pointing back
                // here. With 5 columns, item 7 links up to item 2 and item 2 links down to item 7.
                if (i == 0) {
                    linearLayout.setNextFocusUpId(this.editText.getId());
                }
                if (i > 0) {
                    linearLayout.setNextFocusLeftId(((LinearLayout) this.engineItems.get(i - 1)).getId());
                    linearLayout.setNextFocusUpId(this.editText.getId());
                }
                if (i < this.engines.size() - 1) {
                    linearLayout.setNextFocusRightId(((LinearLayout) this.engineItems.get(i + 1)).getId());
                    linearLayout.setNextFocusDownId(linearLayout.getId());
                }
                if (i == this.engines.size() - 1) {
                    linearLayout.setNextFocusRightId(linearLayout.getId());
                }
                if (i > columns - 1) {
                    linearLayout.setNextFocusUpId(((LinearLayout) this.engineItems.get(i - columns)).getId());
                    ((LinearLayout) this.engineItems.get(i - columns)).setNextFocusDownId(linearLayout.getId());
                }
                // The selected engine's bitmap also becomes the icon in the search bar.
                if (i == selectedIndex) {
                    this.engineIcon = urlItem.getUrlBitmap();
                    this.engineIconView.setImageDrawable(createEngineIcon(ActivityBrowser.isNightModeOn()));
                }
                linearLayout.setOnKeyListener(new EnterKeyListener(this));
                linearLayout.setOnClickListener(new SelectItemClickListener(this));
                linearLayout.setOnTouchListener(new TouchHighlightListener());
            }
        }
    }

    /**
     * Builds a new drawable on each call, so applying the night filter never affects one shared
     * drawable; returns null when no engine icon is set.
     */
    private Drawable createEngineIcon(boolean z) {
        Drawable bitmapDrawable;
        if (this.engineIcon == null) {
            bitmapDrawable = null;
        } else {
            bitmapDrawable = new BitmapDrawable(this.engineIcon);
            if (z) {
                bitmapDrawable.setColorFilter(this.nightFilter);
            }
        }
        return bitmapDrawable;
    }

    /**
     * Returns -1 for a view that is not an engine item.
     */
    public final int indexOfEngineItem(View view) {
        return this.engineItems.indexOf(view);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Key 84 is the search key and is swallowed so it cannot open another search UI.
        if (event.getKeyCode() == 84) {
            return true;
        }
        if (event.getKeyCode() != 4) {
            return super.dispatchKeyEvent(event);
        }
        // For the back key (4), action 1 is key-up. On any other action the first press only
        // closes the grid; once the grid is GONE, a press hides the dialog and resets AppState's
        // search stats as a cancel. Both down and up are consumed.
        if (event.getAction() != 1 && !hideEngineList()) {
            hide();
            AppState.entryType = 2;
            AppState.exitType = 2;
            AppState.selectedIndex = -1;
            AppState.inputMode = 0;
            AppState.engineName = null;
            AppState.searchUrl = null;
            AppState.onSearchCancel();
        }
        return true;
    }

    @Override
    public final void hide() {
        // Runs when animation is off, or when it is on and the dialog is shown and not already
        // hiding; this stops repeated calls from stacking animations and delayed dismisses.
        if (!this.animateHide || (!this.hiding && this.shown)) {
            Runnable hideRunnable = new DismissRunnable(this);
            this.hiding = true;
            this.shown = false;
            if (this.animateHide) {
                // Content is hidden at once while the engine icon fades over 250 ms and the tabs
                // slide up by one tab height; fillAfter keeps both in their end state until
                // dismissal.
                this.suggestionList.setVisibility(4);
                this.searchBarText.setVisibility(4);
                this.editText.setVisibility(4);
                if (!(this.tabContainer == null || this.editText == null)) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(250);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setFillEnabled(true);
                    alphaAnimation.setInterpolator(new AccelerateInterpolator(3.0f));
                    this.engineIconLayout.startAnimation(alphaAnimation);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-ThemeManager.getInstance().getDimension(R.dimen.download_tab_height)));
                    translateAnimation.setDuration(250);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setFillEnabled(true);
                    this.tabContainer.startAnimation(translateAnimation);
                }
                // The dismiss is posted to run after the 250 ms animations finish.
                this.rootView.postDelayed(hideRunnable, 250);
                BrowserController.getInstance().refreshToolbar();
                return;
            }
            // Without animation the dismiss runs at once on the caller's thread.
            hideRunnable.run();
        }
    }

    /**
     * Opens with a transparent background. Any exception during setup is swallowed, so a failure
     * can leave the dialog unshown with no error raised.
     */
    public final void showTransparent(String str) {
        AppState.onSearchStart();
        HeartbeatController.getInstance().handleEvent(4, null);
        try {
            this.initialText = str;
            ActivityBrowser.applyFullscreenFlag(getWindow());
            this.suggestionList.setAdapter(this.suggestionAdapter);
            if (this.engines != null && this.engines.size() > 0) {
                int selectedIndex = this.currentCategory.getSelectedIndex();
                // Out-of-range selected indexes leave the previous icon in place.
                if (selectedIndex >= 0 && selectedIndex < this.engines.size()) {
                    this.engineIcon = ((UrlItem) this.engines.get(selectedIndex)).getUrlBitmap();
                    this.engineIconView.setImageDrawable(createEngineIcon(ActivityBrowser.isNightModeOn()));
                }
            }
            this.rootView.setBackgroundColor(0);
            // The watcher is removed around setText so filling in the initial text neither resets
            // the search-source stats nor starts an extra suggestion query; the search is run
            // explicitly below.
            this.editText.removeTextChangedListener(this);
            if (str == null || str.length() <= 0) {
                this.editText.setText("");
                this.addressBarDrawable.setOffText(this.emptyInputText);
                this.suggestionAdapter.search("");
            } else {
                this.editText.setText(str);
                // Selecting all lets the first keystroke replace the prefilled text.
                this.editText.selectAll();
                this.addressBarDrawable.setOffText(this.filledInputText);
                this.suggestionAdapter.search(str.trim());
            }
            setViewVisible(this.editText != null && this.editText.getText().toString().length() > 0, this.clearButton);
            this.editText.addTextChangedListener(this);
            this.editText.requestFocus();
            super.show();
            // The grid is laid out again on every show, after super.show.
            layoutEngineItems();
            if (BrowserController.getInstance() != null) {
                BrowserController.getInstance().sendMessage(MessageIds.REFRESH_TOOLBAR_STATE);
            }
            // Each show starts with the engine grid closed; if it was already GONE this does
            // nothing.
            hideEngineList();
        } catch (Exception e2) {
        }
    }

    /**
     * Opens with the theme background colour instead of a transparent one, and lays out the grid
     * only on the first show.
     */
    public final void showWithBackground(String str) {
        AppState.onSearchStart();
        ActivityBrowser.applyFullscreenFlag(getWindow());
        this.initialText = str;
        this.suggestionList.setAdapter(this.suggestionAdapter);
        if (this.engines != null) {
            // Icon choice: the category's selected icon, else the first engine's bitmap, else
            // theme bitmap 10012. currentCategory is non-null here because engines is only set
            // from it.
            Bitmap bitmap = this.currentCategory.getSelectedIcon();
            if (bitmap != null) {
                this.engineIcon = bitmap;
                this.engineIconView.setImageDrawable(createEngineIcon(ActivityBrowser.isNightModeOn()));
            } else if (this.engines.size() > 0) {
                this.engineIcon = ((UrlItem) this.engines.get(0)).getUrlBitmap();
                if (this.engineIcon == null) {
                    this.engineIcon = ThemeManager.getInstance().getBitmap(10012);
                }
                this.engineIconView.setImageDrawable(createEngineIcon(ActivityBrowser.isNightModeOn()));
            }
        }
        this.rootView.setBackgroundColor(ThemeManager.getInstance().getColor(215));
        // The suggestion list is made visible and reachable by focus-down only when it already has
        // rows.
        if (this.suggestionList.getCount() > 0) {
            this.suggestionList.setVisibility(0);
            this.editText.setNextFocusDownId(this.suggestionList.getId());
        }
        this.editText.removeTextChangedListener(this);
        // Unlike showTransparent, the watcher is attached before setText, so the initial text also
        // runs onTextChanged and afterTextChanged.
        this.editText.addTextChangedListener(this);
        if (str == null || str.length() <= 0) {
            this.editText.setText("");
            this.addressBarDrawable.setOffText(this.emptyInputText);
            this.suggestionAdapter.search("");
        } else {
            this.editText.setText(str);
            this.editText.selectAll();
            this.addressBarDrawable.setOffText(this.filledInputText);
            this.suggestionAdapter.search(str.trim());
        }
        this.editText.requestFocus();
        super.show();
        if (this.firstShow) {
            layoutEngineItems();
            this.firstShow = false;
        }
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().sendMessage(MessageIds.REFRESH_TOOLBAR_STATE);
        }
        hideEngineList();
    }

    /**
     * Must be called before search, which calls searchCallback unconditionally. The cancel
     * button's click listener is installed only here.
     */
    public final void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
        SearchSubmitClickListener cancelClickListener = new SearchSubmitClickListener(this);
        this.cancelButton.setOnClickListener(cancelClickListener);
        this.dismissListener = new EmptyDismissListener();
    }

    public final void onOrientationChanged(int i) {
        // Item sizes may change with orientation, so the grid is laid out again.
        layoutEngineItems();
        if (i == 1) {
            // With i equal to 1 the keyboard is shown again only if the box has focus and the grid
            // is GONE; with 2 it is hidden.
            if (this.editText != null && this.editText.hasFocus() && isShowing() && this.engineList.getVisibility() == 8) {
                this.inputMethodManager.showSoftInput(this.editText, 1);
            }
        } else if (i == 2 && this.editText != null && this.editText.hasFocus() && isShowing()) {
            this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }
    }

    @Override
    public final void onThemeChanged() {
        // A transparent window background lets rootView's own colour, set in the show methods,
        // decide the look.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ThemeManager instance = ThemeManager.getInstance();
        Drawable drawable = instance.getDrawable(10294);
        int color = ThemeManager.getInstance().getColor(289);
        this.tabContainer.setTabbarBg(com.google.android.gcm.AppUtils.tiledDrawable(getContext(), 10293));
        this.tabContainer.setTabDrawable(0, com.google.android.gcm.AppUtils.tiledDrawable(getContext(), 10293));
        this.tabContainer.setTabDrawable(1, drawable);
        this.tabContainer.setTabTextColor(0, color);
        this.tabContainer.setTabTextColor(1, color);
        this.tabContainer.refresh();
        // The drawable is created once and restyled on later theme changes, keeping its off-text.
        if (this.addressBarDrawable == null) {
            this.addressBarDrawable = new ToggleDrawable();
        }
        this.addressBarDrawable.setState(2);
        this.addressBarDrawable.setShowIcon(true);
        ((ImageView) this.rootView.findViewById(R.id.address_bar_view)).setImageDrawable(this.addressBarDrawable);
        this.engineListBackground = ThemeManager.getInstance().getDrawable(10097);
        this.engineList.setBackgroundDrawable(this.engineListBackground);
        this.searchBarInput.setBackgroundColor(0);
        this.suggestionList.setDivider(new ColorDrawable(ThemeManager.getInstance().getColor(216)));
        this.suggestionList.setDividerHeight(1);
        // engineText, engineDivider and clearButton are first found here because the constructor
        // reaches this method through initViews before it looks them up itself.
        this.engineText = (TextView) this.rootView.findViewById(R.id.search_engine_text);
        this.engineText.setText(instance.getString(6));
        this.cancelButton.setBackgroundColor(0);
        this.cancelButton.setOnTouchListener(new OutsideTouchListener(this));
        this.editText.setTextSize(0, (float) ThemeManager.getInstance().getDimension(R.dimen.add_sch_edittext));
        this.editText.setBackgroundColor(0);
        this.editText.setPadding(0, 0, 0, 0);
        this.editText.setTextColor(ThemeManager.getInstance().getColor(45));
        this.editText.setHighlightColor(ThemeManager.getInstance().getColor(0));
        this.editText.setTextFromListener(new ModeResetCallback());
        this.engineDownIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(10292));
        this.engineDivider = (ImageView) this.rootView.findViewById(R.id.search_engine_divider);
        this.engineDivider.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10098));
        // Restyles existing engine items in place; before the first buildEngineItems, engineItems
        // is null and this is skipped.
        if (this.engines != null && this.engineItems != null) {
            for (int i = 0; i < this.engines.size(); i++) {
                ((LinearLayout) this.engineItems.get(i)).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10381));
                ((TextView) ((LinearLayout) this.engineItems.get(i)).findViewById(101)).setTextColor(ThemeManager.getInstance().getColor(43));
                UrlItem urlItem = (UrlItem) this.engines.get(i);
                if (this.engineItems != null) {
                    LinearLayout linearLayout = (LinearLayout) this.engineItems.get(i);
                    Bitmap urlBitmap = urlItem.getUrlBitmap();
                    Drawable bitmapDrawable = new BitmapDrawable(urlBitmap);
                    if (urlItem.getUrlBitmap() != null && ActivityBrowser.isNightModeOn()) {
                        bitmapDrawable.setColorFilter(this.nightFilter);
                    }
                    linearLayout.findViewById(100).setBackgroundDrawable(bitmapDrawable);
                }
            }
        }
        this.engineText = (TextView) this.rootView.findViewById(R.id.search_engine_text);
        this.engineText.setTextColor(ThemeManager.getInstance().getColor(43));
        if (this.searchBarText != null) {
            this.searchBarText.setBackgroundColor(ThemeManager.getInstance().getColor(215));
        }
        this.clearButton = (ImageView) this.rootView.findViewById(R.id.clear_button);
        this.clearButton.setImageDrawable(ThemeManager.getInstance().getDrawable(10385));
    }

    /**
     * Hides with INVISIBLE rather than GONE so the layout does not shift; a null view is ignored.
     */
    private static void setViewVisible(boolean z, ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(z ? 0 : 4);
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Empty text, or text that differs from initialText, marks AppState as typed input (mode
        // 6, no selected index). Text that equals a non-empty initialText keeps AppState as it is.
        // E.g. opened with "abc": typing "abcd" sets mode 6, and going back to "abc" changes
        // nothing.
        if (this.editText.getText().length() == 0) {
            AppState.inputMode = 6;
            AppState.selectedIndex = -1;
            this.editText.setTextColor(ThemeManager.getInstance().getColor(45));
            this.addressBarDrawable.setOffText(this.emptyInputText);
        } else if (this.editText.getText() == null || StringSplitter.isEmpty(this.initialText) || !this.initialText.equals(this.editText.getText().toString())) {
            AppState.inputMode = 6;
            AppState.selectedIndex = -1;
            this.addressBarDrawable.setOffText(this.filledInputText);
        } else {
            this.addressBarDrawable.setOffText(this.filledInputText);
        }
        // A text change caused by choosing a suggestion keeps the source and position set by
        // selectSuggestion; any other change resets them to typed input. The flag covers only this
        // one change.
        if (!this.suggestionSelected) {
            this.searchSource = 3;
            this.suggestionPosition = 0;
        }
        this.suggestionSelected = false;
        setViewVisible(this.editText != null && this.editText.getText().toString().length() > 0, this.clearButton);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Each edit sends the trimmed text to the suggestion adapter, so trailing spaces do not
        // start a new query.
        this.suggestionAdapter.search(editable.toString().trim());
    }

    public final void search(String input) {
        SearchManager.getInstance();
        if (!Settings3.getInstance().isIncognitoMode() && !StringUtil.isEmpty(input)) {
            String keyword;
            if (input.startsWith("http://")) {
                keyword = input.substring(7);
            } else {
                keyword = input;
            }
            if (keyword.startsWith("https://")) {
                keyword = keyword.substring(8);
            }
            if (StringUtil.isNotEmpty(keyword)) {
                SearchManager.addKeyword(keyword);
            }
        }
        // The URL is built from the raw input, not from the stripped keyword.
        String url = SearchManager.getInstance().buildSearchUrl(input);
        if (this.currentCategory != null) {
            this.engineName = this.currentCategory.getName();
            // Category names are cut to 50 characters before being stored in AppState and
            // reported.
            if (StringUtil.isNotEmpty(this.engineName) && this.engineName.length() > 50) {
                this.engineName = this.engineName.substring(0, 50);
            }
            AppState.engineName = this.engineName;
        }
        if (StringUtil.isNotEmpty(url)) {
            AppState.searchUrl = UrlCodec.encode(url);
        }
        SearchRecordStore.getInstance();
        // Reports the source and 1-based position set by selectSuggestion or reset by
        // onTextChanged, then passes the URL on to the callback.
        SearchRecordStore.reportSearch(this.searchSource, 1, this.suggestionPosition, this.engineName, input, url);
        this.searchCallback.onSearch(url);
    }

    /**
     * Returns null for a null view or null text, so callers must handle null separately from an
     * empty string.
     */
    public static String textOf(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return null;
        }
        return editText.getText().toString();
    }
}
