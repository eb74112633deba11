package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A tip bubble from three pieces laid side by side: left part, arrow, right part. The arrow sits
 * at ratio of the width (0.2 puts it a fifth of the way in); the two parts stretch to fill.
 */
public final class TipDrawable extends Drawable {
   private Drawable[] parts;
   private float ratio = 0.5F;

   public TipDrawable(Drawable[] parts) {
      this.parts = parts;
   }

   public final void setRatio(float ratio) {
      this.ratio = ratio;
      invalidateSelf();
   }

   @Override
   public final void draw(Canvas canvas) {
      Rect b = getBounds();
      int arrowWidth = parts[1] == null ? 0 : parts[1].getIntrinsicWidth();
      int arrowLeft = b.left + (int) ((b.width() - arrowWidth) * ratio);
      int[] edges = {b.left, arrowLeft, arrowLeft + arrowWidth, b.right};
      for (int i = 0; i < 3; i++) {
         if (parts[i] != null) {
            parts[i].setBounds(edges[i], b.top, edges[i + 1], b.bottom);
            parts[i].draw(canvas);
         }
      }
   }

   @Override
   public final boolean getPadding(Rect padding) {
      return parts[0] != null && parts[0].getPadding(padding);
   }

   @Override
   public final void setAlpha(int alpha) {
      for (int i = 0; i < 3; i++) {
         if (parts[i] != null) parts[i].setAlpha(alpha);
      }
   }

   @Override
   public final void setColorFilter(ColorFilter cf) {
      for (int i = 0; i < 3; i++) {
         if (parts[i] != null) parts[i].setColorFilter(cf);
      }
   }

   @Override
   public final int getOpacity() {
      return PixelFormat.TRANSLUCENT;
   }
}
