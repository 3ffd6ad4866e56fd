/*
 * Builds a dialog in code from a title, a message, an optional cancel label and two label lists,
 * laid out either as a bottom action sheet or as a centred 280dp alert card. Destructive labels
 * come first, in the destructive colour, and the others follow; each label's index in this
 * combined order is the position passed to the listener, while cancel always reports -1. Every
 * button tap calls the listener, when one is set, and then dismisses the dialog. After
 * construction, addExtView inserts extra views between the message and the buttons, and
 * setMarginBottom lifts the content.
 */
package com.valnodex.smarthome.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** An action sheet or alert card in a dialog; button taps report their position, cancel is -1. */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int COLOR_TITLE = 0xFF333333;
    private static final int COLOR_MSG = 0xFF666666;
    private static final int COLOR_BUTTON = 0xFF007AFF;
    private static final int COLOR_DESTRUCTIVE = 0xFFFF3B30;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;

    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private final float density;
    private final Dialog dialog;
    private final LinearLayout content;
    /**
     * White panel that holds the header, any added views and the buttons, except for a sheet's
     * cancel button.
     */
    private final LinearLayout card;
    private final LinearLayout extContainer;
    /**
     * The style's own bottom margin, kept so that setMarginBottom adds to it rather than replacing
     * it.
     */
    private final int baseMarginBottom;
    private final boolean hasHeader;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, AlertView.Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
        this.density = context.getResources().getDisplayMetrics().density;
        boolean sheet = style == Style.ActionSheet;

        // Labels in position order: destructive first, then the others.
        List<String> labels = new ArrayList<>();
        // Positions below destructiveCount use the destructive colour. With destructive {"X"} and
        // others {"A", "B"}, positions 0, 1 and 2 are X, A and B, and only position 0 is coloured.
        int destructiveCount = 0;
        if (destructive != null) {
            for (String label : destructive) {
                labels.add(label);
            }
            destructiveCount = destructive.length;
        }
        if (others != null) {
            for (String label : others) {
                labels.add(label);
            }
        }

        FrameLayout root = new FrameLayout(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A sheet sits 10dp above the screen bottom, between 10dp side margins; an alert has no
        // base margin.
        baseMarginBottom = sheet ? dp(10) : 0;
        FrameLayout.LayoutParams contentParams;
        if (sheet) {
            contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            contentParams.leftMargin = dp(10);
            contentParams.rightMargin = dp(10);
        } else {
            contentParams = new FrameLayout.LayoutParams(dp(280),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
        contentParams.bottomMargin = baseMarginBottom;
        root.addView(content, contentParams);

        card = newCard();
        content.addView(card, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean header = false;
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = newText(title, sheet ? COLOR_MSG : COLOR_TITLE, sheet ? 14 : 17);
            if (!sheet) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Title and message share a tight 4dp gap when both are present; whichever one is
            // alone gets 16dp above and below.
            titleView.setPadding(dp(16), dp(16), dp(16), TextUtils.isEmpty(msg) ? dp(16) : dp(4));
            card.addView(titleView);
            header = true;
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = newText(msg, COLOR_MSG, 14);
            msgView.setPadding(dp(16), header ? dp(4) : dp(16), dp(16), dp(16));
            card.addView(msgView);
            header = true;
        }
        hasHeader = header;
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        // While empty, the container has no height, so the card looks unchanged until addExtView
        // fills it.
        extContainer.setPadding(dp(16), 0, dp(16), 0);
        card.addView(extContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (sheet) {
            for (int i = 0; i < labels.size(); i++) {
                // A divider separates each button from the header or from the previous button, so
                // the first button has no divider only when there is no header.
                if (hasHeader || i > 0) {
                    card.addView(newDivider(true));
                }
                card.addView(newButton(labels.get(i), i, i < destructiveCount, dp(52)));
            }
            // With nothing to hold, the card is hidden; addExtView makes it visible again.
            if (!hasHeader && labels.isEmpty()) {
                card.setVisibility(View.GONE);
            }
            // The sheet's cancel button sits in its own card 8dp below the others, in bold, and
            // reports -1.
            if (cancel != null) {
                LinearLayout cancelCard = newCard();
                TextView cancelButton = newButton(cancel, -1, false, dp(52));
                cancelButton.setTypeface(Typeface.DEFAULT_BOLD);
                cancelCard.addView(cancelButton);
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cancelParams.topMargin = dp(8);
                content.addView(cancelCard, cancelParams);
            }
        } else {
            int count = labels.size() + (cancel != null ? 1 : 0);
            // Two buttons or fewer share one row, and more are stacked. One other label plus
            // cancel makes 2 and a row; three labels without cancel make a column.
            boolean inRow = count <= 2;
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(inRow ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            // Runs one step past the labels so that the last step adds cancel, which is always
            // last in an alert, or stops when there is no cancel.
            for (int i = 0; i <= labels.size(); i++) {
                boolean isCancel = i == labels.size();
                if (isCancel && cancel == null) {
                    break;
                }
                if (i > 0) {
                    // Dividers go only between buttons: vertical lines in a row, horizontal lines
                    // in a column.
                    buttons.addView(newDivider(!inRow));
                }
                TextView button = isCancel
                        ? newButton(cancel, -1, false, dp(46))
                        : newButton(labels.get(i), i, i < destructiveCount, dp(46));
                if (inRow) {
                    // Zero width with weight 1 splits the row evenly, replacing the full-width
                    // params set in newButton.
                    buttons.addView(button, new LinearLayout.LayoutParams(0, dp(46), 1));
                } else {
                    buttons.addView(button);
                }
            }
            if (count > 0) {
                card.addView(newDivider(true));
                card.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        dialog = new Dialog(context);
        // Must come before setContentView on the next line, as Android only accepts feature
        // requests before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // The back key closes the dialog without calling the listener, which only button taps
        // reach.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent, screen-filling window lets the root FrameLayout span the screen, so
            // the gravity of content places it at the bottom or in the centre.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Adds a view (e.g. a form) between the message and the buttons. */
    public AlertView addExtView(View extView) {
        // With no title or message above, a 16dp top padding keeps the view off the card's edge;
        // the 12dp bottom padding separates it from the buttons.
        extContainer.setPadding(dp(16), hasHeader ? 0 : dp(16), dp(16), dp(12));
        extContainer.addView(extView);
        card.setVisibility(View.VISIBLE);
        return this;
    }

    /** Moves the content up by marginBottom dp above its normal place. */
    public AlertView setMarginBottom(int marginBottom) {
        // The cast holds because content was added to root with FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        // Computed from the base each time, so repeated calls do not stack: a sheet at density 2
        // with marginBottom 50 gets 20 + 100 = 120px.
        params.bottomMargin = baseMarginBottom + dp(marginBottom);
        content.setLayoutParams(params);
        return this;
    }

    private LinearLayout newCard() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(style == Style.ActionSheet ? 10 : 12));
        layout.setBackground(background);
        return layout;
    }

    private TextView newText(String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View newDivider(boolean horizontal) {
        View divider = new View(context);
        divider.setBackgroundColor(COLOR_DIVIDER);
        // Half a dp but never less than 1px: density 1.5 gives 0.75, which truncates to 0 and is
        // raised to 1.
        int thickness = Math.max(1, (int) (0.5f * density));
        divider.setLayoutParams(horizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thickness)
                : new LinearLayout.LayoutParams(thickness, ViewGroup.LayoutParams.MATCH_PARENT));
        return divider;
    }

    private TextView newButton(String label, final int position, boolean destructive, int height) {
        TextView button = newText(label, destructive ? COLOR_DESTRUCTIVE : COLOR_BUTTON, 16);
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setPadding(dp(8), 0, dp(8), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        button.setClickable(true);
        // The listener runs first and the dialog is dismissed after it, so every button closes the
        // dialog even when no listener is set.
        button.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(AlertView.this, position);
            }
            dismiss();
        });
        return button;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: dp(10) at density 1.33 gives 13.3 + 0.5, truncated to 13.
        return (int) (value * density + 0.5f);
    }
}
