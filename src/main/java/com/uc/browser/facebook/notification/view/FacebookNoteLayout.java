/*
 * Builds and drives the settings screen for Facebook push notifications. After inflation it looks
 * up its rows, loads each checkbox from saved settings, attaches change listeners and applies
 * theme colors. Registration results arrive through updateState, which stores the RegisterState,
 * shows a matching message and enables or disables the rows. The update* methods derive each
 * dependent row from other checkboxes: the alert row and the adjust-type text need a successful
 * registration plus a checked notification box, the screen-lock push row needs the notification
 * box, and the light row needs both notification and screen-lock push. ScreenLockCheckListener
 * calls back into updateScreenLockLightState, and a host listener receives back-key and
 * adjust-type events.
 */
package com.uc.browser.facebook.notification.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.browser.UCTitleBar;
import com.uc.browser.facebook.notification.FacebookNotificationConfig;
import com.uc.browser.facebook.notification.FacebookPushManager;
import com.uc.browser.facebook.notification.RegisterState;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;

import unnamed.Settings3;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

/**
 * Implements ThemeListener so theme code can call onThemeChanged; onFinishInflate also calls it
 * once, so the first colors are applied without waiting for a theme change.
 */
public class FacebookNoteLayout extends FrameLayout implements ThemeListener {
    /**
     * Receives back-key and adjust-type events
     */
    OnFacebookNoteLayoutListener listener;

    /**
     * The current state with which to update the UI
     */
    private RegisterState state;

    /**
     * Child views
     */
    private ScrollView scrollView;
    private UCTitleBar titleBar;
    private LinearLayout settingLayout;
    private RelativeLayout messageLayout;
    private TextView messageText;
    private CheckBox messageCheckBox;
    private TextView messageSummaryText;
    private RelativeLayout notificationLayout;
    private TextView notificationText;
    private CheckBox notificationCheckBox;
    private TextView notificationSummaryText;
    private RelativeLayout alertLayout;
    private TextView alertText;
    CheckBox alertCheckBox;
    private TextView alertSummaryText;
    private TextView adjustTypeText;
    private RelativeLayout screenLockPushLayout;
    private TextView screenLockPushText;
    private CheckBox screenLockPushCheckBox;
    private TextView screenLockPushSummaryText;
    private RelativeLayout screenLockLightLayout;
    private TextView screenLockLightText;
    private CheckBox screenLockLightCheckBox;
    private TextView screenLockLightSummaryText;
    /**
     * Holds the text for the current RegisterState; it has no content until updateState fills or
     * hides it.
     */
    private TextView errorMessageText;
    /**
     * The five dividers take one shared divider color in onThemeChanged.
     */
    private ImageView settingDivider1Image;
    private ImageView settingDivider2Image;
    private ImageView settingDivider3Image;
    private ImageView settingDivider4Image;
    private ImageView settingDivider5Image;

    /**
     * Only the XML-inflation constructor exists, and children are looked up in onFinishInflate, so
     * every view field is null until inflation finishes.
     */
    public FacebookNoteLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * A null listener is allowed: the back key then falls through to the default handling, and
     * adjust-type clicks only record their sample.
     */
    public void setOnFacebookNoteLayoutListener(OnFacebookNoteLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here: views are found and initial checked values are set before listeners are
     * attached, then the dependent-row updates run, and colors come last, once every field is set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new ClickConsumer());
        scrollView = (ScrollView) findViewById(R.id.facebook_note_scrollview);
        com.google.android.gcm.AppUtils.prepareScrollBar(scrollView);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(true);
        findViewById(R.id.facebook_note_content_layout);

        titleBar = (UCTitleBar) findViewById(R.id.facebook_note_titlebar);
        titleBar.setText(ThemeManager.getInstance().getString(431));
        titleBar.setOnClickListener(new TitleBarClickListener(this));

        // The setting rows are searched inside settingLayout, so it must be found before any of
        // them.
        settingLayout = (LinearLayout) findViewById(R.id.facbook_note_setting_layout);

        messageLayout = (RelativeLayout) settingLayout.findViewById(R.id.facebook_note_message_layout);
        // The message row starts hidden; updateState still enables or disables it, but that has no
        // visible effect while it stays GONE.
        messageLayout.setVisibility(GONE);
        messageText = (TextView) messageLayout.findViewById(R.id.facebook_note_message_text);
        messageText.setText(ThemeManager.getInstance().getString(308));
        messageCheckBox = (CheckBox) messageLayout.findViewById(R.id.facebook_note_message_checkbox);
        // The saved value is loaded before the listener is attached on the next line, so this
        // setChecked does not fire MessageCheckListener; each checkbox below keeps the same order.
        messageCheckBox.setChecked(FacebookPushManager.getInstance().isMessageEnabled());
        messageCheckBox.setOnCheckedChangeListener(new MessageCheckListener(this));
        messageSummaryText = (TextView) messageLayout.findViewById(R.id.facebook_note_message_summary_text);
        messageSummaryText.setText(ThemeManager.getInstance().getString(318));

        // The notification box drives most other rows: alert, adjust-type, screen-lock push and
        // screen-lock light all read its checked value.
        notificationLayout = (RelativeLayout) settingLayout.findViewById(R.id.facebook_note_notification_layout);
        notificationText = (TextView) notificationLayout.findViewById(R.id.facebook_note_notification_text);
        notificationText.setText(ThemeManager.getInstance().getString(320));
        notificationCheckBox = (CheckBox) notificationLayout.findViewById(R.id.facebook_note_notification_checkbox);
        notificationCheckBox.setChecked(FacebookPushManager.getInstance().isNotificationEnabled());
        notificationCheckBox.setOnCheckedChangeListener(new NotificationCheckListener(this));
        notificationSummaryText = (TextView) notificationLayout.findViewById(R.id.facebook_note_notification_summary_text);
        notificationSummaryText.setText(ThemeManager.getInstance().getString(317));

        alertLayout = (RelativeLayout) settingLayout.findViewById(R.id.facebook_note_alert_layout);
        alertText = (TextView) alertLayout.findViewById(R.id.facebook_note_alert_text);
        alertText.setText(ThemeManager.getInstance().getString(480));
        alertCheckBox = (CheckBox) alertLayout.findViewById(R.id.facebook_note_alert_checkbox);
        alertCheckBox.setChecked(FacebookPushManager.getInstance().isAlertEnabled());
        alertCheckBox.setOnCheckedChangeListener(new AlertCheckListener(this));
        alertSummaryText = (TextView) alertLayout.findViewById(R.id.facebook_note_alert_summary_text);
        alertSummaryText.setText(ThemeManager.getInstance().getString(310));

        adjustTypeText = (TextView) findViewById(R.id.facebook_note_adjust_type_text);
        // Its visibility is decided later by updateAdjustTypeVisibility, not here.
        adjustTypeText.setText(ThemeManager.getInstance().getString(17));
        adjustTypeText.setOnClickListener(new SettingClickListener(this));

        screenLockPushLayout = (RelativeLayout) settingLayout.findViewById(R.id.facebook_note_screenlock_push_layout);
        screenLockPushText = (TextView) screenLockPushLayout.findViewById(R.id.facebook_note_screenlock_push_text);
        screenLockPushText.setText(ThemeManager.getInstance().getString(330));
        screenLockPushCheckBox = (CheckBox) screenLockPushLayout.findViewById(R.id.facebook_note_screenlock_push_checkbox);
        // The screen-lock boxes read PlatformPrefs rather than the push manager;
        // ScreenLockCheckListener writes the same preference back when the box changes.
        screenLockPushCheckBox.setChecked(PlatformPrefs.getFbScreenlockPush());
        screenLockPushCheckBox.setOnCheckedChangeListener(new ScreenLockCheckListener(this));
        screenLockPushSummaryText = (TextView) screenLockPushLayout.findViewById(R.id.facebook_note_screenlock_push_summary_text);
        screenLockPushSummaryText.setText(ThemeManager.getInstance().getString(331));

        screenLockLightLayout = (RelativeLayout) settingLayout.findViewById(R.id.facebook_note_screenlock_light_layout);
        screenLockLightText = (TextView) screenLockLightLayout.findViewById(R.id.facebook_note_screenlock_light_text);
        screenLockLightText.setText(ThemeManager.getInstance().getString(328));
        screenLockLightCheckBox = (CheckBox) screenLockLightLayout.findViewById(R.id.facebook_note_screenlock_light_checkbox);
        screenLockLightCheckBox.setChecked(PlatformPrefs.getFbScreenlockPushLight());
        // Unlike the other check listeners, this one is built without the layout, so it cannot
        // call back into this view.
        screenLockLightCheckBox.setOnCheckedChangeListener(new ScreenLockLightCheckListener());
        screenLockLightSummaryText = (TextView) screenLockLightLayout.findViewById(R.id.facebook_note_screenlock_light_summary_text);
        screenLockLightSummaryText.setText(ThemeManager.getInstance().getString(329));

        errorMessageText = (TextView) findViewById(R.id.facebook_note_error_message_text);

        settingDivider1Image = (ImageView) findViewById(R.id.facbook_note_setting_divider1_image);
        settingDivider2Image = (ImageView) findViewById(R.id.facbook_note_setting_divider2_image);
        settingDivider3Image = (ImageView) findViewById(R.id.facbook_note_setting_divider3_image);
        settingDivider4Image = (ImageView) findViewById(R.id.facbook_note_setting_divider4_image);
        settingDivider5Image = (ImageView) findViewById(R.id.facbook_note_setting_divider5_image);

        // state is still null at this point, so isRegistered is false: the alert row is disabled
        // and the adjust-type text hidden until updateState reports StateRegistSuccess.
        updateAlertState();
        updateAdjustTypeVisibility();
        // Rows switched off by FacebookNotificationConfig are hidden, but the enable updates below
        // still run on them.
        if (!FacebookNotificationConfig.screenLockPushAvailable) {
            screenLockPushLayout.setVisibility(GONE);
        }
        if (!FacebookNotificationConfig.screenLockLightAvailable) {
            screenLockLightLayout.setVisibility(GONE);
        }
        // These two depend only on checkbox values, not on registration; if the notification box
        // loaded as checked, the push row starts enabled.
        updateScreenLockPushState();
        updateScreenLockLightState();
        // Applies colors now that every view field has been set.
        onThemeChanged();
    }

    /**
     * Shows the adjust-type text only when Settings3 reports notification style type 0,
     * registration has succeeded and the notification box is checked; every other case hides it.
     * For example, style type 1 hides it even when the state is registered and the box is checked.
     * Visibility is written only when it differs from the wanted value.
     */
    final void updateAdjustTypeVisibility() {
        if (Settings3.getInstance().getNotificationStyleType() == 0) {
            if (isRegistered() && notificationCheckBox.isChecked()) {
                if (adjustTypeText.getVisibility() != VISIBLE) {
                    adjustTypeText.setVisibility(VISIBLE);
                    return;
                }
                return;
            } else if (adjustTypeText.getVisibility() == VISIBLE) {
                adjustTypeText.setVisibility(GONE);
                return;
            } else {
                return;
            }
        }
        if (adjustTypeText.getVisibility() == VISIBLE) {
            adjustTypeText.setVisibility(GONE);
        }
    }

    /**
     * Enables the alert row and its checkbox when registration has succeeded and the notification
     * box is checked, and disables both otherwise. The row goes through ViewUtils.setViewEnabled
     * and the checkbox is set separately. When the row already has the wanted enabled state,
     * nothing is written, so a repeated call changes nothing.
     */
    final void updateAlertState() {
        if (isRegistered() && notificationCheckBox.isChecked()) {
            if (!alertLayout.isEnabled()) {
                if (!alertLayout.isEnabled()) {
                    ViewUtils.setViewEnabled(alertLayout, true);
                }
                if (!alertCheckBox.isEnabled()) {
                    alertCheckBox.setEnabled(true);
                    return;
                }
                return;
            }
            return;
        } else if (alertLayout.isEnabled()) {
            if (alertLayout.isEnabled()) {
                ViewUtils.setViewEnabled(alertLayout, false);
            }
            if (alertCheckBox.isEnabled()) {
                alertCheckBox.setEnabled(false);
                return;
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Ties the screen-lock push row to the notification checkbox alone; the registration state is
     * not consulted here.
     */
    final void updateScreenLockPushState() {
        if (notificationCheckBox.isChecked()) {
            if (!screenLockPushLayout.isEnabled()) {
                ViewUtils.setViewEnabled(screenLockPushLayout, true);
            }
            if (!screenLockPushCheckBox.isEnabled()) {
                screenLockPushCheckBox.setEnabled(true);
                return;
            }
            return;
        }
        if (screenLockPushLayout.isEnabled()) {
            ViewUtils.setViewEnabled(screenLockPushLayout, false);
        }
        if (screenLockPushCheckBox.isEnabled()) {
            screenLockPushCheckBox.setEnabled(false);
        }
    }

    /**
     * Enables the light row only when both the screen-lock push and notification boxes are
     * checked. For example, notification checked with push unchecked disables it.
     * ScreenLockCheckListener calls this after each push toggle so the light row follows.
     */
    final void updateScreenLockLightState() {
        if (screenLockPushCheckBox.isChecked() && notificationCheckBox.isChecked()) {
            if (!screenLockLightLayout.isEnabled()) {
                ViewUtils.setViewEnabled(screenLockLightLayout, true);
            }
            if (!screenLockLightCheckBox.isEnabled()) {
                screenLockLightCheckBox.setEnabled(true);
                return;
            }
            return;
        }
        if (screenLockLightLayout.isEnabled()) {
            ViewUtils.setViewEnabled(screenLockLightLayout, false);
        }
        if (screenLockLightCheckBox.isEnabled()) {
            screenLockLightCheckBox.setEnabled(false);
        }
    }

    /**
     * Update views with new status
     */
    public final void updateState(RegisterState newState) {
        // A null argument is ignored and the previous state is kept. Otherwise the state is stored
        // first, because isRegistered, used below, reads the field.
        boolean disableNotification = true;
        if (newState != null) {
            state = newState;
            if (!(state == null || errorMessageText == null)) {
                // Each listed state shows the message view with its own string; StateRegistSuccess
                // and any other state not listed reach default, which hides the message.
                switch (state) {
                    case StateGCMUnavailable:
                        if (errorMessageText.getVisibility() != VISIBLE) {
                            errorMessageText.setVisibility(VISIBLE);
                        }
                        errorMessageText.setText(ThemeManager.getInstance().getString(411));
                        break;
                    case StateGCMRegisterError:
                        if (errorMessageText.getVisibility() != VISIBLE) {
                            errorMessageText.setVisibility(VISIBLE);
                        }
                        errorMessageText.setText(ThemeManager.getInstance().getString(333));
                        break;
                    case StateRegistError:
                        if (errorMessageText.getVisibility() != VISIBLE) {
                            errorMessageText.setVisibility(VISIBLE);
                        }
                        errorMessageText.setText(ThemeManager.getInstance().getString(307));
                        break;
                    case StateNetWorkUnvailable:
                        if (errorMessageText.getVisibility() != VISIBLE) {
                            errorMessageText.setVisibility(VISIBLE);
                        }
                        errorMessageText.setText(ThemeManager.getInstance().getString(369));
                        break;
                    case StateRegisting:
                        if (errorMessageText.getVisibility() != VISIBLE) {
                            errorMessageText.setVisibility(VISIBLE);
                        }
                        errorMessageText.setText(ThemeManager.getInstance().getString(306));
                        break;
                    case StateDefault:
                        if (errorMessageText.getVisibility() != VISIBLE) {
                            errorMessageText.setVisibility(VISIBLE);
                        }
                        errorMessageText.setText(ThemeManager.getInstance().getString(313));
                        break;
                    default:
                        if (errorMessageText.getVisibility() == VISIBLE) {
                            errorMessageText.setVisibility(GONE);
                        }
                        break;
                }
            }

            // When registered, the message and notification rows are enabled and the notification
            // box is forced on. If its value changes, setChecked fires the listener attached in
            // onFinishInflate.
            if (isRegistered()) {
                if (!messageLayout.isEnabled()) {
                    ViewUtils.setViewEnabled(messageLayout, true);
                }
                if (!messageCheckBox.isEnabled()) {
                    messageCheckBox.setEnabled(true);
                }
                if (!notificationLayout.isEnabled()) {
                    ViewUtils.setViewEnabled(notificationLayout, true);
                }
                if (!notificationCheckBox.isEnabled()) {
                    notificationCheckBox.setEnabled(true);
                }
                if (!notificationCheckBox.isChecked()) {
                    notificationCheckBox.setChecked(true);
                }
                // Alert and adjust-type read isRegistered and the notification box that was just
                // updated, so they must run after it.
                updateAlertState();
                updateAdjustTypeVisibility();
            } else {
                if (messageLayout.isEnabled()) {
                    ViewUtils.setViewEnabled(messageLayout, false);
                }
                if (messageCheckBox.isEnabled()) {
                    messageCheckBox.setEnabled(false);
                }
                // disableNotification stays true only for StateDefault, StateGCMUnavailable and
                // StateGCMRegisterError. For example, StateNetWorkUnvailable or StateRegisting
                // leave the notification row's enabled state as it was, while StateGCMUnavailable
                // disables it.
                if (!(state == RegisterState.StateDefault || state == RegisterState.StateGCMUnavailable || state == RegisterState.StateGCMRegisterError)) {
                    disableNotification = false;
                }
                if (disableNotification) {
                    if (notificationLayout.isEnabled()) {
                        ViewUtils.setViewEnabled(notificationLayout, false);
                    }
                    if (notificationCheckBox.isEnabled()) {
                        notificationCheckBox.setEnabled(false);
                    }
                }
                // In every unregistered state the notification box is unchecked, even when its row
                // stays enabled.
                if (notificationCheckBox.isChecked()) {
                    notificationCheckBox.setChecked(false);
                }
                updateAlertState();
                updateAdjustTypeVisibility();
            }
        }
    }

    /**
     * The back key is consumed only when a listener is set and its onBackKeyPressed returns true;
     * any other key, or a false return, goes to FrameLayout's handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null && listener.onBackKeyPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only StateRegistSuccess counts; a null state, before any updateState call, gives false.
     */
    private boolean isRegistered() {
        return state == RegisterState.StateRegistSuccess;
    }

    /**
     * setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum width
     * and height before it is placed on the right side of the box; a null checkbox is skipped.
     */
    private static void applyCheckBoxDrawable(CheckBox checkBox) {
        if (checkBox != null) {
            Drawable drawable = com.google.android.gcm.AppUtils.checkBoxDrawable();
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkBox.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Can run before onFinishInflate has found the views, so each child is null-checked, while the
     * root background needs no guard. Row backgrounds share one item color, row titles one title
     * color and summaries one summary color. The adjust-type text, the error text and the dividers
     * each take their own color id.
     */
    @Override
    public final void onThemeChanged() {
        ThemeManager.getInstance();
        setBackgroundColor(ThemeManager.getColor(61));

        ThemeManager.getInstance();
        int itemBackgroundColor = ThemeManager.getColor(58);
        ThemeManager.getInstance();
        int titleColor = ThemeManager.getColor(59);
        ThemeManager.getInstance();
        int summaryColor = ThemeManager.getColor(67);
        if (settingLayout != null) {
            settingLayout.setBackgroundColor(itemBackgroundColor);
        }
        if (messageLayout != null) {
            messageLayout.setBackgroundColor(itemBackgroundColor);
        }
        if (messageText != null) {
            messageText.setTextColor(titleColor);
        }
        if (messageCheckBox != null) {
            // The checkbox drawable is fetched and set again on each theme change, so it follows
            // the current theme.
            applyCheckBoxDrawable(messageCheckBox);
        }
        if (messageSummaryText != null) {
            messageSummaryText.setTextColor(summaryColor);
        }
        if (notificationLayout != null) {
            notificationLayout.setBackgroundColor(itemBackgroundColor);
        }
        if (notificationText != null) {
            notificationText.setTextColor(titleColor);
        }
        if (notificationCheckBox != null) {
            applyCheckBoxDrawable(notificationCheckBox);
        }
        if (notificationSummaryText != null) {
            notificationSummaryText.setTextColor(summaryColor);
        }
        if (alertLayout != null) {
            alertLayout.setBackgroundColor(itemBackgroundColor);
        }
        if (alertText != null) {
            alertText.setTextColor(titleColor);
        }
        if (alertCheckBox != null) {
            applyCheckBoxDrawable(alertCheckBox);
        }
        if (alertSummaryText != null) {
            alertSummaryText.setTextColor(summaryColor);
        }
        if (adjustTypeText != null) {
            TextView textView = adjustTypeText;
            ThemeManager.getInstance();
            textView.setTextColor(ThemeManager.getColor(62));
        }
        if (screenLockPushLayout != null) {
            screenLockPushLayout.setBackgroundColor(itemBackgroundColor);
        }
        if (screenLockPushText != null) {
            screenLockPushText.setTextColor(titleColor);
        }
        if (screenLockPushCheckBox != null) {
            applyCheckBoxDrawable(screenLockPushCheckBox);
        }
        if (screenLockPushSummaryText != null) {
            screenLockPushSummaryText.setTextColor(summaryColor);
        }
        if (screenLockLightLayout != null) {
            screenLockLightLayout.setBackgroundColor(itemBackgroundColor);
        }
        if (screenLockLightText != null) {
            screenLockLightText.setTextColor(titleColor);
        }
        if (screenLockLightCheckBox != null) {
            applyCheckBoxDrawable(screenLockLightCheckBox);
        }
        if (screenLockLightSummaryText != null) {
            screenLockLightSummaryText.setTextColor(summaryColor);
        }
        if (errorMessageText != null) {
            TextView textView2 = errorMessageText;
            ThemeManager.getInstance();
            textView2.setTextColor(ThemeManager.getColor(68));
        }

        ThemeManager.getInstance();
        int dividerColor = ThemeManager.getColor(60);
        if (settingDivider1Image != null) {
            settingDivider1Image.setBackgroundColor(dividerColor);
        }
        if (settingDivider2Image != null) {
            settingDivider2Image.setBackgroundColor(dividerColor);
        }
        if (settingDivider3Image != null) {
            settingDivider3Image.setBackgroundColor(dividerColor);
        }
        if (settingDivider4Image != null) {
            settingDivider4Image.setBackgroundColor(dividerColor);
        }
        if (settingDivider5Image != null) {
            settingDivider5Image.setBackgroundColor(dividerColor);
        }
    }
}
