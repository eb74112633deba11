/*
 * Displays one download task as a list row, with a file-type icon, name, state icon, a two-layer
 * progress bar, a speed or status line, a size line and an optional search guide. setTask binds a
 * task and resets cached state, then updateTask redraws from fresh task snapshots with the same
 * sequence number. Changes in progress while the state stays 0 are animated through a shared
 * AnimationManager between the last recorded sizes and the new ones. Other states, or a state
 * change, jump straight to the new values. onFinishInflate must run before either call because it
 * looks up every child view used later.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.Timer;

import unnamed.Animation2;
import unnamed.AnimationListener;
import unnamed.AnimationManager;
import unnamed.DownloadTaskInfo;
import unnamed.FileTypeHelper;
import unnamed.StringUtil;
import unnamed.ThemeManager;

public class DownloadItemView extends RelativeLayout {

	private AnimationListener mSampleObserver;
	private Context mContext;
	private ViewStub mSearchContainer;	
	private GradientDrawable mFillDrawable2;
	private GradientDrawable mFillDrawable1;
	/**
	 * Last state the progress section drew; -2 after setTask, so the next updateTask sees a state
	 * change for any task state other than -2 and recolors and redraws without animation.
	 */
	private byte mState = -2;
	private LayerDrawable mProgressDrawable;
	private Animation2 mProgressSample;
	/**
	 * Last local and common sizes drawn; they become the start values of the next progress
	 * animation.
	 */
	private long mLastSize;
	/**
	 * Non-null while a search-guide task is scheduled; this stops updateTask from scheduling a
	 * second one.
	 */
	private Timer mGuideTimer = null;
	DownloadItemCallback mListener;
	DownloadTaskInfo mTask;
	private boolean mIsEditMode;
	private TextView mProgressText;
	private TextView mSpeedTV;
	private ProgressBar mProgressBar;
	private TextView mNameTV;
	private ImageView mStateIV;
	private ImageView mIcon;
	private int mPaddingRight;
	/**
	 * Static, so one AnimationManager is shared by every item view, while each view keeps its own
	 * mProgressSample.
	 */
	private static AnimationManager mAnimManager;
	private long mLastTotal;

	public DownloadItemView(Context context) {
		super(context);
		mContext = context;
	}

	public DownloadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setOnDownloadItemListener(DownloadItemCallback l) {
		mListener = l;
	}

	/**
	 * Edit mode hides the state icon; updateTask also keeps it hidden while this flag is set.
	 */
	public void setEditMode(boolean editMode) {
		mIsEditMode = editMode;
		if (mIsEditMode) {
			setStateImageVisibility(GONE);
		} else {
			setStateImageVisibility(VISIBLE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Right padding applied only while the state icon is hidden; see setStateImageVisibility.
		mPaddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.download_item_view_padding_right);

        mIcon = ((ImageView) findViewById(R.id.download_item_icon_image));
        mStateIV = ((ImageView) findViewById(R.id.download_item_state_image));
       // Themed backgrounds for the state icon are applied only when the SDK level is above 11.
       if(Build.VERSION.SDK_INT > 11){
    	   mStateIV.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(0x2880));
    	}
       mStateIV.setOnClickListener(new StateClickListener(this));
        mNameTV = ((TextView) findViewById(R.id.download_item_name_text));
        mNameTV.setTextColor(ThemeManager.getInstance().getColor(164));
        mProgressBar = ((ProgressBar) findViewById(R.id.download_item_progress_bar));
        mProgressText = ((TextView) findViewById(R.id.download_item_progress_text));
        mProgressText.setTextColor(ThemeManager.getInstance().getColor(172));
        mSpeedTV = ((TextView) findViewById(R.id.download_item_speed_text));
        mSearchContainer = ((ViewStub) findViewById(R.id.download_item_search_container));
	}

	public final ProgressBar getProgressBar() {
		return mProgressBar;
	}

	/**
	 * Binds a new task, typically when the row is reused; a null task leaves the old binding and
	 * views untouched.
	 */
	public void setTask(DownloadTaskInfo task) {
		mTask = task;
		if (mTask != null) {
			long size = task.getCurrentSizeLocal();
			long total = task.getCurrentCommonSize();
			// Ends any animation still running for the previous task, before the cached sizes are
			// overwritten.
			stopSampling();
			mLastTotal = total;
			mLastSize = size;
			mState = -2;
			mIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(FileTypeHelper.getIconResource(mTask.getFileName())));
			mNameTV.setText(mTask.getFileName());
			// Redraws everything else; the sequence check passes because mTask was just set to
			// this task.
			updateTask(task);
		}
	}
	
    /**
     * Redraws the row from a task snapshot in five passes: state icon, speed or status text,
     * progress bar, search guide and size text.
     */
    public final void updateTask(DownloadTaskInfo task) {
        byte stateInternal;
        byte state;
        long total;
        long size;
        // Ignores snapshots of any task other than the bound one, matched by getSeq, so a stale
        // update cannot draw over a reused row.
        if (task == null || mTask == null
                || mTask.getSeq() != task.getSeq()) {
            return;
        }
        mTask = task;
        if (mTask != null) {
            // In edit mode the state icon is hidden with setVisibility alone; otherwise the state
            // picks the icon, and state 2 hides it once the task has its read mark.
            if (mIsEditMode) {
                if (mStateIV.getVisibility() == VISIBLE) {
                    mStateIV.setVisibility(GONE);
                }
            } else {
                stateInternal = mTask.getState();
                if (stateInternal == 2) {
                    if (mTask.isReadMark()) {
                        setStateImageVisibility(GONE);
                    } else {
                        setStateImageVisibility(VISIBLE);
                        mStateIV
                                .setImageDrawable(ThemeManager.getInstance().getDrawable(0x277f));
                    }
                } else if (stateInternal == 3) {
                    setStateImageVisibility(VISIBLE);
                    mStateIV
                            .setImageDrawable(ThemeManager.getInstance().getDrawable(0x2788));
                } else  if (stateInternal == 1) {
                	setStateImageVisibility(VISIBLE);
                	mStateIV.setImageDrawable(ThemeManager.getInstance().getDrawable(0x2778));
	            }
          		else {
                    setStateImageVisibility(VISIBLE);
                    mStateIV
                            .setImageDrawable(ThemeManager.getInstance().getDrawable(0x2821));
                }
            }
        }
        if (mTask != null) {
            state = mTask.getState();
            // State 2 has no speed line; every other state shows one, colored 170 for state 3 and
            // 172 otherwise.
            if (state == 2) {
                mSpeedTV.setVisibility(GONE);
            } else {
                if (mSpeedTV.getVisibility() != VISIBLE) {
                    mSpeedTV.setVisibility(VISIBLE);
                }
                if (state == 3) {
                    mSpeedTV.setTextColor(ThemeManager.getInstance().getColor(
                            170));
                } else if (state == 0) {
                    mSpeedTV.setTextColor(ThemeManager.getInstance().getColor(
                            172));
                } else {
                    mSpeedTV.setTextColor(ThemeManager.getInstance().getColor(172));
                }
                CharSequence result;
                if (mTask == null) {
                    result = null;
                } else {
                    switch (mTask.getState()) {
                        case 2:
                            result = StringUtil.formatBytes(mTask.getFileSize());
                            break;
                        case 3:                        	
                        	// Error code 701 is checked first, then HTTP client errors, then
                        	// server errors, and any other failure falls back to string 245.
                        	if (mTask.getErrorCode() == 701) {
                                result = ThemeManager.getInstance().getString(253);
                            } else if (mTask.isHttpClientError()) {
                                result = ThemeManager.getInstance().getString(238);
                            } else if (mTask.isServerError()) {
                                result = ThemeManager.getInstance().getString(243);
                           } else {
                                result = ThemeManager.getInstance().getString(
                                        245);
                            }                  
                            break;
                        case 0:
                            if (mTask == null) {
                                result = null;
                            } else {
                                // The total speed is split into a common part and a local
                                // remainder, and a zero speed shows a single size without "/s".
                                int fileSpeedInternal = mTask.getFileSpeed();
                                if (fileSpeedInternal == 0) {
                                    result = DownloadTaskInfo.formatSize(fileSpeedInternal);
                                } else {
                                    int commonSpeed = mTask.getCommonSpeed();
                                    // For example, file speed 300 with common speed 100 gives
                                    // local speed 200 and the text "formatSize(100)/s +
                                    // formatSize(200)/s".
                                    int localSpeed = fileSpeedInternal - commonSpeed;
                                    String split = DownloadTaskInfo.formatSize(commonSpeed)
                                            + "/s + " + DownloadTaskInfo.formatSize(localSpeed)
                                            + "/s";
                                    int start = split.indexOf("+");
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(
                                            split);
                                    // Colors from the "+" to the end of the text, so only the
                                    // local part takes color 168; EXCLUSIVE_INCLUSIVE also extends
                                    // the span to text appended at the end.
                                    ssb.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getColor(168)),
                                            start, split.length(),
                                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    result = ssb;
                                }
                            }
                            break;
                        case -1:
                            result = ThemeManager.getInstance().getString(295);
                            break;
                        case 1:
                            result = ThemeManager.getInstance().getString(282);
                            // Pause types 1, 2 and 3 replace the default string 282; any other
                            // pause type keeps it.
                            if(mTask.getPauseType() == 1)
                            	result = ThemeManager.getInstance().getString(278);
                            else if(mTask.getPauseType() == 2)
                            	result = ThemeManager.getInstance().getString(280);
                            else if(mTask.getPauseType() == 3)
                            	result = ThemeManager.getInstance().getString(283);
			    break;
                        case 100:
                            result = ThemeManager.getInstance().getString(284);
                            break;
                        case 101:
                            result = ThemeManager.getInstance().getString(234);
                            break;
                        case 102:
                        	// Shows getRetryCount() + 1, so a task with no retries yet displays 1.
                        	result = String.format(ThemeManager.getInstance().getString(285), mTask.getRetryCount() + 1);
                            break;
                        default:
                            result = null;
                            break;
                    }
                }
                mSpeedTV.setText(result);
            }
        }
        if (mTask != null) {
            state = mTask.getState();
            if (state == 2) {
                // State 2 hides the bar and ends any running animation.
                mProgressBar.setVisibility(GONE);
                stopSampling();
            } else {
                if (mProgressBar.getVisibility() != VISIBLE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                // Built once per view: a rounded background with two left-gravity horizontal clip
                // layers, with the secondary layer below the primary one.
                if (mProgressDrawable == null) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable
                            .setColor(ThemeManager.getInstance().getColor(165));
                    gradientDrawable.setCornerRadius(5f);
                    mFillDrawable1 = new GradientDrawable();
                    mFillDrawable1.setCornerRadius(5f);
                    ClipDrawable clipDrawable1 = new ClipDrawable(
                            mFillDrawable1, Gravity.LEFT,
                            ClipDrawable.HORIZONTAL);
                    mFillDrawable2 = new GradientDrawable();
                    mFillDrawable2.setCornerRadius(5f);
                    ClipDrawable clipDrawable2 = new ClipDrawable(
                            mFillDrawable2, Gravity.LEFT,
                            ClipDrawable.HORIZONTAL);
                    Drawable[] drawables = {gradientDrawable, clipDrawable2,
                            clipDrawable1};
                    mProgressDrawable = new LayerDrawable(drawables);
                    // These ids let ProgressBar find its background, secondary and primary layers
                    // and set their clip levels from the two progress values.
                    mProgressDrawable.setId(0, android.R.id.background);
                    mProgressDrawable.setId(1, android.R.id.secondaryProgress);
                    mProgressDrawable.setId(2, android.R.id.progress);
                    mProgressBar.setProgressDrawable(mProgressDrawable);
                }
                // Fill colors change only on a state change: state 3 paints both layers 167, other
                // states use 168 for primary and 169 for secondary.
                if (mState != state) {
                    if (state == 3) {
                        mFillDrawable1
                                .setColor(ThemeManager.getInstance().getColor(167));
                        mFillDrawable2
                                .setColor(ThemeManager.getInstance().getColor(167));
                    } else {
                        mFillDrawable1
                                .setColor(ThemeManager.getInstance().getColor(168));
                        mFillDrawable2
                                .setColor(ThemeManager.getInstance().getColor(169));
                    }
                }
                size = task.getCurrentSizeLocal();
                total = task.getCurrentCommonSize();
                // A state change, or any state other than 0, draws the new values at once; only an
                // unchanged state 0 may animate.
                if (mState != state || state != 0) {
                    stopSampling();
                    updateProgress(size, total);
                    updateProgressText(size);
                } else {
                    long begin = mLastSize;
                    long end = mLastTotal;
                    // When neither size moved since the last draw, nothing is animated and the
                    // current values are drawn.
                    if (begin == size && end == total) {
                        stopSampling();
                        updateProgress(size, total);
                        updateProgressText(size);
                    } else {
                        // Animate the progress from the last sampled sizes to the new ones
                        if (mAnimManager == null) {
                            mAnimManager = new AnimationManager();
                        }
                        if (mProgressSample == null) {
                            mProgressSample = new Animation2();
                            mProgressSample.duration = 2000L;
                        } else {
                            // Finishing the running sample first lets the same Animation2 object
                            // restart from the new start values.
                            stopSampling();
                        }
                        if (mSampleObserver == null) {
                            mSampleObserver = new DownloadProgressListener(this);
                        }
                        // X carries the local size and Y the common size, matching the order of
                        // updateProgress(size, total).
                        mProgressSample.startX = begin;
                        mProgressSample.endX = size;
                        mProgressSample.startY = end;
                        mProgressSample.endY = total;
                        mAnimManager.add(mProgressSample, mSampleObserver);
                        mAnimManager.schedule(mProgressSample);
                    }
                }
                // Recorded on both paths, so the next animation starts from the values requested
                // here, even while this one is still running.
                mLastTotal = total;
                mLastSize = size;
                mState = state;
            }
        }
        // A task in state 3 that reports isUnlocked shows the search guide; any other task hides
        // it.
        if (mTask.getState() == 3
                && mTask.isUnlocked()) {
            if (mSearchContainer != null) {
                // ViewStub.inflate throws once the stub has already been inflated, and
                // setVisibility on an inflated stub then shows its inflated layout again.
                try {
                    mSearchContainer.inflate();
                } catch (Exception e) {
                    mSearchContainer.setVisibility(VISIBLE);
                }
                ((ImageView) findViewById(R.id.download_item_search_image))
                        .setImageDrawable(ThemeManager.getInstance().getDrawable(0x2781));
                ((ImageView) findViewById(R.id.download_item_search_split))
                        .setImageDrawable(new ColorDrawable(
                                ThemeManager.getInstance().getColor(275)));
                ImageView closeImage = (ImageView) findViewById(R.id.download_item_search_close_image);
                closeImage
                        .setImageDrawable(ThemeManager.getInstance().getDrawable(0x2782));
				if (Build.VERSION.SDK_INT > 11) {
					closeImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(0x2880));
				}
                closeImage.setOnClickListener(new DownloadItemClickListener(
                        this));
                TextView searchText = (TextView) findViewById(R.id.download_item_search_text);
                searchText.setText(ThemeManager.getInstance().getString(289));
                searchText.setTextColor(ThemeManager.getInstance().getColor(276));
                RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.download_item_search_guide);
    			if (Build.VERSION.SDK_INT > 11) {
    				searchLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(0x2880));
    			}
                searchLayout
                        .setOnClickListener(new SearchGuideClickListener(this));
                // Schedules SearchGuideTimerTask once, 5000 ms later on the Timer's own thread;
                // hideSearchGuide cancels it and clears the field so it can be scheduled again.
                if (mGuideTimer == null) {
                    mGuideTimer = new Timer();
                    mGuideTimer.schedule(new SearchGuideTimerTask(this), 5000);
                }
            }
        } else {
            hideSearchGuide();
        }
        // For states other than 0 the size text is set here; state 2 shows just the total size
        // label and other states show "current/total".
        if (mTask.getState() != 0
                && mTask != null) {
            String progress;
            if (mTask == null) {
                progress = null;
            } else {
                progress = StringUtil.formatFileSizeLabel(mTask.getFileSize(),
                        ThemeManager.getInstance().getString(248));
                if (mTask.getState() != 2) {
                    progress = StringUtil.formatBytes(mTask.getCurrentSizeLocal()) + "/" + progress;
                }
            }
            mProgressText.setText(progress);
        }
    }

	/**
	 * Sets the size text for a given local size; once the size equals the file size, only the
	 * total label is shown.
	 */
	void updateProgressText(long size2) {
		String progress;
		if (mTask == null || mTask == null) {
			return;
		}
		long size = mTask.getFileSize();
		progress = StringUtil.formatFileSizeLabel(size, ThemeManager.getInstance().getString(248));
		// For example, with a file size of 1024, size2 512 gives "formatBytes(512)/label" and
		// size2 1024 gives the label alone.
		if (size2 == size) {
			mProgressText.setText(progress);
		} else {
			String current = StringUtil.formatBytes(size2);
			mProgressText.setText(current + "/" + progress);
		}
	}

	/**
	 * 设置下载状态图标(停止、下载等)可见性
	 */
	public void setStateImageVisibility(int visibility) {
		// Padding changes only when the visibility actually changes: a visible icon takes no
		// padding, and a hidden one leaves mPaddingRight at the right edge.
		if (mStateIV.getVisibility() != visibility) {
			mStateIV.setVisibility(visibility);
			if (visibility == VISIBLE) {
				setPadding(0, 0, 0, 0);
			} else {
				setPadding(0, 0, mPaddingRight, 0);
			}
		}
	}

	/**
	 * Sets the bar as a percentage of the file size: the second argument (common size) drives
	 * primary progress and the first (local size) drives secondary progress.
	 */
	final void updateProgress(long progress, long progress2) {
		if (mTask != null) {
			long size = mTask.getFileSize();
			if (size != 0) {
				// Integer division truncates; for example, size 200, progress2 50 and progress 120
				// give primary 25 and secondary 60, and 199 of 200 gives 99.
				int secondaryProgress = (int) (progress2 * 100 / size);
				mProgressBar.setProgress(secondaryProgress);
				int imp_progress = (int) (progress * 100 / size);
				mProgressBar.setSecondaryProgress(imp_progress);
			} else {
				// A file size of 0 would divide by zero, so both levels are reset instead.
				mProgressBar.setProgress(0);
				mProgressBar.setSecondaryProgress(0);
			}
		}
	}

	/**
	 * Does nothing until updateTask has created both the shared manager and this view's sample.
	 */
	private void stopSampling() {
		if (mAnimManager != null && mProgressSample != null) {
			mAnimManager.finish(mProgressSample);
		}
	}

	public final DownloadTaskInfo getTask() {
		return mTask;
	}

    /**
     * Hides the guide, whether the stub is inflated or not, and cancels its pending timer so that
     * a later state-3 update can schedule a fresh one.
     */
    final void hideSearchGuide() {
        if (mSearchContainer != null) {
            mSearchContainer.setVisibility(GONE);
            if (mGuideTimer != null) {
                mGuideTimer.cancel();
                mGuideTimer = null;
            }
        }
    }	

}
