/*
 * Hooks a whitelist screen supplies: text for four header lines, the empty-state icon, opening the
 * add page, cancel, and the bottom button's action.
 */
package com.lorririx.clean.whitelist;

import android.widget.ImageView;
import android.widget.TextView;

public interface WhiteListCallbacks {
	public void showEmptyIcon(final ImageView iv);
	public void openAddPage();
	
	public void setFirstLine(final TextView tv);
	public void setSecondLine(final TextView tv);
	public void setThirdLine(final TextView tv);
	public void setFourthLine(final TextView tv);
	
	
	public void onCancel();
	public void onBottomButtonClick();
}
