/*
 * Collects notification settings through chained setters and turns them into an android
 * Notification in build(). On API 16 and up, build() first tries the platform Notification.Builder
 * through reflection, choosing an inbox, big-text or plain content-text style from the content
 * text's line count and the sentence end type, and adding a big-picture style when a picture is
 * set. If that path is unavailable or throws, it falls back to a Notification filled field by
 * field, with either the caller's RemoteViews or a layout built here from the title, text, icons
 * and button. Flags from setOngoing, setOnlyAlertOnce and setAutoCancel accumulate in mFlags, and
 * markFlags copies them onto whichever notification is returned.
 */
package com.uc.browser.facebook.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.uc.browser1042.handler400.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NotificationBuilder {

	private long mWhen;

	private int mSmallIcon;

	private int mSmallIconLevel;

	private CharSequence mContentTitle;
	
	private CharSequence mContentText;

	/**
	 * Only takes effect when the content text splits into at least two lines; then the two-line
	 * layout or a style chosen by selectStyle is used.
	 */
	private boolean mContentTextShowMoreInfo;
	
	private int mNumber;

	private PendingIntent mContentIntent;

	private RemoteViews mContentView;
	
	private RemoteViews mBigContentView;

	private PendingIntent mDeleteIntent;

	private CharSequence mTickerText;

	private int mLargeIconResId;

	private Bitmap mLargeIconBitmap;
	
	private Bitmap mBigPicture;

	private int mTipIcon;

	private long[] mVibrate;

	private Uri mSound;
	
	/**
	 * -1 is the value both the constructor and setSound(Uri) store; it is copied only on the
	 * constructor-built path.
	 */
	private int mAudioStreamType;

	private int mLedArgb;

	private int mLedOnMs;

	private int mLedOffMs;

	/**
	 * Bit mask built up by setFlag and written over the notification's flags in markFlags.
	 */
	private int mFlags;

	private int mDefaults;
	
	private CharSequence mButtonText;
	
	private PendingIntent mButtonIntent;
	
	/**
	 * Compared against NoteKindEnum.first and NoteKindEnum.second; any other value leaves line
	 * limits at the layout defaults and makes selectStyle fall back to plain content text.
	 */
	private int mSentenceEndType;
	
	private Context mContext;
	
	/**
	 * Gates the action button in the compat layout, which is shown only on API 14 and up.
	 */
	public static final boolean isSupportNotificationButton() {
        return Build.VERSION.SDK_INT >= 14;
    }
	
	/**
	 * Caps the image view at densityDpi / 4 pixels on each side; nothing happens when views is
	 * null or getLargeIconSize returns null for a null context.
	 */
	public static void normalizedLargeIconSize(Context context, RemoteViews views, int id) {
		if (views != null) {
			float[] size = getLargeIconSize(context);
			if (size != null) {
				views.setInt(id, "setMaxWidth", (int)size[0]);
				views.setInt(id, "setMaxHeight", (int)size[1]);
			}
		}
	}
	
	/**
	 * The timestamp defaults to construction time, and the sentence end type defaults to the
	 * single-line-limited kind.
	 */
	public NotificationBuilder(Context context) {
		mContext = context;
		mSentenceEndType = NoteKindEnum.first;
		mWhen = System.currentTimeMillis();
		mAudioStreamType = -1;
	}

	public NotificationBuilder setWhen(long when) {
		mWhen = when;
		return this;
	}

	public NotificationBuilder setSmallIcon(int icon) {
		mSmallIcon = icon;
		return this;
	}

	/**
	 * Below API 16 the view is dropped silently, so build() never attaches it there.
	 */
	public NotificationBuilder setBigContentView(RemoteViews content) {
		if (isSupportBigContentStyle()) {
			mBigContentView = content;
		}
		return this;
	}
	
	public boolean isSupportBigContentStyle() {
        return Build.VERSION.SDK_INT >= 16;
    }

	/**
	 * The level reaches the notification only on the constructor-built path; the reflective
	 * builder path ignores it.
	 */
	public NotificationBuilder setSmallIcon(int icon, int level) {
		mSmallIcon = icon;
		mSmallIconLevel = level;
		return this;
	}

	public NotificationBuilder setContentTitle(CharSequence title) {
		mContentTitle = title;
		return this;
	}

	public NotificationBuilder setContentText(CharSequence text) {
		mContentText = text;
		return this;
	}
	
	public NotificationBuilder setEnableContentTextShowMoreInfo(boolean flag) {
		mContentTextShowMoreInfo = flag;
		return this;
	}

	public NotificationBuilder setButtonText(CharSequence text) {
		mButtonText = text;
		return this;
	}
	
	public NotificationBuilder setNumber(int number) {
		mNumber = number;
		return this;
	}

	public NotificationBuilder setContent(RemoteViews content) {
		mContentView = content;
		return this;
	}

	public NotificationBuilder setContentIntent(PendingIntent intent) {
		mContentIntent = intent;
		return this;
	}

	public NotificationBuilder setDeleteIntent(PendingIntent intent) {
		mDeleteIntent = intent;
		return this;
	}

	/**
	 * When set, this intent also replaces the content intent; see
	 * getCustomRemoteViewsContentIntent.
	 */
	public NotificationBuilder setButtonIntent(PendingIntent intent) {
		mButtonIntent = intent;
		return this;
	}
	
	public NotificationBuilder setTicker(CharSequence text) {
		mTickerText = text;
		return this;
	}

	public NotificationBuilder setLargeIcon(int resId) {
		mLargeIconResId = resId;
		return this;
	}

	public NotificationBuilder setLargeIcon(Bitmap b) {
		mLargeIconBitmap = b;
		return this;
	}
	
	public NotificationBuilder setTipIcon(int icon) {
		mTipIcon = icon;
		return this;
	}

	/**
	 * Resets the stream type to -1, so a stream set earlier by the two-argument overload is
	 * discarded.
	 */
	public NotificationBuilder setSound(Uri sound) {
		mSound = sound;
		mAudioStreamType = -1;
		return this;
	}

	public NotificationBuilder setSound(Uri sound, int streamType) {
		mSound = sound;
		mAudioStreamType = streamType;
		return this;
	}

	public NotificationBuilder setVibrate(long[] pattern) {
		mVibrate = pattern;
		return this;
	}

	public NotificationBuilder setLights(int argb, int onMs, int offMs) {
		mLedArgb = argb;
		mLedOnMs = onMs;
		mLedOffMs = offMs;
		return this;
	}

	/**
	 * Sets or clears bit 2 in mFlags.
	 */
	public NotificationBuilder setOngoing(boolean ongoing) {
		setFlag(2, ongoing);
		return this;
	}

	public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
		setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
		return this;
	}
	
	public NotificationBuilder setAutoCancel(boolean autoCancel) {
		setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
		return this;
	}

	/**
	 * If bit 0x4 is set here, markFlags also adds flag bit 1 to the notification.
	 */
	public NotificationBuilder setDefaults(int defaults) {
		mDefaults = defaults;
		return this;
	}
	
	/**
	 * Not chainable, and used only by the reflective builder path on Jelly Bean and up.
	 */
	public void setBigPicture(Bitmap bigPicture) {
		mBigPicture = bigPicture;
	}
	
	public NotificationBuilder setContentSentenceEndType(int type) {
		mSentenceEndType = type;
		return this;
	}
	public Notification build() {
		
		// Returns null when reflection fails, which sends control to the fallback paths below.
		Notification n = null;
		if (isSupportBigContentStyle()) {
			n = createBigContentStyleNotification();
		}
		
		if (n != null) {
			// The builder path still needs markFlags, because the builder is never given mFlags.
			markFlags(n);
			return n;
		}
		
		// A caller-supplied content view takes priority over the generated layout.
		if (mContentView == null) {
			n = createSystemStyleCompatNotification();
		} else {
			n = createCustomContentNotification();
		}
		
		// bigContentView is set by reflection so older SDKs without the field are tolerated
		if (isSupportBigContentStyle() && mBigContentView != null) {
			try {
				Field f = n.getClass().getField("bigContentView");
				f.set(n, mBigContentView);
			} catch (Throwable t) {
			}
		}
		return n;
	}

	/**
	 * Overwrites the notification's flags with mFlags, then adds bit 1 when both LED durations are
	 * non-zero or the defaults contain bit 0x4; for example, setLights(c, 500, 1000) adds bit 1.
	 */
	private void markFlags(Notification n) {
		n.flags = mFlags;
		if (mLedOnMs != 0 && mLedOffMs != 0) {
			n.flags |= 1;
		}
		if ((mDefaults & 0x4) != 0) {
			n.flags |= 1;
		}
	}

	/**
	 * mask ^ 0xFFFFFFFF equals ~mask, so clearing removes only the mask's bits; for example,
	 * mFlags 0x12 with mask 0x10 becomes 0x02.
	 */
	private void setFlag(int mask, boolean value) {
		if (value) {
			mFlags |= mask;
		} else {
			mFlags &= (mask ^ 0xFFFFFFFF);
		}
	}
	
	private boolean isMulitLine(String[] texts) {
		return !(texts == null || texts.length < 2);
	}
	
	/**
	 * Null text counts as empty; String.split drops trailing empty strings, so "a\nb" yields two
	 * parts (multi-line), while "a\n" yields one part and stays single-line.
	 */
	private boolean needMulitLines() {
		String text = mContentText == null ? null : mContentText.toString();
		text = text == null ? "" : text;
		String[] split = text.split("\\n");
		return isMulitLine(split) && mContentTextShowMoreInfo;
	}
	
	/**
	 * Builds the layout used when no custom content view is set, picking the two-line layout only
	 * when needMulitLines is true.
	 */
	private RemoteViews createSystemStyleCompatRemoteViews() {
		String text = mContentText == null ? null : mContentText.toString();
		text = text == null ? "" : text;
		String[] split = text.split("\\n");

		boolean needMulitLines = needMulitLines();
		int layout = needMulitLines ? R.layout.notification_mulit_line
				: R.layout.notification;
		RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
				layout);
		
		// getLargeIcon falls back to a bundled drawable, so the small-icon and hidden branches run
		// only when that decode yields null.
		Bitmap largeIcon = getLargeIcon();
		if (largeIcon != null) {
			remoteViews.setImageViewBitmap(R.id.icon, largeIcon);
			normalizedLargeIconSize(mContext, remoteViews, R.id.icon);
		} else if (mSmallIcon != 0) {
			remoteViews.setImageViewResource(R.id.icon, getSmallIcon());
		} else {
			remoteViews.setViewVisibility(R.id.icon, View.GONE);
		}
		
		if (mContentTitle != null) {
			remoteViews.setTextViewText(R.id.title, mContentTitle);
		}
		
		int idForContentText;
		CharSequence contentText;
		// Only the first two lines are shown: "a\nb\nc" puts "a" in text and "b" in text2, and "c"
		// is dropped.
		if (needMulitLines) {
			remoteViews.setTextViewText(R.id.text, split[0]);
			idForContentText = R.id.text2;
			contentText = split[1];
		} else {
			idForContentText = R.id.text;
			contentText = mContentText == null ? "" : mContentText;
		}
		
		remoteViews.setTextViewText(idForContentText, contentText);
		// The first kind limits each visible line to one row, the second lets the main text wrap
		// to two rows, and any other value leaves the layout defaults.
		if (NoteKindEnum.first == mSentenceEndType) {
			if (needMulitLines) {
				remoteViews.setInt(R.id.text, "setMaxLines", 1);
				remoteViews.setInt(R.id.text2, "setMaxLines", 1);
			} else {
				remoteViews.setInt(R.id.text, "setMaxLines", 1);
			}
		} else if (NoteKindEnum.second == mSentenceEndType) {
			remoteViews.setInt(R.id.text, "setMaxLines", 2);
		}
		
		// The click intent may be null if setButtonIntent was never called.
		if (mButtonText != null && isSupportNotificationButton()) {
			remoteViews.setViewVisibility(R.id.button, View.VISIBLE);
			remoteViews.setTextViewText(R.id.button, mButtonText);
			remoteViews.setOnClickPendingIntent(R.id.button, mButtonIntent);
		}
		
		if (mTipIcon != 0) {
			remoteViews.setImageViewResource(R.id.tip_icon, mTipIcon);
			remoteViews.setViewVisibility(R.id.tip_icon, View.VISIBLE);
		}
		return remoteViews;
	}
	
	/**
	 * Without an explicit icon, the bundled icon is chosen by API level, with a separate drawable
	 * from Lollipop on.
	 */
	private int getSmallIcon() {
		return mSmallIcon != 0 ? mSmallIcon : 
			Build.VERSION_CODES.LOLLIPOP <=  Build.VERSION.SDK_INT ? R.drawable.notification_small_icon_for_l : R.drawable.notification_small_icon;
	}

	/**
	 * Returns null if no content view is set; build() calls it only when one is set.
	 */
	private Notification createCustomContentNotification() {
		Notification n = null;
		if (mContentView != null) {
			n = createNotificationByConstructor();
			n.contentView = mContentView;
			markFlags(n);
		}
		return n;
	}
	
	/**
	 * The button intent, when present, wins over the content intent, so tapping the notification
	 * body fires it too.
	 */
	private PendingIntent getCustomRemoteViewsContentIntent() {
		return mButtonIntent == null ? mContentIntent : mButtonIntent;
	}
	
	/**
	 * Returns null if a custom content view is set; build() calls it only when none is.
	 */
	private Notification createSystemStyleCompatNotification() {
		Notification n = null;
		if (mContentView == null) {
			n = createNotificationByConstructor();
			n.contentView = createSystemStyleCompatRemoteViews();
			markFlags(n);
		}
		
		return n;
	}
	
	/**
	 * Drives Notification.Builder entirely by reflection, so any missing class or method throws,
	 * is caught, and yields null. Unlike the constructor path, it stamps the current time rather
	 * than mWhen and passes no delete intent, icon level or stream type.
	 */
	private Notification createBigContentStyleNotification() {
		Notification n = null;
		try {
			Class<?> mBuilderClazz = Class.forName("android.app.Notification$Builder");
			Constructor<?> mBuilderConstructor = mBuilderClazz.getConstructor(new Class[]{Context.class});
			Object builder = mBuilderConstructor.newInstance(new Object[]{mContext});
			
			Method mMethodSetWhen = mBuilderClazz.getMethod("setWhen", new Class[]{long.class});
			mMethodSetWhen.invoke(builder, System.currentTimeMillis());
			
			Method mMethodSetNumber = mBuilderClazz.getMethod("setNumber", new Class[]{int.class});
			mMethodSetNumber.invoke(builder, mNumber);
			
			Method mMethodSetSmallIcon = mBuilderClazz.getMethod("setSmallIcon", new Class[]{int.class});
			mMethodSetSmallIcon.invoke(builder, getSmallIcon());
			
			Method mMethodSetTicker = mBuilderClazz.getMethod("setTicker", new Class[]{CharSequence.class});
			mMethodSetTicker.invoke(builder, mTickerText);
			
			Method mMethodSetContentIntent = mBuilderClazz.getMethod("setContentIntent", new Class[]{PendingIntent.class});
			mMethodSetContentIntent.invoke(builder, getCustomRemoteViewsContentIntent());
			
			Method mMethodSetContentTitle = mBuilderClazz.getMethod("setContentTitle", new Class[]{CharSequence.class});
			mMethodSetContentTitle.invoke(builder, mContentTitle);
			
			Method mMethodSetLargeIcon = mBuilderClazz.getMethod("setLargeIcon", new Class[]{Bitmap.class});
			mMethodSetLargeIcon.invoke(builder, getLargeIcon());
			
			
			Method mMethodSetSound = mBuilderClazz.getMethod("setSound", new Class[]{Uri.class});
			mMethodSetSound.invoke(builder, mSound);
			
			Method mMethodSetVibrate = mBuilderClazz.getMethod("setVibrate", new Class[]{long[].class});
			// The long[] is wrapped in Object[] so the whole pattern reaches invoke as the one
			// argument.
			mMethodSetVibrate.invoke(builder, new Object[]{mVibrate});
			
			Method mMethodSetLights = mBuilderClazz.getMethod("setLights", new Class[]{int.class, int.class, int.class});
			mMethodSetLights.invoke(builder, mLedArgb, mLedOnMs, mLedOffMs);
			
			Method mMethodSetDefaults = mBuilderClazz.getMethod("setDefaults", new Class[]{int.class});
			mMethodSetDefaults.invoke(builder, mDefaults);
			
			// The fourth state adds every line to an inbox style, the third wraps the full text in
			// a big-text style, and any other state sets the plain content text.
			int style = selectStyle();
			if (NoteStateEnum.fourth == style) {
				Class<?> inboxStyleClazz = Class.forName("android.app.Notification$InboxStyle");
				Method mMethodAddLine = inboxStyleClazz.getMethod("addLine", new Class[]{CharSequence.class});
				Object inboxStyle = inboxStyleClazz.getConstructor().newInstance();
				
				String text = this.mContentText == null ? "" : this.mContentText.toString();
				String[] split = text.split("\\n");
				for (String ss : split) {
					mMethodAddLine.invoke(inboxStyle, ss);
				}
				
				Class<?> style2 = Class.forName("android.app.Notification$Style");
				Method mMethodSetStyle = mBuilderClazz.getMethod("setStyle", new Class[] { style2 });
				mMethodSetStyle.invoke(builder, inboxStyle);
				
			} else if (NoteStateEnum.third == style) {
				Class<?> bigTextStyleClazz = Class.forName("android.app.Notification$BigTextStyle");
				Method mMethodBigText = bigTextStyleClazz.getMethod("bigText", new Class[]{CharSequence.class});
				Object bigTextStyle = bigTextStyleClazz.getConstructor().newInstance();
				mMethodBigText.invoke(bigTextStyle, this.mContentText);
				
				Class<?> style2 = Class.forName("android.app.Notification$Style");
				Method mMethodSetStyle = mBuilderClazz.getMethod("setStyle", new Class[] { style2 });
				mMethodSetStyle.invoke(builder, bigTextStyle);
			} else {
				Method mMethodSetContentText = mBuilderClazz.getMethod("setContentText", new Class[]{CharSequence.class});
				mMethodSetContentText.invoke(builder, mContentText);
			}
			// The later setStyle call replaces any inbox or big-text style chosen above, so the
			// content text is set again here to keep it visible.
			if (mBigPicture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Method mMethodSetContentText = mBuilderClazz.getMethod("setContentText", new Class[]{CharSequence.class});
				mMethodSetContentText.invoke(builder, mContentText);
				
				Class<?> bigPictureClazz = Class.forName("android.app.Notification$BigPictureStyle");
				Method mMethodBigText = bigPictureClazz.getMethod("bigPicture", new Class[]{Bitmap.class});
				Object bigPictureStyle = bigPictureClazz.getConstructor().newInstance();
				mMethodBigText.invoke(bigPictureStyle, mBigPicture);
				
				Class<?> style2 = Class.forName("android.app.Notification$Style");
				Method mMethodSetStyle = mBuilderClazz.getMethod("setStyle", new Class[] { style2 });
				mMethodSetStyle.invoke(builder, bigPictureStyle);
			}
			
			Method mMethodBuild = mBuilderClazz.getMethod("build", new Class[]{});
			n = (Notification) mMethodBuild.invoke(builder, new Object[] {});
		} catch (Exception ex) {
			n = null;
		}
		return n;
	}
	
	/**
	 * Copies every stored field onto a plain Notification; flags and content view are added
	 * afterwards by the callers.
	 */
	private Notification createNotificationByConstructor() {
		Notification n = new Notification();
		n.when = mWhen;
		n.icon = getSmallIcon();
		n.iconLevel = mSmallIconLevel;
		n.number = mNumber;
		n.contentIntent = getCustomRemoteViewsContentIntent();
		n.deleteIntent = mDeleteIntent;
		n.tickerText = mTickerText;
		n.sound = mSound;
		n.audioStreamType = mAudioStreamType;
		n.vibrate = mVibrate;
		n.ledARGB = mLedArgb;
		n.ledOnMS = mLedOnMs;
		n.ledOffMS = mLedOffMs;
		n.defaults = mDefaults;
		return n;
	}
	
	/**
	 * An explicit bitmap always wins; otherwise the decoded resource is used, and if there is no
	 * resource or decoding fails, getLargeIconBitmap supplies the bundled drawable.
	 */
	private Bitmap getLargeIcon() {
		Bitmap b = null;
		if (mLargeIconResId != 0) {
			b = BitmapFactory.decodeResource(mContext.getResources(), mLargeIconResId);
		}
		
		return b == null || mLargeIconBitmap != null ? getLargeIconBitmap() : b;
	}
	
	/**
	 * Multi-line text maps the first kind to the fourth state and the second kind to the third.
	 * Single-line text maps the first kind to the second state and the second kind to the third.
	 * Any other kind keeps the first state.
	 */
	private int selectStyle() {
		int style = NoteStateEnum.first;
		
		if (needMulitLines()) {
			if (NoteKindEnum.first == mSentenceEndType) {
				style = NoteStateEnum.fourth;
			} else if (NoteKindEnum.second == mSentenceEndType) {
				style = NoteStateEnum.third;
			}
		} else {
			if (NoteKindEnum.first == mSentenceEndType) {
				style = NoteStateEnum.second;
			} else if (NoteKindEnum.second == mSentenceEndType) {
				style = NoteStateEnum.third;
			}
		}
		return style;
	}
	
	/**
	 * Both edges equal densityDpi / 4 with integer division, for example 320 dpi gives 80 and 450
	 * dpi gives 112; a null context yields null.
	 */
	public static float[] getLargeIconSize(Context context) {
		float[] size = null;
		if (context == null) {
			return size;
		}
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		float edge = densityDpi / 4;
		float[] edges = new float[2];
		edges[0] = edge;
		edges[1] = edge;
		size = edges;
		
		return size;
	}
	
	/**
	 * Decoding the bundled drawable can return null, which is how getLargeIcon can end up null.
	 */
	private Bitmap getLargeIconBitmap() {
		return mLargeIconBitmap == null ? BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.notification_big_icon)
				: mLargeIconBitmap;
	}
}
