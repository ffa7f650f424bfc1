/*
 * Reusable full-screen confirmation dialog with a title, message, two buttons and a close button.
 * The constructor builds the whole layout, so callers can set texts and a ButtonListener before
 * show(). The right button reports onPositive and the left reports onNegative, and either one then
 * dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import tv.branerex.R;

public class TwoButtonDialog extends Dialog {

    private View titleView;
    private TextView titleText;
    private TextView messageText;
    private Button leftButton;
    private Button rightButton;
    private ButtonListener callback;

    public TwoButtonDialog(Context context) {
        super(context);
        // Features are requested in the constructor, ahead of setContentView, which Android
        // requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_two_button);
        titleView = findViewById(R.id.title_view);
        findViewById(R.id.config_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleText = findViewById(R.id.dialog_title);
        messageText = findViewById(R.id.dialog_text);
        rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it may dismiss the dialog itself or start
                // other work first. A missing callback just closes the dialog.
                if (null != callback) {
                    callback.onPositive();
                }
                dismiss();
            }
        });
        leftButton = findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback) {
                    callback.onNegative();
                }
                dismiss();
            }
        });

        // The right (positive) button holds focus when the dialog opens.
        rightButton.requestFocus();
    }

    public void setButtonTexts(String leftText, String rightText) {
        rightButton.setText(rightText);
        leftButton.setText(leftText);
    }

    public void setCallback(ButtonListener callback) {
        this.callback = callback;
    }

    public void setTitleAndText(String title, String text) {
        titleText.setText(title);
        messageText.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean b) {
        super.setCancelable(b);
        // Only false changes the layout; passing true later does not bring back the close button.
        if (!b) {
            findViewById(R.id.config_close_button).setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // An empty title at show time hides the whole title area, and nothing here makes it
        // visible again.
        if (titleText.getText().toString().isEmpty()) {
            titleView.setVisibility(View.GONE);
        }
        super.show();
    }

    public interface ButtonListener {
        void onPositive();
        void onNegative();
    }
}
