package com.uc.browser;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.ThemeManager;

/**
 * The browser's edit field. It keeps its own single-line flag (read by the copy/paste menu),
 * caps the text at cursorPosition characters, shows the selection colour while all of its text
 * is selected, and tells a listener when text is pasted into it.
 */
public class UCEditText extends EditText {

    /** Most characters the field takes; 0 or less means no limit. */
    public int cursorPosition;

    private boolean ucSingleLine;

    /** Told when text is pasted into the field. */
    private OnActionListener textFromListener;

    /** The colours in force before the whole text was selected; null while not selected. */
    private ColorStateList normalColors;

    private boolean recolouring;

    public UCEditText(Context context) {
        super(context);
        setup();
    }

    public UCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public UCEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        setFilters(new InputFilter[] {new LimitFilter()});
        addTextChangedListener(new ClearTextWatcher(this));
        setOnEditorActionListener(new EditorActionListener(this));
        // A long press opens the browser's copy/paste menu rather than the system's.
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof ActivityWithUCMenu))
            context = ((ContextWrapper) context).getBaseContext();
        if (context instanceof ActivityWithUCMenu)
            ((ActivityWithUCMenu) context).registerForContextMenu(this);
        initView();
    }

    /**
     * Called once from the constructor; subclasses set their look here.
     */
    protected void initView() {
    }

    public void setUCSingleLine(boolean singleLine) {
        ucSingleLine = singleLine;
    }

    public boolean isUCSingleLine() {
        return ucSingleLine;
    }

    public void setTextFromListener(OnActionListener listener) {
        textFromListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste && textFromListener != null) {
            textFromListener.onAction();
        }
        return handled;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        updateTextColor(selStart, selEnd);
    }

    /**
     * Uses the selection colour (theme 229) while the field has focus and all of its non-empty
     * text is selected, either way round; otherwise puts the normal colours back.
     */
    public void updateTextColor(int selStart, int selEnd) {
        int length = length();
        boolean allSelected = length > 0 && Math.min(selStart, selEnd) == 0
                && Math.max(selStart, selEnd) == length;
        if (allSelected && isFocused()) {
            if (normalColors == null) {
                ColorStateList colors = getTextColors();
                recolouring = true;
                setTextColor(ThemeManager.getColor(229));
                recolouring = false;
                normalColors = colors;
            }
        } else if (normalColors != null) {
            ColorStateList colors = normalColors;
            normalColors = null;
            recolouring = true;
            setTextColor(colors);
            recolouring = false;
        }
    }

    @Override
    public void setTextColor(int color) {
        // A colour set from outside becomes the normal colour.
        if (!recolouring) {
            normalColors = null;
        }
        super.setTextColor(color);
    }

    /** Cuts what would take the text past cursorPosition characters. */
    private final class LimitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int limit = cursorPosition;
            if (limit <= 0) {
                return null;
            }
            int keep = limit - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            }
            if (keep >= end - start) {
                return null;
            }
            return source.subSequence(start, start + keep);
        }
    }
}
