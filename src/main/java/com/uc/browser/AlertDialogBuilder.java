/*
 * Builds a UCAlertDialog step by step: the setters fill the dialog's title view, content view and
 * button bar fields. create() then adds them to the dialog's content layout in the order title,
 * divider, content, buttons. Each button's click goes through a ButtonClickListener, which calls
 * the caller's listener and may dismiss the dialog. create() adds the views each time it runs, and
 * show2 avoids a second run by checking built.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;

public final class AlertDialogBuilder {
   /**
    * Cap on stored buttons; addButton keeps only the first five.
    */
   private static int maxButtons = 5;
   private int buttonCount = 0;
   private Button[] buttons = null;
   private boolean cancelable = true;
   private Context context;
   private boolean built = false;
   private int titleTextSize = 21;
   private int messageTextSize = 18;
   private boolean dismissOnClick = true;
   UCAlertDialog dialog;

   /**
    * The byte argument only separates this constructor's signature from the public one.
    */
   private AlertDialogBuilder(Context context, byte unused) {
      this.context = context;
      this.dialog = new UCAlertDialog(context);
      this.buttons = new Button[maxButtons];
      context.getResources().getDimension(R.dimen.dialog_content_max_height);
   }

   public AlertDialogBuilder(Context context) {
      this(context, (byte)0);
   }

   /**
    * Creates the title TextView on first use and reuses it, so a second call only replaces the
    * text. Text size and icon are applied later in create().
    */
   public final AlertDialogBuilder setTitle(String title) {
      if(this.dialog.titleView == null) {
         this.dialog.titleView = new TextView(this.context);
      }

      this.dialog.titleView.setText(title);
      TextView titleView = this.dialog.titleView;
      ThemeManager.getInstance();
      titleView.setTextColor(ThemeManager.getColor(174));
      return this;
   }

   /**
    * Wraps the message in a ScrollView so long text scrolls, then installs it through
    * setCustomView, which replaces any content view set earlier.
    */
   public final AlertDialogBuilder setMessage(String message) {
      ScrollView scrollView = new ScrollView(this.context);
      TextView messageView = new TextView(this.context);
      ThemeManager.getInstance();
      messageView.setTextColor(ThemeManager.getColor(174));
      messageView.setTextSize((float)this.messageTextSize);
      messageView.setText(message);
      scrollView.addView(messageView);
      scrollView.setScrollBarStyle(33554432);
      this.setCustomView(scrollView);
      return this;
   }

   public final AlertDialogBuilder setCustomView(View view) {
      this.dialog.contentView = view;
      return this;
   }

   /**
    * which is -1 for positive and -2 for negative, matching the DialogInterface button constants,
    * and is passed back to the listener on click. The button bar is created lazily as a
    * horizontal, centered row. When five buttons are already stored, a new button is made but
    * never stored, so create() never shows it.
    */
   private AlertDialogBuilder addButton(String text, int which, DialogInterface.OnClickListener listener) {
      if(this.dialog.buttonBar == null) {
         this.dialog.buttonBar = new LinearLayout(this.context);
         this.dialog.buttonBar.setOrientation(0);
         this.dialog.buttonBar.setGravity(17);
      }

      UCButton button = new UCButton(this.context);
      button.setPadding(0, 0, 0, 0);
      button.setText(text);
      button.setOnClickListener(new ButtonClickListener(this, listener, which));
      int index = this.buttonCount;
      if(index < maxButtons) {
         ++this.buttonCount;
         this.buttons[index] = button;
      }

      return this;
   }

   public final AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
      return this.addButton(text, -1, listener);
   }

   public final AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
      return this.addButton(text, -2, listener);
   }

   public final void setNotCancelable() {
      this.cancelable = false;
   }

   /**
    * The horizontal margin shrinks as buttons are added: up to two buttons keep the full
    * dimension, three keep a third of it, and four or more get none. Example: a margin of 12 with
    * three buttons gives 4 on each side, except the first button's left edge and the last button's
    * right edge, which are set to 0.
    */
   public final UCAlertDialog create() {
      int count = this.buttonCount;
      int buttonHeight = (int)this.dialog.getContext().getResources().getDimension(R.dimen.dialog_button_height);
      int buttonWidth = (int)this.dialog.getContext().getResources().getDimension(R.dimen.dialog_button_width);
      int margin = ThemeManager.getInstance().getDimension(R.dimen.dialog_button_margin);
      switch(count) {
      case 0:
      case 1:
      case 2:
         break;
      case 3:
         margin /= 3;
         break;
      default:
         margin = 0;
      }

      LinearLayout.LayoutParams params;
      for(int i = 0; i < count; ++i) {
         Button button = this.buttons[i];
         if(button != null) {
            params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 1.0F);
            params.rightMargin = margin;
            params.leftMargin = margin;
            // Because of the else-if, a lone button only has its left margin cleared and keeps its
            // right margin.
            if(i == 0) {
               params.leftMargin = 0;
            } else if(i == count - 1) {
               params.rightMargin = 0;
            }

            this.dialog.buttonBar.addView(button, params);
         }
      }

      this.dialog.setCancelable(this.cancelable);
      int layoutMargin = ThemeManager.getInstance().getDimension(R.dimen.dialog_layout_margin);
      // Title size and icon are applied here rather than in setTitle, so they take effect whatever
      // order the setters ran in. A 2-pixel divider follows the title.
      if(this.dialog.titleView != null) {
         this.dialog.titleView.setTextSize((float)this.titleTextSize);
         this.dialog.titleView.setCompoundDrawablePadding(3);
         this.dialog.titleView.setCompoundDrawablesWithIntrinsicBounds(UCAlertDialog.dialogBackground, null, null, null);
         params = new LinearLayout.LayoutParams(-1, -2);
         this.dialog.contentLayout.addView(this.dialog.titleView, params);
         View divider = new UCAlertDialog.MyImageView(this.context);
         divider.setBackgroundDrawable(UCAlertDialog.dialogTitleBackground);
         params = new LinearLayout.LayoutParams(-1, 2);
         params.setMargins(0, 5, 0, 0);
         this.dialog.contentLayout.addView(divider, params);
      }

      if(this.dialog.contentView != null) {
         params = new LinearLayout.LayoutParams(-1, -2);
         this.dialog.contentLayout.addView(this.dialog.contentView, params);
      }

      // Focus moves to the button bar so key navigation starts on the buttons.
      if(this.dialog.buttonBar != null) {
         params = new LinearLayout.LayoutParams(-2, -2);
         params.setMargins(0, layoutMargin, 0, 0);
         params.gravity = 17;
         this.dialog.contentLayout.addView(this.dialog.buttonBar, params);
         this.dialog.buttonBar.requestFocus();
      }

      // Marks the dialog built so show2 does not lay the views out a second time.
      this.built = true;
      return this.dialog;
   }

   public final void show2() {
      if(this.built) {
         this.dialog.show();
      } else {
         this.create().show();
      }

   }

   public final boolean getDismissOnClick() {
      return this.dismissOnClick;
   }
}
