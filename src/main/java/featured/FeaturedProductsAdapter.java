/*
 * Shows a list of product sections, one row per section, each with a configurable title header, an
 * optional "view all" button and either a product grid or a horizontal product strip. `setData`
 * has to run before the list asks for views, because `getView` reads the widget config, its add-on
 * type and the column count that `setData` stores. `getView` recycles rows through a `ViewHolder`
 * and styles the header from the config's JSON. For grid rows it may insert HTML cells into a
 * section's product list once per list, then hands the products to the inner grid or strip. Clicks
 * and binds from the inner views go to one `ItemListener`, tagged with the row position, while
 * "view all" opens `SearchResultsActivity` with extras read from the config.
 */
package featured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.makebeautyinternational.R;
import com.qualaro.model.AddonWidget;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.DynamicObject;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductSection;
import com.qualaro.robin.activity.SearchResultsActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.gridview.ProductGridView;
import com.qualaro.widget.horizontalview.HorizontalRecyclerView;
import com.qualaro.widget.other.FontTextView;

import analytics2.AppUtils;
import analytics2.LanguageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Each row maps to one `ProductSection` from `sections`, so the row count and item lookup both
 * come straight from that list.
 */
public class FeaturedProductsAdapter extends BaseAdapter {
    List<Product2> cellItems = new ArrayList<Product2>();
    private LayoutInflater inflater;
    private List<DynamicObject> productItems;

    private ItemListener listener;

    private Context context;
    /**
     * Boxed add-on type copied from the config in `setData`: 2 selects the grid layout and 11 the
     * horizontal strip, and it is unboxed on every `getView`.
     */
    private Integer addOnType;
    /**
     * Widget config whose add-on JSON and title JSON drive the header, the "view all" button,
     * borders, grid lines and HTML cells.
     */
    private AddonWidget config;
    /**
     * Starts empty so `getCount` returns 0 until `setData` replaces it with the caller's list,
     * which is kept by reference.
     */
    private List<ProductSection> sections;
    /**
     * Passed only to the horizontal strip for add-on type 11; grid rows pick their column count
     * from the device type instead.
     */
    private int columns;
    /**
     * Compares by identity, not `equals`, so two distinct product lists with equal contents are
     * tracked separately; it records which lists already got their HTML cells.
     */
    private final Set<Object> htmlCellLists = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Package-private; the inflater is taken from the same context that later starts
     * `SearchResultsActivity`.
     */
    FeaturedProductsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        productItems = new ArrayList<DynamicObject>();
        sections = new ArrayList<>();

    }

    /**
     * Replaces all row data and config at once but does not call `notifyDataSetChanged`, so the
     * caller must trigger a refresh; a null config throws here when its add-on type is read.
     */
    public void setData(List<ProductSection> sectionList, AddonWidget config, int columns) {
        sections = sectionList;
        addOnType = config.getAddOnType();
        this.config = config;
        this.columns = columns;


    }

    /**
     * Styles the "view all" button from the `view_all` JSON object. Settings applied before a
     * missing key or a bad value throws stay in place, and the exception is logged rather than
     * thrown.
     */
    private void bindViewAllButton(ViewHolder holder) {
        try {
            // Hidden first so a recycled row that showed the button earlier does not keep it when
            // `show` is false or absent.
            holder.viewAllText.setVisibility(View.GONE);
                // `getBoolean` throws when `view_all` lacks `show`, which lands in the catch with
                // the button still hidden.
                if (config.getAddOnConfig().has("view_all") && config.getAddOnConfig().getJSONObject("view_all").getBoolean("show")) {
                    holder.viewAllText.setVisibility(View.VISIBLE);
                    holder.viewAllText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                    String color = config.getAddOnConfig().getJSONObject("view_all").getString("color");
                    // Label priority is the translation of `translate_key`, then the raw `title`,
                    // else the label stays empty.
                    String textViewAllStr = "";
                    if (config.getAddOnConfig().getJSONObject("view_all").has("translate_key") && config.getAddOnConfig().getJSONObject("view_all").getString("translate_key").length() > 0) {
                        textViewAllStr = LanguageManager.translate(config.getAddOnConfig().getJSONObject("view_all").getString("translate_key"));
                    }
                    // Also covers a translation that comes back empty, so a key with no
                    // translation still falls back to `title`.
                    if (textViewAllStr.isEmpty() && config.getAddOnConfig().getJSONObject("view_all").has("title")) {
                        textViewAllStr = config.getAddOnConfig().getJSONObject("view_all").getString("title");
                    }
                    holder.viewAllText.setText(textViewAllStr);
                    // An empty color string falls back to the app accent color; a non-empty but
                    // invalid one makes `parseColor` throw into the generic catch.
                    if (color.length() == 0) {
                        color = AppConfig.ACCENT_COLOR;
                    }
                    // With `fill` set, the existing background is tinted, so the layout's
                    // background must be a `GradientDrawable`, otherwise the cast throws and the
                    // generic catch logs it. Without `fill`, the text takes the color and the
                    // background is cleared to transparent.
                    if (config.getAddOnConfig().getJSONObject("view_all").getBoolean("fill")) {
                        GradientDrawable gd = (GradientDrawable) holder.viewAllText.getBackground();
                        gd.setColor(Color.parseColor(color));
                    } else {
                        holder.viewAllText.setTextColor(Color.parseColor(color));
                        holder.viewAllText.setBackgroundColor(0);
                    }
                    holder.viewAllText.setOnClickListener(view1 -> onViewAllClicked(view1));
                    if (config.getAddOnConfig().getJSONObject("view_all").getString("font_style").equals("bold")) {
                        holder.viewAllText.setTypeface(AppConfig.TYPEFACE_BOLD);
                    } else {
                        holder.viewAllText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                    }
                    // `font_size` is a numeric string, so "14" becomes 14 in `setTextSize`'s
                    // default scaled-pixel unit; a non-numeric value throws
                    // `NumberFormatException` into the generic catch.
                    holder.viewAllText.setTextSize(Integer.parseInt(config.getAddOnConfig().getJSONObject("view_all").getString("font_size")));

                }

        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();

        }
    }

    /**
     * Opens the search results screen for the configured collection. Extras that could not be read
     * are left out, but the activity is always started.
     */
    private void onViewAllClicked(View view) {

        Intent intent = new Intent(context,SearchResultsActivity.class);
        // The source screen name is sent only when the setting is on; the cast fails if the
        // context is not an `Activity`, and that failure is logged without stopping the launch.
        if(AppSettings.homeIconInSearchResultsPagesEnabled) {
            try {
                intent.putExtra("sourceClassName",((Activity)context).getClass().getSimpleName());
            } catch (Exception e) {
               MyApplicationKt.logException(e, true);
            }
        }
        try {
            // The title starts as `collection_name` and is replaced by the translated widget title
            // only when `view_all.use_widget_title` is present and true.
            String categoryString = config.getAddOnConfig().getString("collection_name");
            if(config.getAddOnConfig().getJSONObject("view_all").has("use_widget_title") && config.getAddOnConfig().getJSONObject("view_all").getBoolean("use_widget_title"))
                categoryString = LanguageManager.translateName(config.getTitle());
            // A `collection_handle` wins over `collection_id`; the category id and category string
            // extras are sent only in the id case.
            if (config.getAddOnConfig().has("collection_handle")) {
                intent.putExtra("handle", config.getAddOnConfig().getString("collection_handle"));
            } else {
                intent.putExtra("categoryId", config.getAddOnConfig().getString("collection_id"));
                intent.putExtra("categoryString", categoryString);
            }
            // Skipped when any earlier JSON read throws, so a failed lookup can leave the toolbar
            // title unset.
            intent.putExtra("toolbarTitle",categoryString);

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        context.startActivity(intent);

    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a section if the list is reordered.
        return position;
    }

    /**
     * Must be set before the user interacts with a row, because every inner click and bind
     * callback calls the listener without a null check.
     */
    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }


    @Override
    public View getView(final int position, View convertView1, ViewGroup parent) {
        // Copied into a local so the inflated view can be assigned without reassigning the
        // parameter.
        View convertView = convertView1;
        final ViewHolder holder;

        // First use of a row inflates the template and caches its child views in a holder stored
        // as the view's tag; recycled rows read the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_featured_products, null);
            holder = new ViewHolder();
            holder.gridView = convertView.findViewById(R.id.featured_gridview);
            holder.centerText = convertView.findViewById(R.id.center_textview);
            holder.containerLayout = convertView.findViewById(R.id.container_layout);
            holder.textContainer = convertView.findViewById(R.id.text_container_layout);
            holder.leftText = convertView.findViewById(R.id.left_textview);
            holder.twoWayView = convertView.findViewById(R.id.featured_twowayview);
            holder.bgLine = convertView.findViewById(R.id.bg_line);
            holder.viewAllText = convertView.findViewById(R.id.view_all_textview);

            holder.centerText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            holder.viewAllText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            holder.leftText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row binds the section at its own position; for grid rows this section's product
        // list may be changed in place further down.
        ProductSection productSection = sections.get(position);


        try {
            // A section with an empty title or no products hides both header texts and the
            // background line, and skips title styling and the "view all" button.
            if (productSection.getTitle().length() == 0 || productSection.getProducts().size() == 0) {
                // hide title and bg color from feature product view
                holder.leftText.setVisibility(View.GONE);
                holder.centerText.setVisibility(View.GONE);
                holder.bgLine.setVisibility(View.GONE);
            } else {
                // When titles are off, header visibility is not set here, so it stays as the
                // recycled view had it.
                if (config.isShowTitle()) {
                    // The "left" header shows the section's own title; "centre", "center" and
                    // "default" show the widget's translated title in `centerText`. Any other
                    // value leaves visibility unchanged.
                    if (config.getTitle().getString("headerType").equals("left")) {
                        holder.leftText.setVisibility(View.VISIBLE);
                        holder.leftText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                        holder.centerText.setVisibility(View.GONE);
                        holder.bgLine.setVisibility(View.GONE);
                        holder.leftText.setText(productSection.getTitle());
                        // `fontSize` is a numeric string parsed to an integer before being used as
                        // the text size.
                        holder.leftText.setTextSize((float) Integer.parseInt(config.getTitle().getString("fontSize")));
                        if (config.getTitle().getString("fontType").equals("bold"))
                            holder.leftText.setTypeface(AppConfig.TYPEFACE_BOLD);
                        holder.leftText.setTextColor(context.getResources().getColor(R.color.primary_text_color));
                    } else if (config.getTitle().getString("headerType").equals("centre") || config.getTitle().getString("headerType").equals("center")) {
                        holder.leftText.setVisibility(View.GONE);
                        holder.bgLine.setVisibility(View.GONE);
                        holder.centerText.setVisibility(View.VISIBLE);
                    } else if (config.getTitle().getString("headerType").equals("default")) {

                        holder.leftText.setVisibility(View.GONE);
                        holder.bgLine.setVisibility(View.VISIBLE);
                        holder.centerText.setVisibility(View.VISIBLE);
                        // Only the "default" header gives the centered title the add-on's
                        // `bgColor` background and shows the line behind it.
                        holder.centerText.setBackgroundColor(Color.parseColor(config.getAddOnConfig().getString("bgColor")));

                    }
                    // The bottom padding is given in dp and converted to pixels; other padding
                    // sides on the text container are set to 0.
                    if (config.getTitle().has("headerBottomPadding")) {
                        int dpValue = AppUtils.dpToPx(config.getTitle().getInt("headerBottomPadding"));
                        holder.textContainer.setPadding(0, 0, 0, dpValue);
                    }
                    // Set for every header type, even when `centerText` is hidden, so switching
                    // type on a recycled row needs no extra binding.
                    holder.centerText.setText(LanguageManager.translateName(config.getTitle()));
                    holder.centerText.setTextSize((float) Integer.parseInt(config.getTitle().getString("fontSize")));
                    // Resetting to the regular face before the bold check keeps a recycled row
                    // from keeping bold text from an earlier binding.
                    holder.leftText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                    holder.centerText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                    if (config.getTitle().getString("fontType").equals("bold")) {
                        holder.leftText.setTypeface(AppConfig.TYPEFACE_BOLD);
                        holder.centerText.setTypeface(AppConfig.TYPEFACE_BOLD);
                    }
                    // A non-empty `textColor` colors both header texts; otherwise only
                    // `centerText` falls back to the primary text color, since the "left" branch
                    // already colored `leftText`.
                    if (config.getTitle().has("textColor")) {
                        if (config.getTitle().getString("textColor").length() > 0) {
                            holder.centerText.setTextColor(Color.parseColor(config.getTitle().getString("textColor")));
                            holder.leftText.setTextColor(Color.parseColor(config.getTitle().getString("textColor")));
                        } else
                            holder.centerText.setTextColor(context.getResources().getColor(R.color.primary_text_color));
                    } else
                        holder.centerText.setTextColor(context.getResources().getColor(R.color.primary_text_color));

                    // The "view all" button is bound only when titles are shown and the section
                    // has a title and products.
                    bindViewAllButton(holder);
                }
            }
        } catch (JSONException e) {
            // A header JSON failure is logged, and binding still goes on to the product area
            // below.
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        // for grid
        if (addOnType == 2) {
            // Grid rows hide the horizontal strip; a missing `bgColor` throws after the optional
            // text background is set, and the exception is logged.
            holder.twoWayView.setVisibility(View.GONE);
            try {
                if (config.getTitle().has("text_bg_color"))
                    holder.textContainer.setBackgroundColor(Color.parseColor(config.getTitle().getString("text_bg_color")));
                holder.containerLayout.setBackgroundColor(Color.parseColor(config.getAddOnConfig().getString("bgColor")));
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
            //set 4 or 2 columns base on device type
            if (AppUtils.isTablet(context))
                holder.gridView.columnCount = 4;
            else
                holder.gridView.columnCount = 2;
            holder.gridView.setConfig(config); // This is line where we set the Config for gridview
            if (config != null) {
                // `add` returns false for a list object already seen, so HTML cells go in once per
                // list even though `getView` runs many times for the same row. For example, 6
                // products with both cells enabled become 8 on first bind and stay 8. The list is
                // marked before the JSON is read, so a failed read is not retried.
                if (config.getAddOnConfig().has("html_cell") && htmlCellLists.add(productSection.getProducts())) {
                    try {
                        if (config.getAddOnConfig().getJSONObject("html_cell").getJSONObject("first_cell").getBoolean("first_enabled")) {
                            Product2 product = new Product2();
                            product.setDescription(config.getAddOnConfig().getJSONObject("html_cell").getJSONObject("first_cell").getString("html"));
                            // The placeholder product carries only the HTML as its description and
                            // sits at index 0, ahead of the real products; the last cell goes at
                            // the end.
                            productSection.getProducts().add(0, product);
                        }
                        if (config.getAddOnConfig().getJSONObject("html_cell").getJSONObject("last_cell").getBoolean("last_enabled")) {
                            Product2 product = new Product2();
                            product.setDescription(config.getAddOnConfig().getJSONObject("html_cell").getJSONObject("last_cell").getString("html"));
                            productSection.getProducts().add(product);
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                }
            }
            try {
                // With borders on, the grid gets 1dp padding, with no top padding when a title is
                // shown. The title container then gets a stroked background over `text_bg_color`,
                // or white if none is set. The outer container is padded on all four sides by the
                // add-on's `padding` value in dp.
                if (config.getAddOnConfig().has("border_enabled") && config.getAddOnConfig().getBoolean("border_enabled")) {
                    int padding = AppUtils.dpToPx(1);
                    if (config.isShowTitle()) {
                        holder.gridView.setPadding(padding, 0, padding, padding);
                        String backgroundColor = config.getTitle().has("text_bg_color") ? config.getTitle().getString("text_bg_color") : "#FFFFFF"; // Default to white if not specified
                        holder.textContainer.setBackground(AppUtils.createStrokedDrawable("#DDDDDD", backgroundColor));
                    } else {
                        holder.gridView.setPadding(padding, padding, padding, padding);
                    }
                    int dpValue = config.getAddOnConfig().getInt("padding");
                    int pixelValue = AppUtils.dpToPx(dpValue);
                    holder.containerLayout.setPadding(pixelValue, pixelValue, pixelValue, pixelValue);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(padding, 0, padding, 0);
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
            // Products are passed only after any HTML cells are inserted, so the grid displays
            // them.
            holder.gridView.setProducts(productSection.getProducts(), "Grid");
            try {
                // Grid-line styling applies only to an even item count: 6 items get the light gray
                // background and pixel padding, 7 keep earlier styling. `show_gridlines` defaults
                // to true and `border_enabled` to false. These raw-pixel paddings replace the dp
                // padding set above.
                if (productSection.getProducts().size() % 2 == 0) {
                    boolean borderEnabled = config.getAddOnConfig().has("border_enabled") ? config.getAddOnConfig().getBoolean("border_enabled") : false;
                    boolean showGridLines = config.getAddOnConfig().has("show_gridlines") ? config.getAddOnConfig().getBoolean("show_gridlines") : true;

                    if (!borderEnabled) {
                        if (showGridLines) {
                            holder.gridView.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
                            holder.gridView.setPadding(1, 2, 1, 2);
                        }
                    } else {
                        if (showGridLines) {
                            holder.gridView.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
                            holder.gridView.setPadding(1, 0, 1, 2);
                        }
                    }
                }
            } catch (JSONException e) {
                // Unlike the other catches, this one only prints the stack trace without calling
                // `logException`.
                e.printStackTrace();
            }


            if (AppSettings.variantsAsPopupEnabled) {
                holder.gridView.setVariantsAsPopup(true);
            }
            // The row `position` captured here is reported as `parentPosition` to every listener
            // call, alongside the inner view's own child position.
            holder.gridView.setOnItemClickedListener(new ProductGridView.OnItemClickedListener() {
                @Override
                public void onItemLongClick(int childPosition) {
                    listener.onSubItemLongClick(position, childPosition);
                }

                @Override
                public void onItemClick(int childPosition) {
                        listener.onSubItemClick(position, childPosition);
                }

                @Override
                public void onProductClick(Product2 product,boolean addToWishList) {
                    listener.onProductClick(position, product, addToWishList);
                }

                @Override
                public void onItemBound(Product2 product) {
                    // Grid binds pass the grid and null for the strip; the horizontal branch does
                    // the reverse, so listeners can tell the source by which argument is non-null.
                    listener.onRowBound(product, holder.gridView, null);

                }

                // Span count changes from the grid are ignored.
                @Override
                public void onSpanCountChanged(int spanCount) {

                }

                @Override
                public void onSecondaryClick(int adapterPosition) {
                    listener.onSecondaryClick(position, adapterPosition);
                }

                @Override
                public void onItemSelected(int childPosition) {
                    // Selection is reported through the same `onSubItemClick` as a plain click.
                    listener.onSubItemClick(position, childPosition);
                }


            });

        } else if (addOnType == 11) {
            // Horizontal rows hide the grid and pass the column count from `setData` plus the
            // add-on JSON to the strip.
            holder.gridView.setVisibility(View.GONE);
            holder.twoWayView.setVisibility(View.VISIBLE);
            holder.twoWayView.setProducts(productSection.getProducts(), columns, config.getAddOnConfig(), null);

            // Tells the strip's `RecyclerView` that item changes do not change its size, so it can
            // skip re-measuring itself when its items change.
            holder.twoWayView.setHasFixedSize(true);
            if (AppSettings.variantsAsPopupEnabled)
                holder.twoWayView.setVariantsAsPopup(true);
            // The strip's listener forwards the same events as the grid's, except that it has no
            // selection or secondary click; item visibility is ignored.
            holder.twoWayView.setOnItemClickedListener(new HorizontalRecyclerView.OnItemClickedListener() {
                @Override
                public void onItemLongClick(int childPosition) {
                    listener.onSubItemLongClick(position, childPosition);

                }

                @Override
                public void onItemClick(int childPosition) {
                        listener.onSubItemClick(position, childPosition);
                }

                @Override
                public void onProductClick(Product2 product,boolean addToWishList) {
                    listener.onProductClick(position, product, addToWishList);
                }

                @Override
                public void onItemBound(Product2 product) {
                    listener.onRowBound(product, null, holder.twoWayView);

                }

                @Override
                public void onItemVisible(int adapterPosition) {
                }
            });
        }

        // For add-on types other than 2 and 11, only the header is bound and the inner views keep
        // whatever state the recycled row had.
        return convertView;
    }


    /**
     * Receives every user event and bind from the inner views, keyed by the section row they
     * belong to.
     */
    public interface ItemListener {
        /**
         * The boolean receives the inner view's add-to-wishlist flag.
         */
        void onProductClick(int parentPosition, Product2 item, boolean isCheckbox);

        void onSubItemClick(int parentPosition, int childPosition);

        void onSubItemLongClick(int parentPosition, int childPosition);

        void onSecondaryClick(int parentPosition, int childPosition);

        /**
         * Exactly one of the two view arguments is non-null, depending on whether the grid or the
         * horizontal strip bound the product.
         */
        void onRowBound(Product2 product, ProductGridView rightsideMenu, HorizontalRecyclerView featuredTwowayview);
    }

    /**
     * Caches the template's child views so recycled rows skip repeated `findViewById` lookups.
     */
    static class ViewHolder {

        ProductGridView gridView;
        HorizontalRecyclerView twoWayView;
        FrameLayout textContainer;
        FontTextView centerText;
        FontTextView leftText;
        FontTextView viewAllText;
        LinearLayout containerLayout;
        View bgLine;
    }

}
