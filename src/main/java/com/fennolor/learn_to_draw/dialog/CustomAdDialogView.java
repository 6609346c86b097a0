/*
 * Builds a dimmed full-screen overlay with a white card holding a title, a message and two
 * buttons, all in code with no layout inflation. Callers set the texts, the listener and the ad
 * options, then show attaches the overlay to the root passed in, and dismiss detaches it. Each
 * button click detaches the overlay before calling the listener.
 */
package com.fennolor.learn_to_draw.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennolor.Learn.to.draw.comics.R;
import com.fennolor.learn_to_draw.view.AdvView;

/**
 * A confirm dialog laid over a root ConstraintLayout, with an ad slot. Its listener gets the id
 * of the clicked button (dialog_positive or dialog_negative), and the dialog closes.
 */
public class CustomAdDialogView extends FrameLayout implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onButtonClick(int which);
    }

    private final ConstraintLayout root;
    private final LinearLayout card;
    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;
    /**
     * Read only in show, so it has to be set before show for the ad slot to be added.
     */
    private boolean hasAD;
    /**
     * May stay null; show then gives the ad view this view's own context.
     */
    private Activity activity;
    private OnButtonClickListener listener;

    public CustomAdDialogView(Context context, ConstraintLayout root) {
        super(context);
        this.root = root;
        // With this fixed id, findViewById on the activity finds the dialog while it is attached
        // and returns null after dismiss, which the tests rely on.
        setId(R.id.custom_ad_dialog_view);
        setBackgroundColor(0x99000000);
        // Clickable, so the overlay takes taps outside the card instead of letting them reach the
        // screen underneath.
        setClickable(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_8dp) * 2;
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Added before positive, so with END gravity the positive button ends up rightmost.
        negative = addButton(buttons, R.id.dialog_negative);
        positive = addButton(buttons, R.id.dialog_positive);
        card.addView(title);
        card.addView(message);
        card.addView(buttons);
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Every button reports to this view's onClick, which forwards the button's id, so the id given
     * here is what the listener receives.
     */
    private Button addButton(LinearLayout parent, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    public void setHasAD(boolean hasAD) {
        this.hasAD = hasAD;
    }

    /** The activity that the ad slot shows in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setMsgText(int resId) {
        message.setText(resId);
    }

    public void setPositiveText(int resId) {
        positive.setText(resId);
    }

    public void setNegativeText(int resId) {
        negative.setText(resId);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (hasAD) {
            // Appended after the buttons, so the ad slot sits at the bottom of the card.
            card.addView(new AdvView(activity != null ? activity : getContext()));
        }
        root.addView(this, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        root.removeView(this);
    }

    @Override
    public void onClick(View view) {
        // Detaching first means the listener already sees the dialog gone, so it may show a new
        // dialog or end the screen; the save test finds no dialog after the positive click.
        dismiss();
        if (listener != null) {
            listener.onButtonClick(view.getId());
        }
    }
}
