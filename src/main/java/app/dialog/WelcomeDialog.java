/*
 * Shows a welcome dialog once, and only for the build whose version code equals requiredVersion,
 * with the version name appended to a label. show() checks UserInfoStore for a flag keyed by that
 * version and sets the flag on every call, whether the dialog appeared or not.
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
import app.device.UserInfoStore;

import tv.branerex.BranerexApp;
import tv.branerex.R;

public class WelcomeDialog extends Dialog{

    /**
     * Exact match only: with version code 93 the dialog can show, and with 92 or 94 it never does.
     */
    private int requiredVersion = 93;
    private UserInfoStore settings;

    public WelcomeDialog(Context context) {
        super(context);
        settings = BranerexApp.instance.getRepository();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dilaog_hi);
        findViewById(R.id.config_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ((TextView)findViewById(R.id.ver)).setText(((TextView)findViewById(R.id.ver)).getText() + " " + DeviceInfo.getVersionName());
        findViewById(R.id.config_close_button).requestFocus();
    }

    @Override
    public void show() {
        if (requiredVersion == DeviceInfo.getVersionCode()
                && !settings.isWelcomeDialogShown(requiredVersion)) {
            super.show();
        }
        // Marking happens unconditionally, so any later show() call for this version finds the
        // flag set and stays hidden.
        settings.markWelcomeDialogShown(requiredVersion);
    }
}
