package com.uc.browser;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.uc.browser1042.handler400.R;

import unnamed.FrameShadowDrawable;
import unnamed.MessageIds;
import unnamed.PageRequest;
import unnamed.ThemeManager;

/**
 * Edit box placed over page content at given coordinates. It starts hidden and hands its text to
 * the EditTarget when it closes with submit.
 */
public class DriftEditTextForRelativeLayout extends UCEditText implements TextWatcher{

    /**
     * target which will handle editwindow submit event.
     */
    private EditTarget target;
    //keep original single line state
    private boolean singleLine2;
    //original text color
    private int textColor;
    /**
     * Looked up once per instance and used to show and hide the soft keyboard.
     */
    private InputMethodManager inputMethodManager =
            (InputMethodManager) getContext().getSystemService("input_method");
    /**
     * EditTextForRelativeLayout Constructor.
     * 
     * @param context Context
     */
    public DriftEditTextForRelativeLayout(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    /**
     * Initiate view status and behavior.
     * <br>Set highlight color, background drawable, padding and long click listener.
     * 
     */
    @Override
    protected final void initView() {
        ThemeManager themeManager = ThemeManager.getInstance();
        setHighlightColor(ThemeManager.getColor(0));
        setBackgroundDrawable(themeManager.
                getDrawable(10374));
        setPadding(PageRequest.horizontalPadding, getPaddingTop(),
                PageRequest.horizontalPadding, getPaddingBottom());
        setOnLongClickListener(ActivityBrowser.getInstance());
    }

    /**
     * Sets target which will handle editwindow submit event.
     * 
     * @param o Target which will handle editwindow submit event
     */
    public void setTarget(EditTarget o) {
        target = o;
    }

    /**
     * Callback when focus change.
     * 
     * @param focused Focus
     * @param direction Direction
     * @param previous Previous view rectangle
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previous) {
        super.onFocusChanged(focused, direction, previous);
        if (!focused) {
            // restore normal mode text color when edit window losse focus
            this.setTextColor(textColor);
        }
    }

    /**
     * Callback when text cursor position change.
     * <br>change text color when complete selected.
     * 
     * @param selStart Start cursor position
     * @param selEnd End cursor position
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The selection color is used only while focused and when all of a non-empty text is
        // selected, forwards or backwards. For "abc", (0,3) and (3,0) use it, while (0,0) and
        // (1,3) restore the normal color.
        if ((selStart != 0 || selEnd != this.getEditableText().length() || selEnd == 0)
                && (selStart == 0 || selStart != this.getEditableText().length() || selEnd != 0)) {
            this.setTextColor(textColor);
        } else if (isFocused()) {
            this.setTextColor(ThemeManager.getColor(229));
        }
    }
    
    /**
     * Show edit window at given position.
     *
     * @param editX Left margin of edit window
     * @param editY Top margin of edit window
     * @param width Width of edit window
     * @param height Height of edit window
     * @param singleLine True: single line. False: multiple lines
     * @param fontSize Text size
     * @param content Default edit text content
     * @param paddingY Vertical padding
     * @param paddingX Horizontal padding
     * @param isPassword True: password mode
     * @param maxLength Maximum context length
     * @param fontColor Text color
     */
    public final void showEditor(int editX, int editY, int width, int height,
            boolean singleLine, float fontSize,
            String content, int paddingY, int paddingX, boolean isPassword,
            int maxLength, int fontColor) {
        this.setText(content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // The view must already sit in a FrameLayout for this cast. The box is inset 1 px on each
        // side: editX 10 and width 200 give margin 11 and width 198.
        params.setMargins(editX + 1, editY, 0, 0);
        params.height = height;
        params.width = width - 1 - 1;
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // A maxLength of 0 or less leaves the filters and cursorPosition from the previous show in
        // place.
        if (maxLength > 0) {
            setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            cursorPosition = maxLength;
        }
        this.setSingleLine(singleLine);
        // Kept so onKeyDown can decide whether Enter and up/down close the editor.
        singleLine2 = singleLine;
        this.setVisibility(View.VISIBLE);
        int inputType = 0x00000001;
        if (singleLine) {
            this.setHorizontallyScrolling(true);
            this.setUCSingleLine(true);
        } else {
            // mark the view as multiline
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            this.setUCSingleLine(false);
        }
        this.setPadding(paddingX, paddingY, paddingX, paddingY);
        if (isPassword) {
            inputType |= 0x00000080;
            setTransformationMethod(new PasswordTransformationMethod());
        } else {
            setTransformationMethod(null);
        }
        this.setInputType(inputType);
        if (singleLine) {
            this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            this.setGravity(Gravity.LEFT | Gravity.TOP);
            this.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        }
        
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Focus, raise over siblings, then show the soft keyboard for this field.
        requestFocus();
        bringToFront();
        inputMethodManager.showSoftInput(this, 0);
        ThemeManager manager = ThemeManager.getInstance();
        // While editing, the background is replaced by a shadow frame. The background from
        // initView is not put back when the editor hides.
        this.setBackgroundDrawable(new FrameShadowDrawable(0f,
                ThemeManager.getColor(217),
                ThemeManager.getColor(226),
                ThemeManager.getColor(227),
                manager.getDimensionFloat(
                        R.dimen.webwidget_frame_shadow_bold),
                0f
                ));
        this.setTextColor(fontColor);
        // Saved so losing focus or a partial selection returns to this color.
        this.textColor = fontColor;
        this.setSelectAllOnFocus(true);
        this.setHighlightColor(ThemeManager.getColor(228));
        // Selects all preset content, so typing replaces it and onSelectionChanged switches to the
        // selection color.
        this.setSelection(0, this.getText().length());
        
    }

    /**
     * Hide edit window.
     * 
     * @param save whether submit to edit window target
     */
    public final void hideEditor(boolean save) {
        // With save false the view only hides: the keyboard stays and nothing is submitted. With
        // save true the keyboard is hidden before submit.
        setVisibility(View.GONE);
        if ( save ) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            if (target != null) {
                target.submit(getText());
            }
        }
    }

    
    /**
     * Hide edit window.
     */
    public final void dismiss() {
        // Submits like hideEditor(true), but leaves the soft keyboard as it is.
        setVisibility(View.GONE);
        if (target != null) {
            target.submit(getText());
        }
    }

    /**
     * hook key down event for some special keys.
     *
     * @param keyCode key code
     * @param event key event
     * @return whether key event is consumed by input method
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class handles the key first, and its result is what gets returned. The keys
        // listed below then close and submit regardless.
        boolean imeDone = super.onKeyDown(keyCode, event);
        keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                hideEditor(true);
                break;
            // Enter closes only in single-line mode. In multi-line mode it stays a line break.
            case KeyEvent.KEYCODE_ENTER:
                if (singleLine2) {
                    hideEditor(true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                // In multi-line mode up and down close only when the base class did not handle the
                // key.
                if (singleLine2) {
                    hideEditor(true);
                } else if (!imeDone) {
                    hideEditor(true);
                }
                break;
            default:
                break;
        }

        return imeDone;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Posts only while visible, with the live Editable. The setText in showEditor does not
        // post when the editor was hidden before.
        if (BrowserController.getInstance() != null 
                && getVisibility() == View.VISIBLE) {
            BrowserController.getInstance().postMessage(MessageIds.EDIT_TEXT_CHANGED, this.getText()); 
        }
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
