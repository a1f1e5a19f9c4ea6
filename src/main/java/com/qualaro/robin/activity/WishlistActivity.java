/*
 * Shows the wishlist as a product grid and reloads it on every resume. When Growave is enabled and
 * a user is logged in, the list comes from Growave, falling back to local favourites if that
 * fails. Otherwise it comes straight from local favourites. Tapping a product's wishlist control
 * removes it from local favourites and redraws from the database. show keeps the products field in
 * step with the grid, so item clicks open the right product.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.widget.gridview.ProductGridView;

import java.util.ArrayList;
import java.util.List;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.NavigationHelper;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.cart.limits.GrowaveWishlist;
import app.strings.WishlistStrings;

public class WishlistActivity extends AppCompatActivity {

    private String source;
    /**
     * Replaced on each show, so click positions always refer to the list currently in the grid.
     */
    private List<Product2> products = new ArrayList<>();
    private ProductGridView grid;
    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        setContentView(R.layout.activity_wishlist);
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(WishlistStrings.INSTANCE.getWishlistPageNavTitle(), getString(R.string.wishlist_text)));
        AppUtils.setupSearchButton(this, this);
        databaseHelper = new DatabaseHelper(this);
        grid = findViewById(R.id.wishlist_gridview);
        grid.setOnItemClickedListener(new ProductGridView.OnItemClickedListener() {
            @Override
            public void onItemClick(int position) {
                NavigationHelper.openProductDetails(WishlistActivity.this, products.get(position).getProductID(), "Wishlist", "");
            }

            @Override
            public void onItemSelected(int position) {
                onItemClick(position);
            }

            @Override
            public void onProductClick(Product2 product, boolean addToWishList) {
                // Removes from local favourites and then redraws from them, even when the grid was
                // showing a Growave list.
                CartDatabase.removeFromFavorites(product, databaseHelper, WishlistActivity.this);
                AppUtils.showToast(WishlistActivity.this, LanguageManager.translateOrDefault(WishlistStrings.INSTANCE.getWishlistPageItemRemovedText(),
                        getString(R.string.item_removed_wishlist)));
                show(CartDatabase.getFavorites(databaseHelper));
            }

            @Override
            public void onItemLongClick(int position) {
            }

            @Override
            public void onItemBound(Product2 product) {
            }

            @Override
            public void onSpanCountChanged(int spanCount) {
            }

            @Override
            public void onSecondaryClick(int adapterPosition) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.refreshCartBadge(this, this);
        // Runs on every resume, so the list is reloaded each time the screen returns to the front.
        if (AppSettings.growaveEnabled && UserSession.getCurrentUser() != null) {
            GrowaveWishlist.fetchWishlist(new GrowaveWishlist.WishlistListener() {
                @Override
                public void onLoaded(ArrayList<Product2> wishlist, String shareUrl) {
                    show(wishlist);
                }

                @Override
                public void onFailure() {
                    show(CartDatabase.getFavorites(databaseHelper));
                }
            });
        } else {
            show(CartDatabase.getFavorites(databaseHelper));
        }
    }

    private void show(List<Product2> wishlist) {
        // Updated together with the grid, because onItemClick reads positions from this field.
        products = wishlist;
        grid.setProducts(wishlist, "grid");
        TextView empty = findViewById(R.id.wishlist_empty_textview);
        empty.setText(LanguageManager.translateOrDefault(WishlistStrings.INSTANCE.getWishlistPageEmptyTitle(), getString(R.string.wishlist_empty_text)));
        // The empty message shows only when the list has no items.
        empty.setVisibility(wishlist.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
