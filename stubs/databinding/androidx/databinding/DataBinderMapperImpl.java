// Stand-in for the androidx data-binding runtime's generated mapper (not served in this build's registry):
// maps each data-binding layout (root tag "layout/<name>_0") to its hand-kept binding class in app.databinding.
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Matches layouts by resource entry name and builds each binding class reflectively by name, so a
 * missing class or constructor shows up only at inflation as IllegalStateException; the real
 * mapper keys on layout IDs and constructs bindings directly.
 */
public class DataBinderMapperImpl {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("template_header_widget", "HeaderViewBinding");
        BINDINGS.put("template_countdown_widget", "CountDownTimerBinding");
        BINDINGS.put("template_space_widget", "SpaceLayoutBinding");
        BINDINGS.put("template_slider_widget", "ImageSliderWidgetBinding");
        BINDINGS.put("template_banner_widget", "BannerImageWidgetBinding");
        BINDINGS.put("template_product_grid_widget", "ProductGridWidgetBindingImpl");
        BINDINGS.put("template_product_slider_widget", "ProductSliderWidgetBindingImpl");
        BINDINGS.put("template_video_banner_widget", "PlayerBannerBinding");
        BINDINGS.put("template_title_widget", "CenteredTitleBinding");
        BINDINGS.put("template_title_list_widget", "TitleListBinding");
        BINDINGS.put("template_product_widget", "TemplateProductWidgetBindingImpl");
        BINDINGS.put("zenbefen_rewynd_video_product_item", "ReplayProductCardBindingImpl");
        BINDINGS.put("template_order_status_kt", "OrderStatusBindingImpl");
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = view.getResources().getResourceEntryName(layoutId);
        String binding = BINDINGS.get(name);
        if (binding == null) {
            return null;
        }
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        try {
            return (ViewDataBinding) Class.forName("app.databinding." + binding)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + binding + " for " + name, e);
        }
    }
}
