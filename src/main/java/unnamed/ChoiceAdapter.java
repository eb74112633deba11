/*
 * Supplies the rows of a CustomDialog's list. On every getView call it reads the items, icons,
 * text sizes, mode and checked state straight from the dialog's package fields. Nothing is copied,
 * so changes the click listeners make to those fields show up once they call notifyDataSetChanged.
 * Rows are recycled through a ChoiceViewHolder kept in each view's tag.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

final class ChoiceAdapter extends BaseChoiceAdapter {
    /**
     * The owning dialog, whose fields back every row; this adapter only reads them.
     */
    private CustomDialog dialog;

    private ChoiceAdapter(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    /**
     * The byte argument is not used; this constructor only forwards to the private one.
     */
    ChoiceAdapter(CustomDialog customDialog, byte b) {
        this(customDialog);
    }

    @Override
    public final int getCount() {
        // The row count follows the items array, and a null array yields an empty list rather than
        // an exception.
        return this.dialog.items == null ? 0 : this.dialog.items.length;
    }

    @Override
    public final Object getItem(int i) {
        // Rows carry no item object or id; callers use the position to index the dialog's arrays
        // instead.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ChoiceViewHolder choiceViewHolder;
        // A row is inflated and themed only when the list has no view to recycle; the holder
        // caches the three child lookups so later calls skip findViewById.
        if (view == null) {
            view = this.dialog.inflater.inflate(R.layout.uc_custom_dialog_single_choice, viewGroup, false);
            com.google.android.gcm.AppUtils.setThemeBackground(view, 10358);
            choiceViewHolder = new ChoiceViewHolder((byte) 0);
            choiceViewHolder.text = (TextView) view.findViewById(R.id.custom_dialog_single_choice_item_text);
            TextView textView = choiceViewHolder.text;
            ThemeManager.getInstance();
            textView.setTextColor(ThemeManager.getColor(75));
            choiceViewHolder.checkBox = (CheckBox) view.findViewById(R.id.custom_dialog_single_choice_item_checkbox);
            choiceViewHolder.icon = (ImageView) view.findViewById(R.id.custom_dialog_single_choice_item_icon);
            view.setTag(choiceViewHolder);
        } else {
            choiceViewHolder = (ChoiceViewHolder) view.getTag();
        }
        // From here on, each row's fields are set again on every call, because a recycled view
        // still shows the previous row's content. Index i must be valid for items and, when
        // present, for itemTextSizes.
        choiceViewHolder.text.setText(this.dialog.items[i]);
        if (this.dialog.itemTextSizes != null) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes are raw pixels.
            choiceViewHolder.text.setTextSize(0, (float) this.dialog.itemTextSizes[i]);
        }
        // Visibility 8 is GONE and 0 is VISIBLE. A missing array or a null entry hides the icon
        // for that row.
        if (this.dialog.itemIcons == null || this.dialog.itemIcons[i] == null) {
            choiceViewHolder.icon.setVisibility(8);
        } else {
            choiceViewHolder.icon.setVisibility(0);
            choiceViewHolder.icon.setBackgroundDrawable(this.dialog.itemIcons[i]);
        }
        StateListDrawable singleChoiceSelector;
        Drawable multiChoiceSelector;
        // Mode 102 shows a single-choice check, 103 shows a multi-choice check and 101 (set by
        // setItemsWithIcons) hides the box. Other modes leave the box's visibility as it was
        // inflated or recycled.
        switch (this.dialog.mode) {
            case 102:
                choiceViewHolder.checkBox.setVisibility(0);
                // Checked/unchecked selector shown at the right of the item
                if (this.dialog.context == null) {
                    singleChoiceSelector = null;
                } else {
                    singleChoiceSelector = new StateListDrawable();
                    Drawable checkedDrawable = ThemeManager.getInstance().getDrawable(10088);
                    Drawable uncheckedDrawable = ThemeManager.getInstance().getDrawable(10089);
                    singleChoiceSelector.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedDrawable);
                    singleChoiceSelector.addState(new int[0], uncheckedDrawable);
                }
                singleChoiceSelector.setBounds(0, 0, singleChoiceSelector.getMinimumWidth(), singleChoiceSelector.getMinimumHeight());
                choiceViewHolder.checkBox.setCompoundDrawables(null, null, singleChoiceSelector, null);
                // Only the row whose index equals checkedItem is checked. For example, checkedItem
                // 2 checks row 2 and clears every other row, including recycled ones.
                if (i == this.dialog.checkedItem) {
                    choiceViewHolder.checkBox.setChecked(true);
                    break;
                }
                choiceViewHolder.checkBox.setChecked(false);
                break;
            case 103:
                choiceViewHolder.checkBox.setVisibility(0);
                multiChoiceSelector = com.google.android.gcm.AppUtils.multiChoiceCheckBox(this.dialog.context);
                multiChoiceSelector.setBounds(0, 0, multiChoiceSelector.getMinimumWidth(), multiChoiceSelector.getMinimumHeight());
                choiceViewHolder.checkBox.setCompoundDrawables(null, null, multiChoiceSelector, null);
                // With no checkedItems array, the box keeps whatever checked state the view
                // already had.
                if (this.dialog.checkedItems != null) {
                    choiceViewHolder.checkBox.setChecked(this.dialog.checkedItems[i]);
                    break;
                }
                break;
            case 101:
                choiceViewHolder.checkBox.setVisibility(8);
                break;
        }
        return view;
    }
}
