/*
 * Shows a tappable video icon on a product image view and opens the product's video HTML in an
 * HTML activity. showVideoOverlay first copies an optional overlay icon URL and CSS from the
 * "productVideo" config into AppConfig static fields. The Glide load reads the icon URL
 * immediately, and openVideoPage reads the CSS at tap time, so both use the last stored values.
 * isVideoEmbed is an independent check on HTML content.
 */
package app.cart.limits;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.robin.activity.HTMLActivity;

import org.json.JSONObject;

import analytics2.AppUtils;

public class ProductVideoHelper {

    public static void showVideoOverlay(JSONObject json, ImageView overlayView, Context context,
                                        Product2 product, String videoHtml) {
        try {
            // Each key is optional; absent keys leave the AppConfig values from earlier calls in
            // place.
            if (json != null && json.has("productVideo")) {
                if (json.getJSONObject("productVideo").has("video_overlay_icon")) {
                    AppConfig.PRODUCT_VIDEO_OVERLAY_IMAGE = json.getJSONObject("productVideo").getString("video_overlay_icon");
                }
                if (json.getJSONObject("productVideo").has("video_overlay_css")) {
                    AppConfig.PRODUCT_VIDEO_WEBVIEW_CSS = json.getJSONObject("productVideo").getString("video_overlay_css");
                }
            }
            // The overlay is shown even when json is null, using whatever icon URL AppConfig
            // already holds.
            overlayView.setVisibility(View.VISIBLE);
            // Loads the icon at a fixed 75 dp square, fitted inside the view without other
            // transformations, cached on disk and fetched at high priority.
            RequestOptions requestOptions = new RequestOptions()
                    .override(AppUtils.dpToPx(75.0), AppUtils.dpToPx(75.0))
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();
            Glide.with(context)
                    .load(AppConfig.PRODUCT_VIDEO_OVERLAY_IMAGE)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .into(overlayView);
            // The listener captures this call's videoHtml and product, but reads the CSS only when
            // tapped.
            overlayView.setOnClickListener(v -> openVideoPage(videoHtml, context, product));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the HTML has an iframe or video tag plus either "src=" or a YouTube embed
     * path; "<video src='a.mp4'>" gives true, "<iframe></iframe>" gives false, and null throws
     * inside the try and gives false.
     */
    public static boolean isVideoEmbed(String html) {
        try {
            if (html.length() == 0) {
                return false;
            }
            if (html.contains("<iframe") || html.contains("<video")) {
                return html.contains("src=") || html.contains("youtube.com/embed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openVideoPage(String videoHtml, Context context, Product2 product) {
        try {
            // Wraps the video markup in a full HTML document with a responsive viewport and
            // inserts the configured CSS into the head.
            String css = "<!doctype html>" +
                    "<html><head>" +
                    "<meta charset=\"UTF-8\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />" +
                    AppConfig.PRODUCT_VIDEO_WEBVIEW_CSS + "</head><body>" + videoHtml + "</body></html>";
            Intent intent = new Intent(context, HTMLActivity.class);
            intent.putExtra("html", css);
            // The page title shown by the HTML activity is the product name.
            intent.putExtra("title", product.getName());
            intent.putExtra("progresswheel_enabled", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
