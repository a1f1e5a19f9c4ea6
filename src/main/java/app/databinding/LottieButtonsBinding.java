/*
 * Abstract binding base exposing a LottieAnimationView and a MaterialButton. A subclass finds both
 * views in its layout and supplies them through the protected constructor, which also passes the
 * component, root and local field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public abstract class LottieButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final MaterialButton saveButton;

  protected LottieButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieView, MaterialButton saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieView = lottieView;
    this.saveButton = saveButton;
  }
}
