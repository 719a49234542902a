/*
 * Provides the shared result page that subclasses fill with cards: a subclass supplies
 * parseIntent, getResultType and populateCards, while this class owns the layout, the RecyclerView
 * adapter and a handler. onCreate reads extras first, then inflates the layout and records
 * accessibility and usage-access flags that the card factories test. Handler message 100 runs
 * populateCards and hands the list to the adapter; it is posted on every resume, by refreshCards,
 * and after the app-lock list loads in the background. Factory methods build the shared cards,
 * cardClickListener routes clicks by card type, and result types 100, 101 and 102 choose titles,
 * ad locations and statistic events.
 */
package com.lorririx.clean.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.widget.expandable.model.Child;
import com.ixsavo.config.service.RemoteConfig;
import com.sellelia.aar.applock.activity.AppLockPasswordActivity;
import com.sellelia.aar.applock.data.model.AppInfo;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.utils.AppListCache;
import com.sellelia.aar.applock.utils.AppLockUtils;
import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.teltator.accessibility.monitor.MonitorSettingsWriter;
import com.selritec.cache.AppCleanActivity;
import com.selritec.cache.scanner.CacheScanner;
import com.selritec.cache.stats.EventLogger;
import com.lorririx.clean.R;
import com.lorririx.clean.feedback.FeedbackActivity;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.smartlock.SmartLockUtils;
import com.lorririx.clean.telephony.CallStateMonitor;
import com.lorririx.clean.widget.ImageManager;
import com.lorririx.clean.widget.boost.AdLoader;
import com.lorririx.clean.widget.boost.ListController;
import com.lorririx.clean.widget.card.action.CardAction;
import com.lorririx.clean.widget.card.model.BoostCardDynamic;
import com.lorririx.clean.widget.card.model.BoostMainCard;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ListCard;
import com.lorririx.clean.widget.card.model.NativeAdCard;
import com.lorririx.clean.widget.card.model.ProgressCard;
import com.lorririx.clean.widget.card.model.SizeCard;
import com.lorririx.clean.widget.card.model.ToggleCard;
import com.lorririx.global.utils.RandomUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.ultron.rv3.core.RootManager;
import com.ultron.rv3.factory.RootManagerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.interlaken.common.thread.TaskExecutor;
import org.galvalor.sdk.utils.LockerUtils;

/**
 * Common result page
 *
 */
public abstract class CommonResultActivity extends ProcessBaseActivity implements View.OnClickListener {

	public RecyclerView resultList = null;
	/**
	 * Stays null if shouldShowLayout returns false; otherwise onCreate starts it empty and
	 * populateCards implementations fill it.
	 */
	public ArrayList<CardItem> cards;
	public ListController resultAdapter;
	/**
	 * Built in the constructor without a looper argument, so it binds to the constructing thread,
	 * the main thread for activities the system launches.
	 */
	private Handler uiHandler;
	public RootManager adManager = null;
	public MonitorSettingsWriter accessibilityMonitor = null;
	protected AuthorizationWindowView tipWindow;
	public boolean isAccessibilityChecked;
	public boolean isAccessibilityEnabled;
	public boolean canRequestAccessibility;
	public boolean hasUsageAccess;
	public Context appContext = null;
	public TextView titleView = null;
	/**
	 * Defaults to true when the "backToHome" extra is absent; decides whether back navigation
	 * restarts the home screen before finishing.
	 */
	private boolean backToHome;
	/**
	 * Bundle key set true when this page is reopened after accessibility is granted.
	 */
	protected String accessibilityGrantedKey = "accessbility_granted";

	protected final String extraBoostFromResultKey = "extra_boost_from_result_page";

	/**
	 * Set when the app-clean card shows no size left but a nonzero count; this switches that
	 * card's button to opening package settings.
	 */
	private boolean hasNoAppLeft = false;

	public CommonResultActivity() {
		uiHandler = new Handler() {
			@Override
			public final void handleMessage(final Message msg) {
				// Message 100 is the only code handled, and it is ignored once the activity is
				// finishing so a closing page is not rebuilt.
				switch (msg.what) {
					case 100:
						if (isFinishing() ) {
							return;
						}
						populateCards();
						resultAdapter.updateData(cards);
						break;
					default:
						break ;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout so parseIntent and subclass overrides have their
		// values before any card is built.
		readIntentExtras();
		// When a subclass returns false, no views, flags or adapter are set up.
		if (shouldShowLayout()) {
			setContentView(R.layout.common_result_layout);
			setStatusBarColor(getResources().getColor(R.color.sky_dark_blue));
			titleView = (TextView) findViewById(R.id.commonResultTitle);
			appContext = getApplicationContext();
			adManager = RootManagerFactory.create(getApplicationContext());
			accessibilityMonitor = new MonitorSettingsWriter(getApplicationContext());
			isAccessibilityChecked = false;
			isAccessibilityEnabled = AccessibilityHelper.isAccessibilityServiceEnabled(appContext);
			canRequestAccessibility = AccessibilityHelper.isAccessibilitySupported();
			hasUsageAccess = accessibilityMonitor.clearLightFlag();
			findViewById(R.id.back).setOnClickListener(this);
			resultList = (RecyclerView)findViewById(R.id.result_list);
			resultAdapter = new ListController(this, resultList);
			resultAdapter.applyLayoutManager();
			cards = new ArrayList<>();
			// Needs titleView, so it runs after the view lookups.
			setTitleForType(getResultType());
		}
	}

	protected boolean shouldShowLayout() {
		return true;
	}

	protected void readIntentExtras() {
		Intent launchingIntent = getIntent();
		if (launchingIntent != null) {
			backToHome = launchingIntent.getBooleanExtra("backToHome", true);
		}
		// Called even with a null intent, so implementations must accept null.
		parseIntent(launchingIntent);
	}

	protected abstract void parseIntent(Intent launchingIntent);

	@Override
	protected void onResume() {
		super.onResume();
		// Posting rather than calling directly runs populateCards after onResume returns, on every
		// resume.
		uiHandler.obtainMessage(100).sendToTarget();
	}

	public abstract void populateCards();

	public abstract int getResultType();

	public final void refreshCards() {
		uiHandler.obtainMessage(100).sendToTarget();
	}

	/**
	 * Types 100 to 102 take titles from the junk_memory, cpu_cooler and junk_files strings; any
	 * other type leaves the title as laid out.
	 */
	protected void setTitleForType(int type){
		switch(type) {
			case 100:
				titleView.setText(R.string.junk_memory);
				break ;
			case 101:
				titleView.setText(R.string.cpu_cooler);
				break;
			case 102:
				titleView.setText(R.string.junk_files);
				break;
			default:
				break ;
		}
	}

	@Override
	public void onClick(final View v) {
		switch(v.getId()){
			case R.id.back:
				onBackPressed();
				break ;
			default:
				break ;
		}
	}

	@Override
	public void onBackPressed() {
		// With backToHome false the page just finishes.
		if (backToHome) {
			BridgeLauncher.startHomeRestart(getApplicationContext());
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared bitmap memory cache when a result page goes away; any Throwable from
		// eviction is counted under 10116 instead of propagating.
		ImageManager.BitmapLruCache memoryCache = ImageManager.getInstance(getApplicationContext()).bitmapCache;
		try {
			memoryCache.cache.evictAll();
		} catch (Throwable e) {
			Statistics.incrementCount(10116);
		}
	}

	public final CardItem createSmartLockCard() {
		final ToggleCard smartLockCard = new ToggleCard();
		// The same listener serves both the card body and its button.
		smartLockCard.clickListener = new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				if (isFinishing()) {
					return;
				}
				// If the locker reports enabled, the card is unchecked and retitled; otherwise the
				// locker is dismissed. Both paths then log the per-type event and enable the
				// charging locker.
				if (!LockerUtils.isLockerEnabled(getApplicationContext())) {
					SmartLockUtils.dismissLocker(getApplicationContext());
				} else {
					smartLockCard.title = getString(R.string.result_screen_save_on_summery);
					smartLockCard.checked = false;
					resultAdapter.refresh();
				}
				// Types 100 to 103 each log their own event; other types log none.
				switch (getResultType()) {
					case 100:
						Statistics.recordEvent(52237);
						break;
					case 101:
						Statistics.recordEvent(52238);
						break;
					case 102:
						Statistics.recordEvent(52239);
						break;
					case 103:
						Statistics.recordEvent(52240);
						break;
					default:
						break;
				}
				SmartLockUtils.enableChargingLocker(appContext);
				Statistics.recordEvent(51233);
			}
		};
		smartLockCard.buttonClickListener = smartLockCard.clickListener;
		return smartLockCard;
	}

	public final CardItem createBoostMainCard() {
		BoostMainCard boostMainCard = new BoostMainCard();
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				Statistics.incrementCount(10057);
				switch (getResultType()) {
					case 100:
						Statistics.recordEvent(50225);
						break;
					case 101:
						Statistics.recordEvent(50226);
						break;
					case 102:
						Statistics.recordEvent(50226);
						break;
					default:
						break;
				}
				Context appContext = getApplicationContext();
				boolean isIdle = true;
				// The boost screen is launched only while no call is ringing; the page finishes
				// either way.
				if (CallStateMonitor.getInstance(appContext).isRinging()) {
					isIdle = false;
				}
				if (isIdle) {
					Intent intent = new Intent(appContext, BoostMainActivity.class);
					// NEW_TASK is required because the start goes through the application context;
					// CLEAR_TASK and EXCLUDE_FROM_RECENTS give a fresh task kept out of recents.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					appContext.startActivity(intent);
				}
				finish();
			}
		};
		boostMainCard.buttonText = getString(-2130672013);
		boostMainCard.title = getString(-1518789835);
		boostMainCard.summary = getString(-1518789838);
		boostMainCard.clickListener = click;
		boostMainCard.buttonClickListener = click;
		return boostMainCard;
	}

	public final CardItem createAppCleanCard() {
		final SizeCard sizeCard = new SizeCard();
		// May return null; clicks on the card go to the shared cardClickListener.
		CardItem card =  WhatsAppCleanCardHelper.buildWhatsAppCard(appContext, sizeCard, cardClickListener);

		// Type 40 marks a size card. Example: totalSize 0 with count 5 sets hasNoAppLeft, so its
		// button opens the app's settings instead of the clean screen.
		if (card != null && card.getType() == 40) {
			if (((SizeCard) card).totalSize <= 0 && ((SizeCard) card).count > 0) {
				//no data left case
				hasNoAppLeft = true;
			}
		}

		return card;
	}

	public final CardItem createAppLockCard() {

			ListCard lockerCard = null;
			// No card is returned once app lock is enabled.
			final boolean locked = AppLockUtils.isAppLockEnabled(appContext);
			if (!locked) {
				final ListCard card = new ListCard();

				card.items = null;
				card.action = cardClickListener;
				// The card stays hidden with no items until the names are available.
				card.visible = false;
				final ArrayList<Child> cachedLockedApps = AppListCache.cachedApps;

				// With an empty cache the names load on a background thread, which then marks the
				// card visible and posts message 100 so the list is shown again.
				if (cachedLockedApps == null || cachedLockedApps.isEmpty()) {

					final Runnable task = new Runnable() {
						@Override
						public void run() {
							AppListCache.load(appContext.getApplicationContext());
							final ArrayList<Child> lockedAppsFromCache = AppListCache.cachedApps;
							if (lockedAppsFromCache != null) {
								card.items = collectLockedAppNames(lockedAppsFromCache);
							}
							card.visible = true;
							uiHandler.obtainMessage(100).sendToTarget();
						}
					};
					TaskExecutor.getInstance().execute(task);
				} else {
					card.items = collectLockedAppNames(cachedLockedApps);
					card.visible = true;
				}
				lockerCard = card;
			}
			return lockerCard;

	}

	/**
	 * Returns up to 4 locked package names, in lock order.
	 */
	private static List<String> collectLockedAppNames(final List<Child> appInfos) {
		// Returns the shared immutable empty list for null or empty input.
		if (appInfos == null || appInfos.isEmpty()) {
			return Collections.EMPTY_LIST;
		}
		final List<String> stringList = new ArrayList<>();
		List<String> finalList = new ArrayList<>();
		// Walks lockedPackageOrder and collects every matching entry, so a package listed twice in
		// appInfos is added twice. Example: order [a, b, c] with entries for c and a gives [a, c].
		for (String pkgName : AppListCache.lockedPackageOrder) {
			for (Child info : appInfos) {
				if (pkgName.equals(((AppInfo) info).packageName)) {
					stringList.add(((AppInfo) info).packageName);
				}
			}
		}
		// Keeps the first four non-null names; with six matches the last two are dropped.
		int count = 0;
		for (final String app : stringList) {
			if (count >= 4) {
				break;
			}
			if (app != null) {
				finalList.add(app);
				count++;
			}
		}
		return finalList;
	}

	/**
	 * Empty hook that subclasses override to handle the accessibility card's button.
	 */
	protected void onAccessibilityCardClick() {
	}

	/**
	 * Type 32 opens the app lock password screen and records that the user saw it, 34 opens
	 * feedback, 33 buttons call onAccessibilityCardClick, and type 40 body taps reuse the button
	 * handling.
	 */
	protected CardAction cardClickListener = new CardAction() {
		@Override
		public final void onItemClick(final CardItem cardItem) {
			if (cardItem != null) {
				switch (cardItem.getType()) {
					case 32:
						if (appContext != null) {
							SharePrefUtils.putBoolean(appContext, "sp_key_is_user_learned_applock_action_or_card", true);
							EventTracker.track(1043);
							AppLockPasswordActivity.launch(appContext.getApplicationContext());
						}
						break;
					case 34:
						FeedbackActivity.start(appContext);
						break;
					case 40:
						onButtonClick(cardItem);
						break;
					default:
						break;
				}
			}
		}

		@Override
		public final void onButtonClick(final CardItem cardItem) {
			if (cardItem != null) {
				switch (cardItem.getType()) {
					case 33:
						onAccessibilityCardClick();
						break;
					case 40:
						if (!hasNoAppLeft) {
							EventLogger.logEvent(10179);
							EventLogger.logEvent(10049);
							EventLogger.logEvent(10137);
							AppCleanActivity.startForResult(CommonResultActivity.this);
						} else {
							EventLogger.logEvent(10182);
							DialogUtils.openPackageSettings(appContext, "com.whatsapp");
						}
						// Stores the click time as whole minutes in an int; for example 7,200,000
						// ms gives 120.
						SharePrefUtils.putInt(appContext, "sp_key_app_clean_card_click", (int)(System.currentTimeMillis() / 1000 / 60));
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//handle appclean result
		if (requestCode == 100 && cards != null) {
			for (CardItem item : cards) {
				if (item.getType() == 40) {
					final SizeCard sizeCard = (SizeCard) item;
					CacheScanner.ScanSummary summary = CacheScanner.getSummary("com.whatsapp");
					if (summary != null && sizeCard != null) {
						sizeCard.bindScanResult(summary);
						if (sizeCard.totalSize <= 0 && sizeCard.count > 0) {
							//no data left case
							hasNoAppLeft = true;
						}
						resultAdapter.refresh();
					}
					break;
				}
			}
		}
	}

	public final CardItem createEmergencyAdCard() {
		// Location 2 covers type 100 and unlisted types; 101 uses 1 and 102 uses 8.
		int location = 2;
		switch (getResultType()) {
			case 101:
				location = 1;
				break;
			case 102:
				location = 8;
				break;
			default:
				break;
		}
		// Defaults to 0 when the emergency config has no value.
		final float possibility = RemoteConfig.getFloat(getApplicationContext(), "emergency_ads", "ad.showpossibility", 0.f);
		if (!RandomUtils.rollChance(possibility)) {
			return null;
		}
		CardItem adCard = AdLoader.pickAd(appContext, location);
		return adCard;
	}

	public final List<NativeAdCard> createAdCards() {

		// Event 10086 covers type 100 and unlisted types; 101 and 102 have their own ids.
		int event = 10086;
		switch (getResultType()) {
			case 101:
				event = 10087;
				break;
			case 102:
				event = 10109;
				break;
			default:
				break;
		}

		Statistics.markEvent(event);
		final List<NativeAdCard> mRealTimeAdCards = new ArrayList<NativeAdCard>();

		return mRealTimeAdCards;
	}

	public final CardItem createFeedbackCard() {
		// Shown only when the remote value is exactly 1; the default 0 hides it.
		boolean show = RemoteConfig.getInt(appContext, "common_prop",
		 "home_is_show_card_feedback", 0) == 1;
		CardItem card = null;
		if (show) {
			BoostCardDynamic tmpcard = new BoostCardDynamic(34);
			tmpcard.title = appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
			tmpcard.content = appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_content);
			tmpcard.subtitle = appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
			tmpcard.showIcon = false;
			tmpcard.dismissable = true;
			// The second color string carries an 0x88 alpha byte, so the content text is
			// semi-transparent.
			tmpcard.titleRes = Color.parseColor("#444444");
			tmpcard.contentColor = Color.parseColor("#88444444");
			tmpcard.action = cardClickListener;

			card = tmpcard;
		}
		return card;
	}

	protected final CardItem createFreeRamCard(final long ramFreed, final int appCount) {
		ProgressCard card = new ProgressCard();

		// Freed RAM takes precedence over app count; with both zero the card is still returned,
		// with neither value set.
		if (!isAccessibilityChecked && !isAccessibilityEnabled && canRequestAccessibility && !hasUsageAccess) {
			if (ramFreed > 0) {
				card.size = ramFreed;
			} else if (appCount > 0) {
				card.progress = appCount;
			}
			card.action = cardClickListener;
		} else {
			card = null;
		}
		return card;
	}
}
