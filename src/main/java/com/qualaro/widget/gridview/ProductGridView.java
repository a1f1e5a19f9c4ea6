/*
 * Shows products in a grid and sends cell taps to one outside listener. The constructor installs a
 * GridLayoutManager and a ProductCellAdapter. The adapter's internal listener chooses, at each
 * tap, whether to report an item click or an item selection. ProductCellAdapter places each cell
 * view built by a ProductListAdapter inside a FrameLayout holder, so that list-style view code
 * runs inside a RecyclerView. setProducts first brings the span count in line with columnCount,
 * then hands the list to the adapter.
 */
package com.qualaro.widget.gridview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.model.AddonWidget;
import com.qualaro.model.Product2;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ProductListAdapter;

public class ProductGridView extends RecyclerView {

    /**
     * Callbacks raised by ProductCellAdapter; the positions are adapter positions read at the
     * moment of the tap.
     */
    public interface ProductCellListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onProductClick(Product2 product, boolean addToWishList);

        void onItemBound(Product2 product);
    }

    /**
     * Adds grid-level events to the cell callbacks; onItemSelected takes the place of onItemClick
     * for products with options when variantsAsPopup is set.
     */
    public interface OnItemClickedListener extends ProductCellListener {
        void onSpanCountChanged(int spanCount);

        void onSecondaryClick(int adapterPosition);

        void onItemSelected(int childPosition);
    }

    /**
     * Read only by setProducts, so a new value takes effect on the next setProducts call; the
     * constructor builds the layout manager with the starting value of 2.
     */
    public int columnCount = 2;
    private AddonWidget config;
    private boolean variantsAsPopup;
    /**
     * May be null; each forwarding callback in the constructor checks it before calling.
     */
    private OnItemClickedListener listener;
    private final ProductCellAdapter adapter;

    public ProductGridView(Context context) {
        this(context, null);
    }

    public ProductGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With nested scrolling off, this grid does not dispatch nested scroll events to a
        // scrolling parent.
        setNestedScrollingEnabled(false);
        setLayoutManager(new GridLayoutManager(context, columnCount));
        // The anonymous listener reads listener and variantsAsPopup when a tap happens, so setters
        // called after construction still apply.
        adapter = new ProductCellAdapter(context, new ProductCellListener() {
            @Override
            public void onItemClick(int position) {
                if (listener == null) return;
                // Example: with variantsAsPopup true and the product at position 3 having options,
                // a tap calls onItemSelected(3); otherwise it calls onItemClick(3). The product is
                // looked up in adapter.products, which setProducts replaces as a whole.
                if (variantsAsPopup && adapter.products.get(position).isHasOptions()) {
                    listener.onItemSelected(position);
                } else {
                    listener.onItemClick(position);
                }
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
        setAdapter(adapter);
    }

    public void setConfig(AddonWidget config) {
        this.config = config;
    }

    public void setVariantsAsPopup(boolean variantsAsPopup) {
        this.variantsAsPopup = variantsAsPopup;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<Product2> products, String type) {
        GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
        // The span count is changed only when it differs. So onSpanCountChanged fires once per
        // real change: setting columnCount from 2 to 3 fires it on the next setProducts, and a
        // repeated call with 3 does not.
        if (layoutManager.getSpanCount() != columnCount) {
            layoutManager.setSpanCount(columnCount);
            if (listener != null) listener.onSpanCountChanged(columnCount);
        }
        adapter.setProducts(products);
    }

    /**
     * Static so that HorizontalRecyclerView can create it too; it keeps its own product list and
     * delegates cell views to ProductListAdapter.
     */
    public static class ProductCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Builds each cell view through getView; it gets the Activity only when the context is
         * one, and null otherwise.
         */
        private final ProductListAdapter cells;
        private final ProductCellListener listener;
        /**
         * Package-private because the enclosing grid's click routing reads it; setProducts never
         * leaves it null.
         */
        List<Product2> products = new ArrayList<>();
        /**
         * Pixel width for each cell frame; 0 or less means the frame matches the parent width.
         */
        public int itemWidth;

        public ProductCellAdapter(Context context, ProductCellListener listener) {
            this.listener = listener;
            cells = new ProductListAdapter(context, context instanceof Activity ? (Activity) context : null);
            // Product clicks coming from inside a cell always report addToWishList as true.
            cells.setClickListener((product, position) -> listener.onProductClick(product, true));
        }

        public void setProducts(List<Product2> products) {
            // A null list becomes empty, so getItemCount returns 0. The same list object goes to
            // cells, so both adapters index the same data.
            this.products = products != null ? products : new ArrayList<>();
            cells.setProducts(this.products);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            // Example: itemWidth 540 gives frames 540 px wide; with itemWidth 0 the frames match
            // the parent. The height always wraps the content.
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // The frame's current child is passed as convertView so ProductListAdapter can reuse
            // it. When a different view comes back, the frame is cleared first, which keeps
            // exactly one child per frame.
            View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            View cell = cells.getView(position, old, frame);
            if (cell != old) {
                frame.removeAllViews();
                frame.addView(cell);
            }
            // Click handlers are set on every bind. The position is read when the tap happens,
            // because the position at bind time may be stale after data changes. Taps resolving to
            // NO_POSITION are dropped.
            cell.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) listener.onItemClick(pos);
            });
            cell.setOnLongClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) listener.onItemLongClick(pos);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            });
            // Fires on every bind, including rebinds of views recycled while scrolling.
            listener.onItemBound(products.get(position));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
