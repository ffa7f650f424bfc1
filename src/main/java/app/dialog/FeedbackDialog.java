/*
 * Collects a name, an optional email and a message in a full-screen dialog, then posts them with
 * device and build details through the ChannelRepository singleton. A click on the send button
 * runs validateInput first and calls sendMessage only when it passes, while the close and cancel
 * buttons dismiss. The request runs on the RxJava io scheduler, and its outcome returns on the
 * main thread to onSendSuccess or onSendError. The resulting Disposable is kept in subscription
 * and disposed in dismiss and hide, so no callback fires after the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import app.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.playlist3.ChannelRepository;

import tv.branerex.R;

public class FeedbackDialog extends Dialog implements View.OnClickListener{




    private String tag = "SendDialog";
    private ChannelRepository api = ChannelRepository.Companion.getInstance();
    private EditText nameField;
    private EditText emailField;
    private EditText messageField;
    /**
     * Holds the request started by the latest send; each send replaces it.
     */
    Disposable subscription;

    public FeedbackDialog(Context context) {
        super(context);
    }

    /**
     * Shows the thank-you toast and closes, but only while the dialog is still on screen.
     */
    private void onSendSuccess(String message) {
        if (isShowing()) {
            Toast.makeText(getContext(), "Спасибо! Ваше сообщение успешно отправлено.", Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    /**
     * Keeps the dialog open with its input intact so the user can send again; the toast includes
     * the throwable's message.
     */
    private void onSendError(Throwable error) {
        if (isShowing()) {
            Toast.makeText(getContext(), "Ошибка: " + error.getMessage() + "\n Повторите ваш запрос немноно позже", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The map keys are the request field names; text fields are sent exactly as typed, so an empty
     * name goes out as an empty string.
     */
    private void sendMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("name", nameField.getText().toString());
        params.put("email", emailField.getText().toString());
        params.put("text", messageField.getText().toString());
        params.put("app-mac", DeviceInfo.getMacAddress());
        params.put("app-board", DeviceInfo.getDeviceModel());
        // Concatenating with an empty string turns the numeric version code into the String the
        // map requires.
        params.put("app-version_code", "" + DeviceInfo.getVersionCode());
        params.put("app-android_version", Build.VERSION.RELEASE);
        params.put("app-manufacturer", Build.MANUFACTURER);
        params.put("app-package_name", "tv.branerex.player");
        params.put("brand", "branerex");
        // The network call runs on an io thread, while both callbacks show Toasts and touch the
        // dialog, so they are moved back to the main thread.
        subscription = api.sendMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        message -> onSendSuccess(message),
                        error -> onSendError(error));
    }

    /**
     * The name is never checked, the email is optional but must match Patterns.EMAIL_ADDRESS when
     * present, and the message must not be empty.
     */
    private boolean validateInput() {
        String name = nameField.getText().toString();
        String email = emailField.getText().toString();
        String text = messageField.getText().toString();
        // Clearing old errors first means a field the user has corrected loses its error marker on
        // the next attempt.
        emailField.setError(null);
        messageField.setError(null);
        View firstInvalidField = null;
        boolean inputValid = true;

        if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("Не правильный email адрес");
            firstInvalidField = emailField;
            inputValid = false;
        }
        // This check runs after the email check, so when both fail, firstInvalidField ends up as
        // the message field. For example, "abc" as email plus an empty text marks both fields and
        // focuses the message.
        if (text.isEmpty()) {
            messageField.setError("Вы забыли ввести текст");
            firstInvalidField = messageField;
            inputValid = false;
        }
        if (null != firstInvalidField){
            firstInvalidField.requestFocus();
        }
        return inputValid;
    }

    /**
     * Disposing after closing stops a pending response from showing a toast or calling dismiss
     * again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != subscription) {
            subscription.dispose();
        }
    }

    /**
     * Hiding also cancels any request in flight, even though the dialog object stays alive.
     */
    @Override
    public void hide() {
        super.hide();
        if (null != subscription) {
            subscription.dispose();
        }
    }

    /**
     * Springboard for all UI events handling. Depending on ID of clicked view appropriate actions are taken.
     */
    @Override
    public void onClick(View v) {
        // Every other view wired to this listener, the close and cancel buttons, falls through to
        // dismiss.
        if (v.getId() == R.id.send_message_button) {
            if (validateInput()) {
                sendMessage();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_send_message);
        findViewById(R.id.send_close_button).setOnClickListener(this);
        findViewById(R.id.send_cancel_button).setOnClickListener(this);
        findViewById(R.id.send_message_button).setOnClickListener(this);
        // The fields are assigned only here, so validateInput and sendMessage depend on onCreate
        // having run, which happens on first show.
        nameField = findViewById(R.id.name);
        emailField = findViewById(R.id.email);
        messageField = findViewById(R.id.text);
    }
}
