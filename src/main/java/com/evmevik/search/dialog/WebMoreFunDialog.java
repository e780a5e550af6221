/*
 * Full-screen popup menu of web actions, shown centred and closed by its close button or by an
 * outside touch. Seven buttons each get an icon drawn above their text and forward their click to
 * the host's ClickListener. When no listener is set, a click does nothing. showDialogWithType
 * stores the type that share later passes back. For type 1 it shows the home and refresh icons
 * greyed out and disables home; for any other type it restores the normal icons and re-enables
 * home.
 */
package com.evmevik.search.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evmevik.search.R;

public class WebMoreFunDialog extends BasePopup {

	private Button share;
	private Button f5;
	private Button nav;
	private Button setting;
	private Button home;
	private Button search;

	private View root;
	private Button download;
	private ClickListener clickListener;
	/**
	 * Set by showDialogWithType and read when share is clicked; it stays 0 until the first show.
	 */
	private int mType;

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public WebMoreFunDialog(Context context) {
		super(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setOutSideDismiss();
	}

	@Override
	protected View createDialogView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.dialog_more_fun, null);
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog();
					}
				});

		root = view.findViewById(R.id.root);
		home = view.findViewById(R.id.home);
		search = view.findViewById(R.id.search_type_switch);
		nav = view.findViewById(R.id.url_nav);
		f5 = view.findViewById(R.id.f5);
		share = view.findViewById(R.id.share);
		setting = view.findViewById(R.id.settings);
		download = view.findViewById(R.id.download);

		setBtnDrawableTop(R.mipmap.home_page, home);
		setBtnDrawableTop(R.mipmap.switch_searcher, search);
		setBtnDrawableTop(R.mipmap.nav, nav);
		setBtnDrawableTop(R.mipmap.refreah, f5);
		setBtnDrawableTop(R.mipmap.share, share);
		setBtnDrawableTop(R.mipmap.settings, setting);
		setBtnDrawableTop(R.mipmap.download, download);


		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.goHome();
				}
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.switchSearch();
				}
			}
		});
		nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.goNav();
				}
			}
		});
		f5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.f5();
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// Sends the type from the latest showDialogWithType call, so the host gets
					// back the type it opened the menu with.
					clickListener.share(mType);
				}
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.goSetting();
				}
			}
		});
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.download();
				}
			}
		});
		return view;
	}

	/**
	 * Bounds are set by hand because setCompoundDrawables, unlike
	 * setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable without bounds. Here
	 * the bounds take the drawable's minimum width and height.
	 */
	private void setBtnDrawableTop(int resID, Button btn) {
		Drawable drawable = getResources().getDrawable(resID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btn.setCompoundDrawables(null, drawable, null, null);
	}

	public void showDialogWithType(int type, int bottom) {
		mType = type;
		super.showDialogAtCenter();
		if (type == 1) {
			setBtnDrawableTop(R.mipmap.home_disable, home);
			setBtnDrawableTop(R.mipmap.f5_disable, f5);
			home.setEnabled(false);
		} else {
			// The normal icons are restored because the same instance may have been shown earlier
			// with type 1, which left the disabled icons and the disabled home button.
			setBtnDrawableTop(R.mipmap.home_page, home);
			setBtnDrawableTop(R.mipmap.refreah, f5);
			home.setEnabled(true);
		}
	}


	@Override
	protected void onDismissDialog() {

	}

	/**
	 * The host implements this interface, with one method per button. share receives the type
	 * passed to showDialogWithType.
	 */
	public interface ClickListener {
		void goHome();

		void switchSearch();

		void goNav();

		void f5();

		void share(int type);

		void goSetting();

		void download();
	}
}
