/*
 * Holds the views of template_video_banner_widget: a root layout, a video container, a player
 * view, two images, a title widget and a web view. It also inflates that layout into its binding.
 * Subclasses pass all seven views through the protected constructor, which only stores them after
 * ViewDataBinding records component, root and field count.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget;

public abstract class VideoBannerWidgetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final ImageView muteImage;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final TitleWidget titleWidget;

  @NonNull
  public final WebView webViewBanner;

  /**
   * Arguments are stored strictly by position. Swapping two arguments of the same type, such as
   * the two ImageViews, would still compile but bind the wrong views.
   */
  protected VideoBannerWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, RelativeLayout videoContainer, ImageView thumbnail,
      StyledPlayerView playerView, ImageView overlayImage, TitleWidget titleWidget,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.videoContainer = videoContainer;
    this.muteImage = thumbnail;
    this.playerView = playerView;
    this.overlayImage = overlayImage;
    this.titleWidget = titleWidget;
    this.webViewBanner = webView;
  }

  @NonNull
  public static VideoBannerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoBannerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates template_video_banner_widget, attaching it to root only when attachToRoot is true,
    // and casts the result to this type.
    return ViewDataBinding.<VideoBannerWidgetBinding>inflateInternal(inflater, R.layout.template_video_banner_widget, root, attachToRoot, component);
  }
}
