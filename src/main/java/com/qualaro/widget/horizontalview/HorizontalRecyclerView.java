/*
 * A horizontally scrolling RecyclerView that shows either product cells, through
 * ProductGridView.ProductCellAdapter, or category items, through CategoryGridView.ItemAdapter.
 * Each item's width is a share of the view's width. Taps go to one OnItemClickedListener, whose
 * default methods route the cell callbacks to onItemClicked, onProductSelected and onItemViewed. A
 * scroll listener reports the first fully visible item each time scrolling stops. Each setProducts
 * or setItems call installs a new adapter.
 */
package com.qualaro.widget.horizontalview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.model.AddonWidget;
import com.qualaro.model.DynamicObject;
import com.qualaro.model.Product2;
import com.qualaro.widget.categorygrid.CategoryGridView;
import com.qualaro.widget.gridview.ProductGridView;

import org.json.JSONObject;

import java.util.List;

import analytics2.AppUtils;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Default methods let an implementer override only what it needs. onItemClick, onProductClick
     * and onItemVisible forward to onItemClicked, onProductSelected and onItemViewed, so
     * overriding the first three bypasses the others.
     */
    public interface OnItemClickedListener extends ProductGridView.ProductCellListener {
        default void onItemClick(int position) {
            onItemClicked(position);
        }

        default void onItemLongClick(int position) {
        }

        default void onProductClick(Product2 product, boolean addToWishList) {
            onProductSelected(product, addToWishList);
        }

        default void onItemBound(Product2 product) {
        }

        default void onItemVisible(int position) {
            onItemViewed(position);
        }

        default void onItemClicked(int position) {
        }

        default void onProductSelected(Product2 product, boolean select) {
        }

        default void onProductClicked(Product2 product) {
        }

        default void onItemViewed(int position) {
        }

        default void onPositionChanged(int position) {
        }
    }

    private OnItemClickedListener listener;
    private boolean variantsAsPopup;
    private final LinearLayoutManager layoutManager;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Computed on every scroll state change but used only when the state is idle.
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Example: after a fling stops with item 4 the first fully visible one,
                // onItemVisible(4) and then onPositionChanged(4) fire. When no item is fully
                // visible the position is NO_POSITION and nothing fires.
                if (newState == SCROLL_STATE_IDLE && listener != null && first != NO_POSITION) {
                    listener.onItemVisible(first);
                    listener.onPositionChanged(first);
                }
            }
        });
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    public void setVariantsAsPopup(boolean variantsAsPopup) {
        this.variantsAsPopup = variantsAsPopup;
    }

    /**
     * Before layout, getWidth is 0, so the screen width is used instead. Example: 1080 px and 2
     * columns give 540. Zero or negative columns give 0, which ProductCellAdapter treats as
     * match-parent.
     */
    private int itemWidth(int columns) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return columns > 0 ? width / columns : 0;
    }

    public void setProducts(List<Product2> products, int columns, JSONObject config, String type) {
        // The forwarding listener reads the listener field when a tap happens, so a later
        // setOnItemClickedListener call still reaches this adapter.
        ProductGridView.ProductCellAdapter adapter = new ProductGridView.ProductCellAdapter(getContext(),
                new ProductGridView.ProductCellListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (listener != null) listener.onItemClick(position);
                    }

                    @Override
                    public void onItemLongClick(int position) {
                        if (listener != null) listener.onItemLongClick(position);
                    }

                    @Override
                    public void onProductClick(Product2 product, boolean addToWishList) {
                        if (listener != null) listener.onProductClick(product, addToWishList);
                    }

                    @Override
                    public void onItemBound(Product2 product) {
                        if (listener != null) listener.onItemBound(product);
                    }
                });
        // Set before setProducts so that every holder the adapter creates already uses this width.
        adapter.itemWidth = itemWidth(columns);
        adapter.setProducts(products);
        setAdapter(adapter);
    }

    public void setItems(Context context, AddonWidget widget, List<DynamicObject> items) {
        CategoryGridView.ItemAdapter adapter = new CategoryGridView.ItemAdapter();
        // Category items are always sized at three per width.
        adapter.itemWidth = itemWidth(3);
        adapter.listener = position -> {
            if (listener != null) listener.onItemClick(position);
        };
        // The items go to the adapter together with a placeholder color taken from AppUtils.
        adapter.setItems(items, AppUtils.randomPlaceholderColor());
        setAdapter(adapter);
    }
}
