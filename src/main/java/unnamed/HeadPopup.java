/*
 * Builds the header of a popup: an icon, a title and a close button inside a vertical wrap-content
 * LinearLayout that button wrappers later append to. show inflates the header into that container.
 * The close button, and the title when an extra payload exists, are wired to listeners that report
 * back to the ItemListener. applyTheme colours everything and re-runs on each theme change, so it
 * must only run after show has inflated the header.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

public final class HeadPopup
    implements PopupView, ThemeListener {

    public HeadPopup(Context context, ItemListener listener, ItemDisplay itemdisplay) {
        headView = null;
        iconView = null;
        titleText = null;
        closeButton = null;
        downloadIcon = null;
        this.context = null;
        container = new LinearLayout(context);
        // -2 is WRAP_CONTENT for both sides, and orientation 1 is vertical, so appended rows stack
        // downward.
        container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        container.setOrientation(1);
        content = itemdisplay;
        this.context = context;
        this.listener = listener;
    }

    private View createView() {
        ThemeManager.getInstance().addListener(this);
        headView = LayoutInflater.from(context).inflate(R.layout.uc_popup_head, null);
        iconView = (ImageView)headView.findViewById(R.id.uc_popup_title_icon);
        downloadIcon = (ImageView)headView.findViewById(R.id.uc_popup_title_icon_download_finish);
        titleText = (TextView)headView.findViewById(R.id.uc_popup_title_text);
        titleText.setText(content.title);
        // The title is clickable only when an extra payload exists; TitleClickListener then
        // reports that payload.
        if(content != null && content.extraPayload != null)
            titleText.setOnClickListener(new TitleClickListener(this));
        closeButton = (Button)headView.findViewById(R.id.uc_popup_close_button);
        if(content != null && content.payload != null) {
            // A payload that opens a download task turns the close button into a labelled button
            // sized from dimens, with white text (-1 is opaque white); a payload of any other type
            // leaves the inflated button as it is.
            if(content.payload.type == ButtonStyle.openDownloadTask) {
                closeButton.setText(content.payload.text);
                closeButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10342));
                closeButton.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.banner_head_right_btn_width));
                closeButton.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.banner_head_right_btn_height));
                closeButton.setTextColor(-1);
            }
        } else
        {
            // Without a payload the button gets drawable 10356, and its click ends in onReady.
            closeButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10356));
        }
        closeButton.setOnClickListener(new CloseClickListener(this));
        applyTheme();
        return headView;
    }

    @Override
    public final LinearLayout getLayout() {
        return container;
    }

    @Override
    public final void show() {
        container.addView(createView());
    }

    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    public final void applyTheme() {
        // The download-finished badge appears only when the extra payload's type is viewDownloads.
        if(content != null && content.extraPayload != null && content.extraPayload.type == ButtonStyle.viewDownloads)
        {
            downloadIcon.setVisibility(0);
            downloadIcon.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10028));
        }
        container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10277));
        headView.setBackgroundColor(ThemeManager.getInstance().getColor(334));
        titleText.setTextColor(ThemeManager.getInstance().getColor(333));
        CharSequence charsequence = titleText.getText();
        // Colour the title from the marker string to its end
        if(!TextUtils.isEmpty(charsequence) && (charsequence instanceof SpannedString) && charsequence.toString().contains(ThemeManager.getInstance().getString(614)))
        {
            // Only a SpannedString title reaches here; a plain String is never recoloured. The
            // span runs from the first marker occurrence to the end: a marker at index 10 of a
            // 25-character title colours characters 10 to 24, and flag 34 is
            // SPAN_EXCLUSIVE_INCLUSIVE.
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(charsequence);
            int i = charsequence.toString().indexOf(ThemeManager.getInstance().getString(614));
            int j = ThemeManager.getInstance().getColor(173);
            spannablestringbuilder.setSpan(new ForegroundColorSpan(j), i, charsequence.length(), 34);
            titleText.setText(spannablestringbuilder);
        }
        // A supplied drawable wins over the id; the early return skips the id branch.
        if(content.icon != null)
        {
            iconView.setImageDrawable(content.icon);
            // In night mode the icon is drawn at alpha 80 of 255, otherwise fully opaque.
            if(ThemeManager.isNightMode())
                iconView.setAlpha(80);
            else
                iconView.setAlpha(255);
            iconView.setVisibility(0);
            return;
        }
        // A non-negative id is used as a theme drawable id; a negative id with no drawable leaves
        // the icon as inflated.
        if(content.id >= 0)
        {
            iconView.setImageDrawable(ThemeManager.getInstance().getDrawable(content.id));
            iconView.setVisibility(0);
        }
    }

    ItemDisplay content;
    ItemListener listener;
    private LinearLayout container;
    private View headView;
    private ImageView iconView;
    private TextView titleText;
    private Button closeButton;
    private ImageView downloadIcon;
    private Context context;


}
