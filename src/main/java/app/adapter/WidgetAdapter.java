/*
 * Shows a vertical list of product widgets, each row holding a title and a horizontal RecyclerView
 * of that widget's products. Every bind builds a new RecentlyViewedAdapter for the row's products,
 * passing sourceName along, and gives the inner list a new horizontal LinearLayoutManager. The
 * title and inner list views are found once per holder in WidgetViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics2.LanguageManager;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.model.Product2.ProductWidget;

import java.util.ArrayList;

public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.WidgetViewHolder> {


    private ArrayList<ProductWidget> widgets;
    private Context context;
    String sourceName;
    /**
     * These two fields are overwritten on each bind, so they only ever refer to the most recently
     * bound row.
     */
    ArrayList<Product2> widgetProducts;
    RecentlyViewedAdapter widgetAdapter;

    public WidgetAdapter(Context context, ArrayList<ProductWidget> widgets, String sourceName) {
        this.widgets = widgets;
        this.context = context;
        this.sourceName = sourceName;
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder productViewHolder, int i) {
        widgetProducts = widgets.get(i).getWidgetProductList();
        // This text is replaced by the next line's call, which takes the translate key with the
        // raw title as its fallback, so only the translated result is shown.
        productViewHolder.widgetTitle.setText(widgets.get(i).getWidget_title());
        productViewHolder.widgetTitle.setText(LanguageManager.translateOrDefault(widgets.get(i).getTranslate_key(),widgets.get(i).getWidget_title()));
        productViewHolder.widgetTitle.setTypeface(AppConfig.TYPEFACE_BOLD);
        // A recycled holder gets a fresh adapter and layout manager, so no product list or scroll
        // state carries over from another widget.
        widgetAdapter = new RecentlyViewedAdapter(context, widgetProducts, sourceName);
        productViewHolder.productList.setHasFixedSize(true);
        productViewHolder.productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        productViewHolder.productList.setAdapter(widgetAdapter);
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_widget_product_adapter, viewGroup, false);
        return new WidgetViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null widget list counts as empty rather than throwing.
        return widgets != null ? widgets.size() : 0;

    }

    public static class WidgetViewHolder extends RecyclerView.ViewHolder {
        TextView widgetTitle;
        RecyclerView productList;

        public WidgetViewHolder(View v) {
            super(v);
            widgetTitle = v.findViewById(R.id.widgetTitle);
            productList = v.findViewById(R.id.rvWidgetList);
        }
    }


}
