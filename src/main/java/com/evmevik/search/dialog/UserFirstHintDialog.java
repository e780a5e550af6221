/*
 * Wrap-content popup for first-time users that closes on the back button. It offers two underlined
 * links and accept and deny buttons. The goto_xy link opens YSXYActivity with extra "type" 2, and
 * goto_ys opens it with 1. Accepting dismisses the popup and then calls
 * Utils.setFirstOpenAppForUserHint. Denying finishes the hosting activity instead.
 */
package com.evmevik.search.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.search.BaseActivity;
import com.evmevik.search.R;
import com.evmevik.search.Utils;
import com.evmevik.search.YSXYActivity;

public class UserFirstHintDialog extends BasePopup {


    public UserFirstHintDialog(Context context) {
        super(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackBtnDismiss();
        setOutsideTouchable(false);
    }

    @Override
    protected View createDialogView(final Context context, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.dialog_first_hint_for_user, null);
        view.findViewById(R.id.goto_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YSXYActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }
        });
        ((TextView) view.findViewById(R.id.goto_xy)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.findViewById(R.id.goto_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YSXYActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
        ((TextView) view.findViewById(R.id.goto_ys)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                Utils.setFirstOpenAppForUserHint(context);
            }
        });
        // The context is cast to BaseActivity here, so the popup must be created with a
        // BaseActivity context or this click throws ClassCastException.
        view.findViewById(R.id.deny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).finish();
            }
        });
        return view;
    }

    @Override
    protected void onDismissDialog() {

    }
}
