package com.qualaro.widget.verticallist.cart;

import com.qualaro.model.Product2;

/** Cart item list; its listener is told when a line's quantity was corrected. */
public class CartListView {

    public interface CartQuantityListener {
        void onQuantityChange(Product2 product, int position);
    }
}
