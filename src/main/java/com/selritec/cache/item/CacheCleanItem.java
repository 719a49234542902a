/*
 * Cache row that cleans its own files instead of passing the click on. onCleanClick captures the
 * totals, switches to the cleaning layout, collapses the button and hands the files to
 * CleanManager. Each file callback adds to the counts, updates the cleaned-size text and moves
 * counterAnimator toward the new count, which drives the progress bar. When the animator finishes
 * at totalFiles, the row swaps to the result layout and notifies the listener. While cleaning,
 * bind skips the base bind so new data cannot reset the cleaning views, and isIdle reports false.
 */
package com.selritec.cache.item;

import android.content.Context;
import android.view.View;

import com.android.commonlib.util.NumberAnimator;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.CleanManager;
import com.selritec.cache.R;
import com.selritec.cache.stats.EventLogger;
import com.selritec.utils.format.SizeFormatter;

public final class CacheCleanItem extends AbstractCleanItem {

    // Total
    private int totalFiles;
    /**
     * remainingSize captured at click time and shown as the cleaned total, even if data changes
     * later.
     */
    private long totalSize;

    // Cleaning
    private boolean cleaning;
    /**
     * Running sums from the clean callbacks, reset to 0 at the start of each clean.
     */
    private long cleanedSize = 0;
    private int cleanedFiles = 0;
    private NumberAnimator counterAnimator =
            new NumberAnimator();

    public CacheCleanItem(Context context, View itemView) {
        super(context, itemView);
        // Each new count is reached over 500 ms; the value is a file count, not a size.
        counterAnimator.duration = 500;
        counterAnimator.listener = new NumberAnimator.Listener() {

            @Override
            public final void onUpdate(long value) {
                // The progress bar's max is totalFiles, so for 4 files a value of 2 fills half the
                // bar.
                int progress = (int) value;
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public final void onFinish(long value) {
                // Only a finish at the full count swaps layouts; a finish at an intermediate count
                // leaves the cleaning layout shown.
                if (value == totalFiles) {
                    // All files cleaned: show the result
                    setSizeVisible(false);
                    setDescriptionText(
                            getString(R.string.app_clean_h_c_d_d,
                                    SizeFormatter.formatSize(totalSize)));
                    setResultVisible(true);
                    setCleaningVisible(false);
                    // Notify result receiver
                    if (listener != null) {
                        // true with size 0 marks completion, while each file reports false with
                        // its own size.
                        listener.onItemSelected(getItemViewType(), true, 0);
                    }
                }
            }
        };
    }

    @Override
    public final void bind(Object data) {
        // While cleaning, the new argument is not stored; the checks below read the item kept from
        // the last bind before the click.
        if (!cleaning) {
            super.bind(data);
        }

        // Hide image sizes
        hideImageSize();
        hideSecondImage();

        // Set icon
        setIconResource(R.drawable.icon_app_clean_cache);
        clearIconBackground();

        // Cleaning and nothing left
        if (cleaning && this.data.remainingSize <= 0) {
            // Once the kept item shows nothing remaining, the title and the cleaned-total
            // description are restored after any rebind.
            setTypeText(getTitle());
            setDescriptionText(getString(R.string.app_clean_h_c_d_d,
                    SizeFormatter.formatSize(totalSize)));
        }
    }

    @Override
    protected final void onCleanClick() {

        // No data, a clean already running, or nothing remaining means the click does nothing.
        if (data != null && !cleaning && data.remainingSize > 0) {
            EventLogger.logEvent(10188);

            // cleaning stays true after this in this class, so bind keeps skipping the base bind
            // and isIdle stays false.
            cleaning = true;

            cleanedFiles = 0;
            cleanedSize = 0;
            // Requires a non-null files list; its size is the target count for the progress bar
            // and the finish check.
            totalFiles = data.files.size();
            totalSize = data.remainingSize;

            final int totalFiles = this.totalFiles;

            // Set total file count
            if (progressBar != null) {
                progressBar.setMax(totalFiles);
            }

            // Show cleaning layout
            setResultVisible(false);
            setCleaningVisible(true);

            // Adjust button layout
            collapseButton();

            // The callback's onStart and onComplete are empty, so all visible progress comes from
            // onFileCleaned.
            CleanManager.getInstance(context).clean(
                    "com.whatsapp",
                    1,
                    this.data.files,
                    new CleanManager.CleanCallback() {

                        @Override
                        public final void onFileCleaned(CleanItem.CleanFile file, long size) {
                            // Example: files of 2048 and 1024 bytes give cleanedFiles 2 and
                            // cleanedSize 3072 after both callbacks, and the text shows
                            // SizeFormatter's form of 3072.
                            ++cleanedFiles;
                            cleanedSize += size;
                            String cleaned = SizeFormatter.formatSize(cleanedSize);
                            if (cleaningSize != null) {
                                cleaningSize.setText(cleaned);
                            }
                            // Update counter
                            counterAnimator.animateTo(cleanedFiles);
                            // Notify result receiver
                            if (listener != null) {
                                listener.onItemSelected(getItemViewType(), false, size);
                            }
                        }

                        @Override
                        public final void onStart() {}

                        @Override
                        public final void onComplete() {}
                    });
        }
    }

    @Override
    protected final void applyButtonBackground() {
        buttonLayout.setBackgroundResource(R.drawable.selector_rubbish_clean_btn_bg);
    }

    @Override
    public final boolean isIdle() {
        // Busy for as long as a clean has been started from this holder.
        return !cleaning;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.string_app_clean_title_cache);
    }

    @Override
    public final String getDescription() {
        return getString(R.string.string_app_clean_description_cache);
    }

    @Override
    public final String getButtonText() {
        return getString(R.string.string_app_clean_btn_clean);
    }
}
