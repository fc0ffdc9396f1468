package peltara.icraft.android.ui.element;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import daldedor.icraft.android.R;

/**
 * The app's message pop-up (dialog_layout): a title, a body text and up to two buttons, OK and
 * cancel. Both buttons start hidden; a button shows once its text or its action is set. A null
 * text gives the default label (default_btn_ok, default_btn_cancel), and a button with no action
 * just dismisses the dialog. An action does not dismiss by itself.
 */
public class BSDialog extends Dialog {

	private TextView mTxtPopupTitle;
	private TextView mTxtBodyText;
	private Button mBtnOK;
	private Button mBtnCancel;

	private View.OnClickListener mOKAction = null;

	public BSDialog(Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		// The layout draws its own rounded background.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		mTxtPopupTitle = (TextView) findViewById(R.id.txtPopupTitle);
		mTxtBodyText = (TextView) findViewById(R.id.txtBodyText);
		mBtnOK = (Button) findViewById(R.id.btnOK);
		mBtnCancel = (Button) findViewById(R.id.btnCancel);

		mBtnOK.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.GONE);

		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOKAction != null) {
					mOKAction.onClick(v);
				} else {
					dismiss();
				}
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTitleText(String title) {
		mTxtPopupTitle.setText(title);
	}

	public void setBodyText(String body) {
		mTxtBodyText.setText(body);
	}

	/**
	 * Shows the OK button with this label, or with default_btn_ok for null.
	 */
	public void setOKButtonText(String text) {
		mBtnOK.setText(text != null ? text : getContext().getString(R.string.default_btn_ok));
		mBtnOK.setVisibility(View.VISIBLE);
		updateButtonBackground();
	}

	/**
	 * Shows the OK button with this label (default_btn_ok for null); a tap runs the action, or
	 * dismisses the dialog when the action is null.
	 */
	public void setOKButtonAction(String text, View.OnClickListener action) {
		mOKAction = action;
		setOKButtonText(text);
	}

	/**
	 * Shows the cancel button with this label, or with default_btn_cancel for null. A tap
	 * dismisses the dialog.
	 */
	public void setCancelButtonText(String text) {
		mBtnCancel.setText(text != null ? text : getContext().getString(R.string.default_btn_cancel));
		mBtnCancel.setVisibility(View.VISIBLE);
		updateButtonBackground();
	}

	// one button takes the whole bottom edge; two share it, OK on the left
	private void updateButtonBackground() {
		boolean tShowOK = mBtnOK.getVisibility() == View.VISIBLE;
		boolean tShowCancel = mBtnCancel.getVisibility() == View.VISIBLE;

		if (tShowOK && tShowCancel) {
			mBtnOK.setBackgroundResource(R.drawable.common_popup_left_btn_selector);
			mBtnCancel.setBackgroundResource(R.drawable.common_popup_right_btn_selector);
		} else if (tShowOK) {
			mBtnOK.setBackgroundResource(R.drawable.common_popup_one_btn_selector);
		} else if (tShowCancel) {
			mBtnCancel.setBackgroundResource(R.drawable.common_popup_one_btn_selector);
		}
	}
}
