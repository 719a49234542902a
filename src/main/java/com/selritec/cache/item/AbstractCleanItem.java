/*
 * Base RecyclerView row for one cleaning category. The constructor looks up the row's views once
 * and records fallback heights for the button area and the description. It then replaces those
 * heights with measured values after the first layout. Once AppCleanActivity.sScanDone is set,
 * bind shows one of three states: the remaining size with an enabled clean button, a removed-files
 * summary with the button collapsed, or a delayed hide. The delayed hide goes through the Handler
 * as message 101 to dispatchMessage, which shrinks the button and description together.
 * collapseAfter slides the whole row left by the screen width, then shrinks its height through
 * HeightAnimationListener. Subclasses supply the title, description and button texts, and may
 * override the clean click, the button background and isIdle.
 */
package com.selritec.cache.item;

import com.lorririx.clean.helper.TextSpanUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cleaner.core.model.CleanItem;
import com.selritec.cache.AppCleanActivity;
import com.selritec.cache.R;
import com.selritec.cache.stats.EventLogger;
import com.selritec.utils.format.SizeFormatter;

import java.util.Locale;

public abstract class AbstractCleanItem extends BaseItemHolder
        implements View.OnClickListener {

    // General state
    private boolean textAnimated;
    /**
     * Set when message 101 is queued, so repeated binds with nothing remaining queue the delayed
     * hide only once.
     */
    private boolean hideScheduled;
    /**
     * Guards collapseButton so the button-height animation starts at most once for this holder.
     */
    private boolean collapseStarted;

    // Animator instances
    private AnimatorSet collapseAnimator;
    /**
     * Drives the slide-out; its progress listener maps progress to a horizontal offset and its end
     * step shrinks the row height.
     */
    protected ProgressAnimator slideAnimator;
    /**
     * Kept so bind can cancel a running button collapse when the item turns out to still have
     * data.
     */
    private ValueAnimator heightAnimator;

    // Screen measures
    private int screenWidth;
    private int screenHeight;

    // View height
    private int buttonHeight;
    /**
     * Row height read when the slide ends; it is the start value of the 300 ms shrink to zero.
     */
    private int itemHeight;
    /**
     * Starts as the dimension resource and is replaced by the measured height; bind restores it,
     * and message 101 animates it down to 0.
     */
    private int descriptionHeight;

    // Controls
    protected View buttonLayout;
    private ProgressBar buttonProgress;
    /**
     * Package-visible so CacheCleanItem can show the running cleaned size.
     */
    TextView cleaningSize;
    ProgressBar progressBar;
    ImageView image;
    ImageView secondImage;
    private ImageView icon;

    // Text fields
    private TextView typeText;
    private TextView buttonText;
    private TextView descriptionText;
    private TextView sizeText;
    private TextView cleanedFileCountText;
    private TextView imageSizeText;

    // Layouts
    private View itemLayout;
    private View resultLayout;
    private View iconLayout;
    private View cleaningLayout;

    // Data and listeners
    protected CleanItem data;
    protected ItemActionListener listener;

    // Handler
    protected Handler handler = new Handler() {
        @Override public final void handleMessage(Message msg) {
            // Every message is routed to dispatchMessage; the no-argument Handler posts on the
            // looper of the thread that built the holder.
            AbstractCleanItem.this.dispatchMessage(msg);
        }
    };

    public AbstractCleanItem(Context context, View itemView) {
        super(context, itemView);

        // Set up screen dimensions
        if (screenWidth == 0 || screenHeight == 0) {
            // Pixel size of the display; only the width is used, as the full slide distance.
            final DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        // Fallback until the global-layout callback stores the measured height of buttonLayout.
        buttonHeight = (int) context.getResources().getDimension(
                R.dimen.app_clean_item_btn_height);

        descriptionHeight = (int) context.getResources().getDimension(
                R.dimen.app_clean_item_description_height);

        // The slide animator: moves the item out to the left, then
        // shrinks its height to zero.
        slideAnimator = new ProgressAnimator();
        slideAnimator.listener = new ProgressAnimator.ProgressListener() {

            @Override
            public final void onProgress(int progress) {
                // Example with screenWidth 1080: progress 100 gives ratio 1.0 and offset 0;
                // progress 50 gives -540; progress 0 gives -1080, fully off screen to the left.
                float progressRatio = progress / 100f;
                if (itemView != null) {
                    itemView.setTranslationX(-(screenWidth - progressRatio * screenWidth));
                }
            }

            @Override
            public final void onEnd() {
                // The height is needed as the animation start value; a 0 height means the row has
                // not been laid out yet, so the read waits for the next layout pass.
                itemHeight = itemView.getHeight();
                if (itemHeight == 0) {
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public final void onGlobalLayout() {
                                    // The listener removes itself on its first call so it runs
                                    // once; at API level 16 and below the older method name is
                                    // used.
                                    if (Build.VERSION.SDK_INT > 16) {
                                        itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    itemHeight = itemView.getHeight();
                                    ValueAnimator animator = ValueAnimator.ofInt(itemHeight, 0)
                                            .setDuration(300);
                                    animator.addUpdateListener(new HeightAnimationListener(AbstractCleanItem.this));
                                    animator.start();
                                }
                            });
                } else {
                    // The height is already known, so the same 300 ms shrink from itemHeight to 0
                    // starts at once.
                    ValueAnimator animator = ValueAnimator.ofInt(itemHeight, 0)
                            .setDuration(300);
                    animator.addUpdateListener(new HeightAnimationListener(AbstractCleanItem.this));
                    animator.start();
                }
            }
        };

        // All relevant views
        itemLayout = itemView.findViewById(R.id.app_clean_item_layout);
        resultLayout = itemView.findViewById(R.id.app_clean_item_cache_result_layout);
        cleaningLayout = itemView.findViewById(R.id.app_clean_item_cache_cleaning_layout);
        iconLayout = itemView.findViewById(R.id.app_clean_item_icon_layout);

        buttonProgress = (ProgressBar) itemView.findViewById(R.id.app_clean_item_btn_progressbar);
        progressBar = (ProgressBar) itemView.findViewById(R.id.app_clean_progress_dialog_progress_bar);
        image = (ImageView) itemView.findViewById(R.id.app_clean_item_img);
        icon = (ImageView) itemView.findViewById(R.id.app_clean_item_icon);
        sizeText = (TextView) itemView.findViewById(R.id.app_clean_item_size);
        cleanedFileCountText = (TextView) itemView.findViewById(R.id.tv_app_clean_item_cleaning);
        cleaningSize = (TextView) itemView.findViewById(R.id.app_clean_item_cleaning_size);
        typeText = (TextView) itemView.findViewById(R.id.app_clean_item_type);
        descriptionText = (TextView) itemView.findViewById(R.id.app_clean_item_description);
        buttonText = (TextView) itemView.findViewById(R.id.app_clean_item_btn);
        buttonLayout = itemView.findViewById(R.id.app_clean_item_btn_layout);
        secondImage = (ImageView) itemView.findViewById(R.id.app_clean_item_img2);
        imageSizeText = (TextView) itemView.findViewById(R.id.app_clean_item_img_size);

        // Assign listener to item-level clicks
        itemLayout.setOnClickListener(this);

        // The button starts disabled
        setButtonState(false);

        // Store the height of buttonLayout once the views have been measured.
        // Used to support automatic show/hide functionality.
        buttonLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public final void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT > 16) {
                            buttonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            buttonLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // The measured height replaces the resource value; bind restores it, and
                        // collapseButton and message 101 animate from it.
                        buttonHeight = buttonLayout.getMeasuredHeight();
                    }
                });

        // Store the height of descriptionText once the views have been measured.
        // Used to support automatic show/hide functionality.
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public final void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT > 16) {
                            descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // Same pattern for the description: record the real height once, then stop
                        // listening.
                        descriptionHeight = descriptionText.getMeasuredHeight();
                    }
                });

        // Set up display texts
        setTypeText(getTitle());
        // These abstract getters run from the base constructor, before subclass field
        // initializers, so they may only read resources through context.
        setDescriptionText(getDescription());
    }

    /**
     * bind does nothing for null data; until the scan is done it only stores the data and writes
     * the file count. If the scan is done and remainingSize is 0, it either schedules the
     * auto-hide or shows the removed summary. Otherwise it resets the row to its full, clickable
     * state. Because holders are reused, every branch that shrinks views has a matching restore in
     * the remaining-data branch.
     */
    @Override
    public void bind(Object data) {
        this.data = (CleanItem) data;

        if (this.data != null) {
            // Hide the file count
            hideImageSize();

            // File count
            final int num = this.data == null ? 0 :
                    this.data.files == null ? 0 : this.data.files.size();
            // The count is written but stays hidden after hideImageSize; with a null files list it
            // is 0.
            if (imageSizeText != null) {
                imageSizeText.setText(String.valueOf(num));
            }

            // Scanning finished
            if (AppCleanActivity.sScanDone) {
                // Hide progress bar
                setProgressVisible(false);

                // With nothing remaining, AppCleanActivity.sAutoRefresh decides between hiding the
                // row's text after a delay and showing what was removed.
                if (this.data != null) {
                    // Found no data
                    if (this.data.remainingSize == 0) {
                        // Auto Refresh
                        if (AppCleanActivity.sAutoRefresh) {
                            // Hide data size
                            setSizeVisible(false);
                            // The size is hidden and the default description is set again before
                            // the delayed collapse replaces the title.
                            setDescriptionText(getDescription());
                            // Start collapsing animation
                            if (!hideScheduled) {
                                hideScheduled = true;
                                // After 666 ms, dispatchMessage checks again that remainingSize is
                                // still 0 before collapsing.
                                handler.sendEmptyMessageDelayed(101, 666);
                            }
                        }
                        // No auto refresh
                        else {
                            // Show what has been deleted
                            String docDeleted;
                            // The item type picks the removed-count format string; any type not
                            // listed falls back to the documents string.
                            switch (this.data.type) {
                                case 129:
                                    docDeleted = getString(R.string.total_videos_deleted);
                                    break;
                                case 130:
                                    docDeleted = getString(R.string.total_docs_deleted);
                                    break;
                                case 132:
                                    docDeleted = getString(R.string.total_voices_deleted);
                                    break;
                                case 133:
                                    docDeleted = getString(R.string.total_photos_deleted);
                                    break;
                                case 134:
                                    docDeleted = getString(R.string.total_audio_deleted);
                                    break;
                                default:
                                    docDeleted = getString(R.string.total_docs_deleted);
                                    break;
                            }
                            // Two lines: the removed count in the chosen format, then the freed
                            // size formatted by SizeFormatter from removedSize.
                            setDescriptionText(
                                    String.format(Locale.US, docDeleted, this.data.removedCount) + "\n" +
                                            String.format(Locale.US,
                                                    getString(R.string.total_storage_increased),
                                                    SizeFormatter.formatSize(this.data.removedSize)));
                            // An empty size string is stored without the two trailing spaces that
                            // setSizeText adds to non-empty text.
                            setSizeText("");
                            // Collapse the button
                            collapseButton();
                            // Report result
                            reportResult(this.data.remainingSize, this.data.type);
                        }

                        // Both empty branches clear the label, and the spinner is then shown again
                        // over the empty button.
                        setButtonText("");

                        // Enable progress bar again
                        setProgressVisible(true);
                    }
                    // Found actual data
                    else {
                        // No longer need to wait
                        handler.removeMessages(101);

                        // Stop any current animation
                        if (collapseAnimator != null) {
                            // Cancelling and nulling both animators stops a collapse started by an
                            // earlier bind from shrinking a row that now has data.
                            collapseAnimator.cancel();
                            collapseAnimator = null;
                        }
                        if (heightAnimator != null) {
                            heightAnimator.cancel();
                            heightAnimator = null;
                        }

                        // Set title
                        setTypeText(getTitle());

                        // Make sure the description text is displayed
                        ViewGroup.LayoutParams params = descriptionText.getLayoutParams();
                        // Heights are restored explicitly because a previous collapse may have
                        // left them at 0 in this reused holder.
                        params.height = descriptionHeight;
                        descriptionText.setLayoutParams(params);

                        // Show button layout
                        params = buttonLayout.getLayoutParams();
                        // Same restore for the button area, using the measured height when layout
                        // has already run.
                        params.height = buttonHeight;
                        buttonLayout.setLayoutParams(params);

                        // Set size
                        setSizeText(SizeFormatter.formatSize(this.data.remainingSize));

                        // Enable button
                        setButtonState(true);

                        // Custom click listener
                        buttonLayout.setOnClickListener(this);

                        // Texts are reset in case the empty branch replaced them before this
                        // holder was reused.
                        setDescriptionText(getDescription());
                        // The spinner is then hidden after the label is set, and the result is
                        // logged with the non-zero event for this type.
                        setButtonText(getButtonText());

                        // Disable progress
                        setProgressVisible(false);

                        // Report result
                        reportResult(this.data.remainingSize, this.data.type);
                    }
                }
            }
        }
    }

    /**
     * Logs one event per call: the category picks the event pair and a zero size picks the first
     * id of the pair. A category not listed logs nothing.
     */
    private static void reportResult(long size, int category) {
        // Report result
        switch (category) {
            // Cache
            case 1: {
                EventLogger.logEvent(size == 0 ? 10208 : 10202);
                break;
            }
            // Video
            case 129: {
                EventLogger.logEvent(size == 0 ? 10210 : 10204);
                break;
            }
            // Audio
            case 134: {
                EventLogger.logEvent(size == 0 ? 10211 : 10205);
                break;
            }

            // Image
            case 133: {
                EventLogger.logEvent(size == 0 ? 10209 : 10203);
                break;
            }

            // Document
            case 130: {
                EventLogger.logEvent(size == 0 ? 10212 : 10206);
                break;
            }

            // Voice
            case 132: {
                EventLogger.logEvent(size == 0 ? 10213 : 10207);
                break;
            }
        }
    }

    protected final void collapseButton() {
        // Only the first call animates; later calls return at once even if bind has restored the
        // height since.
        if (!collapseStarted) {
            collapseStarted = true;

            // Start button collapsing animation
            heightAnimator = ValueAnimator.ofInt(buttonHeight, 0).setDuration(500);
            // Each frame writes the animated int straight into buttonLayout's height, so the views
            // below move up as it shrinks.
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams params = buttonLayout.getLayoutParams();
                    params.height = val;
                    buttonLayout.setLayoutParams(params);
                }
            });
            // Runs for 500 ms from buttonHeight, so the start value is whatever height was last
            // measured.
            heightAnimator.start();
        }
    }

    public final void collapseAfter(long delayMillis) {

        // Slide away
        if (slideAnimator != null && !slideAnimator.started) {
            // The flag is set before starting, so a second call while the first slide is running
            // or done does nothing.
            slideAnimator.started = true;
            // Animates from the current progress down to 0, which the progress listener turns into
            // an offset of minus the screen width.
            final ValueAnimator animator =
                    ValueAnimator.ofInt(slideAnimator.progress, 0);
            animator.setDuration(300);
            // The same object is both the update listener and the lifecycle listener, so its onEnd
            // can start the height shrink after the slide.
            animator.addUpdateListener(slideAnimator);
            animator.addListener(slideAnimator);
            animator.setStartDelay(delayMillis);
            animator.start();
        }
    }

    public boolean isIdle() {
        // The base row never reports work in progress; CacheCleanItem returns false while it is
        // cleaning.
        return true;
    }

    protected final void dispatchMessage(Message msg) {

        switch (msg.what) {
            // Automatically hide button
            case 101: {
                // Data may have been rebound between queueing and delivery, so the collapse runs
                // only if the current item is still empty.
                if (data != null && data.remainingSize == 0) {
                    // The title becomes the no-data format string with the normal title filled in.
                    setTypeText(String.format(Locale.US,
                            getString(R.string.string_app_clean_no_data),
                            getTitle()));

                    final ValueAnimator animBtnLyt = ValueAnimator.ofInt(buttonHeight, 0);
                    animBtnLyt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams params = buttonLayout.getLayoutParams();
                            params.height = val;
                            buttonLayout.setLayoutParams(params);
                        }
                    });

                    final ValueAnimator animDescText = ValueAnimator.ofInt(descriptionHeight, 0);
                    animDescText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams params = descriptionText.getLayoutParams();
                            params.height = val;
                            descriptionText.setLayoutParams(params);
                        }
                    });

                    collapseAnimator = new AnimatorSet();
                    // Both heights shrink at the same time; the set's 500 ms duration is applied
                    // to both child animators.
                    collapseAnimator.playTogether(animBtnLyt, animDescText);
                    collapseAnimator.setDuration(500);
                    // Stored in collapseAnimator so a later bind with data can cancel it and
                    // restore both heights.
                    collapseAnimator.start();
                }
            }
        }
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    protected final void setIconResource(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    protected final void setResultVisible(boolean visible) {
        if (resultLayout != null) {
            resultLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected final void setCleaningVisible(boolean visible) {
        if (cleaningLayout != null) {
            cleaningLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected final void hideSecondImage() {
        if (secondImage != null) {
            secondImage.setVisibility(View.GONE);
        }
    }

    protected final void clearIconBackground() {
        if (iconLayout != null) {
            iconLayout.setBackgroundResource(0);
        }
    }

    /**
     * The first time the shown text differs, the size view is made visible and both it and the
     * type text slide in from 100 dp to the left. textAnimated is not reset afterwards, so later
     * changes only set the text.
     */
    private void setSizeText(CharSequence sizeText) {
        if (this.sizeText != null) {
            if (!textAnimated) {
                String oldText = this.sizeText.getText().toString();
                // Compares the current view text with the new value; an equal value skips the
                // slide-in.
                if (!oldText.equals(sizeText)) {
                    textAnimated = true;
                    setSizeVisible(true);
                    // Animate size text
                    ObjectAnimator.ofFloat(this.sizeText,
                            "translationX",
                            -TextSpanUtils.dpToPx(context, 100), 0)
                            .start();
                    ObjectAnimator.ofFloat(this.typeText,
                            "translationX",
                            -TextSpanUtils.dpToPx(context, 100), 0)
                            .start();
                }
            }
            // Set text
            this.sizeText.setText(sizeText + (TextUtils.isEmpty(sizeText) ? "" : "  "));
        }
    }

    protected final void setSizeVisible(boolean visible) {
        if (sizeText != null) {
            sizeText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected final void setTypeText(CharSequence text) {
        if (typeText != null) {
            typeText.setText(text);
        }
    }

    protected final void setDescriptionText(CharSequence text) {
        if (descriptionText != null) {
            descriptionText.setText(text);
        }
    }

    protected final void hideImageSize() {
        if (imageSizeText != null) {
            imageSizeText.setVisibility(View.GONE);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (buttonProgress != null) {
            buttonProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Enabled shows the subclass background and hides the button spinner; disabled shows the
     * inactive background and the spinner.
     */
    private void setButtonState(boolean enabled) {
        if (buttonLayout != null) {
            if (enabled) {
                applyButtonBackground();
            } else {
                buttonLayout.setBackgroundResource(R.drawable.shape_rectangle_bg_btn2);
            }

            setProgressVisible(!enabled);
        }
    }

    /**
     * Default blue background; CacheCleanItem overrides it with a different selector.
     */
    protected void applyButtonBackground() {
        buttonLayout.setBackgroundResource(R.drawable.selector_rubbish_clean_btn_bg_blue);
    }

    private void setButtonText(String text) {
        // No null check: the layout must contain the button text view, unlike most other views
        // here.
        buttonText.setText(text);
    }

    protected void onCleanClick() {
        if (listener != null) {
            // The default clean action forwards to the listener's onItemLongClick with the view
            // type and adapter position; CacheCleanItem replaces it with a real clean.
            listener.onItemLongClick(getItemViewType(), this,
                    getAdapterPosition());
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves two views: the row layout and, after bind enables it, the button
        // layout.
        int id = v.getId();
        if (id == R.id.app_clean_item_layout) {
            if (listener != null) {
                listener.onItemClick(getItemViewType(), this,
                        getAdapterPosition());
            }
        } else if (id == R.id.app_clean_item_btn_layout) {
            onCleanClick();
        }
    }

    public final void cancelPending() {
        if (handler != null) {
            // A null token removes every queued message and callback, so a pending message 101
            // never runs after this.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Subclasses must provide texts
    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getButtonText();
}
