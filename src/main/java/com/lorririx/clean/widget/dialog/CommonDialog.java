/*
 * Shows a dialog built from the dialog_boost_main layout with the dialog style. The abstract
 * Builder inflates the layout in create, keeps references to its views, registers itself as the
 * click and dismiss listener, and routes clicks by view id to callbacks. Subclasses supply the ok,
 * cancel and view-created callbacks and may override the white list, uninstall and dismiss ones.
 * The setters only take effect after create, because the view references are null until then.
 */
package com.lorririx.clean.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.R;

public final class CommonDialog extends Dialog {
	protected Context context = null;

	public CommonDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * One builder acts as the listener of every button in the dialog it creates; calling create
	 * again replaces the dialog it tracks.
	 */
	public static abstract class Builder implements DialogInterface.OnDismissListener, View.OnClickListener {
		public Context context = null;
		private CommonDialog dialog = null;
		private TextView messageText = null;
		public TextView memorySizeText = null;
		public RelativeLayout whiteListLayout = null;
		private ImageView whiteListImage = null;
		private TextView whiteListText = null;
		private TextView cancelButton = null;
		private TextView okButton = null;
		private TextView upContentText = null;
		public ImageView uninstallImage = null;
		public ImageView upImage = null;

		public Builder(Context paramContext) {
			this.context = paramContext;
		}

		/**
		 * Does nothing before create; when it runs it also makes the message visible, since
		 * setting text alone doesn't change visibility.
		 */
		public final void setMessage(String message) {
			if (this.messageText != null) {
				this.messageText.setText(message);
				setMessageVisible(true);
			}
		}

		public final void setMessageVisible(boolean visible) {
			if (this.messageText != null) {
				this.messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}

		public final void setCancelText(String cancelText) {
			if (this.cancelButton != null) {
				this.cancelButton.setText(cancelText);
			}
		}

		public final void setOkText(String okText) {
			if (this.okButton != null) {
				this.okButton.setText(okText);
			}
		}

		/**
		 * Sets the upper content text and shows it; like the other setters it has no effect before
		 * create.
		 */
		public final void setUpContent(String paramString) {
			if (this.upContentText != null) {
				this.upContentText.setText(paramString);
				if (this.upContentText != null) {
					this.upContentText.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onDismiss(DialogInterface paramDialogInterface) {

		}

		@Override
		public void onClick(View view) {

			// Both the white list text and the white list image lead to onWhiteListClick; ids not
			// listed here are ignored.
			switch(view.getId()){
				case R.id.dialog_boost_main_btn_ok:
					onOkClick(dialog);
					break;
				case R.id.dialog_boost_main_btn_cancel://取消按钮
					onCancelClick(dialog);
					break;
				case R.id.dialog_boost_main_textview_white_list://加入白名单
				case R.id.dialog_boost_main_image_white_list://加入白名单
					onWhiteListClick(dialog);
					break;
				case R.id.dialog_boost_main_up_image_uninstall:
					onUninstallClick(dialog);
					break;
			}
		}

		public abstract void onOkClick(CommonDialog dialog);

		public abstract void onCancelClick(CommonDialog dialog);

		/**
		 * Called in create after every view has been found but before the content view is set, so
		 * subclasses can fill in text through the setters and public fields here.
		 */
		public abstract void onViewCreated();

		public void onWhiteListClick(CommonDialog dialog) {

		}

		public void onUninstallClick(CommonDialog dialog) {

		}

		/**
		 * Each call builds a new dialog and view tree and points every field at them; the caller
		 * still has to show the returned dialog.
		 */
		public final CommonDialog create() {
			this.dialog = new CommonDialog(this.context);
			
			View view = View.inflate(this.context, R.layout.dialog_boost_main, null);

			this.messageText = ((TextView) view.findViewById(R.id.dialog_boost_main_text_message));
			this.memorySizeText = ((TextView) view.findViewById(R.id.dialog_boost_main_text_memory_size));
			this.whiteListImage = ((ImageView) view.findViewById(R.id.dialog_boost_main_image_white_list));
			this.whiteListText = ((TextView) view.findViewById(R.id.dialog_boost_main_textview_white_list));
			this.cancelButton = ((TextView) view.findViewById(R.id.dialog_boost_main_btn_cancel));
			this.okButton = ((TextView) view.findViewById(R.id.dialog_boost_main_btn_ok));
			this.upContentText = ((TextView) view.findViewById(R.id.dialog_boost_main_up_text_content));
			this.uninstallImage = ((ImageView) view.findViewById(R.id.dialog_boost_main_up_image_uninstall));
			this.upImage = ((ImageView) view.findViewById(R.id.dialog_boost_main_up_image));
			whiteListLayout = (RelativeLayout) view.findViewById(R.id.dialog_boost_main_white_list_layout);

			// The layout must contain each of these views, since every one is used without a null
			// check.
			this.whiteListImage.setOnClickListener(this);
			this.whiteListText.setOnClickListener(this);
			this.uninstallImage.setOnClickListener(this);
			this.cancelButton.setOnClickListener(this);
			this.okButton.setOnClickListener(this);
			
			this.dialog.setOnDismissListener(this);

			onViewCreated();
			this.dialog.setContentView(view);
			return this.dialog;
		}
	}
}
