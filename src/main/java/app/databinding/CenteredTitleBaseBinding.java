/*
 * Abstract holder for the root ConstraintLayout and the centered title text view of a title
 * layout. Subclasses such as CenteredTitleBinding fill both final fields through the protected
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qualaro.widget.other.FontTextView;

public abstract class CenteredTitleBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FontTextView titleCenterView;

  protected CenteredTitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FontTextView titleCenterView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleCenterView = titleCenterView;
  }
}
