/*
 * Full-screen popup built from the dialog_hint layout. Its deny button closes it, and callers
 * supply the title text and the ok action.
 */
package com.evmevik.search.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.search.R;

public class HintDialog extends BasePopup {

	private View view;

	public HintDialog(Context context) {
		super(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected View createDialogView(Context context, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.dialog_hint, null);
		view.findViewById(R.id.deny).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
			}
		});
		return view;
	}

	/**
	 * view is assigned in createDialogView, so this must run after that call. The ok listener
	 * replaces any earlier one and does not dismiss the popup by itself.
	 */
	public void setClickListenerAndTitle(String title, View.OnClickListener clickListener){
		((TextView)view.findViewById(R.id.title)).setText(title);
		view.findViewById(R.id.ok).setOnClickListener(clickListener);
	}

	@Override
	protected void onDismissDialog() {

	}
}
