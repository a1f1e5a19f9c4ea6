/*
 * Shows a non-cancellable alert with a single OK button and runs an optional listener after the
 * dialog is dismissed. The button label comes from LanguageManager.translateOrDefault, with a
 * string resource as the default. The static methods show and hide a progress dialog through
 * ProgressDialogManager.
 */
package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.makebeautyinternational.R;

import analytics2.LanguageManager;
import app.progress.ProgressDialogManager;
import app.strings.AlertKeys;

public class AlertHelper {

    private Runnable okListener;

    public void show(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(LanguageManager.translateOrDefault(AlertKeys.INSTANCE.okButton(), context.getString(R.string.ok_button_title)), (dialog, which) -> {
                    dialog.dismiss();
                    // The listener is read when OK is tapped, so a listener set after show still
                    // runs.
                    if (okListener != null) okListener.run();
                });
        if (title != null && !title.isEmpty()) builder.setTitle(title);
        builder.show();
    }

    public void setOkListener(Runnable listener) {
        okListener = listener;
    }

    public static void showLoading(Context context) {
        ProgressDialogManager.Companion.show(context);
    }

    public static void hideLoading() {
        ProgressDialogManager.Companion.dismiss();
    }
}
