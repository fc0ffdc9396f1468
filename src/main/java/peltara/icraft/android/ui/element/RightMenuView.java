package peltara.icraft.android.ui.element;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import daldedor.icraft.android.R;

/**
 * The right menu panel (m_right_menu_layout): three menu buttons, ibtn_menu01..03 for the menu
 * indices 0..2 (RightMenuActivity: notice, help, settings), and a close button. Closing only
 * sends an empty message to the handler given by setCloseAction; the owner does the closing.
 */
public class RightMenuView extends LinearLayout {

	private ImageButton[] mMenuButtons;
	private ImageButton mIBtn_close_menu;

	private Handler mCloseHandler = null;

	public RightMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.m_right_menu_layout, this, true);

		mMenuButtons = new ImageButton[] {
				(ImageButton) findViewById(R.id.ibtn_menu01),
				(ImageButton) findViewById(R.id.ibtn_menu02),
				(ImageButton) findViewById(R.id.ibtn_menu03)
		};

		mIBtn_close_menu = (ImageButton) findViewById(R.id.iBtn_close_menu);
		mIBtn_close_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colseMenuPage();
			}
		});
	}

	/**
	 * The handler that gets an empty message (what 0) when the menu is closed.
	 */
	public void setCloseAction(Handler handler) {
		mCloseHandler = handler;
	}

	/**
	 * index 0..2 picks ibtn_menu01..03; another index is ignored.
	 */
	public void setMenuAction(int index, View.OnClickListener listener) {
		if (index < 0 || index >= mMenuButtons.length) {
			return;
		}
		mMenuButtons[index].setOnClickListener(listener);
	}

	/**
	 * Asks the owner to close the menu through the close handler; without one nothing happens.
	 */
	public void colseMenuPage() {
		if (mCloseHandler != null) {
			mCloseHandler.sendEmptyMessage(0);
		}
	}
}
