/*
 * Builds a themed dialog whose body is, in priority order, a caller-supplied view, a text message
 * or a list of plain, single-choice or multi-choice items. createView inflates the layout, colors
 * it from ThemeManager and keeps references to the title, content, list and button views, while
 * the setters only store content and a mode value. show then fills the content area from that
 * stored state, wires a ChoiceAdapter and a click listener matching the mode, hides unused
 * dividers and the button bar, and sets full-screen from Settings3 before calling the base show.
 * The list helpers read and write this dialog's package fields directly and post their callbacks
 * to a main-thread Handler.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.Random;

public final class CustomDialog extends BaseDialog {
    /**
     * Mode values are chosen by the setters, and both show and ChoiceAdapter branch on them. Value
     * 101, set by setItemsWithIcons, has no named constant.
     */
    private static final int MODE_NONE = 100;
    private static final int MODE_SINGLE_CHOICE = 102;
    private static final int MODE_MULTI_CHOICE = 103;
    private static final int MODE_LIST = 104;
    private static final Random random = new Random();
    private ImageView buttonDividerLeft;
    private ImageView buttonDividerRight;
    private View buttonLayout;
    private ListView listView;
    private ImageView bottomDivider;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private RelativeLayout contentLayout;
    private TextView messageView;
    private ScrollView scrollView;
    private Drawable multiCheckedIcon;
    private Drawable multiUncheckedIcon;
    private View customView;
    private CharSequence message;
    private View rootView;
    /**
     * The fields below are package-visible because ChoiceAdapter and the click listeners read
     * them. The listeners also write checkedItem and checkedItems on each click.
     */
    CharSequence[] items;
    Drawable[] itemIcons;
    DialogInterface.OnClickListener itemListener;
    /**
     * Set in createView and used by ChoiceAdapter to inflate rows, so rows can only be built after
     * createView has run.
     */
    LayoutInflater inflater;
    BaseAdapter adapter;
    int checkedItem;
    boolean[] checkedItems;
    DialogInterface.OnMultiChoiceClickListener multiItemListener;
    int[] itemTextSizes;
    /**
     * Stays MODE_NONE until an item setter runs; with no custom view or message, show then adds
     * nothing to the content area.
     */
    int mode = MODE_NONE;
    /**
     * Bound to the main looper, so the selection callbacks the listeners post run on the UI thread
     * after the current click handling returns.
     */
    Handler handler;

    public CustomDialog(Context context) {
        super(context);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected final View createView() {
        View view = null;
        this.inflater = LayoutInflater.from(context);
        this.rootView = null;
        // Any inflation error is caught and createView returns null. rootView then stays null and
        // show does nothing.
        try {
            this.rootView = this.inflater.inflate(R.layout.uc_custom_dialog, null);
        } catch (Throwable e) {
            return view;
        }
        this.rootView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10078));
        this.titleLayout = this.rootView.findViewById(R.id.uc_custom_dialog_title_layout);
        com.google.android.gcm.AppUtils.setThemeBackground(this.titleLayout, 10090);
        this.titleText = (TextView) this.rootView.findViewById(R.id.uc_custom_dialog_title_text);
        TextView textView = this.titleText;
        ThemeManager.getInstance();
        textView.setTextColor(ThemeManager.getColor(73));
        this.titleIcon = (ImageView) this.rootView.findViewById(R.id.uc_custom_dialog_title_icon);
        this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.uc_custom_dialog_content_layout);
        com.google.android.gcm.AppUtils.setThemeBackground(this.contentLayout, 10079);
        this.messageView = (TextView) this.rootView.findViewById(R.id.uc_custom_dialog_content_text);
        textView = this.messageView;
        ThemeManager.getInstance();
        textView.setTextColor(ThemeManager.getColor(76));
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.uc_custom_dialog_content_scroll_view);
        this.listView = (ListView) this.rootView.findViewById(R.id.uc_custom_dialog_content_listview);
        com.google.android.gcm.AppUtils.setThemeBackground(this.listView, 10079);
        com.google.android.gcm.AppUtils.styleDialogList(this.context, this.listView);
        this.bottomDivider = (ImageView) this.rootView.findViewById(R.id.uc_custom_dialog_bottom_divider);
        ImageView imageView = this.bottomDivider;
        ThemeManager.getInstance();
        imageView.setBackgroundColor(ThemeManager.getColor(74));
        this.buttonLayout = this.rootView.findViewById(R.id.uc_custom_dialog_action_button_layout);
        this.buttonNeutral = (Button) this.rootView.findViewById(R.id.uc_custom_dialog_neutral_button);
        Button button = this.buttonNeutral;
        ThemeManager.getInstance();
        button.setTextColor(ThemeManager.getColor(78));
        this.buttonNeutral.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10079));
        this.rootView.findViewById(R.id.uc_custom_dialog_left_button);
        Button button2 = (Button) this.rootView.findViewById(R.id.uc_custom_dialog_left_button);
        button2.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10358));
        this.rootView.findViewById(R.id.uc_custom_dialog_right_button);
        Button button3 = (Button) this.rootView.findViewById(R.id.uc_custom_dialog_right_button);
        button = button3;
        ThemeManager.getInstance();
        button.setTextColor(ThemeManager.getColor(79));
        button.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10358));
        // Button order differs between older and newer platform versions
        if (Build.VERSION.SDK_INT < 14) {
            // Below API 14 the left button is positive and the right one negative; from 14 on, the
            // right button is positive.
            this.buttonPositive = button2;
            this.buttonNegative = button;
        } else {
            this.buttonPositive = button;
            this.buttonNegative = button2;
        }
        // Text colors are applied again by role after the swap. The positive button ends with
        // color 79 and the negative with 78, whichever side each sits on.
        button = this.buttonNegative;
        ThemeManager.getInstance();
        button.setTextColor(ThemeManager.getColor(78));
        button = this.buttonPositive;
        ThemeManager.getInstance();
        button.setTextColor(ThemeManager.getColor(79));
        this.buttonDividerLeft = (ImageView) this.rootView.findViewById(R.id.uc_custom_dialog_btn_divider1);
        imageView = this.buttonDividerLeft;
        ThemeManager.getInstance();
        imageView.setBackgroundColor(ThemeManager.getColor(74));
        this.buttonDividerRight = (ImageView) this.rootView.findViewById(R.id.uc_custom_dialog_btn_divider2);
        imageView = this.buttonDividerRight;
        ThemeManager.getInstance();
        imageView.setBackgroundColor(ThemeManager.getColor(74));
        view = this.rootView;
        return view;
    }

    @Override
    public final void show() {
        int paddingLeft;
        int paddingRight;
        int dimensionPixelSize;
        // Without a root view, because createView has not run or inflation failed, the dialog is
        // never shown.
        if (this.rootView != null) {
            // The title bar shows only when there is an icon drawable or non-empty title text.
            if (this.titleIcon.getDrawable() == null && TextUtils.isEmpty(this.titleText.getText())) {
                this.titleLayout.setVisibility(View.GONE);
            } else {
                this.titleLayout.setVisibility(0);
            }
            // Content is rebuilt on every show. Clearing first matters because adding a child that
            // still has a parent throws IllegalStateException on a repeated show.
            this.contentLayout.removeAllViews();
            int count;
            // Only one body is used: a custom view wins over a message, which wins over a list.
            // The layout values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            if (this.customView != null) {
                this.contentLayout.addView(this.customView, new RelativeLayout.LayoutParams(-1, -2));
            } else if (this.message != null) {
                this.messageView.setText(this.message);
                // A message shown with no visible title switches to a separate text color.
                if (this.titleLayout.getVisibility() != 0) {
                    TextView textView = this.messageView;
                    ThemeManager.getInstance();
                    textView.setTextColor(ThemeManager.getColor(77));
                }
                this.scrollView.setVisibility(0);
                this.contentLayout.addView(this.scrollView, new RelativeLayout.LayoutParams(-1, -2));
            } else if (this.mode != MODE_NONE) {
                if (this.listView != null) {
                    switch (this.mode) {
                        case MODE_SINGLE_CHOICE:
                            // The icons are loaded only if they are not already cached from an
                            // earlier show.
                            if (this.checkedIcon == null || this.uncheckedIcon == null) {
                                this.checkedIcon = ThemeManager.getInstance().getDrawable(10088);
                                this.uncheckedIcon = ThemeManager.getInstance().getDrawable(10089);
                            }
                            this.adapter = new ChoiceAdapter(this, (byte) 0);
                            // Choice mode 1 is CHOICE_MODE_SINGLE and 2 is CHOICE_MODE_MULTIPLE.
                            // The adapter, not the ListView, draws the checks from checkedItem and
                            // checkedItems.
                            this.listView.setChoiceMode(1);
                            this.listView.setOnItemClickListener(new SingleChoiceItemListener(this));
                            break;
                        case MODE_MULTI_CHOICE:
                            if (this.multiCheckedIcon == null || this.multiUncheckedIcon == null) {
                                this.multiCheckedIcon = ThemeManager.getInstance().getDrawable(10080);
                                this.multiUncheckedIcon = ThemeManager.getInstance().getDrawable(10081);
                            }
                            this.adapter = new ChoiceAdapter(this, (byte) 0);
                            this.listView.setChoiceMode(2);
                            this.listView.setOnItemClickListener(new MultiChoiceItemListener(this));
                            break;
                        case MODE_LIST:
                            this.listView.setOnItemClickListener(new ItemClickListener(this));
                            break;
                        // Mode 101 uses the same adapter but forwards clicks only when an item
                        // listener was given.
                        case 101:
                            this.adapter = new ChoiceAdapter(this, (byte) 0);
                            this.listView.setChoiceMode(1);
                            if (this.itemListener != null) {
                                this.listView.setOnItemClickListener(new ItemClickForwarder(this));
                                break;
                            }
                            break;
                    }
                    count = this.adapter.getCount();
                    // Lists of one or two rows get equal top and bottom padding from the same
                    // dimension, while left and right padding are kept. For example, 2 rows are
                    // padded, but 3 rows or 0 rows keep the layout's padding.
                    if (count < 3 && count > 0) {
                        paddingLeft = this.listView.getPaddingLeft();
                        paddingRight = this.listView.getPaddingRight();
                        dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.uc_custom_dialog_title_layout_padding_bottom);
                        count = this.context.getResources().getDimensionPixelSize(R.dimen.uc_custom_dialog_title_layout_padding_bottom);
                        this.listView.setPadding(paddingLeft, dimensionPixelSize, paddingRight, count);
                    }
                    this.listView.setAdapter(this.adapter);
                }
                this.listView.setVisibility(0);
                this.contentLayout.addView(this.listView, new RelativeLayout.LayoutParams(-1, -2));
            }
            // Each divider is hidden when the button beside it is not VISIBLE (0).
            if (this.buttonNegative.getVisibility() != 0) {
                this.buttonDividerLeft.setVisibility(View.GONE);
            }
            if (this.buttonNeutral.getVisibility() != 0) {
                this.buttonDividerRight.setVisibility(View.GONE);
            }
            // count is reused here as a 0/1 flag; the button bar is removed only when all three
            // buttons are hidden.
            if (this.buttonNegative.getVisibility() == 0 || this.buttonNeutral.getVisibility() == 0 || this.buttonPositive.getVisibility() == 0) {
                count = 1;
            } else {
                count = 0;
            }
            if (count == 0) {
                this.buttonLayout.setVisibility(View.GONE);
            }
            // The full-screen flag follows the setting on every show, so a change in the setting
            // takes effect at the next show.
            if (Settings3.getInstance().isFullScreenDisabled()) {
                AndroidUtil.setWindowFullScreen(getWindow(), false);
            } else {
                AndroidUtil.setWindowFullScreen(getWindow(), true);
            }
            super.show();
        }
    }

    /**
     * A custom view takes priority over the message and items at the next show; passing null falls
     * back to them.
     */
    public final void setCustomView(View view) {
        this.customView = view;
        createUniqueId();
    }

    /**
     * The message is used only when no custom view is set; a null message falls back to the list.
     */
    public final void setMessage(CharSequence charSequence) {
        this.message = charSequence;
        createUniqueId();
    }

    /**
     * Both arrays must have the same length, or IllegalArgumentException is thrown. Icons then
     * line up with items by index, and a null entry hides that row's icon.
     */
    public final void setItemsWithIcons(Drawable[] drawableArr, CharSequence[] charSequenceArr, DialogInterface.OnClickListener onClickListener) {
        if (charSequenceArr.length != drawableArr.length) {
            throw new IllegalArgumentException("icons size must equal items");
        }
        this.items = charSequenceArr;
        this.itemIcons = drawableArr;
        this.itemListener = onClickListener;
        createUniqueId();
        this.mode = 101;
    }

    /**
     * A null items array is ignored, leaving the previous content and mode intact. Index i marks
     * the row drawn checked, and SingleChoiceItemListener replaces it on each click.
     */
    public final void setSingleChoiceItems(CharSequence[] charSequenceArr, int i, DialogInterface.OnClickListener onClickListener) {
        if (charSequenceArr != null) {
            this.items = charSequenceArr;
            this.itemListener = onClickListener;
            createUniqueId();
            this.checkedItem = i;
            this.mode = MODE_SINGLE_CHOICE;
        }
    }

    /**
     * The sizes are stored even when the items array is null and the rest is ignored. They are
     * read per row as pixel sizes, so they need an entry for every item.
     */
    public final void setItemsWithTextSizes(CharSequence[] charSequenceArr, int[] iArr, int i, DialogInterface.OnClickListener onClickListener) {
        this.itemTextSizes = iArr;
        setSingleChoiceItems(charSequenceArr, i, onClickListener);
    }

    /**
     * checkedItems is kept by reference and toggled in place as rows are clicked, so the caller's
     * array follows the choices. With null, nothing is toggled, but the listener is still told of
     * each click with false.
     */
    public final void setMultiChoiceItems(CharSequence[] charSequenceArr, boolean[] zArr, DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
        if (charSequenceArr != null) {
            this.items = charSequenceArr;
            this.checkedItems = zArr;
            this.multiItemListener = onMultiChoiceClickListener;
            createUniqueId();
            this.mode = MODE_MULTI_CHOICE;
        }
    }

    /**
     * Acts only after createView has found the list; the divider is drawn 1 pixel high.
     */
    public final void setListDivider(Drawable drawable) {
        if (this.listView != null) {
            this.listView.setDivider(drawable);
            this.listView.setDividerHeight(1);
        }
    }

    /**
     * Adds a random value from 0 to 99,999 to the current millisecond clock. For example, a clock
     * of 5,000,000 and a draw of 42 give 5,000,042.
     */
    private static long createUniqueId() {
        return ((long) random.nextInt(100000)) + System.currentTimeMillis();
    }
}
