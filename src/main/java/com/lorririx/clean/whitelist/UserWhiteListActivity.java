/*
 * Screen listing the packages on the user's boost whitelist, where the user ticks entries to
 * remove them or opens a separate page to add more. Items come from BoostWhitelistManager through
 * queryItems. Each tap flips an item's selected flag and keeps selectedCount, the summary text and
 * the perform and right buttons in step. The bottom button either launches the add page (add mode,
 * used when the list becomes empty) or deletes the ticked entries (delete mode). Removed packages,
 * and packages the add page reports as added, are collected and returned to the caller as the
 * activity result when finish runs.
 */
package com.lorririx.clean.whitelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.taskmanager.BoostWhitelistManager;
import com.lorririx.clean.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UserWhiteListActivity extends AbsWhiteListActivity {
	/**
	 * Package names taken off the whitelist during this visit; finish returns them under the
	 * RecoverList extra.
	 */
	private ArrayList<String> recoveredList = new ArrayList<String>();
	/**
	 * Package names the add page reported as added, gathered over every return from it; finish
	 * returns them under the AddedList extra.
	 */
	private ArrayList<String> addedList = new ArrayList<String>();
	/**
	 * How many items are ticked now; it goes up and down by one per tap, is set back to 0 after a
	 * delete, and gates the perform button.
	 */
	private int selectedCount;

	/**
	 * Chooses what onBottomButtonClick does; it starts as delete and is switched only through
	 * updateButtonMode.
	 */
	private int mode = MODE_DEL;

	private static final int MODE_ADD = 100;
	private static final int MODE_DEL = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPerformVisible(true);
		// Nothing is ticked yet, so the delete button starts disabled.
		setPerformEnabled(false);
	}

	@Override
	public final void setFirstLine(TextView tv) {
		tv.setText(getString(R.string.boost_user_white_list_first));
	}

	@Override
	public final void setSecondLine(TextView tv) {
		tv.setText(getString(R.string.boost_user_white_list_second));
	}

	@Override
	public final void setThirdLine(TextView tv) {
		tv.setText(getString(R.string.boost_user_white_list_third));
	}

	@Override
	public final void setFourthLine(TextView tv) {
		tv.setText(getString(R.string.boost_user_white_list_fourth));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The busy flag drops taps that arrive while it is set; it is raised here and then handed
		// to releaseBusyDelayed.
		if (!this.busy) {
			this.busy = true;
			WhiteListItem wItem = this.items.get(position);
			if (wItem != null) {
				if (wItem.selected) {
					selectedCount--;
					wItem.selected = false;
				} else {
					selectedCount++;
					wItem.selected = true;
				}
				this.whiteListAdapter.notifyDataSetChanged();
			}

			setPerformEnabled(selectedCount > 0);
			updateSummary(selectedCount);

			// While at least one item is ticked the right button is hidden; it comes back once the
			// count falls to 0.
			if (selectedCount > 0) {
				setRightButtonVisibility(View.INVISIBLE);
			} else {
				setRightButtonVisibility(View.VISIBLE);
			}
			releaseBusyDelayed();
		}
	}

	@Override
	public final void showEmptyIcon(ImageView iv) {
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.user_white_list_empty);
	}

	@Override
	public final void openAddPage() {
		launchAddActivity();
	}
	
	private void launchAddActivity() {
		Intent intent = new Intent(this.getApplicationContext(), AddUserWhiteListActivity.class);
		// Request code 1 is what onActivityResult matches to recognise the add page's reply.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public final void onCancel() {
		finish();
	}

	@Override
	public final void onBottomButtonClick() {
		switch (this.mode) {
		case MODE_ADD:
			launchAddActivity();
			break;
		case MODE_DEL:
			if (this.items != null && this.items.size() > 0) {
				// Removing through the iterator drops ticked items while walking the list, which a
				// for-each removal would break with a ConcurrentModificationException; each
				// removed package is also taken out of the stored whitelist and recorded for the
				// result.
				Iterator<WhiteListItem> iter = this.items.iterator();
				while (iter.hasNext()) {
					WhiteListItem listItem = iter.next();
					if (listItem.selected) {
						iter.remove();
						this.recoveredList.add(listItem.packageName);
						BoostWhitelistManager.removeUserWhiteApp(this.getApplicationContext(), listItem.packageName);
					}
				}
			}

			this.selectedCount = 0;
			this.whiteListAdapter.notifyDataSetChanged();
			// If the delete emptied the list, the empty layout replaces the summary and the
			// perform button is hidden; otherwise the buttons and summary go back to the
			// nothing-ticked state.
			if (this.whiteListAdapter.getCount() <= 0) {
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.loadingView.setVisibility(View.GONE);
				this.summaryText.setVisibility(View.GONE);
				this.emptyText.setVisibility(View.VISIBLE);
				setPerformButtonVisible(false);
			} else {
				setRightButtonVisibility(View.VISIBLE);
				setPerformEnabled(false);
				updateSummary(0);
			}
			releaseBusyDelayed();
			break;
		}
	}

	@Override
	protected final List<WhiteListItem> queryItems() {
		// Builds one unticked item per stored package, in the order the manager returns them; an
		// empty store gives an empty list.
		List<WhiteListItem> lists = new ArrayList<WhiteListItem>();

		List<String> pkgs = BoostWhitelistManager.getUserWhiteApps(this.getApplicationContext());
		if (pkgs.size() > 0) {
			for (int i = 0, n = pkgs.size(); i < n; i++) {
				WhiteListItem wItem = new WhiteListItem();
				wItem.packageName = pkgs.get(i);
				wItem.selected = false;
				lists.add(wItem);
			}
		}
		return lists;
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// Extras are attached only when something changed, so a caller gets a RESULT_OK intent
		// with no lists if nothing was added or removed.
		if (recoveredList != null && !recoveredList.isEmpty()) {
			intent.putStringArrayListExtra("RecoverList", recoveredList);
		}
		if (addedList != null && !addedList.isEmpty()) {
			intent.putStringArrayListExtra("AddedList", addedList);
		}
		// setResult has to come before super.finish for the result to reach the calling activity.
		this.setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the add page's reply with RESULT_OK is handled; a cancelled add page changes
		// nothing here.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// If the add page sets extra_should_finish, this screen closes too and still returns,
			// through finish, any lists gathered so far.
			if (data != null && data.getBooleanExtra("extra_should_finish", false)) {
				finish();
			} else {
				// Otherwise the list is reloaded from storage so new packages appear, and the add
				// page's AddedList joins addedList.
				loadWhiteList();

				if (data != null) {
					ArrayList<String> packageNames = data.getStringArrayListExtra("AddedList");
					if (packageNames != null && !packageNames.isEmpty())
						addedList.addAll(packageNames);
				}
				// Once anything has been added the button goes to delete mode, which stays
				// disabled while nothing is ticked.
				if (addedList.size() > 0) {
					updateButtonMode(false);
				}
				updateSummary(0);
			}
		}
	}

	private void setRightButtonVisibility(final int visibility) {
		findViewById(R.id.right_btn).setVisibility(visibility);
	}
	
	private void updateSummary(final int selectedCount) {
		if (selectedCount > 0) {
			// With 3 ticked items the string "3" is formatted into the summary template.
			String title = String.format(Locale.US, this.getString(R.string.boost_user_white_list_summary_sl), String.valueOf(selectedCount));
			this.summaryText.setText(title);
		} else {
			this.summaryText.setText(getString(R.string.boost_white_list_summary));
		}
	}

	@Override
	public final void onItemCountChanged(int size) {
		// An empty list switches the bottom button to add mode, hides the right button and opens
		// the add page at once; a non-empty list returns to delete mode.
		if (size == 0) {
			updateButtonMode(true);
			setRightButtonVisibility(View.GONE);
			launchAddActivity();
		} else {
			updateButtonMode(false);
			setRightButtonVisibility(View.VISIBLE);
		}
	}

	private void updateButtonMode(boolean inAddMode) {
		if (inAddMode) {
			this.mode = MODE_ADD;
			this.performButton.setText(R.string.boost_button_add);
		} else {
			this.mode = MODE_DEL;
			this.performButton.setText(R.string.boost_white_list_del);
			// In delete mode, a count of 0 disables the button; a nonzero count leaves its enabled
			// state as it was.
			if (selectedCount == 0) {
				this.setPerformEnabled(false);
			}
		}
	}
}
