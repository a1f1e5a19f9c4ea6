/*
 * Shows a modal progress spinner inflated from an Activity and tinted from app config colors. The
 * companion keeps one shared manager: its show creates it lazily and delegates, while its dismiss
 * closes the dialog and clears the reference. An instance builds its dialog once and redisplays it
 * until that reference is cleared. Companion helpers print exceptions instead of throwing.
 */
package app.progress

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ProgressBar

import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.customWidget.CustomTextView

import analytics2.AppUtils
import app.styleables.ViewIds

class ProgressDialogManager {

    /**
     * Null until createAndShow runs; reset by the companion dismiss so the next show inflates a
     * fresh dialog.
     */
    private var dialog: ProgressDialog? = null
    /**
     * SRC_ATOP recolors only the drawable's opaque pixels; API 29+ uses BlendModeColorFilter,
     * older versions the PorterDuff overload.
     */
    private fun applyTint(drawable: Drawable,color: Int) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        }else{
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    companion object {
        private var instance: ProgressDialogManager? = null
        fun getInstance(): ProgressDialogManager? {
            return instance
        }

        fun setInstance(manager: ProgressDialogManager?) {
            instance = manager
        }

        /**
         * Does nothing when no manager exists; otherwise dismisses, then forgets the dialog.
         */
        fun dismiss() {
            try {
                val manager = getInstance()
                if (manager != null) {
                    val dialog = manager.getDialog()
                    dialog?.dismiss()
                    manager.setDialog(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Creates the shared manager on first use and shows its dialog.
        fun show(context: Context) {
            try {
                // A non-Activity context makes the cast in createAndShow throw, which is caught
                // and printed here.
                if (getInstance() == null)
                    setInstance(ProgressDialogManager())
                getInstance()!!.show(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Once a dialog exists the new context is ignored; only the first call, or the first after
     * dismiss, builds one, without a message.
     */
    fun show(context: Context) {
        if (dialog == null) createAndShow(context, null)
        else dialog?.show()
    }

    fun createAndShow(context: Context, message: CharSequence?) {

        val layoutInflater = (context as Activity).layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.robin_progress_dialog_view, null)
        run {
            // The message view is shown only for a non-null message; otherwise its visibility
            // comes from the layout.
            if (message != null) {
                dialogView.findViewById<CustomTextView>(ViewIds.tvProgressMessage)
                    .setVisibility(View.VISIBLE)
                dialogView.findViewById<CustomTextView>(ViewIds.tvProgressMessage).text = message
            }
        }

        // Light toolbars tint the spinner with the toolbar content color, others with the primary
        // color; parseColor throws on a malformed string.
        if(AppUtils.isLightToolbar()){
            applyTint(dialogView.findViewById<ProgressBar>(ViewIds.pbRobinProgressBar).indeterminateDrawable,android.graphics.Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR))
        }else{
            applyTint(dialogView.findViewById<ProgressBar>(ViewIds.pbRobinProgressBar).indeterminateDrawable,android.graphics.Color.parseColor(AppConfig.PRIMARY_COLOR));
        }

        dialogView.findViewById<CustomTextView>(ViewIds.tvProgressMessage).setTextColor(android.graphics.Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR))
        // Overwrites the field, so the manager tracks only the newest dialog.
        dialog = ProgressDialog(context)
        dialog!!.setContentView(dialogView)
        dialog?.show()
    }

    class ProgressDialog(context: Context) :
        Dialog(context, R.style.RobinDialogTheme) {

        /**
         * Paints the window root semi-transparent black and consumes system window insets in place
         * of the decor view's default handling.
         */
        init {
            window?.decorView?.rootView?.setBackgroundResource(R.color.black_semi_transparent)
            window?.decorView?.setOnApplyWindowInsetsListener { _, windowInsets ->
                windowInsets.consumeSystemWindowInsets()
            }
        }
    }

    fun getDialog(): ProgressDialog? {
        return dialog
    }

    fun setDialog(dialog: ProgressDialog?) {
        this.dialog = dialog
    }
}
