/*
 * Drives a RecyclerView of cards. ListController owns a vertical LinearLayoutManager and creates
 * or refreshes a BoostAdapter from a list of CardItem. The adapter keeps only visible items, maps
 * each item's type number to a layout and a holder, and binds through CardBindable. A clickable
 * CardModel slides up into place the first time it is bound, and for the item at position 1 the
 * slide's start, progress and end are reported through Callback. Callers construct the controller,
 * call applyLayoutManager, set listener, then call updateData whenever the list changes.
 */
package com.lorririx.clean.widget.boost;

import com.android.commonlib.utils.StatusBarUtils;
import com.lorririx.clean.helper.TextSpanUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixsavo.config.service.RemoteConfig;
import com.lorririx.clean.R;
import com.lorririx.clean.anim.EaseInterpolator;
import com.lorririx.clean.widget.card.BannerCardHolder;
import com.lorririx.clean.widget.card.BoostCardHolder;
import com.lorririx.clean.widget.card.BoostCardThreeHolder;
import com.lorririx.clean.widget.card.BoostCardTwoHolder;
import com.lorririx.clean.widget.card.BoostViewHolder;
import com.lorririx.clean.widget.card.ActionCardHolder;
import com.lorririx.clean.widget.card.ActionCardViewHolder;
import com.lorririx.clean.widget.card.AdBannerHolder;
import com.lorririx.clean.widget.card.AppLockCardViewHolder;
import com.lorririx.clean.widget.card.AppShortcutCardViewHolder;
import com.lorririx.clean.widget.card.ButtonAdHolder;
import com.lorririx.clean.widget.card.CardBindable;
import com.lorririx.clean.widget.card.DecorCardHolder;
import com.lorririx.clean.widget.card.DividerViewHolder;
import com.lorririx.clean.widget.card.EmptyViewHolder;
import com.lorririx.clean.widget.card.HomeHeaderViewHolder;
import com.lorririx.clean.widget.card.HorizontalCardViewHolder;
import com.lorririx.clean.widget.card.IconCardHolder;
import com.lorririx.clean.widget.card.JunkCardHolder;
import com.lorririx.clean.widget.card.NativeAdHolder;
import com.lorririx.clean.widget.card.PermissionGuideHolder;
import com.lorririx.clean.widget.card.ResultAdHolder;
import com.lorririx.clean.widget.card.SimpleCardViewHolder;
import com.lorririx.clean.widget.card.SpaceViewHolder;
import com.lorririx.clean.widget.card.TipsCardHolder;
import com.lorririx.clean.widget.card.TitledIconHolder;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.CardModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListController {

    /**
     * Only read when updateData runs, which copies it into the adapter; it must be set before that
     * call for the animation callbacks to fire.
     */
    public Callback listener;
    private Activity activity = null;
    private RecyclerView recyclerView = null;
    /**
     * Nothing reaches the RecyclerView until applyLayoutManager runs.
     */
    LinearLayoutManager layoutManager = null;
    /**
     * Null until the first updateData, so refresh does nothing before that call.
     */
    public BoostAdapter adapter = null;

    public ListController(Activity activity, RecyclerView listview) {

        this.activity = activity;
        this.recyclerView = listview;
        this.layoutManager = new LinearLayoutManager(this.activity);
    }

    /**
     * Must run before the list can lay out any rows; the constructor only creates the manager.
     */
    public final void applyLayoutManager() {
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    /**
     * The first call creates the adapter and attaches it. Later calls swap in a fresh filtered
     * copy and redraw every row with notifyDataSetChanged instead of sending per-item change
     * events. Passing null leaves the adapter with no items.
     */
    public final void updateData(List<CardItem> mItems) {

        if (this.adapter == null) {

            this.adapter = new BoostAdapter(this.activity, mItems);
            this.adapter.listener = this.listener;
            this.recyclerView.setAdapter(this.adapter);
        } else {
            // filterItems copies the list, so later edits to mItems don't reach the adapter until
            // updateData runs again.
            this.adapter.items = BoostAdapter.filterItems(mItems);
            this.adapter.listener = this.listener;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws rows from the adapter's current list; an item whose visibility has changed is not
     * added or dropped here, since filtering only happens in updateData.
     */
    public final void refresh() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A shared no-op listener; being static, one instance serves every caller.
     */
    public static View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View paramView) {

        }
    };

    /**
     * Implemented by the screen that follows the card animation; each method is called from
     * animator callbacks started in onBindViewHolder.
     */
    public static interface Callback {
        public void onAnimationStart2();

        /**
         * top is the row's current y position in the window, in pixels, read on each animation
         * frame.
         */
        public void onAnimationUpdate2(int top);

        public void onAnimationEnd2();
    }

    /**
     * Holds the filtered items and turns each item's type number into a holder.
     */
    public static final class BoostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater = null;
        List<CardItem> items = null;
        private Context context = null;
        private Context appContext = null;
        Callback listener;

        /**
         * items is filtered at once; the inflater uses the application context rather than the
         * activity.
         */
        public BoostAdapter(Context activity, List<CardItem> items) {
            this.items = filterItems(items);
            this.context = activity;
            this.appContext = this.context.getApplicationContext();
            this.inflater = LayoutInflater.from(this.context.getApplicationContext());
        }

        /**
         * Returns a new list without the items whose isVisible is false and leaves mItems
         * untouched; null in gives null out, which getItemCount reports as 0. Example: [A visible,
         * B hidden, C visible] becomes [A, C]. Iterator.remove is used so removing during the loop
         * doesn't throw.
         */
        static List<CardItem> filterItems(List<CardItem> mItems) {
            List<CardItem> cacheItems = mItems == null ? null : new ArrayList<>(mItems);

            if (cacheItems != null) {
                for (final Iterator<CardItem> it = cacheItems.iterator(); it.hasNext(); ) {
                    if (it.next().isVisible() == false) {
                        it.remove();
                    }
                }
            }

            return cacheItems;
        }

        @Override
        public final int getItemCount() {
            // A null list must count as empty, since filterItems passes null through.
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Guards against a position beyond the current list, for example after items was
            // replaced but before the view caught up.
            if (position >= getItemCount()) {
                return;
            }

            if (holder == null) {
                return;
            }

            final CardItem item = items.get(position);

            // Null items are skipped; otherwise the holder is cast to CardBindable and bound, so
            // every holder made by onCreateViewHolder must implement it or the cast throws.
            if (item == null) {
                return;
            }

            ((CardBindable) holder).bind(item);

            // isClickable decides whether the card takes part at all; the clickable field below is
            // a one-shot flag that chooses between the entrance animation and the reset.
            if (item instanceof CardModel && ((CardModel) item).isClickable()) {
                final CardModel i = (CardModel) item;
                if (i.clickable) {
                    // Cleared before animating, so later rebinds of the same item, after scrolling
                    // or refresh, skip the slide.
                    i.clickable = false;

                    // Slides the row from 400 px below its place up to 0 over 500 ms, using the
                    // ease curve at factor 0.5.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(holder.itemView, "translationY", 400.0f, 0.0f);
                    EaseInterpolator easeInterpolator = new EaseInterpolator();
                    easeInterpolator.factor = 0.5f;
                    animation.setInterpolator(easeInterpolator);

                    animation.setDuration(500L);

                    // Only the row at index 1 reports progress, and only when a listener exists at
                    // bind time; other rows slide without callbacks.
                    if (listener != null && position == 1) {
                        animation.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public final void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);

                                // Checked again because listener may be replaced or cleared while
                                // the animation runs.
                                if (listener != null) {
                                    listener.onAnimationEnd2();
                                }
                            }

                            @Override
                            public final void onAnimationStart(final Animator paramAnimator) {
                                super.onAnimationStart(paramAnimator);

                                if (listener != null) {
                                    listener.onAnimationStart2();
                                }
                            }
                        });

                        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public final void onAnimationUpdate(final ValueAnimator paramValueAnimator) {

                                // Read on every frame so the callback gets the row's moving window
                                // y, starting 400 px below its final top and ending at that top.
                                final int[] loc = new int[2];
                                holder.itemView.getLocationInWindow(loc);

                                final int top = loc[1];
                                if (listener != null) {
                                    listener.onAnimationUpdate2(top);
                                }
                            }

                        });
                    }

                    animation.start();
                } else {
                    // A recycled view may still carry a transform from another item's animation,
                    // so every property is put back to rest and the pivot is centered.
                    final View view = holder.itemView;

                    ViewCompat.setAlpha(view, 1.0f);
                    ViewCompat.setScaleY(view, 1.0f);
                    ViewCompat.setScaleX(view, 1.0f);
                    ViewCompat.setTranslationY(view, 0.0f);
                    ViewCompat.setTranslationX(view, 0.0f);
                    ViewCompat.setRotation(view, 0.0f);
                    ViewCompat.setRotationY(view, 0.0f);
                    ViewCompat.setRotationX(view, 0.0f);
                    ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
                    ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);

                    // Clears any interpolator and delay left on the view's property animator, so
                    // later animations on this view start without them.
                    ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view);
                    animatorCompat.setInterpolator(null);
                    animatorCompat.setStartDelay(0L);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup paramViewGroup, final int viewType) {
            // Two switches must agree: the first picks the layout for viewType and the second
            // wraps it in a holder. Types not listed, including -1 from getItemViewType, get no
            // view and a null holder.
            RecyclerView.ViewHolder holder = null;
            View convertView = null;
            final Context applicationContext = this.appContext;
            final LayoutInflater inflater = this.inflater;
            if (inflater == null) {
                holder = null;
            } else {
                final LayoutInflater inflater2 = this.inflater;
                if (inflater2 != null) {
                    switch (viewType) {
                        default:
                            convertView = null;
                            break;
                        case 2:
                        // Types 2 and 13 share a layout but get different holders (EmptyViewHolder
                        // and DividerViewHolder), and type 3 also uses this layout, with
                        // SpaceViewHolder.
                        case 13:
                            convertView = inflater2.inflate(R.layout.boost_result_list_showresult_item, paramViewGroup, false);

                            break;
                        case 3:

                            convertView = inflater2.inflate(R.layout.boost_result_list_showresult_item, paramViewGroup, false);
                            break;
                        case 7:

                            convertView = inflater2.inflate(R.layout.boost_result_list_boostnone_header_item, paramViewGroup, false);
                            break;

                        case 6:

                            convertView = inflater2.inflate(R.layout.boost_result_list_market_item, paramViewGroup, false);
                            break;

                        case 4:

                            convertView = inflater2.inflate(R.layout.boost_result_list_ad_item, paramViewGroup, false);

                            break;

                        case 1:

                            convertView = inflater2.inflate(R.layout.boost_result_list_feature_item, paramViewGroup, false);
                            break;

                        case 10:

                            convertView = inflater2.inflate(R.layout.boost_result_list_feature_item2, paramViewGroup, false);

                            break;
                        case 5:

                            convertView = inflater2.inflate(R.layout.boost_result_list_tips_item, paramViewGroup, false);

                            break;
                        case 8:

                            convertView = inflater2.inflate(R.layout.boost_result_list_rate_item, paramViewGroup, false);

                            break;
                        case 9:

                            convertView = inflater2.inflate(R.layout.boost_result_list_blog_item, paramViewGroup, false);

                            break;

                        case 11:

                            convertView = inflater2.inflate(R.layout.boost_result_list_inner_ad_item, paramViewGroup, false);

                            break;

                        case 41:

                            convertView = inflater2.inflate(R.layout.layout_app_clean_result_item_header, paramViewGroup, false);

                            break;

                        case 40:

                            convertView = inflater2.inflate(R.layout.boost_result_list_app_clean_item, paramViewGroup, false);

                            break;


                        case 12:

                            convertView = inflater2.inflate(R.layout.boost_result_list_mobvista_pagers, paramViewGroup, false);

                            break;


                        case 14:

                            convertView = inflater2.inflate(R.layout.boost_home_list_header_item2, paramViewGroup, false);

                            // The header fills the screen below the title bar and status bar,
                            // minus an optional gap from remote config. Example: a 1920 px tall
                            // screen with a 168 px title bar, a 72 px status bar and no gap gives
                            // 1680 px; a gap of 20 dp at 3x density removes 60 px more, giving
                            // 1620.
                            final DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();
                            final int width = dm.widthPixels;
                            int height = dm.heightPixels;

                            int title = (int) applicationContext.getResources().getDimension(R.dimen.dimen_height_home_title_layout);

                            // 状态栏高度
                            int statusHeight = StatusBarUtils.getStatusBarHeight(applicationContext);
                            int emptyHeight = RemoteConfig.getInt(applicationContext, "common_prop", "home_empty_height", 0);
                            // A value of 0 or less is used unchanged; only positive values are
                            // converted from dp to pixels.
                            if (emptyHeight > 0) {
                                emptyHeight = TextSpanUtils.dpToPx(applicationContext, emptyHeight);
                            }
                            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, (height - title - statusHeight - emptyHeight));
                            convertView.setLayoutParams(lp);
                            break;

                        case 15:

                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_1, paramViewGroup, false);
                            break;
                        case 16:

                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_2, paramViewGroup, false);
                            break;
                        case 17:

                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_3, paramViewGroup, false);
                            break;
                        case 18: // Action

                        // Types 18 and 34 through 39 all use this layout and, in the second
                        // switch, ActionCardViewHolder.
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_4, paramViewGroup, false);
                            break;
                        case 19: // Simple

                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_5, paramViewGroup, false);
                            break;
                        case 20:

                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_6, paramViewGroup, false);
                            break;
                        case 21:

                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_7, paramViewGroup, false);
                            break;
                        case 32:

                            convertView = inflater2.inflate(R.layout.boost_home_list_item_card_view_applock, paramViewGroup, false);
                            break;
                        case 33:

                            convertView = inflater2.inflate(R.layout.boost_result_top_permission_guide_item, paramViewGroup, false);
                            break;

                        case 48:

                            convertView = inflater2.inflate(R.layout.boost_list_result_ad_item, paramViewGroup, false);
                            break;

                    }
                }
                // Reset here so that a type with no holder case still returns null.
                holder = null;
                if (convertView != null) {
                    switch (viewType) {

                        case 2:
                            holder = new EmptyViewHolder(convertView);
                            break;
                        case 13:
                            holder = new DividerViewHolder(convertView);
                            break;
                        case 1:
                            holder = new TitledIconHolder(convertView);
                            break;
                        case 3:
                            holder = new SpaceViewHolder(convertView);
                            break;
                        case 4:
                            holder = new NativeAdHolder(convertView);
                            break;

                        case 5:
                            holder = new TipsCardHolder(convertView);
                            break;
                        case 6:
                            holder = new BannerCardHolder(convertView);
                            break;
                        case 7:
                            holder = new BoostViewHolder(convertView);
                            break;
                        case 10:
                            holder = new IconCardHolder(convertView);
                            break;
                        case 8:
                            holder = new ActionCardHolder(convertView);
                            break;
                        case 9:
                            holder = new AdBannerHolder(convertView);
                            break;


                        case 11:
                            holder = new ButtonAdHolder(convertView);
                            break;

                        case 14:
                            // Holders that take a context get the application context, not the
                            // activity.
                            holder = new HomeHeaderViewHolder(applicationContext, convertView);
                            break;

                        case 15:
                            holder = new BoostCardHolder(convertView);
                            break;

                        case 16:
                            holder = new BoostCardTwoHolder(convertView);
                            break;

                        case 17:
                            holder = new BoostCardThreeHolder(convertView);
                            break;

                        case 18:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                            holder = new ActionCardViewHolder(convertView);
                            break;

                        case 19:
                            holder = new SimpleCardViewHolder(convertView);
                            break;
                        case 20:
                            holder = new HorizontalCardViewHolder(applicationContext, convertView);
                            break;
                        case 21:
                            holder = new AppShortcutCardViewHolder(applicationContext, convertView);
                            break;
                        case 32:
                            holder = new AppLockCardViewHolder(applicationContext, convertView);
                            break;
                        case 33:
                            holder = new PermissionGuideHolder(applicationContext, convertView);
                            break;

                        case 48:
                            holder = new ResultAdHolder(convertView);
                            break;

                        case 40:
                            holder = new JunkCardHolder(applicationContext, convertView);
                            break;

                        case 41:
                            holder = new DecorCardHolder(applicationContext, convertView);
                            break;
                    }
                }
            }
            return holder;
        }

        @Override
        public final int getItemViewType(int position) {
            // -1 is returned for an empty list or an out-of-range position; otherwise the type
            // comes straight from the item and must be one of the numbers handled in
            // onCreateViewHolder.
            if (items == null || items.size() == 0) {
                return -1;
            } else if (position < 0 || position >= getItemCount()) {
                return -1;
            } else {
                return items.get(position).getType();
            }
        }
    }
}
