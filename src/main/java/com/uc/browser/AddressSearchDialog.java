/*
 * Runs the full-screen address and search dialog. It reveals the input bar in stages and shows a
 * most-visited grid while the field is empty or a suggestion list once text is typed. It also
 * opens an engine picker and turns submitted text into either a URL to open or a search query. The
 * constructor inflates one layout and initViews binds the view fields to it, so initViews must run
 * before any listener is attached; it runs again on each theme change. The shown and hiding flags
 * gate suggestion updates and repeated hides, and sourceType and pending pick the submit path and
 * its statistics.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.WidgetView;
import com.uc.browser1042.handler400.R;
import com.uc.platform.SystemInfo;
import com.uc.util.StringSplitter;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.Folder;
import unnamed.HeartbeatController;
import unnamed.HistoryManager;
import unnamed.NaviItem;
import unnamed.NaviManager;
import unnamed.PresetManager;
import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.StringUtil;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ToggleDrawable;
import unnamed.UrlCodec;
import unnamed.UrlItem;
import unnamed.MessageIds;

public final class AddressSearchDialog extends Dialog implements ThemeListener
{
	Context context;
	InputMethodManager inputMethodManager;
	private View  dialogView;
	EditText  addressEditText;
	WebsiteSearchListView  suggestionListView;
	RelativeLayout emptyInputLayout;
	WidgetView mostVisitedView;
	private RelativeLayout blankLayout;
	private TextView inputStateView;
	TextView  addressBarView;
	ImageView clearButton;
	/**当前带有搜索引擎lb的图标*/
	ImageView engineIcon;
	/**带有title的搜索引擎选择控件*/
	ScrollView engineScrollView;
	/**不带title的搜索引擎列表容器*/
	LinearLayout engineListLayout;
	View engineIconLayout;
	/**当前搜索引擎中比较重要的搜索项列表*/
	ArrayList searchEngines;
	SearchCategory defaultSearchEngine;
	/**
	 * Cleared in onCreate below SDK 8, where no ShowListener is set; hide() then dismisses at once
	 * instead of animating.
	 */
	private boolean animated = true;
	/**
	 * Multiplies each RGB channel by 0x88/0xFF and adds nothing, so a channel of 255 becomes 136;
	 * this dims icons in night mode.
	 */
	private ColorFilter dimFilter = new LightingColorFilter(0xFF888888, 0x0000);
	/**当前搜索引擎的图标*/
	Drawable engineDrawable;
	/**
	 * When its address equals the submitted URL, submitInput adds a statistic chosen by its type.
	 */
	UrlItem matchedItem;
	/**
	 * Follows the size of the most-visited group, not how many widgets updateSuggestions actually
	 * added.
	 */
	private boolean hasWidgets = false;
	String defaultHint;
	/**
	 * Read by ShowRunnable: with keyboardSuppressed it opens the engine picker right after the
	 * reveal.
	 */
	private boolean autoHide = false;
	/**
	 * Source code of the current input: 8 and 11 force the URL path in submitInput, 101 forces the
	 * search path, and logSubmit maps it to AppState.target.
	 */
	int sourceType;
	String secondaryHint;
	
	private String url;
	private int engineListWidth;//搜索引擎列表总宽度
	private int engineItemWidth;//搜索引擎某个引擎宽度
	int engineWidth;//LB和边缘边距
	int engineItemHeight;//搜索引擎图标和文字的高度
	/**动画：展现 */
	Animation showAnimation;
	/**动画：收起 */
	Animation hideAnimation;
	/**
	 * When set, show() preloads suggestions for initialQuery, and the reveal shows the suggestion
	 * list or the engine picker instead of the most-visited panel.
	 */
	boolean keyboardSuppressed = false;
	/** 输入框中正在录入的内容 */
	String query = "";
	/**
	 * Text last given to setAddressText; show() feeds it to the adapter when the keyboard is
	 * suppressed.
	 */
	String initialQuery = null;
	/** 状态：可以提交，也可以输入 */
	boolean submitEnabled = false;
	/** 状态：自动完成进行中 */
	boolean pending = false;
	/** 搜索类型 */
	private int searchType = 3;
	UrlSuggestAdapter suggestionAdapter = null;
	/**是否正在关闭*/
	boolean hiding = false;
	/**是否正在展示*/
	boolean shown = false;
	/**
	 * Created once by initViews and kept across theme changes; setUrl pushes its off text into it.
	 */
	ToggleDrawable addressIconDrawable;

	/**
	 * Puts the caret after the last character; a null field or null text leaves the selection
	 * unchanged.
	 */
	static void moveCursorToEnd(EditText editText)
	{
	    if (editText != null)
	    {
	        String text;
	        if (editText.getText() != null)
	        {
	            text = editText.getText().toString();
	        } else
	        {
	            text = null;
	        }
	        if (text != null)
	        {
	            editText.setSelection(text.length());
	        }
	    }
	}

	/**
	 * Sets source 11 and clears pending before submitting, so the widget's URL always takes the
	 * URL path of submitInput.
	 */
	static void openWidgetUrl(AddressSearchDialog dialog, HomeWidget widget)
	{
	    NaviItem item = widget.getItem();
	    if (item != null)
	    {
	        dialog.sourceType = 11;
	        dialog.pending = false;
	        dialog.submitInput(item.getUrl());
	        StatCollector.recordSample("f_04");
	    }
	}

	/**
	 * The point is in the view's own coordinates; x may equal the width, while y must be below the
	 * height.
	 */
	static boolean isPointInView(float x, float y, View view)
	{
	    return view != null && 0.0f <= x && x <= view.getWidth() && 0.0f <= y && y < view.getHeight();
	}

	/**
	 * 展开搜索引擎选择列表
	 */
	static void showEngineList(AddressSearchDialog dialog)
	{
	    // Hides the other panels and the keyboard first so the picker is the only content below
	    // the bar.
	    dialog.emptyInputLayout.setVisibility(View.GONE);
	    dialog.suggestionListView.setVisibility(View.GONE);
	    dialog.inputMethodManager.hideSoftInputFromWindow(dialog.addressEditText.getWindowToken(), 0);
	    dialog.engineScrollView.setVisibility(View.VISIBLE);
	    dialog.engineScrollView.bringToFront();
	    dialog.engineScrollView.startAnimation(dialog.showAnimation);
	    try
	    {
	        dialog.searchEngines = SearchManager.getInstance().getEngines();
	        dialog.defaultSearchEngine = SearchManager.getInstance().getCurrentEngine();
	    } catch (Exception _ex)
	    {
	        StatCollector.recordSample("f09_1");
	        return;
	    }

	    // Rows are rebuilt on every call, so a changed engine set shows up the next time the
	    // picker opens.
	    dialog.engineListLayout.removeAllViews();
	    if (dialog.searchEngines != null)
	    {
	        int size = dialog.searchEngines.size();
	        for (int i = 0; i < size; i++)
	        {
	            RelativeLayout categoryLayout = new RelativeLayout(dialog.context);
	            // The label's width is engineWidth, and buildEngineList offsets every item by the
	            // same amount, so items start right of the label.
	            RelativeLayout.LayoutParams categoryLayoutParams = new RelativeLayout.LayoutParams(dialog.engineWidth, dialog.engineItemHeight);
	            categoryLayoutParams.leftMargin = ThemeManager.getInstance().getDimension(R.dimen.add_sch_searchengine_marginleft);
	            SearchCategory searchCategory = (SearchCategory) dialog.searchEngines.get(i);
	            TextView textViewCategory = new TextView(dialog.context);
	            textViewCategory.setTextColor(ThemeManager.getInstance().getColor(362));
	            textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeManager.getInstance().getDimension(R.dimen.address_search_caregory_textsize));
	            textViewCategory.setText(searchCategory.getName());
	            textViewCategory.setGravity(Gravity.CENTER_VERTICAL);
	            categoryLayout.addView(textViewCategory, categoryLayoutParams);
	            if (searchCategory != null)
	            {
	                dialog.buildEngineList(searchCategory.getItems(), categoryLayout, i);
	            }
	            dialog.engineListLayout.addView(categoryLayout);
	            // Dividers go only between categories: three categories get two dividers.
	            if (i < size - 1)
	            {
	                ImageView dividerImageView = new ImageView(dialog.context);
	                dividerImageView.setBackgroundColor(ThemeManager.getInstance().getColor(363));
	                LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ThemeManager.getInstance().getDimension(R.dimen.add_sch_search_divider_height));
	                int dividerMaringLeftAndRight = ThemeManager.getInstance().getDimension(R.dimen.add_sch_search_divider_margin);
	                dividerLayoutParams.setMargins(dividerMaringLeftAndRight, 0, dividerMaringLeftAndRight, 0);
	                dialog.engineListLayout.addView(dividerImageView, dividerLayoutParams);
	            }
	        }
	    }
	    StatCollector.recordSample("f09_1");
	}

	/**
	 * 收起搜索引擎选择列表，返回列表是否原本可见
	 */
	static boolean hideEngineList(AddressSearchDialog dialog)
	{
	    boolean hidden = false;
	    // Runs before the visibility check, so the panel below the bar is refreshed even when the
	    // picker was already hidden.
	    dialog.updateSuggestions(dialog.addressEditText.getText().toString());
	    if (dialog.engineScrollView.getVisibility() != View.GONE)
	    {
	        dialog.engineScrollView.setVisibility(View.GONE);
	        // The keyboard comes back only in portrait and only when it is not suppressed for this
	        // session.
	        if (ActivityBrowser.getInstance().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !dialog.keyboardSuppressed)
	        {
	            dialog.addressEditText.requestFocus();
	            dialog.inputMethodManager.showSoftInput(dialog.addressEditText, 0);
	        }
	        dialog.engineScrollView.startAnimation(dialog.hideAnimation);
	        hidden = true;
	    }
	    return hidden;
	}

	static void setClearButtonVisible(boolean visible, ImageView clearButton)
	{
	    if (clearButton != null)
	    {
	        clearButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	    }
	}
	
	public AddressSearchDialog(Context context)
	{
	    super(context, R.style.Transparent2);
	    this.context = context;

	    // The field order below matters: initViews assigns addressEditText, suggestionListView and
	    // the other views that the listeners are then attached to.
	    inputMethodManager = (InputMethodManager) context
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	    
	    dialogView = LayoutInflater.from(context).inflate(R.layout.websitedialog, null);

	    ThemeManager.getInstance().addListener(this);
	    
	    defaultHint = ThemeManager.getInstance().getString(4);
	    secondaryHint = ThemeManager.getInstance().getString(5);
	    submitEnabled = false;

	    PresetManager.getInstance().getUrls();
	    initViews();

	    // 输入框键盘设置
	    addressEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
	    suggestionListView.setNextFocusUpId(addressEditText.getId());
	    addressEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
	    addressEditText.addTextChangedListener(new SearchTextWatcher(this));
	    addressEditText.setOnKeyListener(new EnterKeyListener2(this));
	    addressEditText.setOnCreateContextMenuListener(new ContextMenuCreateListener());
	    suggestionListView.setOnScrollListener(new HideKeyboardScrollListener(this));
	    // Assigned after initViews, so the first initViews call sees addressBarView as null and
	    // skips its colour; this line sets it instead.
	    addressBarView = (TextView) dialogView.findViewById(R.id.address_bar_textView);
	    
	    addressBarView.setBackgroundColor(ThemeManager.getInstance().getColor(358));
	    //suggestion adapter
	    suggestionAdapter = new UrlSuggestAdapter();
	    suggestionAdapter.silent = false;
	    suggestionAdapter.updateSuggestions("");
	    
	    suggestionListView.setAdapter(suggestionAdapter);
	    suggestionListView.setOnItemClickListener(new SuggestionItemClickListener2(this));

	    emptyInputLayout.setClickable(true);
	    emptyInputLayout.setOnClickListener(new HideKeyboardClickListener(this));

	    mostVisitedView.setOnTouchListener(new HideKeyboardTouchListener(this));
	    clearButton.setOnClickListener(new ClearTextClickListener2(this));
	    // Scales from nothing to full size in 100 ms, pivoting at 10% of the width on the top
	    // edge, so the picker appears to grow out of the engine icon corner.
	    showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
	    showAnimation.setDuration(100);
	    hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f); 
	    hideAnimation.setDuration(100);

	    engineWidth = ThemeManager.getInstance().getDimension(R.dimen.add_sch_searchengine_width);
	    engineListWidth = ThemeManager.getInstance().getDimension(R.dimen.address_web_enginelist_width);
	    engineItemWidth = ThemeManager.getInstance().getDimension(R.dimen.add_sch_search_engine_width);
	    engineItemHeight = ThemeManager.getInstance().getDimension(R.dimen.add_sch_schengine_height);
    }
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(dialogView);
	    // Below SDK 8 this visible-keyboard mode stays; from SDK 8 it is replaced by a hidden
	    // mode, and ShowListener opens the keyboard after its staged reveal.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    if (SystemInfo.getSdkVersion() >= 8)
	    {
	        try
	        {
	            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	            setOnShowListener(new ShowListener(this));
	        } catch (Exception e)
	        {
	            //ignore
	        }
	    } else
	    {
	        animated = false;
	    }
	}
	
	/* 
	 * 显示常用网站或刷新建议列表. 
	 */
	final void updateSuggestions(String query)
	{
	    // The most-visited grid is shown when the query is empty. Otherwise
	    // the suggestion list is filled.
	    if (StringSplitter.isEmpty(query))
	    {
	        // An empty query rebuilds the grid each time from the most-visited group; if the group
	        // has no children, the blank layout is shown instead.
	        ArrayList list = NaviManager.getInstance().getMostVisitedGroup().getChildren();
	        int size = list.size();
	        if (size > 0)
	        {
	            mostVisitedView.setVisibility(View.VISIBLE);
	            blankLayout.setVisibility(View.GONE);
	            mostVisitedView.clearWidgets();
	            for (int i = 0; i < size; i++)
	            {
	                NaviItem child = (NaviItem)list.get(i);
	                // Folders with no children get no widget.
	                if ((child instanceof Folder) && ((Folder)child).getChildCount() <= 0)
	                {
	                    continue;
	                }
	                // When the setting turns most-visited off, items that NaviManager marks as
	                // most-visited are left out of the grid.
	                if (!Settings3.getInstance().isShowMostVisited() && NaviManager.isMostVisited(child))
	                {
	                    continue;
	                }
	                HomeWidget widget = new HomeWidget(this.context, child);
	                widget.updateTitleColor();
	                widget.setOnClickListener(new HomeWidgetClickListener(this));
	                if (ActivityBrowser.isNightModeOn())
	                {
	                    widget.updatePadding();
	                }
	                mostVisitedView.addWidget(widget);
	            }
	            mostVisitedView.showFocusMarks();
	            hasWidgets = true;
	        } else
	        {
	            mostVisitedView.setVisibility(View.GONE);
	            blankLayout.setVisibility(View.VISIBLE);
	            hasWidgets = false;
	        }
	        // The shown-statistic is logged only when the panel goes from gone to visible, not on
	        // every refresh.
	        if (emptyInputLayout.getVisibility() == View.GONE)
	        {
	            emptyInputLayout.setVisibility(View.VISIBLE);
	            logWidgetShown();
	        }
	        suggestionListView.setVisibility(View.GONE);

	    } else
	    {
	        emptyInputLayout.setVisibility(View.GONE);
	        // The adapter is refreshed only after the staged reveal has set shown; before that,
	        // visibility follows whatever count the list already has.
	        if (shown)
	        {
	            suggestionAdapter.silent = false;
	            suggestionAdapter.updateSuggestions(query);
	        }
	        if (suggestionListView.getCount() > 0)  //suggest items found
	        {
	            if (suggestionListView.getVisibility() == View.GONE)
	            {
	                suggestionListView.setVisibility(View.VISIBLE);
	            }
	        } else  //no items to suggest
	        {
	            suggestionListView.setVisibility(View.GONE);
	        }
	    }
	
	}

	@Override
	public final void hide()
	{
	    // Without animation every call dismisses. With animation it runs once per reveal: only
	    // while shown and not already hiding.
	    if (!animated || (!hiding && shown))
	    {
	        hiding = true;
	        shown = false;
	        Runnable runnable = new DismissRunnable2(this);
	        if (animated)
	        {
	            addressBarView.setVisibility(View.GONE);
	            emptyInputLayout.setVisibility(View.GONE);
	            suggestionListView.setVisibility(View.GONE);
	            addressEditText.setVisibility(View.GONE);
	            clearButton.setVisibility(View.GONE);
	            addressIconDrawable.animateTo(311L, 0L);
	            // The content is hidden at once while the icon animates, and DismissRunnable2
	            // clears hiding and dismisses after 299 ms.
	            getWindow().getDecorView().postDelayed(runnable, 299L);
	        } else
	        {
	            runnable.run();
	        }
	    }
	}
	@Override
	public final void show()
	{
	    // Resets the tracked query, and below the matched item and source, so statistics from an
	    // earlier session do not carry over.
	    query = "";
	    AppState.begin();
	    HeartbeatController.getInstance().handleEvent(4, null);
	    try
	    {
	        ActivityBrowser.applyFullscreenFlag(getWindow());
	        suggestionListView.setAdapter(suggestionAdapter);
	        suggestionAdapter.setClickListener(new SuggestionClickHandler(this));
	        suggestionAdapter.silent = false;
	        if (keyboardSuppressed) 
	        {
	            // The suggestions are loaded before the window appears, so ShowRunnable can show
	            // the list straight away when the keyboard is suppressed.
	            suggestionAdapter.updateSuggestions(initialQuery);
	        } else
	        {
	            suggestionAdapter.updateSuggestions("");
	        }
	        addressEditText.requestFocus();
	        super.show();
	        this.matchedItem = null;
	        sourceType = 0;
	        suggestionListView.setVisibility(View.GONE);
	        
	        if (BrowserController.getInstance() != null)
	        {
	            BrowserController.getInstance().postMessageNoArgs(MessageIds.ADDRESS_DIALOG_SHOWN);
	        }
	    } catch (Exception e)
	    {}
	
	}
	@Override
	public final boolean dispatchKeyEvent(KeyEvent keyevent)
	{
	    // Back is consumed on both down and up but acts only on the non-up event, so one press
	    // hides the dialog and reports once.
	    if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK)
	    {
	        if (keyevent.getAction() != KeyEvent.ACTION_UP)
	        {
	            hide();
	            AppState.action = 2;
	            AppState.itemIndex = -1;
	            AppState.target = 0;
	            AppState.mode = 2;
	            AppState.report();
	        }
	        return true;
	    } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
	    {
	        return true;
	    }
	    return super.dispatchKeyEvent(keyevent);
	}
	public final void setAddressText(String text)
	{
	    initialQuery = text;
	    // Programmatic text does not count as an edit: the input-state view resets until
	    // markEdited enables submission.
	    submitEnabled = false;
	    addressEditText.setText(text);
	    addressEditText.selectAll();
	}
	/** The user changed the text: tapping the input-state view now submits it. */
	static void markEdited(AddressSearchDialog dialog)
	{
	    dialog.submitEnabled = true;
	}
	public final void setupInputStateListener()
	{
	    SubmitClickListener submitListener = new SubmitClickListener(this);
	    inputStateView.setOnClickListener(submitListener);
	}
	
	/**
	  * 更新搜索地址栏中键盘输入模式
	  */
	public final void updateKeyboard(int mode)
	{
	    // Mode 1 shows the keyboard and mode 2 hides it; any other value, an unfocused field or a
	    // dialog that is not showing does nothing.
	    if (mode == 1)
	    {
	        if (addressEditText != null && addressEditText.hasFocus() && isShowing())
	        {
	            inputMethodManager.showSoftInput(addressEditText, InputMethodManager.SHOW_IMPLICIT);
	        }
	    } else if (mode == 2)
	    {
	        if (addressEditText != null && addressEditText.hasFocus() && isShowing())
	        {
	            inputMethodManager.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
	        }
	    }
	}

	@Override
	public final void onThemeChanged()
	{
		initViews();
	}

	/**
	 * Views come from the one inflated layout, so a repeat call re-finds the same views and
	 * reapplies the current theme's colours and drawables.
	 */
	public final void initViews()
	{
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	    ThemeManager.getInstance().getDimension(R.dimen.add_sch_add_edittext_paddingleft);

	    suggestionListView = (WebsiteSearchListView) dialogView.findViewById(R.id.address_input_list);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
	    // One params object is shared by the suggestion list and the empty-input panel, so both
	    // start below the bar at the height of the add_sch_height dimension.
	    params.setMargins(0, ThemeManager.getInstance().getDimension(R.dimen.add_sch_height), 0, 0);
	    suggestionListView.setLayoutParams(params);
            suggestionListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getColor(216)));
            suggestionListView.setDividerHeight(1);

            emptyInputLayout = (RelativeLayout) dialogView.findViewById(R.id.address_emptyinput_layout);
            emptyInputLayout.setLayoutParams(params);
            emptyInputLayout.setBackgroundColor(ThemeManager.getInstance().getColor(358));

            
            TextView mostVisitedTitle = (TextView) dialogView.findViewById(R.id.mostvisited_textView);
            
            mostVisitedTitle.setTextColor(ThemeManager.getInstance().getColor(360));
            mostVisitedTitle.setBackgroundColor(ThemeManager.getInstance().getColor(359));

	    mostVisitedTitle.setText(ThemeManager.getInstance().getString(396));
	    mostVisitedView = (WidgetView) dialogView.findViewById(R.id.address_mostvisited_view);
	    blankLayout = (RelativeLayout) dialogView.findViewById(R.id.mostvisited_blank_layout);
		ImageView blankPageIcon = (ImageView) dialogView.findViewById(R.id.mostvisited_blank_page_icon);
		blankPageIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(10006));
		TextView blankPageText = (TextView)dialogView.findViewById(R.id.mostvisited_blank_page_text);
		blankPageText.setTextColor(ThemeManager.getInstance().getColor(361));
		blankPageText.setText(ThemeManager.getInstance().getString(15));

           // An existing icon drawable is kept, so a repeat call keeps its state. Its off text, the
           // word on the Go button, is what setUrl gave (null before: no word).
           ToggleDrawable icon = addressIconDrawable;
           if (addressIconDrawable == null)
           {
               icon = new ToggleDrawable();
           }
           addressIconDrawable = icon;
           addressIconDrawable.setShowIcon(true);
           // Reapplies the URL stored by setUrl, so a URL set before the drawable existed is not
           // lost.
           addressIconDrawable.setOffText(url);
           icon.setState(1);
           ImageView iconView = (ImageView) dialogView.findViewById(R.id.address_bar_view);
           iconView.setImageDrawable(icon);
           inputStateView = (TextView) dialogView.findViewById(R.id.address_input_state);
           inputStateView.setBackgroundDrawable(null);
           inputStateView.setOnTouchListener(new TouchBoundsListener(this));
           addressEditText = (EditText) dialogView.findViewById(R.id.address_bar_editText);
           // Pasted line breaks become spaces in the one-line address.
           ((UCEditText) addressEditText).setUCSingleLine(true);
           addressEditText.setBackgroundDrawable(null);
           addressEditText.setPadding(0, addressEditText.getPaddingTop(), 0, addressEditText.getPaddingBottom());
           addressEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeManager.getInstance().getDimension(R.dimen.add_sch_edittext));
           addressEditText.setTextColor(ThemeManager.getInstance().getColor(45));
           addressEditText.setSelectAllOnFocus(true);
           addressEditText.setHighlightColor(ThemeManager.getInstance().getColor(0));
           ((UCEditText) addressEditText).setTextFromListener(new ResetStateCallback());

           if (addressBarView != null)
           {
           addressBarView.setBackgroundColor(ThemeManager.getInstance().getColor(215));
           }

           ImageView clearView = (ImageView) dialogView.findViewById(R.id.clear_button);
           clearView.setImageDrawable(ThemeManager.getInstance().getDrawable(10385));
           clearButton = clearView;
           // The clear button is visible only when the field already holds text.
           setClearButtonVisible(addressEditText != null && addressEditText.getText().toString().length() > 0, clearView);
           engineScrollView = (ScrollView) dialogView.findViewById(R.id.search_engine_srollview);
           engineListLayout = (LinearLayout) dialogView.findViewById(R.id.search_engine_list);
            
           engineListLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10005));
           engineIconLayout = dialogView.findViewById(R.id.search_engine_icon_layout);
           engineIcon = (ImageView) dialogView.findViewById(R.id.search_engine_icon);
           Object drawable = SearchManager.getInstance().getDrawable();

           // Falls back to a themed default icon when the search manager has no engine drawable.
           if (drawable == null)
           {
               drawable = (Drawable) ThemeManager.getInstance().getDrawable(10012);//default search button

           }
           engineDrawable = ((Drawable) (drawable));
           //night mode
           engineIcon.setImageDrawable(tintEngineIcon(ActivityBrowser.isNightModeOn()));
           engineIconLayout.setOnClickListener(new ToggleVisibilityClickListener(this));
        
	}
	public final void setUrl(String url)
	{
	    this.url = url;
	    // Before initViews has created the drawable, only the field is stored.
	    if (addressIconDrawable != null)
	    {
	        addressIconDrawable.setOffText(url);
	    }
	}
	final Drawable tintEngineIcon(boolean nightMode)
	{
           Drawable result = null;
           // The engine drawable itself receives the filter, so every view holding it is dimmed in
           // night mode.
           if (engineDrawable == null)
           {
               result = null;
           } else
           {
               result = engineDrawable;
               if (nightMode)
               {
                   result.setColorFilter(dimFilter);
               }
           }
	    return result;
	}
	final void logWidgetShown()
	{
	    if (hasWidgets)
	    {
	        StatCollector.recordSample("f_03");
	    }
	}

	final void buildEngineList(ArrayList searchCategoryItems, RelativeLayout rl, int index)
	{
	    int maxItemsPerRow = 0;
	    if (searchCategoryItems != null)
	    {
	        searchCategoryItems.size();
	        // Items per row is the integer quotient of the widths; a list width of 300 and an item
	        // width of 60 give 5 per row. The item width must be nonzero or the division throws.
	        maxItemsPerRow = engineListWidth / engineItemWidth;
	    }

	    ArrayList itemLayouts = new ArrayList();//搜索引擎的整个项存放路径
	    
	    if (searchCategoryItems != null)
	    {
	        for (int j = 0; j < searchCategoryItems.size(); j++)
	        {
	            LinearLayout itemLayout = new LinearLayout(this.context);
	            itemLayout.setId(j);
	            itemLayout.setOrientation(LinearLayout.VERTICAL);
	            RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(engineItemWidth, engineItemHeight);
	            // Items at index 0 up to maxItemsPerRow-1 fill the top row, and the rest go on the
	            // second row, counted from its start. With 5 per row, item 6 gets top margin
	            // engineItemHeight and left margin engineWidth + 60.
	            if (j < maxItemsPerRow)
	            {
	                itemLayoutParams.topMargin = 0;
	                itemLayoutParams.leftMargin = engineWidth + j * engineItemWidth;
	            } else
	            {
	                itemLayoutParams.topMargin = engineItemHeight;
	                itemLayoutParams.leftMargin = engineWidth + (j - maxItemsPerRow) * engineItemWidth;
	            }
	            rl.addView(itemLayout, itemLayoutParams);
	            
	            //搜索引擎项图标
	            ImageView imageView = new ImageView(this.context);
	            imageView.setId(100);
	            int iconWidthAndHeight = ThemeManager.getInstance().getDimension(R.dimen.add_sch_search_img_size);
	            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(iconWidthAndHeight, iconWidthAndHeight);
	            imageLayoutParams.setMargins(0, ThemeManager.getInstance().getDimension(R.dimen.add_sch_search_img_paddingtop), 0, ThemeManager.getInstance().getDimension(R.dimen.add_sch_search_img_paddingbottom));
	            imageLayoutParams.gravity = Gravity.CENTER;
	            itemLayout.addView(imageView, imageLayoutParams);
	            
	            //搜索引擎项文字
	            TextView textViewRow = new TextView(this.context);
	            int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, // pressed
	                    new int[] {}// default
	            };
	            // Pressed text is white in night mode and grey otherwise; the default state uses
	            // the same theme colour as the category label.
	            int[] colors = new int[] { (ActivityBrowser.isNightModeOn() ? Color.WHITE : Color.GRAY), ThemeManager.getInstance().getColor(362) };
	            // night mode
	            
	            textViewRow.setTextColor(new ColorStateList(states, colors));
	            textViewRow.setClickable(true);
	            textViewRow.setFocusable(true);
	            textViewRow.setEnabled(true);
	            textViewRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeManager.getInstance().getDimension(R.dimen.add_sch_search_text));
	            textViewRow.setSingleLine();
	            textViewRow.setId(101);
	            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	            textViewLayoutParams.gravity = Gravity.CENTER;
	            itemLayout.addView(textViewRow, textViewLayoutParams);
	            itemLayout.setClickable(true);
	            itemLayout.setFocusable(true);
	            // The list is shared with every click listener in this category, so by the time a
	            // click happens it holds all the category's items.
	            itemLayouts.add(itemLayout);
	            
	            //获取搜索引擎项
	            UrlItem urlitem = (UrlItem) searchCategoryItems.get(j);
	            Drawable bgDrawable = null;
                    // Items without a bitmap get no icon background; a bitmap is dimmed with
                    // dimFilter in night mode.
                    if (urlitem.getUrlBitmap() != null)
                    {
                        bgDrawable = new BitmapDrawable(urlitem.getUrlBitmap());
                        // night mode
                        if (ActivityBrowser.isNightModeOn())
                        {
                            bgDrawable.setColorFilter(dimFilter);
                        }
                    }
	            String title = urlitem.getUrlTitle();
	            

	            imageView.setBackgroundDrawable(bgDrawable);
	            textViewRow.setText(title);
	            itemLayout.setOnClickListener(new ResultItemClickListener(this, itemLayouts, index, searchCategoryItems));
	            itemLayout.setOnTouchListener(new PressHighlightTouchListener());
	        }

	    }
	}

	final void submitInput(String s)
	{
	    // Null or empty input only resets the input state. Other input is trimmed before it is
	    // recorded in history and classified.
	    if (StringUtil.isNotEmpty(s))
	    {
	        String url = s.trim();
	        HistoryManager.getInstance().recordInputUrl(url);
	        // Source 101 always searches and sources 8 and 11 always open as URLs. Other input
	        // opens as a URL when it is a store address, a local page, a web address or has one of
	        // the listed prefixes; otherwise it is searched.
	        if (sourceType != 101 && (sourceType == 8 || sourceType == 11
	         || com.google.android.gcm.AppUtils.isStoreAddress(url)
	         || com.google.android.gcm.AppUtils.isLocalPage(url)
	         || url.startsWith("t:") || url.startsWith("ext:") || url.startsWith("http://command/command=")
	         || com.google.android.gcm.AppUtils.isWebAddress(url)))
	        {
	            //看作是纯粹的URL
	            if (BrowserController.getInstance() != null)
	            {
	                AppState.action = 1;
	                // The submit type records whether ActionHandlerRegistry accepts the URL as a
	                // valid domain (1) or not (3).
	                if (ActionHandlerRegistry.isValidDomain(url))
	                {
	                    AppState.submitType = 1;
	                } else
	                {
	                    AppState.submitType = 3;
	                }
	                AppState.report();
	                BrowserController.getInstance();
			BrowserController.postMessageNoArgs(MessageIds.ADDRESS_INPUT_SUBMITTED);
			BrowserController.getInstance();
			BrowserController.postMessage(MessageIds.OPEN_URL, new NavCommand(url, 4));
	            }
	            // Only a matched suggestion whose address equals the trimmed URL adds a type
	            // statistic. Types 1 to 5 map to three keys, and other types add none.
	            if (matchedItem == null || !matchedItem.getUrlAddress().equals(url))
	            {
	                ;
	            } else
	            {
	                switch (matchedItem.getType())
	                {
	                case 1:
	                    StatCollector.recordStat(1, StatCollector.boKey);
	                    break;

	                case 2:
	                case 3:
	                    StatCollector.recordStat(1, StatCollector.hiKey);
	                    break;

	                case 4:
	                case 5:
	                    StatCollector.recordStat(1, StatCollector.prKey);
	                    break;
	                }
	            }
	            // The general input statistic is counted for every URL-path submission, matched or
	            // not.
	            StatCollector.recordStat(1, StatCollector.inputKey);
	        } else //看作是搜索词
	        {
	            String engineName = null;
	            // In this class defaultSearchEngine is assigned only when the engine picker opens,
	            // so before that engineName stays null.
	            if (defaultSearchEngine != null)
	            {
	                engineName = defaultSearchEngine.getName();
	                // Engine names are cut to 50 characters, so a 60-character name is stored as
	                // its first 50.
	                if (StringUtil.isNotEmpty(engineName) && engineName.length() > 50)
	                {
	                    engineName = engineName.substring(0, 50);
	                }
	                AppState.engineName = engineName;
	            }
	            String searchurl = SearchManager.getInstance().buildSearchUrl(url);
	            if (StringUtil.isNotEmpty(searchurl))
	            {
	                AppState.engineDomain = UrlCodec.getHost(searchurl);
	            }
	            SearchRecordStore.getInstance().reportSearch(searchType, 1, 0, engineName, url, searchurl);
	            if (BrowserController.getInstance() != null)
	            {
	                AppState.action = 1;
	                AppState.submitType = 2;
	                AppState.report();
	                BrowserController.getInstance();
			BrowserController.postMessageNoArgs(MessageIds.ADDRESS_INPUT_SUBMITTED);
			BrowserController.getInstance();
			BrowserController.postMessage(MessageIds.OPEN_URL, 1, 0, url);
	            }
	        }
	    } else
	    {
	        resetInputState();
	    }
	}
	/**
	 * Clears pending and returns the shared AppState input fields to mode 1, no item, target 0 and
	 * input type 0.
	 */
	final void resetInputState()
	{
	    pending = false;
	    AppState.mode = 1;
	    AppState.itemIndex = -1;
	    AppState.target = 0;
	    AppState.inputType = 0;
	    BrowserActions.resetState();
	        StatCollector.recordSample("f03");
	}
	public final boolean getKeyboardSuppressed()
	{
	    return keyboardSuppressed;
	}
	public final void setKeyboardSuppressed(boolean enabled)
	{
	    keyboardSuppressed = enabled;
	}
	
	public final boolean getAutoHide()
	{
	    return autoHide;
	}

	public final void setAutoHide(boolean enabled)
	{
	    autoHide = enabled;
	}

	/**
	 * 提交后的统计：记录输入来源
	 */
	static void logSubmit(AddressSearchDialog dialog)
	{
	    StatCollector.recordSample("f04");
	    // pending marks input taken from a source. Its sourceType picks a target and a sample; for
	    // example, 4 gives target 2. Unlisted sources set only the input type.
	    if (dialog.pending)
	    {
	        StatCollector.recordSample("f_06");
	        int type = dialog.sourceType;
	        AppState.inputType = 2;
	        switch (type)
	        {
	        default:
	            break;

	        case 8:
	            AppState.target = 5;
	            StatCollector.recordSample("f15_1");
	            break;

	        case 12:
	            AppState.target = 7;
	            StatCollector.recordSample("f11_1");
	            break;

	        case 4:
	            AppState.target = 2;
	            StatCollector.recordSample("f07_1");
	            break;

	        case 1:
	            AppState.target = 3;
	            StatCollector.recordSample("f14_1");
	            break;

	        case 2:
	            AppState.target = 6;
	            StatCollector.recordSample("f17_1");
	            break;

	        case 7:
	            AppState.target = 8;
	            StatCollector.recordSample("f05_1");
	            break;

	        case 3:
	            AppState.target = 4;
	            StatCollector.recordSample("f06_1");
	            break;

	        case 5:
	            AppState.target = 9;
	            StatCollector.recordSample("f12_1");
	            break;
	        case 101:
	            AppState.target = 10;
	            StatCollector.recordSample("f16_1");
	            break;
	        }
	    } else
	    {
	        // Typed input with no pending source is counted separately.
	        StatCollector.recordSample("f_05");
	    }
	}
}
