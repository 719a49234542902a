/*
 * Shows a bottom-anchored, full-width promo sheet with the launcher icon and caller-supplied
 * title, body and button text; tapping the button dismisses it through DialogUtils.
 */
package com.lorririx.clean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.R;

public final class PromoDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private RelativeLayout timerLayout;
	private ImageView icon;

	public PromoDialog(Context context, String title, String content, String button) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.activity_promo_dialog_layout);
		if(getWindow() != null) {
			getWindow().setWindowAnimations(R.style.dialog_translate_anim);
		}
		getWindow().setGravity(Gravity.BOTTOM);
		// MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the dialog span the
		// screen width and sit at its foot, sized to its content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView positive = (TextView) findViewById(R.id.btn);
		TextView title1 = (TextView) findViewById(R.id.title);
		TextView content1 = (TextView) findViewById(R.id.content);
		timerLayout = (RelativeLayout) findViewById(R.id.iconAndTimerLayout);
		icon = (ImageView) findViewById(R.id.icon);
		icon.setImageResource(R.drawable.ic_launcher);

		positive.setText(button);

		positive.setOnClickListener(this);
		title1.setText(title);
		content1.setText(content);
	}


	@Override
	public void onClick(View v) {
		// Only the button has this dialog as its click listener, so the default branch does
		// nothing.
		switch (v.getId()) {
			case R.id.btn:
				DialogUtils.dismissDialog(this);
				break;
			default:
				break;
		}
	}
}
