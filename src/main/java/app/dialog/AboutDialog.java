/*
 * Shows a full-screen dialog without a title. Its version line is the layout's text followed by
 * the app's version name, and focus starts on the close button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.device.DeviceInfo;

import tv.branerex.R;

/**
 * About screen with the version name.
 */
public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because Android throws once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_about);
        View close = findViewById(R.id.config_close_button);
        close.setOnClickListener(view -> dismiss());
        TextView ver = findViewById(R.id.ver);
        // Appends to the text the layout already holds, with one space in between, rather than
        // replacing it.
        ver.setText(ver.getText() + " " + DeviceInfo.getVersionName());
        // With focus starting on the close button, a remote or keyboard can dismiss the dialog at
        // once.
        close.requestFocus();
    }
}
