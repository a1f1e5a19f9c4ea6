/*
 * Lays out product sections as a vertical stack of row views, building each row eagerly by asking
 * a FeaturedProductsAdapter for it directly instead of attaching the adapter to a scrolling list.
 * setItems rebuilds every child from a fresh adapter. That adapter's row callbacks are relayed to
 * the ItemListener given through setOnItemClickedListener. The listener must be registered before
 * any row event fires, because each relay method calls it directly.
 */
package featured;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualaro.model.AddonWidget;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductSection;
import com.qualaro.widget.gridview.ProductGridView;
import com.qualaro.widget.horizontalview.HorizontalRecyclerView;

import java.util.List;

public class FeaturedProductsView extends LinearLayout {

    FeaturedProductsAdapter adapter;
    Context context;
    Boolean selected = false;
    private ItemListener itemListener;


    public FeaturedProductsView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        setFocusable(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


    }


    public void setItems(List<ProductSection> val, AddonWidget config, int columns) {

        // Clearing first makes repeated setItems calls replace the rows instead of appending to
        // the ones already shown.
        removeAllViews();
        // A new adapter per call drops the previous data and callback bindings together.
        adapter = new FeaturedProductsAdapter(context);
        adapter.setData(val, config, columns);
        adapter.notifyDataSetChanged();
        // The relay reads the itemListener field when an event happens, not when rows are built,
        // so a later setOnItemClickedListener call also applies to rows already on screen.
        adapter.setItemListener(new FeaturedProductsAdapter.ItemListener() {
            @Override
            public void onProductClick(int parentPosition, Product2 item, boolean isCheckbox) {
                itemListener.onProductClick(parentPosition, item, isCheckbox);
            }

            @Override
            public void onSubItemClick(int parentPosition, int childPosition) {

                itemListener.onSubItemClick(parentPosition, childPosition);
            }

            @Override
            public void onSubItemLongClick(int parentPosition, int childPosition) {
                itemListener.onSubItemLongClick(parentPosition, childPosition);

            }

            @Override
            public void onSecondaryClick(int parentPosition, int childPosition) {
                itemListener.onSecondaryClick(parentPosition, childPosition);

            }

            @Override
            public void onRowBound(Product2 product, ProductGridView rightsideMenu, HorizontalRecyclerView featuredTwowayview) {

                itemListener.onRowBound(product, rightsideMenu, featuredTwowayview);
            }


        });
        // Each section becomes exactly one child, in list order; with three sections getView runs
        // for positions 0, 1 and 2, each time with no view to recycle, so every row is newly
        // built.
        for (int i = 0; i < val.size(); i++) {
            View view = adapter.getView(i, null, FeaturedProductsView.this);
            addView(view);
        }
        // Match-parent sizing is applied again after the rows are added, the same values the
        // constructor sets.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


    }


    public void setOnItemClickedListener(ItemListener listeners) {
        itemListener = listeners;
    }


    public interface ItemListener {

        void onProductClick(int parentPosition, Product2 item, boolean isCheckbox);

        void onSubItemClick(int parentPosition, int childPosition);

        void onSubItemLongClick(int parentPosition, int childPosition);

        void onSecondaryClick(int parentPosition, int childPosition);

        void onRowBound(Product2 product, ProductGridView rightsideMenu, HorizontalRecyclerView featuredTwowayview);
    }

}
