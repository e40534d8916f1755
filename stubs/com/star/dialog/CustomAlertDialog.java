// Stand-in for the private star dialog library (com.star.dialog), not served: a framework Dialog
// whose views are built in code.
package com.star.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's alert: a title (with a "!" tips mark before it), then a message or a content view,
 * then a negative and/or positive button. Button clicks go to their listeners, which dismiss the
 * dialog themselves (so a listener can keep it open, e.g. after a failed check); a negative
 * button without a listener just dismisses.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String themeColor;
        private boolean tipsVisible = true;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** A colour string such as "#RRGGBB" for the tips mark and the positive button. */
        public Builder setThemeColor(String themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setTipsVisible(boolean tipsVisible) {
            this.tipsVisible = tipsVisible;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        private int dp(float value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        private int themeColorInt() {
            if (themeColor != null) {
                try {
                    return Color.parseColor(themeColor);
                } catch (IllegalArgumentException ignored) {
                    // not a colour string: fall back to the default blue below
                }
            }
            return Color.parseColor("#1E90FF");
        }

        /** Builds a new dialog each time; a content view kept by the builder moves into it. */
        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int color = themeColorInt();

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setMinimumWidth(dp(280));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            root.setBackground(background);

            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            titleRow.setGravity(Gravity.CENTER);
            titleRow.setPadding(dp(16), dp(16), dp(16), dp(8));
            TextView tipsTv = new TextView(context);
            tipsTv.setText("!");
            tipsTv.setTextColor(Color.WHITE);
            tipsTv.setGravity(Gravity.CENTER);
            tipsTv.setTypeface(Typeface.DEFAULT_BOLD);
            GradientDrawable tipsBg = new GradientDrawable();
            tipsBg.setShape(GradientDrawable.OVAL);
            tipsBg.setColor(color);
            tipsTv.setBackground(tipsBg);
            LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(dp(20), dp(20));
            tipsParams.rightMargin = dp(6);
            tipsTv.setVisibility(tipsVisible ? View.VISIBLE : View.GONE);
            titleRow.addView(tipsTv, tipsParams);
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(17);
            titleTv.setTextColor(Color.parseColor("#333333"));
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            titleRow.addView(titleTv);
            titleRow.setVisibility(title == null && !tipsVisible ? View.GONE : View.VISIBLE);
            root.addView(titleRow);

            if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.setMargins(dp(16), dp(8), dp(16), dp(8));
                root.addView(contentView, contentParams);
            } else if (message != null) {
                TextView messageTv = new TextView(context);
                messageTv.setText(message);
                messageTv.setTextSize(15);
                messageTv.setTextColor(Color.parseColor("#666666"));
                messageTv.setGravity(Gravity.CENTER);
                messageTv.setPadding(dp(16), dp(8), dp(16), dp(16));
                root.addView(messageTv);
            }

            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttonRow = new LinearLayout(context);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            if (negativeText != null) {
                TextView negativeTv = makeButton(negativeText, Color.parseColor("#999999"));
                negativeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                buttonRow.addView(negativeTv, new LinearLayout.LayoutParams(0, dp(48), 1f));
            }
            if (positiveText != null) {
                if (negativeText != null) {
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    buttonRow.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                TextView positiveTv = makeButton(positiveText, color);
                positiveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                buttonRow.addView(positiveTv, new LinearLayout.LayoutParams(0, dp(48), 1f));
            }
            buttonRow.setVisibility(positiveText == null && negativeText == null ? View.GONE : View.VISIBLE);
            divider.setVisibility(buttonRow.getVisibility());
            root.addView(buttonRow);

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private TextView makeButton(String text, int textColor) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(textColor);
            button.setGravity(Gravity.CENTER);
            button.setClickable(true);
            return button;
        }
    }
}
