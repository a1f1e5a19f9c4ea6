/*
 * Exposes the countdown timer widget of template_countdown_widget and inflates that layout into
 * its binding through two static inflate methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.customWidget.countdowntimer.CountDownTimerWidget;

public abstract class CountDownWidgetBinding extends ViewDataBinding {
  @NonNull
  public final CountDownTimerWidget countDownTimer;

  /**
   * ViewDataBinding records component, root and local field count before the single timer view is
   * stored.
   */
  protected CountDownWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountDownTimerWidget countDownTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countDownTimer = countDownTimer;
  }

  @NonNull
  public static CountDownWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CountDownWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates template_countdown_widget, attaching it to root only when attachToRoot is true, and
    // casts the result to this type.
    return ViewDataBinding.<CountDownWidgetBinding>inflateInternal(inflater, R.layout.template_countdown_widget, root, attachToRoot, component);
  }
}
