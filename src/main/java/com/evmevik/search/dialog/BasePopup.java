/*
 * Base for the app's popups: the constructor sizes the window, gives it a transparent background,
 * builds the content once through the subclass and sends every dismissal to onDismissDialog and
 * then to the optional ShowCallback. Showing anchors the window to the host activity's decor view
 * at the top, centre or bottom with no offset, and reports onShow afterwards.
 */
package com.evmevik.search.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup over its activity's window. Subclasses build their view once, in createDialogView.
 */
public abstract class BasePopup extends PopupWindow {

    protected Context context;
    private ShowCallback showCallback;

    public BasePopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // createDialogView runs inside this super constructor, before the subclass's field
        // initializers and constructor body, so it may only rely on its arguments and static
        // state.
        setContentView(createDialogView(context, LayoutInflater.from(context)));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissDialog();
                // Whatever closes the popup, whether an outside touch, the back key or
                // dismissDialog, the subclass hook runs first and the callback second.
                if (showCallback != null) {
                    showCallback.onDismiss();
                }
            }
        });
    }

    protected abstract View createDialogView(Context context, LayoutInflater inflater);

    protected abstract void onDismissDialog();

    public void setShowCallback(ShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    /**
     * A touch outside the popup dismisses it.
     */
    public void setOutSideDismiss() {
        // Focus also lets the popup take the back key, so this turns on both ways of closing.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The back key dismisses the popup.
     */
    public void setBackBtnDismiss() {
        setFocusable(true);
    }

    public Resources getResources() {
        return context.getResources();
    }

    public void showDialog() {
        show(Gravity.TOP);
    }

    public void showDialogAtCenter() {
        show(Gravity.CENTER);
    }

    public void showDialogAtBottom() {
        show(Gravity.BOTTOM);
    }

    private void show(int gravity) {
        // context must be an Activity; any other Context fails this cast.
        View anchor = ((Activity) context).getWindow().getDecorView();
        showAtLocation(anchor, gravity, 0, 0);
        // onShow fires after showAtLocation returns, and only for shows made through these
        // methods.
        if (showCallback != null) {
            showCallback.onShow();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface ShowCallback {
        void onShow();

        void onDismiss();
    }
}
