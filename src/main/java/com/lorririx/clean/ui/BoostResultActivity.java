/*
 * Shows the result page after a memory boost, built on the shared result-page base class. The
 * launching intent supplies the freed amount, the app count and the process list. populateCards
 * turns these into an ordered list: a free-RAM progress card or a boost summary card first, then
 * ad cards, app clean, smart lock, app lock and feedback cards. The base class reads the extras in
 * its onCreate and builds the cards from a handler message posted on resume, so card building sees
 * the parsed values and the context field. Tapping the accessibility card opens system settings; a
 * broadcast then reopens this page through the bridge with the granted flag set.
 */
package com.lorririx.clean.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.ixsavo.config.service.RemoteConfig;
import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.valtaza.ads.callback.AdCardFactory;
import com.valtaza.ads.loader.BoostResultAdLoader;
import com.lorririx.clean.R;
import com.selritec.utils.format.SizeFormatter;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.clean.smartlock.SmartLockUtils;
import com.lorririx.clean.widget.boost.ListController;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ConfigurableCardTwo;
import com.lorririx.clean.widget.card.model.NativeAdCard;
import com.lorririx.clean.widget.card.model.NativeAdSlotCard;
import com.lorririx.global.utils.RandomUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.global.utils.ShortcutUtils;
import com.lorririx.launcher.track.Statistics;
import com.ultron.era.keepalive.KeepAliveHelper;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.thread.TaskExecutor;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.AdLoadListener;

public class BoostResultActivity extends CommonResultActivity implements View.OnClickListener {
	/**
	 * Uses the same view id as the base class's titleView; populateCards hides it whenever the
	 * free-RAM card is in the list.
	 */
	private TextView titleView2;

	/**
	 * Lets the receiver itself and onDestroy each unregister accessibilityReceiver at most once.
	 */
	private boolean receiverRegistered;
	/**
	 * When true, the boost card title reports apps put to sleep instead of freed memory.
	 */
	private boolean fromResultPage;
	private CardItem freeRamCard;
	private CardItem boostCard;
	/**
	 * Taken from the "ramfree" extra; populateCards multiplies it by 1024 before passing it to
	 * SizeFormatter.
	 */
	private long ramFreed = 0;
	private int appCount = 0;
	/**
	 * Set at the end of onCreate; populateCards and the ad listener read it, which works because
	 * cards are only built from the message posted in onResume.
	 */
	private Context context = null;
	private ArrayList<ProcessRunningInfo> processInfos;
	private ArrayList<String> processNames;
	/**
	 * Reused for the shortcut message so a repeat call updates one Toast instead of making
	 * another.
	 */
	private Toast toast;
	/**
	 * Set by onAccessibilityCardClick and cleared only by the task it queues.
	 */
	boolean taskPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: it reads the extras, inflates the layout titleView2 comes
		// from, and sets the accessibility flags tested below.
		super.onCreate(savedInstanceState);

		titleView2 = (TextView) findViewById(R.id.commonResultTitle);

		// The preference makes the one-tap shortcut and its toast happen only once; it is set true
		// right after they are shown.
		boolean ever_created_shortcut  = SharePrefUtils.getBoolean(getApplicationContext(), "sp_key_ever_created_shortcut", false);
		if ((isAccessibilityChecked || (isAccessibilityEnabled && canRequestAccessibility)) && !ever_created_shortcut) {
			ShortcutUtils.createShortcut(getApplicationContext(), getString(R.string.string_setting_list_item_sleep_and_screenoff), R.drawable.onetap_turbo_boost,
					new ComponentName(getApplicationContext(), OneTapTurboCleanWithoutLockActivity.class),  "one_tap_turbo_boost_shortcut", false);
			Context appContext = getApplicationContext();
			String text = getString(R.string.one_tap_hibernate_shortcut_created);
			if ( toast == null )
				toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
			ToastHelper.show(toast);
			SharePrefUtils.putBoolean(getApplicationContext(), "sp_key_ever_created_shortcut", true);
		}

		context = getApplicationContext();
	}

	@Override
	protected final void readIntentExtras() {
		// Calling super first sets backToHome and runs parseIntent, so every extra is parsed
		// before fromResultPage is read.
		super.readIntentExtras();
		Intent launchingIntent = getIntent();
		if (launchingIntent != null) {
			fromResultPage = launchingIntent.getBooleanExtra(extraBoostFromResultKey, false);
		}
	}

	@Override
	public final void parseIntent(Intent intent) {
		// With a null intent the fields keep zero and null, and populateCards then uses the bold
		// no-RAM-to-clean title.
		if (intent != null) {
			ramFreed = intent.getLongExtra("ramfree", 0);
			appCount = intent.getIntExtra("count", 0);
			processInfos = intent.getParcelableArrayListExtra("extra_process_running_info");
			// A missing process extra yields an empty list rather than null.
			processNames = processInfos2Des(processInfos);
		}
	}

	/**
	 * Maps each process record to its package name, keeping order and duplicates; null input gives
	 * an empty list.
	 */
	private ArrayList<String> processInfos2Des(final ArrayList<ProcessRunningInfo> processInfos) {
		ArrayList<String> processPkgs = new ArrayList<>();
		if (processInfos != null) {
			for (ProcessRunningInfo info : processInfos) {
				processPkgs.add(info.packageName);
			}
		}
		return processPkgs;
	}

	@Override
	public final int getResultType() {
		// Type 100 makes the base class show the memory title, use ad location 2 and the boost
		// statistic events.
		return 100;
	}

	@Override
	public final void populateCards() {
	// The base class reposts this build on every resume and on refreshCards; returning early keeps
	// the current list, including any ad card inserted later, so the handler only pushes it to the
	// adapter again.
	if (cards != null  && !cards.isEmpty()) {
		return;
	}
	cards = new ArrayList<>();
	// A card comes back only when accessibility is unchecked, disabled and supported and usage
	// access is missing. This is the same condition that nulls boostCard below, so exactly one of
	// the two is added.
	freeRamCard = createFreeRamCard(ramFreed, appCount);
	if (freeRamCard != null) {
		Statistics.recordEvent(10153);
		cards.add(freeRamCard);
	}

	ConfigurableCardTwo card = new ConfigurableCardTwo();
	card.padding = R.drawable.memory_result;
	card.summary = getString(-1626290485);
	// Example: not from the result page with ramFreed 2048, formatSize gets 2097152; with ramFreed
	// 0 and appCount 3 the app-count string shows "3"; with both zero the summary is bolded into
	// the title and replaced by the no-RAM summary.
	if (fromResultPage) {
		if (appCount > 0) {
			card.title = TextSpanUtils.highlightText(appContext, R.string.boost_float_window_tips_sleep, R.color.apec_blue, 1,
					new String[]{String.valueOf(appCount)});
		} else {
			SpannableString boldSummary = new SpannableString(card.summary);
			boldSummary.setSpan(new StyleSpan(Typeface.BOLD), 0, card.summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			card.title = boldSummary;
			card.summary = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
		}
	} else if (ramFreed > 0) {
		card.title = TextSpanUtils.highlightText(appContext, R.string.boost_freed_ram, R.color.apec_blue, 1,
				new String[]{SizeFormatter.formatSize(ramFreed * 1024)});
	} else if (appCount > 0) {
		card.title = TextSpanUtils.highlightText(appContext, R.string.boost_result_app_count, R.color.apec_blue, 1,
				new String[]{String.valueOf(appCount)});
	} else {
		SpannableString boldSummary = new SpannableString(card.summary);
		boldSummary.setSpan(new StyleSpan(Typeface.BOLD), 0, card.summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		card.title = boldSummary;
		card.summary = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
	}
	card.clickListener = ListController.emptyClickListener;
	boostCard = !isAccessibilityChecked && !isAccessibilityEnabled && canRequestAccessibility && !hasUsageAccess ? null : card;
	if (boostCard != null) {
		cards.add(boostCard);
	}

	// A non-null emergency ad card suppresses the real-time ad cards below.
	CardItem emergencyCard = createEmergencyAdCard();

	if (emergencyCard != null) {
		cards.add(emergencyCard);
	}

	// The probability defaults to 1 when no remote value exists, and gates only the real-time ad
	// cards.
	final float ads_possibility = RemoteConfig.getFloat(getApplicationContext(),
	 "config", "show_ads_in_boost_result_possibility",  1f);
	boolean should_show_ads = RandomUtils.rollChance(ads_possibility);
	if (emergencyCard == null  && should_show_ads) {
		List<NativeAdCard> mRealTimeAdCards = createAdCards();
		if (mRealTimeAdCards.size() > 0) {
			cards.addAll(mRealTimeAdCards);
		}
	}

	// When no tertiary card can be made now, the listener is registered so a later ad load inserts
	// one into the existing list.
	final NativeAdSlotCard tertiaryAdCard = AdCardFactory.createTertiaryAdCard(context);
	if (tertiaryAdCard != null) {
		cards.add(tertiaryAdCard);
	} else {
		BoostResultAdLoader.getInstance(getApplicationContext()).addListener(adListener);
	}

	CardItem appClean = createAppCleanCard();
	if (appClean != null) {
		cards.add(appClean);
	}

	// Offered only while the charging locker is disabled; no null check is needed because
	// createSmartLockCard never returns null.
	if (SmartLockUtils.isChargingLockerDisabled(context)) {
		CardItem smartLockCard = createSmartLockCard();
		cards.add(smartLockCard);
	}

	CardItem appLockCard = createAppLockCard();
	if (appLockCard != null) {
		cards.add(appLockCard);
	}

	CardItem feedback = createFeedbackCard();
	if (feedback != null) {
		cards.add(feedback);
	}

	boolean hasFreeRamCard = cards.contains(freeRamCard);
	titleView2.setVisibility(hasFreeRamCard ? View.GONE : View.VISIBLE);

	}

	@Override
	protected final void onAccessibilityCardClick() {
		// Only when the service is off and the device supports it does the click go to settings;
		// otherwise it logs an event and queues a background task.
		if (!AccessibilityHelper.isAccessibilityServiceEnabled(BoostResultActivity.this) &&
		 AccessibilityHelper.isAccessibilitySupported()) {
			Statistics.recordEvent(10154);
			if (!receiverRegistered) {
				IntentFilter filter = new IntentFilter();
				filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
				registerReceiver(accessibilityReceiver, filter);
				receiverRegistered = true;
			}
			Intent intent = AccessibilityHelper.accessibilitySettingsIntent();
			// NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// Failures to start the keep-alive helper or the settings screen are ignored, and the
			// tip window is still shown.
			try {
				KeepAliveHelper.start(getApplicationContext());
				startActivity(intent);
			} catch (Exception e) {}

			if (tipWindow == null) {
				tipWindow = new AuthorizationWindowView(BoostResultActivity.this);
			}
			tipWindow.show();
		} else {
			Statistics.recordEvent(10169);
			// only one pending task at a time
			if (!taskPending) {
				taskPending = true;
				final Runnable task = new Runnable() {
					@Override
					public void run() {
						taskPending = false;
					}
				};
				TaskExecutor.getInstance().execute(task);
			}
		}
	}

	/**
	 * On the grant broadcast it dismisses the tip and relaunches this activity through
	 * BridgeLauncher with accessibilityGrantedKey true. It then unregisters itself and clears
	 * receiverRegistered so onDestroy skips a second unregister.
	 */
	private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals("BROADCAST_ACCESSIBILITY_ENABLED")) {
					Statistics.recordEvent(10155);
					if (tipWindow != null && tipWindow.isShown()) {
						tipWindow.dismiss();
						tipWindow = null;
					}

					final ComponentName componentName = new ComponentName(context, BoostResultActivity.class);
					final Bundle param = new Bundle();
					param.putBoolean(accessibilityGrantedKey, true);
					BridgeLauncher.startGobackBridgeWithComponent(context, componentName, param);
					if (receiverRegistered) {
						receiverRegistered = false;
						try {
							unregisterReceiver(accessibilityReceiver);
						} catch (Exception e) {

						}

					}
				}
			}
		}
	};
	/**
	 * Registered by populateCards only when no tertiary card was available; load failures are
	 * ignored.
	 */
	AdLoadListener adListener = new AdLoadListener() {
		@Override
		public final void onAdFailed(AdError err) {
		}

		@Override
		public final void onAdLoaded(NativeAd ad) {
			if (isFinishing() ) {
				return;
			}
			if (ad == null || isFinishing()) {
				return;
			}
			// Example: with cards [boost card, app clean card], the ad card goes in at index 1.
			// refreshCards then posts message 100, populateCards returns early because the list is
			// non-empty, and the adapter gets the updated list.
			final NativeAdSlotCard tertiaryAdCard = AdCardFactory.createTertiaryAdCard(context);
			if (cards != null && cards.size() > 0) {
				cards.add(1, tertiaryAdCard);
				refreshCards();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener call in populateCards.
		BoostResultAdLoader.getInstance(getApplicationContext()).removeListener(adListener);
		BoostResultAdLoader.getInstance(getApplicationContext()).destroy();
		// False if the receiver already unregistered itself after a grant, so unregisterReceiver
		// runs at most once.
		if (receiverRegistered) {
			receiverRegistered = false;
			try {
				unregisterReceiver(accessibilityReceiver);
			} catch (Exception e) {
			}
		}
	}
}
