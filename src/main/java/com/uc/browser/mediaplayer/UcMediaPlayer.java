/*
 * A video player view built on RelativeLayout. onFinishInflate binds the inflated child views, and
 * attach then wires the controller, handler, listeners and initial sizes. attach must run before
 * the surface appears, because surfaceCreated builds a playback engine through initPlayer and the
 * engine callbacks use the handler and resources that attach sets. The engine callbacks
 * onPrepared, onBufferingUpdate, onInfo, onCompletion and onError drive the seek bar, the loading
 * indicator, the control state and the statistics reports. Touch gestures arrive through static
 * helpers, and timed hides run as handler messages. Video-info answers come back in onResponse,
 * which posts its follow-up work to the main looper.
 */
package com.uc.browser.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.Vitamio;

import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;

import unnamed.AlphaLayerDrawable;
import unnamed.AppState;
import unnamed.NetworkInfo;
import unnamed.OnBufferingUpdateListener;
import unnamed.OnCompletionListener;
import unnamed.OnErrorListener;
import unnamed.OnInfoListener;
import unnamed.OnPreparedListener;
import unnamed.OnStatListener;
import unnamed.OnVideoSizeChangedListener;
import unnamed.PlayerEngine;
import unnamed.ProtoRecord;
import unnamed.ResponseCallback;
import unnamed.StringUtil;
import unnamed.SystemPlayerEngine;
import unnamed.UrlCodec;
import unnamed.VideoInfoRequester;
import unnamed.VideoInfoResponse;
import unnamed.VitamioPlayerEngine;

public class UcMediaPlayer extends RelativeLayout implements SurfaceHolder.Callback, ResponseCallback, OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnStatListener, OnVideoSizeChangedListener {
	/**
	 * Static and shared by every instance; onResponse and finishPlayback use it to post follow-up
	 * tasks to the main looper.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	AudioManager audioManager;
	/**
	 * Set only by markCompleted; onUserExit sends its exit report only while this is true.
	 */
	public boolean reportedEnd;
	private UCSurfaceLayout surfaceLayout;
	private SurfaceView surfaceView;
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	LinearLayout downloadToast;
	private AlphaLayerDrawable toastBackground;
	RelativeLayout slidePositionLayout;
	LinearLayout slideVolumeLayout;
	private TextView slideVolumeText;
	private ImageView slideVolumeImage;
	TextView slidePositionText;
	private TextView nameText;
	private TextView clockText;
	private ImageView downloadButton;
	private ImageView electricPowerImage;
	private ImageView switchButton;
	private ImageView exitButton;
	private ImageView playPauseButton;
    Button centerPlayButton;
	RotateView loadingView;
	private TextView bufferingText;
	private TextView speedText;
	/**
	 * Last download speed, refreshed by onInfo code 901; it is shown in speedText and sent with
	 * every reportPlay.
	 */
	private String speedString = "10k/s";
	SeekBar seekBar;
	TextView nowTimeText;
	TextView totalTimeText;
	private TextView lowQualityText;
	private TextView normalQualityText;
	private TextView highQualityText;
	private TextView superQualityText;
	private TextView selectQualityText;
	LinearLayout qualityLayout;
	boolean fullScreen;
	boolean playing;
	/**
	 * When true, surfaceCreated only shows the controls instead of building a new engine;
	 * onPlayStart, onPrepared and onCompletion clear it.
	 */
	boolean surfaceRestored;
	/**
	 * Offset in milliseconds that onPrepared seeks to; it comes from videoInfo or, after an early
	 * end, from position.
	 */
	private int startPosition;
	boolean seekOnPrepare;
	boolean prepared;
	VideoInfo videoInfo;
	MediaPlayerController callback;
	Handler handler;
	Context context;
	/**
	 * Set by switchQuality. It makes onResponse call finishPlayback instead of posting
	 * InfoReadyTask, and it suppresses InfoErrorTask when the request fails.
	 */
	boolean qualitySwitching;
	long loadStartTime;
	/**
	 * Both are set to the same instant in surfaceCreated; reportPlay sends surfaceTime minus
	 * createTime.
	 */
	private long createTime;
	long surfaceTime;
	/**
	 * Counts each time the loading indicator appears after the first load; reportPlay sends the
	 * total.
	 */
	private int loadingCount;
	boolean firstLoad;
	int initialMemory;
	int screenWidth;
	int screenHeight;
	int currentVolume;
	int maxVolume;
	Runnable toastHideTask;
	private int videoWidth;
	private int videoHeight;
	private Resources resources;
	PlayerEngine player;
	/**
	 * Both values are in milliseconds; duration stays 0 until onPrepared reads it from the engine.
	 */
	int position;
	int duration;
	/**
	 * While true, showLoading does not arm the 30-second loading timeout.
	 */
	boolean mediaError;
	/**
	 * These one-shot flags keep each report from being sent twice: the start count, the user exit,
	 * the error report and reportExit.
	 */
	private boolean startCountReported;
	Handler uiHandler;
	private boolean stopHandled;
	private boolean exitReported;
	private boolean errorReported;
	/**
	 * Set by onError so that a following onCompletion skips its own reports; onCompletion then
	 * clears it.
	 */
	private boolean exitRequested;
	private Runnable loadingTimeoutTask;
	private boolean useVitamio;
	/**
	 * Set when a network error arrives after playback has moved past the start; the next
	 * onCompletion then pauses in place instead of closing.
	 */
	private boolean waitingCompletion;

	/**
	 * These static accessors let helper classes write private state, and each one returns the
	 * value it wrote.
	 */
	static boolean markSurfaceRestored(UcMediaPlayer vPlayer) {
		vPlayer.surfaceRestored = true;
		return true;
	}

	static Runnable clearToastHideTask(UcMediaPlayer vPlayer) {
		vPlayer.toastHideTask = null;
		return null;
	}

	// Changes the volume in proportion to a vertical slide over the surface.
	static void slideVolume(UcMediaPlayer vPlayer, int startVolume, float distance) {
		// An upward slide gives a negative distance, which raises the volume. Example: maxVolume
		// 15, screenHeight 1000, distance -200 and startVolume 5 give 15 × 0.2 + 5 = 8, and the
		// result is clamped to the range 0 to maxVolume.
		int volume = (int) (vPlayer.maxVolume * (-distance / vPlayer.screenHeight)) + startVolume;
		if (volume < 0) {
			volume = 0;
		}
		int newVolume = volume > vPlayer.maxVolume ? vPlayer.maxVolume : volume;
		vPlayer.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		vPlayer.showVolumeSlide();
	}

	// Moves the position in proportion to a horizontal slide, up to 98% of the duration.
	static void slidePosition(UcMediaPlayer vPlayer, int fromPosition, float distance) {
		// A slide across the full screen width moves a quarter of the duration. Example: duration
		// 600000, screenWidth 1000 and distance 500 add 75000 ms; the limit is then 588000. Only
		// the field and its label change here, and no seek is issued.
		int target = (int) (vPlayer.duration * (distance / vPlayer.screenWidth) / 4.0F) + fromPosition;
		if (target < 0) {
			target = 0;
		}
		int limit = (int) (vPlayer.duration * 0.98F);
		vPlayer.position = target >= limit ? limit : target;
		vPlayer.cancelHideSlideLayout();
		vPlayer.slidePositionLayout.setVisibility(VISIBLE);
		vPlayer.slideVolumeLayout.setVisibility(GONE);
		vPlayer.slidePositionText.setVisibility(VISIBLE);
		vPlayer.slidePositionText.setText(vPlayer.formatTime(vPlayer.position));
	}

	/**
	 * The highlight is updated even when the quality is unchanged, and nothing else happens in
	 * that case. Code -1 finishes playback at once without a request. Any other code re-requests
	 * the video info, and onResponse then calls finishPlayback because qualitySwitching is set.
	 * loadStartTime is reset so that the reported load time covers this request.
	 */
	static void switchQuality(UcMediaPlayer vPlayer, int quality) {
		vPlayer.updateQualityUi(quality);
		if (quality != vPlayer.videoInfo.getQuality()) {
			vPlayer.qualitySwitching = true;
			vPlayer.videoInfo.setQuality(quality);
			if (quality == -1) {
				vPlayer.finishPlayback();
			} else {
				vPlayer.loadStartTime = System.currentTimeMillis();
				VideoInfoRequester.getInstance();
				VideoInfoRequester.request(vPlayer.videoInfo.getOriginUri(), vPlayer.videoInfo.getPageUrl(), vPlayer.videoInfo, vPlayer);
			}
		}
	}

	/**
	 * Example: time 65000 with duration 600000 gives "01:05/10:00". While the duration is still 0,
	 * only the current time is returned.
	 */
	static String formatProgressText(UcMediaPlayer vPlayer, int time) {
		String current = vPlayer.formatTime(time);
		String total;
		if (vPlayer.duration <= 0) {
			total = null;
		} else {
			total = vPlayer.formatTime(vPlayer.duration);
		}
		return !TextUtils.isEmpty(total) ? current + "/" + total : current;
	}

	static boolean clearFirstLoad(UcMediaPlayer vPlayer) {
		vPlayer.firstLoad = false;
		return false;
	}

	/**
	 * The flag is flipped first, and applyScreenMode reads the new value; a "v11" stat is sent on
	 * every toggle.
	 */
	static void toggleScreenMode(UcMediaPlayer vPlayer) {
		vPlayer.fullScreen = !vPlayer.fullScreen;
		vPlayer.applyScreenMode(vPlayer.fullScreen);
		StatsReporter.report("v11");
	}

	/**
	 * Only the defaults are set here. The child views are bound in onFinishInflate, and the
	 * controller, handler and listeners are set in attach.
	 */
	public UcMediaPlayer(Context vContext, AttributeSet vAttrs) {
		super(vContext, vAttrs);
		Boolean.valueOf(false);
		reportedEnd = false;
		fullScreen = true;
		playing = false;
		surfaceRestored = false;
		seekOnPrepare = false;
		prepared = false;
		videoInfo = null;
		context = null;
		qualitySwitching = false;
		createTime = 0L;
		surfaceTime = 0L;
		loadingCount = 0;
		firstLoad = true;
		initialMemory = 0;
		mediaError = false;
		uiHandler = new Handler(Looper.getMainLooper());
		// One timeout task is kept for the life of the view; showLoading removes it before posting
		// it again, so at most one is pending.
		loadingTimeoutTask = new LoadingTimeoutTask(this);
		useVitamio = false;
		startCountReported = false;
		exitReported = false;
		errorReported = false;
		waitingCompletion = false;
		exitRequested = false;
		context = vContext;
	}

	private void updateScreenSize() {
		// The context must be an Activity, or the cast throws; the sizes are in pixels and are
		// read again on each configuration change.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	public final void updateClock() {
        if (clockText != null) {
            // FORMAT_SHOW_TIME gives only the time of day, in the device's 12- or 24-hour style.
            CharSequence dateString = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
            clockText.setText(dateString);
        }
	}

	public void setElectricPowerImageResource(int resid) {
		if (electricPowerImage != null) {
			electricPowerImage.setVisibility(VISIBLE);
			electricPowerImage.setImageResource(resid);
		}
	}

	public final String getVideoUrl() {
		return videoInfo.getOriginUri();
	}

	/**
	 * Must be called after inflation, since it uses the bound views, and before the surface is
	 * created. resources and the screen size must be set before setNormalSize, which reads both.
	 * initialMemory records the total PSS in kilobytes at this point.
	 */
	public final void attach(MediaPlayerController vCallback, VideoInfo vVideoInfo) {
		callback = vCallback;
		videoInfo = vVideoInfo;
		resources = context.getResources();
		handler = new PlayerHandler(this);
		nameText.setText(videoInfo.getTitle());
		showVolumeSlide();
		slidePositionLayout.setVisibility(GONE);
		// The value 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, which older Android releases
		// require for video output.
		surfaceView.getHolder().setType(3);
		surfaceView.getHolder().setKeepScreenOn(true);
		if (videoInfo.isSupportApollo()) {
			surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		}
		surfaceView.getHolder().addCallback(this);
		surfaceLayout.setOnSurfaceViewScrollListener(new SurfaceScrollController(this));
		switchButton.setOnClickListener(new SwitchScreenClickListener(this));
		exitButton.setOnClickListener(new ExitClickListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		centerPlayButton.setOnClickListener(new CenterPlayClickListener(this));
		playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		surfaceLayout.setOnClickListener(new SurfaceClickListener(this));
		bottomLayout.setOnClickListener(new ControlBarClickListener());
		topLayout.setOnClickListener(new ControlBarClickListener());
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		loadStartTime = System.currentTimeMillis();
		Debug.MemoryInfo vMemory = new Debug.MemoryInfo();
		Debug.getMemoryInfo(vMemory);
		initialMemory = vMemory.getTotalPss();
		toastHideTask = new ToastHideTask(this);
		updateScreenSize();
		showLoading();
		setNormalSize();
		updatePlayButton(PlayState.PAUSE);
		updateQualityUi(videoInfo.getQuality());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The music-stream range read here is the scale used by slideVolume, showVolumeSlide and
		// the volume step methods.
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		surfaceLayout = (UCSurfaceLayout) findViewById(R.id.media_player_surface_layout);
		surfaceView = (SurfaceView) surfaceLayout.findViewById(R.id.media_player_surface_view);
		topLayout = (RelativeLayout) findViewById(R.id.media_player_top_layout);
		nameText = (TextView) findViewById(R.id.media_player_name_text);
		clockText = (TextView) findViewById(R.id.media_player_clock_text);
		updateClock();
		downloadButton = (ImageView) findViewById(R.id.media_player_download);
		downloadButton.setImageResource(R.drawable.video_player_download_selector);
		downloadButton.setVisibility(GONE);
		electricPowerImage = (ImageView) findViewById(R.id.media_player_electric_power_image);
		electricPowerImage.setVisibility(GONE);
		switchButton = (ImageView) findViewById(R.id.media_player_switch_button);
		switchButton.setVisibility(GONE);
		exitButton = (ImageView) findViewById(R.id.media_player_exit_button);
		exitButton.setImageResource(R.drawable.video_player_quit_selector);
		centerPlayButton = (Button) findViewById(R.id.media_player_center_play_button);
		loadingView = (RotateView) findViewById(R.id.media_player_loading_view);
		loadingView.setImageResource(R.drawable.media_player_loading);
		bufferingText = (TextView) findViewById(R.id.buffering_percent);
		speedText = (TextView) findViewById(R.id.media_player_speed_text);
		bottomLayout = (RelativeLayout) findViewById(R.id.media_player_bottom_layout);
		playPauseButton = (ImageView) findViewById(R.id.media_player_play_pause_button);
		seekBar = (SeekBar) findViewById(R.id.media_player_seekbar_position);
		nowTimeText = (TextView) findViewById(R.id.media_player_now_time_text);
		nowTimeText.setText("00:00:00");
		totalTimeText = (TextView) findViewById(R.id.media_player_total_time_text);
		totalTimeText.setText("00:00:00");
		// The top bar is made INVISIBLE so it keeps its layout space, while the bottom bar is
		// GONE; hideControls restores the same pair.
		topLayout.setVisibility(INVISIBLE);
		bottomLayout.setVisibility(GONE);
		slidePositionLayout = (RelativeLayout) findViewById(R.id.media_player_slide_position_volume_layout);
		slidePositionLayout.setVisibility(GONE);
		slideVolumeLayout = (LinearLayout) slidePositionLayout.findViewById(R.id.media_player_slide_volume_layout);
		slideVolumeText = (TextView) slideVolumeLayout.findViewById(R.id.media_player_slide_volume_text);
		slideVolumeImage = (ImageView) slideVolumeLayout.findViewById(R.id.media_player_slide_volume_image);
		slidePositionText = (TextView) slidePositionLayout.findViewById(R.id.media_player_slide_position_text);
		downloadToast = (LinearLayout) findViewById(R.id.download_toast);
		// A three-part toast background; onLayout sets its arrow ratio so the arrow points at the
		// download button.
		toastBackground = new AlphaLayerDrawable(new Drawable[]{
				context.getResources().getDrawable(R.drawable.media_player_left),
				context.getResources().getDrawable(R.drawable.media_player_mid),
				context.getResources().getDrawable(R.drawable.media_player_right)});
		downloadToast.setBackgroundDrawable(toastBackground);
		TextView tipText = (TextView) downloadToast.findViewById(R.id.download_toast_head);
		tipText.setText(R.string.video_download_tip);
		qualityLayout = (LinearLayout) findViewById(R.id.media_player_quality_layout);
		lowQualityText = (TextView) qualityLayout.findViewById(R.id.media_player_low_quality_text);
		// Quality codes -1, 0, 1 and 2 stand for 240P, 360P, 540P and 720P; each option's listener
		// carries its own code.
		lowQualityText.setText(getQualityText(-1));
		lowQualityText.setBackgroundResource(R.drawable.media_player_quality_background);
		lowQualityText.setOnClickListener(new QualityClickListener(this, -1));
		normalQualityText = (TextView) qualityLayout.findViewById(R.id.media_player_normal_quality_text);
		normalQualityText.setText(getQualityText(0));
		normalQualityText.setBackgroundResource(R.drawable.media_player_quality_background);
		normalQualityText.setOnClickListener(new QualityClickListener(this, 0));
		highQualityText = (TextView) qualityLayout.findViewById(R.id.media_player_hight_quality_text);
		highQualityText.setText(getQualityText(1));
		highQualityText.setBackgroundResource(R.drawable.media_player_quality_background);
		highQualityText.setOnClickListener(new QualityClickListener(this, 1));
		superQualityText = (TextView) qualityLayout.findViewById(R.id.media_player_super_quality_text);
		superQualityText.setText(getQualityText(2));
		superQualityText.setBackgroundResource(R.drawable.media_player_quality_background);
		superQualityText.setOnClickListener(new QualityClickListener(this, 2));
		selectQualityText = (TextView) findViewById(R.id.media_player_select_quality_text);
		// This label only holds until attach calls updateQualityUi with the real quality.
		selectQualityText.setText(getQualityName(1));
		selectQualityText.setOnClickListener(new SelectQualityClickListener(this));
	}

	/**
	 * Any code other than -1, 1 or 2 falls back to 360P, the same label as code 0.
	 */
	private static String getQualityName(int quality) {
		switch (quality) {
			case -1:
				return "240P";
			case 1:
				return "540P";
			case 2:
				return "720P";
			default:
				return "360P";
		}
	}

	private CharSequence getQualityText(int quality) {
		switch (quality) {
			case -1:
				return context.getResources().getText(R.string.quality_low) + "(240P)";
			case 1:
				return context.getResources().getText(R.string.quality_high) + "(540P)";
			case 2:
				return context.getResources().getText(R.string.quality_super) + "(720P)";
			default:
				return context.getResources().getText(R.string.quality_normal) + "(360P)";
		}
	}

	/**
	 * The chosen option turns blue and the rest white; a code outside -1 to 2 leaves the colours
	 * and label unchanged. Options are only ever made visible here, so an option shown once stays
	 * shown. The method returns early if the views are not bound, and otherwise ends by re-arming
	 * the five-second hide.
	 */
	final void updateQualityUi(int quality) {
		if (qualityLayout != null) {
			if (quality == -1) {
				lowQualityText.setTextColor(0xff52ade7);
				normalQualityText.setTextColor(0xffffffff);
				highQualityText.setTextColor(0xffffffff);
				superQualityText.setTextColor(0xffffffff);
				selectQualityText.setText(getQualityName(quality));
			} else if (quality == 0) {
				lowQualityText.setTextColor(0xffffffff);
				normalQualityText.setTextColor(0xff52ade7);
				highQualityText.setTextColor(0xffffffff);
				superQualityText.setTextColor(0xffffffff);
				selectQualityText.setText(getQualityName(quality));
			} else if (quality == 1) {
				lowQualityText.setTextColor(0xffffffff);
				normalQualityText.setTextColor(0xffffffff);
				highQualityText.setTextColor(0xff52ade7);
				superQualityText.setTextColor(0xffffffff);
				selectQualityText.setText(getQualityName(quality));
			} else if (quality == 2) {
				lowQualityText.setTextColor(0xffffffff);
				normalQualityText.setTextColor(0xffffffff);
				highQualityText.setTextColor(0xffffffff);
				superQualityText.setTextColor(0xff52ade7);
				selectQualityText.setText(getQualityName(quality));
			}
			if (videoInfo.hasQualityChoice()) {
				selectQualityText.setVisibility(VISIBLE);
			}
			if (videoInfo.hasOriginUri()) {
				lowQualityText.setVisibility(VISIBLE);
			}
			if (videoInfo.hasQualityChoice()) {
				normalQualityText.setVisibility(VISIBLE);
			}
			if (videoInfo.hasMultipleQualities()) {
				highQualityText.setVisibility(VISIBLE);
			}
			if (videoInfo.hasSuperQuality()) {
				superQualityText.setVisibility(VISIBLE);
			}
			scheduleHideControls();
		}
	}

	/**
	 * true gives the screen-sized surface and false gives the video's own pixel size.
	 */
	private void applyScreenMode(boolean vFullScreen) {
		if (vFullScreen) {
			setNormalSize();
		} else {
			setFullSize();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (downloadToast.getVisibility() == VISIBLE) {
			int downloadButtonCenterX = (downloadButton.getLeft() + downloadButton.getRight()) / 2;
			int top = getMeasuredHeight() - bottomLayout.getMeasuredHeight() - downloadToast.getMeasuredHeight();
			int width = downloadToast.getMeasuredWidth();
			int left = topLayout.getRight() - width - 4;
			toastBackground.setArrowRatio((float) (downloadButtonCenterX - left) / width);
			downloadToast.layout(left, top, left + width, top + downloadToast.getMeasuredHeight());
		} else {
			downloadToast.layout(0, 0, 0, 0);
		}
	}

	/**
	 * Until the video size is known, the surface and the icon are both left unchanged.
	 */
	private void setFullSize() {
		FrameLayout.LayoutParams lp;
		if (videoWidth > 0 && videoHeight > 0) {
			lp = new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER);
			surfaceView.setLayoutParams(lp);
			switchButton.setImageDrawable(resources.getDrawable(R.drawable.video_player_screen_full_selector));
		} else {
			return;
		}
	}

	/**
	 * The button is offered only when the video is smaller than the screen in both dimensions, and
	 * a "v10" stat is sent each time this check shows it.
	 */
	private void updateSwitchButton() {
		if (videoWidth < screenWidth && videoHeight < screenHeight) {
			switchButton.setVisibility(VISIBLE);
			StatsReporter.report("v10");
			return;
		}
		switchButton.setVisibility(GONE);
	}

	private void setNormalSize() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenHeight, Gravity.CENTER);
		surfaceView.setLayoutParams(lp);
		switchButton.setImageDrawable(resources.getDrawable(R.drawable.video_player_screen_normal_selector));
	}

	/**
	 * The screen size is re-read first so that setNormalSize uses the new dimensions. Portrait
	 * always uses the video's own size, and landscape restores the mode that was chosen.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenSize();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setFullSize();
		} else {
			applyScreenMode(fullScreen);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent vEvent) {
		int action = vEvent.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			cancelHideControls();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			scheduleHideControls();
		}
		return super.dispatchTouchEvent(vEvent);
	}

	/**
	 * Message 6 hides the slide panel 1.5 seconds after the last change; an earlier pending
	 * message is removed so the delay restarts.
	 */
	final void hideSlideLayoutDelayed() {
		if (slidePositionLayout.getVisibility() == VISIBLE) {
			cancelHideSlideLayout();
			Message msg = new Message();
			msg.what = 6;
			handler.sendMessageDelayed(msg, 1500L);
		}
	}

	final void cancelHideSlideLayout() {
		handler.removeMessages(6);
	}

	/**
	 * A positive saved position first sends action 4 to the controller, then becomes the seek
	 * target for onPrepared.
	 */
	public void setStartPosition() {
		if (videoInfo.getPosition() > 0) {
			callback.handleAction(4);
		}
		startPosition = videoInfo.getPosition();
	}

	/**
	 * Message 3 is sent 200 ms after the start; its handling lives in PlayerHandler.
	 */
	public final void onPlayStart() {
		playing = true;
		surfaceRestored = false;
		centerPlayButton.setVisibility(GONE);
		updatePlayButton(PlayState.PAUSE);
		handler.sendEmptyMessageDelayed(3, 200L);
	}

	/**
	 * The method acts only while playing, so a repeated stop does not overwrite startPosition.
	 */
	public final void onPlayStop() {
		if (playing) {
			playing = false;
			startPosition = videoInfo.getPosition();
			updatePlayButton(PlayState.PLAY);
			centerPlayButton.setVisibility(VISIBLE);
			hideLoading();
			handler.sendEmptyMessageDelayed(4, 200L);
		}
	}

	/**
	 * Without an engine, only the loading indicator is shown, and surfaceCreated builds the engine
	 * later.
	 */
	public final void onStart() {
		setStartPosition();
		showLoading();
		if (player != null) {
			onPlayStart();
		}
	}

	/**
	 * Whether hours are shown depends on the duration, not on vTime, so every label for one video
	 * shares a format. Example: vTime 65000 gives "00:01:05" for a two-hour video and "01:05" for
	 * a ten-minute one. Hours are not wrapped.
	 */
	final String formatTime(int vTime) {
		int seconds = vTime / 1000 % 60;
		int totalMinutes = (vTime / 1000) / 60;
		int minutes = totalMinutes % 60;
		int hours = totalMinutes / 60;
		if (duration / 3600000 <= 0) {
			return String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
		}
		return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
	}

	/**
	 * Steps one unit on the music stream and is clamped to maxVolume; decreaseVolume clamps at 0
	 * in the same way.
	 */
	public final void increaseVolume() {
		int iVolume;
		int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
		if (newVolume > maxVolume) {
			iVolume = maxVolume;
		} else {
			iVolume = newVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVolume, 0);
		showVolumeSlide();
		hideSlideLayoutDelayed();
	}

	public final void decreaseVolume() {
		int iVolume;
		int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
		if (newVolume < 0) {
			iVolume = 0;
		} else {
			iVolume = newVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVolume, 0);
		showVolumeSlide();
		hideSlideLayoutDelayed();
	}

	final void updatePlayButton(int state) {
		// States are numbered from 1, so state - 1 indexes SwitchMaps.PLAY_STATE. A mapped 1 shows
		// the play icon, a mapped 2 shows the pause icon, and any other value changes nothing.
		switch (SwitchMaps.PLAY_STATE[state - 1]) {
			case 1:
				playPauseButton.setImageDrawable(resources.getDrawable(R.drawable.video_player_play_small_selector));
				break;
			case 2:
				playPauseButton.setImageDrawable(resources.getDrawable(R.drawable.video_player_pause_small_selector));
				break;
			default:
				break;
		}
	}

	private void updateVolumeIcon(int state) {
		switch (SwitchMaps.VOLUME_LEVEL[state - 1]) {
			case 1:
				slideVolumeImage.setImageResource(R.drawable.video_player_volume_large);
				break;
			case 2:
				slideVolumeImage.setImageResource(R.drawable.video_player_volume_small);
				break;
			case 3:
				slideVolumeImage.setImageResource(R.drawable.video_player_volume_mute);
				break;
			default:
				break;
		}
	}

	/**
	 * Example: volume 7 of 15 shows "46%". The icon is large at half the maximum or above (integer
	 * half, 7 of 15), mute at 0, and small otherwise.
	 */
	final void showVolumeSlide() {
		cancelHideSlideLayout();
		slidePositionLayout.setVisibility(VISIBLE);
		slideVolumeLayout.setVisibility(VISIBLE);
		slidePositionText.setVisibility(GONE);
		int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int percent = (streamVolume * 100) / maxVolume;
		slideVolumeText.setText(percent + "%");
		if (streamVolume >= audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) {
			updateVolumeIcon(VolumeLevel.LARGE);
		} else if (streamVolume == 0) {
			updateVolumeIcon(VolumeLevel.MUTE);
		} else {
			updateVolumeIcon(VolumeLevel.SMALL);
		}
	}

	public final VideoInfo getVideoInfo() {
		return videoInfo;
	}

	/**
	 * Does nothing while the indicator is already showing, so the counter and timeout are not
	 * doubled. The Vitamio engine starts the text at "1%" with the last speed, while the system
	 * engine shows blanks. The 30-second timeout is armed only for video type 2 when playback is
	 * already past the start and no error has occurred.
	 */
	final void showLoading() {
		if (loadingView.getVisibility() != VISIBLE) {
			loadingView.setVisibility(VISIBLE);
			if (useVitamio) {
				bufferingText.setText("1%");
				speedText.setText(speedString);
			} else {
				bufferingText.setText("");
				speedText.setText("");
			}
			bufferingText.setVisibility(VISIBLE);
			if (playing && position > 0 && videoInfo.getVideoType() == 2 && !mediaError) {
				uiHandler.removeCallbacks(loadingTimeoutTask);
				uiHandler.postDelayed(loadingTimeoutTask, 30000L);
			}
			if (!firstLoad) {
				loadingCount++;
			}
		}
	}

	final void hideLoading() {
		loadingView.setVisibility(GONE);
		bufferingText.setText("");
		speedText.setText("");
		bufferingText.setVisibility(GONE);
	}

	/**
	 * Whether the controls are shown is judged by the bottom bar's visibility alone.
	 */
	final boolean isControlsShown() {
		return bottomLayout.getVisibility() == VISIBLE && bottomLayout.getVisibility() == VISIBLE;
	}

	public final void showControls() {
		if (!isControlsShown()) {
			if (topLayout.getVisibility() != VISIBLE) {
				topLayout.setVisibility(VISIBLE);
			}
			if (bottomLayout.getVisibility() != VISIBLE) {
				bottomLayout.setVisibility(VISIBLE);
			}
			scheduleHideControls();
		}
	}

	/**
	 * The download toast and its pending hide task are cleared even if the bars are already
	 * hidden; closing the bars also closes the quality panel and drops message 5.
	 */
	final void hideControls() {
		if (downloadToast.getVisibility() == VISIBLE) {
			handler.removeCallbacks(toastHideTask);
			downloadToast.setVisibility(GONE);
		}
		if (isControlsShown()) {
			if (topLayout.getVisibility() == VISIBLE) {
				topLayout.setVisibility(INVISIBLE);
			}
			if (bottomLayout.getVisibility() == VISIBLE) {
				bottomLayout.setVisibility(GONE);
			}
			if (qualityLayout.getVisibility() == VISIBLE) {
				qualityLayout.setVisibility(GONE);
			}
			cancelHideControls();
		}
	}

	/**
	 * Message 5 hides the controls five seconds later. It is armed only while they are shown, and
	 * any earlier pending message is replaced.
	 */
	final void scheduleHideControls() {
		if (isControlsShown()) {
			cancelHideControls();
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessageDelayed(msg, 5000L);
		}
	}

	private void cancelHideControls() {
		handler.removeMessages(5);
	}

	public final void hideSurface() {
		surfaceView.setVisibility(GONE);
	}

	/**
	 * The engine held now is let go at once, with its pending messages 1, 2 and 7, and released on
	 * a new thread. releasePlayer is synchronized, so overlapping releases run one after another.
	 */
	public final void releaseAsync() {
		if (player != null) {
			handler.removeMessages(2);
			handler.removeMessages(1);
			handler.removeMessages(7);
			new Thread(new ReleaseTask(this, player)).start();
			player = null;
		}
	}

	/**
	 * A start that fails ends as an engine error does: reported once, then the player closes.
	 */
	private void reportStartFailure() {
		hideLoading();
		onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
		callback.handleAction(MediaPlayerController.ACTION_FAIL2VP);
	}

	/**
	 * Listeners are detached before release, so no callback reaches a released engine.
	 */
	final synchronized void releasePlayer(PlayerEngine engine) {
		engine.setOnBufferingUpdateListener(null);
		engine.setOnPreparedListener(null);
		engine.setOnCompletionListener(null);
		engine.release();
	}

	/**
	 * The previous engine is released off the main thread before a new one is built. The Vitamio
	 * engine is tried when isSupportApollo is true, and if its construction throws, the system
	 * engine is used and useVitamio is not set. A "a_play" stat is sent, plus "a_p1" or "a_p2" for
	 * video types 3 and 4.
	 */
	final void initPlayer() {
		releaseAsync();
		if (videoInfo.isSupportApollo()) {
			try {
				player = new VitamioPlayerEngine(context);
				StatsReporter.report("a_play");
				if (videoInfo != null) {
					if (videoInfo.getVideoType() == 3) {
						StatsReporter.report("a_p1");
					} else if (videoInfo.getVideoType() == 4) {
						StatsReporter.report("a_p2");
					}
				}
				useVitamio = true;
			} catch (Exception e) {
				player = new SystemPlayerEngine();
			}
		} else {
			player = new SystemPlayerEngine();
		}
		int playerType = getPlayerType();
		String playerVersion = "1.0.0";
		if (playerType == 4) {
			playerVersion = Vitamio.getVersion();
		}
		// The player type and version go to fixed preference keys before reportPlayerCreated sends
		// the same values.
		PlatformPrefs.setInt("D731750B8EFBD862B6147FEF6744DD2F", playerType);
		PlatformPrefs.setString("859ABD5237E491F20C9F3FDFB2B32418", playerVersion);
		// Counts as 1 when Vitamio reports a version for the work path, and as 0 otherwise.
		int apolloInstalled = Vitamio.getVersion(PlatformPrefs.getApolloWorkPath()) == null ? 0 : 1;
		int updateStatus = videoInfo.getApolloUpdateState();
		int supportApollo = videoInfo.isSupportApollo() ? 1 : 0;
		int usingVitamio = useVitamio ? 1 : 0;
		AppState.reportPlayerCreated(videoInfo.getVideoType(), videoInfo.getVideoFrom(), playerType, playerVersion, supportApollo, apolloInstalled, updateStatus, usingVitamio);
		if (player != null) {
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setOnErrorListener(this);
			player.setOnStatListener(this);
			player.setOnInfoListener(this);
		}
		// Listeners are attached before the data source is set, so prepare results arrive via
		// onPrepared or onError. A failing setDataSource is shown as a playback error and
		// prepareAsync is skipped.
		if (player != null && videoInfo != null && videoInfo.getPlayUrl() != null) {
			player.reset();
			try {
				player.setDataSource(videoInfo.getPlayUrl());
			} catch (Exception e) {
				reportStartFailure();
				return;
			}
			player.setDisplay(surfaceView.getHolder());
			player.prepareAsync();
		}
	}

	public final boolean isUsingVitamio() {
		return useVitamio;
	}

	/**
	 * A restored surface only shows the controls, while any other creation builds a new player.
	 * createTime and surfaceTime start equal. Exceptions here are shown as a playback error.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (surfaceRestored) {
				showControls();
			} else {
				showLoading();
				initPlayer();
				createTime = System.currentTimeMillis();
				surfaceTime = createTime;
			}
		} catch (Exception e) {
			reportStartFailure();
		}
	}

	/**
	 * Left empty, since the surface size is set through setFixedSize when the video size is known.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// prepared is cleared so that resetPlayer cannot start an engine that is being released.
		releaseAsync();
		prepared = false;
		hideControls();
	}

	@Override
	public final void onVideoSizeChanged(PlayerEngine mp) {
		// A zero width or height skips setFixedSize, but the switch button is still re-evaluated.
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		if (!(videoWidth == 0 || videoHeight == 0)) {
			surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
		}
		updateSwitchButton();
	}

	@Override
	public final void onPrepared(PlayerEngine mp) {
		// Writes 1 under the same key that reportPlay later sets to 2.
		PlatformPrefs.setInt("6A729B2846CB7440E8352CF5E8ED3911", 1);
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		if (!(videoWidth == 0 || videoHeight == 0)) {
			surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
		}
		new StringBuilder("onPrepared called Video Width=>").append(videoWidth).append(" Height=>").append(videoHeight);
		prepared = true;
		playing = true;
		surfaceRestored = false;
		// Seeking on prepare is skipped only for video type 3 on the system engine under Android
		// 4.1 or 4.2; a failed seek is ignored and playback starts from wherever the engine is.
		seekOnPrepare = useVitamio || videoInfo.getVideoType() != 3 || !(Build.VERSION.RELEASE.startsWith("4.2") || Build.VERSION.RELEASE.startsWith("4.1"));
		if (!seekOnPrepare) {
			startPosition = 0;
		}
		try {
			if (startPosition > 0) {
				mp.seekTo(startPosition);
			}
		} catch (Exception e) {
		}
		// prepared is already true here, so resetPlayer hides the loading indicator and starts the
		// engine.
		resetPlayer();
		duration = mp.getDuration();
		seekBar.setMax(duration);
		String totalTime = formatTime(duration);
		totalTimeText.setText(totalTime);
		// Message 2 follows after 500 ms, and message 1 after one second for m3u8 or type-3 video;
		// releaseAsync removes both.
		handler.sendEmptyMessageDelayed(2, 500L);
		if (videoInfo.isM3u8() || videoInfo.getVideoType() == 3) {
			handler.sendEmptyMessageDelayed(1, 1000L);
		}
		updatePlayButton(PlayState.PAUSE);
		updateSwitchButton();
		if (videoInfo.isDownloadable()) {
			downloadButton.setVisibility(VISIBLE);
			if (videoInfo.getClientMode() == 3) {
				StatsReporter.report("v41");
			}
		}
		int playerType = getPlayerType();
		String playerVersion = "1.0.0";
		if (playerType == 4) {
			playerVersion = Vitamio.getVersion();
		}
		int supportApollo = videoInfo.isSupportApollo() ? 1 : 0;
		int apolloInstalled = Vitamio.getVersion(PlatformPrefs.getApolloWorkPath()) == null ? 0 : 1;
		int updateStatus = videoInfo.getApolloUpdateState();
		AppState.reportPrepared(videoInfo.getOriginUri(), videoInfo.getPlayUrl(), videoInfo.getQuality(), videoInfo.getVideoType(), videoInfo
				.getVideoFrom(), playerType, playerVersion, supportApollo, apolloInstalled, updateStatus);
		if (handler != null) {
			// The download toast is dismissed five seconds after preparation.
			handler.postDelayed(toastHideTask, 5000L);
		}
	}

	@Override
	public final void onCompletion() {
		// videoRemain is the unplayed time in milliseconds; with no engine it is 0 and counts as a
		// normal end. Example: duration 600000 with current 300000 leaves 300000, which is more
		// than 5000, so the ending counts as early: a "v28" stat and reportPlay(-108, 1) are sent.
		// Within five seconds of the end, reportExit runs instead.
		int videoRemain;
		hideLoading();
		if (player != null) {
			videoRemain = duration - player.getCurrentPosition();
		} else {
			videoRemain = 0;
		}

		if (!exitRequested) {
			PreferenceStore.getInstance().put("_vd", String.valueOf(duration));
			PreferenceStore.getInstance().putAndCommit("_vcd", String.valueOf(videoRemain));
		}
		if (!exitRequested && videoRemain > 5000) {
			StatsReporter.report("v28");
			reportPlay(-108, 1);
		} else if (!exitRequested) {
			reportExit();
		}
		exitRequested = false;
		// After a network error mid-play, or an early end past the start of non-type-4 video, the
		// view resets to a paused state at position and keeps the player open. Any other ending
		// asks the controller to close.
		if (waitingCompletion || (videoRemain > 5000 && position > 0 && videoInfo.getVideoType() != 4)) {
			waitingCompletion = false;
			releaseAsync();
			prepared = false;
			playing = false;
			surfaceRestored = false;
			centerPlayButton.setVisibility(VISIBLE);
			updatePlayButton(PlayState.PLAY);
			startPosition = position;
			return;
		}
		callback.handleAction(MediaPlayerController.ACTION_FAIL2VP);
	}

	@Override
	public final void onBufferingUpdate(int percent) {
		if (!useVitamio) {
			// Example: duration 600000 at 25 percent gives secondary progress 150000. The Vitamio
			// engine shows the percentage as text only while loading.
			seekBar.setSecondaryProgress((int) (((float) duration / 100.0f) * ((float) percent)));
		} else if (loadingView.getVisibility() == VISIBLE) {
			bufferingText.setText(percent + "%");
			speedText.setText(speedString);
		}
		// Only the first positive update counts. A start count is kept in shared preferences, and
		// while fewer than three starts are recorded, message 7 is sent two seconds later; the
		// count grows on every start.
		if (!startCountReported && percent > 0) {
			startCountReported = true;
			SharedPreferences vSharedPref = context.getSharedPreferences(
					"media_player", Context.MODE_PRIVATE);
			int startCount = vSharedPref.getInt(
					"media_player_start_count", 0);
			if (startCount < 3) {
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessageDelayed(msg, 2000L);
			}
			SharedPreferences.Editor vEditor = vSharedPref.edit();
			vEditor.putInt("media_player_start_count", startCount + 1);
			vEditor.commit();
		}
	}

	@Override
	public final boolean onError(int what) {
		// exitRequested is set first so that a following onCompletion skips its reports;
		// everything below runs once per view.
		exitRequested = true;
		if (!errorReported) {
			reportPlay(what, 1);
			errorReported = true;
			StatsReporter.report("v28");
			if (useVitamio) {
				if (videoInfo.getVideoType() == 3) {
					StatsReporter.report("a_f1");
				} else if (videoInfo.getVideoType() == 4) {
					StatsReporter.report("a_f2");
				}
			}
			// Type-4 video sends a local-error broadcast that says whether the title contains
			// ".uvideo". Other types send a stat chosen by client mode and video type, then a
			// broadcast chosen by error code. A network error or timeout before playback has begun
			// broadcasts at once; after that, it only sets waitingCompletion.
			if (videoInfo.getVideoType() == 4) {
				StatsReporter.report("v37");
				callback.sendLocalErrorBroadcast(videoInfo.getPlayUrl(), videoInfo.getTitle().contains(".uvideo"));
			} else {
				if (videoInfo.getClientMode() == 1) {
					if (videoInfo.getVideoType() == 3) {
						StatsReporter.report("v29");
					} else {
						StatsReporter.report("v30");
					}
				} else if (videoInfo.getVideoType() == 1) {
					StatsReporter.report("v31");
				} else {
					StatsReporter.report("v32");
				}
				if (what == ErrorCodes.NEED_REFRESH) {
					callback.sendRefreshBroadcast(videoInfo.getPlayUrl());
				} else if (what == ErrorCodes.NETWORK_ERROR || what == ErrorCodes.NETWORK_TIMEOUT) {
					if (position <= 0) {
						callback.sendNetworkErrorBroadcast();
					} else {
						waitingCompletion = true;
					}
				} else {
					callback.sendOnlineErrorBroadcast();
				}
			}
		}
		return false;
	}

	private void reportPlay(int errorCode, int reportType) {
		PlatformPrefs.setInt("6A729B2846CB7440E8352CF5E8ED3911", 2);
		String origUrl = videoInfo.getOriginUri();
		// The host is taken from the origin URL only when that URL starts with "http"; otherwise
		// "localhost" is sent.
		String host = StringUtil.isNotEmpty(origUrl) && origUrl.startsWith("http") ? UrlCodec.getHost(origUrl) : "localhost";
		String url = videoInfo.getPlayUrl();
		int playerType = getPlayerType();
		String playerVersion = playerType == 4 ? Vitamio.getVersion() : "1.0.0";
		int quality = videoInfo.getQuality();
		int videoType = videoInfo.getVideoType();
		int videoFrom = videoInfo.getVideoFrom();
		int currentPosition = position;
		int totalDuration = duration;
		String speed = speedString;
		String extension = UrlCodec.getExtension(url);
		// The report types passed in are 0 from reportExit, 1 for errors and early ends, and 2 for
		// an exit during the first load. The downloadable flag is sent inverted, as 0 when
		// downloadable, and an empty extension is sent as "unknown".
		AppState.reportPlayback(reportType, playerType, playerVersion, host, totalDuration, videoFrom, videoType, quality,
				StringUtil.isEmpty(extension) ? "unknown" : extension, speed, "1.0.0", currentPosition, url, origUrl,
				videoInfo.getTitle(), errorCode, NetworkInfo.getNetworkType(), videoInfo.isDownloadable() ? 0 : 1,
				surfaceTime - createTime, loadingCount);
	}

	final void resetPlayer() {
		// Starts only a prepared engine; an exception from start is swallowed, but the loading
		// indicator has already been hidden.
		if (player != null && prepared) {
			hideLoading();
			try {
				player.start();
			} catch (Exception e) {
			}
		}
	}

	public final String getUrl() {
		return videoInfo.getPlayUrl();
	}

	public final void markCompleted() {
		// Set before the close action so that onUserExit sends its report.
		reportedEnd = true;
		callback.handleAction(MediaPlayerController.ACTION_NORMAL_CLOSE);
	}

	/**
	 * The pending toast task is dropped. The exit is reported once, and only after markCompleted:
	 * as reportPlay(-1, 2) while the first load is still pending, and through reportExit
	 * otherwise.
	 */
	public final void onUserExit() {
		if (!(handler == null || toastHideTask == null)) {
			handler.removeCallbacks(toastHideTask);
			toastHideTask = null;
		}
		if (!exitReported && reportedEnd) {
			exitReported = true;
			if (!firstLoad) {
				reportExit();
			} else {
				reportPlay(-1, 2);
			}
		}
	}

	private void reportExit() {
		// Guarded by stopHandled, so onCompletion and onUserExit together send this at most once.
		if (!stopHandled) {
			reportPlay(-1, 0);
			stopHandled = true;
		}
	}

	public final int getPlayerType() {
		// 4 means the Vitamio engine and 1 the system engine; every report and the stored
		// preference use these codes.
		return useVitamio ? 4 : 1;
	}

	@Override
	public final void onStat(String msg) {
		StatsReporter.report(msg);
	}

	@Override
	public final boolean onInfo(int what, int extra) {
		// Info code 901 updates the shown speed as extra divided by 1024, so 51200 becomes
		// "50k/s". It applies only while loading is visible.
		if (901 == what && loadingView.getVisibility() == VISIBLE) {
			speedString = (extra / 1024) + "k/s";
		}
		return true;
	}

	final void finishPlayback() {
		// Relies on UcMediaPlayerActivity.instance being set; the destroy action runs at once, and
		// SwitchQualityTask is posted to run later on the main looper.
		UcMediaPlayerActivity.instance.controller.handleAction(MediaPlayerController.ACTION_DESTROY);
		mainHandler.post(new SwitchQualityTask(this));
	}

	@Override
	public final void onResponse(int code, String requestId, ProtoRecord record) {
		int errorCode = -1;
		// A non-200 code, a null record or a null request id count as failure, which posts
		// InfoErrorTask unless a quality switch is in progress. A match copies the new info into
		// videoInfo and either finishes playback for a switch or posts InfoReadyTask.
		if (code != 200 || record == null || requestId == null) {
			if (!qualitySwitching) {
				mainHandler.post(new InfoErrorTask(this));
			}
		} else if (((VideoInfoResponse) record).getOrigUrl() == null || !((VideoInfoResponse) record).getOrigUrl().equals(videoInfo.getOriginUri())) {
			// the response belongs to another video
		} else {
			videoInfo.setInfo((VideoInfoResponse) record);
			errorCode = ((VideoInfoResponse) record).getResultCode();
			if (qualitySwitching) {
				finishPlayback();
			} else {
				mainHandler.post(new InfoReadyTask(this));
			}
		}
		// The timing is reported on every path, including a mismatched response: status 0 for code
		// 200, with the milliseconds since loadStartTime and the result code, or -1 when there is
		// none.
		String videoUrl = UrlCodec.getHost(videoInfo.getOriginUri());
		long loadTime = System.currentTimeMillis() - loadStartTime;
		AppState.reportInfoResponse(code == 200 ? 0 : 1, videoUrl,
				NetworkInfo.getNetworkType(), loadTime, errorCode, 1);
	}
}
