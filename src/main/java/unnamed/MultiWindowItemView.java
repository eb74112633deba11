/*
 * Draws one row of the multi-window list and handles its touches. A row shows a title, an optional
 * smaller subtitle, a favicon or a spinning loading bitmap at the left, and a close button in a
 * square the size of the row height at the right edge. onDraw computes closeAreaLeft, and hitTest
 * relies on that value, so hit results depend on a prior draw. Clicks call closeItem or selectItem
 * on the parent, which must be a MultiWindowListView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.uc.browser1042.handler400.R;
import com.uc.widget.BaseWidget;

public final class MultiWindowItemView extends BaseWidget {
   private ThemeManager themeManager;
   private final int iconSize;
   private String title;
   private String subtitle;
   private Drawable iconDrawable;
   private Bitmap loadingBitmap;
   private Drawable closeDrawable;
   private Drawable closePressedDrawable;
   private Paint paint;
   private int closeButtonSize;
   private int textSize;
   private int urlTextSize;
   private int lineSpacing;
   private int iconPaddingLeft;
   private int textLeft;
   private int selectAreaPaddingX;
   private int closeButtonMargin;
   private int closeAreaLeft;
   private boolean selected;
   private boolean loading;
   private int loadingRotation;
   private boolean closePressed;
   private int iconWidth;
   private int iconHeight;

   public MultiWindowItemView() {
      this.themeManager = ThemeManager.getInstance();
      // Integer division rounds down before doubling, so a control bar height of 90 gives 22 * 2 =
      // 44, not 45.
      this.iconSize = this.themeManager.getDimension(R.dimen.controlbar_height) / 4 * 2;
      this.iconDrawable = this.themeManager.getDrawable(10077);
      this.loadingBitmap = this.themeManager.getBitmap(10329);
      this.closeDrawable = this.themeManager.getDrawable(10256);
      this.closePressedDrawable = null;
      this.paint = new Paint(3);
      this.closeButtonSize = this.themeManager.getDimension(R.dimen.mutiwindowlist_closebutton_size);
      this.textSize = this.themeManager.getDimension(R.dimen.multiwindowlist_textsize);
      this.urlTextSize = this.themeManager.getDimension(R.dimen.multiwindowlist_urltextsize);
      this.lineSpacing = 5;
      this.iconPaddingLeft = this.themeManager.getDimension(R.dimen.mutiwindowlist_point_padding_left);
      // Text starts after the icon, with the same padding on both sides of it: 12 + 44 + 12 = 68.
      this.textLeft = this.iconPaddingLeft + this.iconSize + this.iconPaddingLeft;
      this.selectAreaPaddingX = this.themeManager.getDimension(R.dimen.mutiwindowlist_selectarea_padding_x);
      this.closeButtonMargin = this.closeButtonSize / 3;
      this.themeManager.getDimension(R.dimen.mutiwindowlist_maxtitletextlength);
      this.selected = false;
      this.loading = false;
      this.loadingRotation = 0;
      this.closePressed = false;
      this.iconWidth = this.iconSize;
      this.iconHeight = this.iconSize;
      this.setClickable(true);
      // The pressed close image is the normal one with an overlay applied, so it needs
      // closeDrawable to be loaded first.
      this.closePressedDrawable = com.google.android.gcm.AppUtils.withOverlay(this.closeDrawable, 335544320);
   }

   public final void setSelected(Boolean selected) {
      this.selected = selected.booleanValue();
   }

   public final boolean getSelected() {
      return this.selected;
   }

   /**
    * Ignores null. In night mode the bitmap is wrapped with an overlay, and the parent is told to
    * redraw.
    */
   public final void setIcon(Bitmap bitmap) {
      if(bitmap != null) {
         if(ThemeManager.isNightMode()) {
            this.iconDrawable = com.google.android.gcm.AppUtils.withOverlay(new BitmapDrawable(bitmap), -2147483648);
         } else {
            this.iconDrawable = new BitmapDrawable(bitmap);
         }

         this.notifyParent();
      }

   }

   /**
    * Same as setIcon but without notifying the parent, for callers that trigger their own redraw.
    */
   public final void setIconSilently(Bitmap bitmap) {
      if(bitmap != null) {
         if(ThemeManager.isNightMode()) {
            this.iconDrawable = com.google.android.gcm.AppUtils.withOverlay(new BitmapDrawable(bitmap), -2147483648);
         } else {
            this.iconDrawable = new BitmapDrawable(bitmap);
         }
      }

   }

   public final void stopLoading() {
      this.loading = false;
   }

   public final void startLoading() {
      this.loading = true;
   }

   public final boolean isLoading() {
      return this.loading;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // Mode 2 selects a second pair of theme colors for both title and subtitle.
      if(this.getMode() != 2) {
         this.paint.setColor(ThemeManager.getColor(136));
      } else {
         this.paint.setColor(ThemeManager.getColor(137));
      }

      this.paint.setTextSize((float)this.textSize);
      // The ascent is measured at the title size and reused for the subtitle line, even after the
      // text size changes.
      float textAscent = -this.paint.ascent();
      Drawable closeIcon;
      Rect closeRect;
      // A subtitle that is null, empty or equal to the fixed placeholder string is treated as
      // absent, and the title is centered instead.
      if(this.subtitle != null && !this.subtitle.equals("") && !this.subtitle.equals("UCBrowser")) {
         // The two-line layout puts the title baseline at (height + ascent) / 3; with height 90
         // and ascent 18 that is 36, and the subtitle baseline is 18 + 36 + 5 = 59.
         canvas.drawText(this.ellipsize(this.title), (float)this.textLeft, ((float)this.height + textAscent) / 3.0F, this.paint);
         if(this.getMode() != 2) {
            this.paint.setColor(ThemeManager.getColor(138));
         } else {
            this.paint.setColor(ThemeManager.getColor(139));
         }

         this.paint.setTextSize((float)this.urlTextSize);
         canvas.drawText(this.ellipsize(this.subtitle), (float)this.textLeft, textAscent + ((float)this.height + textAscent) / 3.0F + (float)this.lineSpacing, this.paint);
      } else {
         // (18 + 90) / 2 = 54 places a single title line near the vertical middle of a 90-pixel
         // row.
         canvas.drawText(this.ellipsize(this.title), (float)this.textLeft, (textAscent + (float)this.height) / 2.0F, this.paint);
      }

      if(this.closePressed) {
         closeIcon = this.closePressedDrawable;
      } else {
         closeIcon = this.closeDrawable;
      }

      canvas.save();
      closeRect = new Rect(0, 0, this.height, this.height);
      closeRect.offset(this.width - this.height, 0);
      canvas.clipRect(closeRect);
      closeIcon.setBounds(closeRect);
      closeIcon.draw(canvas);
      canvas.restore();
      // Stores the left edge of the close area, one third of the button size left of the drawn
      // square, for hitTest. Until the first draw it is 0, so hitTest treats every positive x as
      // the close area.
      this.closeAreaLeft = this.width - this.height - this.closeButtonMargin;
      Rect iconRect = new Rect(0, 0, this.iconSize, this.iconSize);
      iconRect.offset(this.iconPaddingLeft, (this.getHeight() - this.iconSize) / 2);
      if(this.loading) {
         canvas.save();
         float centerX = (float)iconRect.centerX();
         float centerY = (float)iconRect.centerY();
         // Each draw rotates 30 degrees further counter-clockwise around the icon center, so the
         // spin advances only as often as the row is redrawn.
         canvas.rotate((float)this.loadingRotation, centerX, centerY);
         this.loadingRotation += -30;
         canvas.drawBitmap(this.loadingBitmap, (Rect)null, iconRect, this.paint);
         canvas.restore();
      } else if(this.iconDrawable != null) {
         try {
            // Uses iconWidth and iconHeight rather than iconSize. The clip is not restored, which
            // is harmless here because nothing is drawn after it.
            Rect faviconRect = new Rect(0, 0, this.iconWidth, this.iconHeight);
            faviconRect.offset(this.iconPaddingLeft, (this.getHeight() - this.iconHeight) / 2);
            canvas.clipRect(faviconRect);
            this.iconDrawable.setBounds(faviconRect);
            this.iconDrawable.draw(canvas);
         } catch (Exception e) {
            ;
         }
      }

   }

   // Cuts the text to the space left of the close button and appends "..." when it does not fit.
   private String ellipsize(String text) {
      // Available width is row width minus the close square, the text start and one more padding;
      // with width 480, height 90, textLeft 68 and padding 12, that is 310 pixels.
      int fitCount = this.paint.breakText(text, true, (float)(this.width - this.height - this.textLeft - this.iconPaddingLeft), null);
      if(text.length() > fitCount) {
         char[] chars = new char[fitCount];
         text.getChars(0, fitCount, chars, 0);
         text = String.valueOf(chars) + "...";
      }

      return text;
   }

   @Override
   public final void setSize(int width, int height) {
      super.setSize(width, height);
      // Both close images need bounds matching the new height; the pressed image is created in the
      // constructor, so it is never null here.
      this.closePressedDrawable.setBounds(0, 0, this.height, this.height);
      this.closeDrawable.setBounds(0, 0, this.height, this.height);
   }

   // 2: close button area, 1: select area, -1: neither
   @Override
   protected final int hitTest(int x, int y) {
      byte area;
      if(x > this.closeAreaLeft) {
         area = 2;
      } else if(x > this.selectAreaPaddingX && x < this.closeAreaLeft - this.selectAreaPaddingX) {
         area = 1;
      } else {
         area = -1;
      }

      return area;
   }

   @Override
   public final boolean handleTouchAction(byte action, int x, int y) {
      switch(action) {
      // Action 0 inside the close area sets the pressed look; action 1 clears it without a redraw;
      // action 2 clears it and redraws once the pointer leaves the close area.
      case 0:
         if(this.hitTest(x, y) == 2) {
            this.closePressed = true;
            this.notifyParent();
         }
         break;
      case 1:
         this.closePressed = false;
         break;
      case 2:
         if(this.closePressed && this.hitTest(x, y) != 2) {
            this.closePressed = false;
            this.notifyParent();
         }
         break;
      default:
         break;
      }

      boolean handled = super.handleTouchAction(action, x, y);
      // If the base class does not handle the touch, any pressed look is dropped so the button
      // does not stay highlighted.
      if(!handled && this.closePressed) {
         this.closePressed = false;
         this.notifyParent();
      }

      return handled;
   }

   @Override
   protected final boolean performClick(int x, int y) {
      boolean handled;
      if(this.hitTest(x, y) == 2) {
         ((MultiWindowListView)this.parent).closeItem(this);
         this.notifyParent();
         handled = true;
      } else if(this.hitTest(x, y) == 1) {
         ((MultiWindowListView)this.parent).selectItem(this);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
