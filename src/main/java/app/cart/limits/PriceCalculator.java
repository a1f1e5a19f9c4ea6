package app.cart.limits;

import com.qualaro.model.Discount;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;

import java.util.List;
import java.util.regex.Pattern;

public class PriceCalculator {

    /**
     * Resolve the price for a cart product.
     * If product has discount tiers, uses quantity-based tiered pricing.
     * Otherwise, finds the variant/option price modifier from the full product list.
     */
    public static Product2 resolvePrice(Product2 cartProduct, List<Product2> allProducts) {
        try {
            // Tiered pricing wins whenever any tier exists, and the option lookup below is
            // skipped. A result of 0 or less, including the -1 returned on failure, keeps the
            // current selling price.
            if (cartProduct.getDiscountArrayList() != null && cartProduct.getDiscountArrayList().size() != 0) {
                float prc = computeTieredPrice(cartProduct);
                if (prc > 0) {
                    cartProduct.setSellingPrice(prc);
                }
                return cartProduct;
            }

            // On an option match, a new Product2 holding only the price and available quantity is
            // returned instead of the cart product. Example: original price 20 with a "-" option
            // of 5 gives 15.
            Product2 newPrdt = new Product2();
            for (Product2 product : allProducts) {
                if (!product.getProductID().equals(cartProduct.getProductID())) {
                    continue;
                }

                for (ProductOption productOption : product.options) {
                    for (ProductOptionValue optionValue : productOption.getOptionValues()) {
                        // The first option value whose id appears in optionString decides the
                        // price.
                        if (!containsId(cartProduct.optionString, String.valueOf(optionValue.getProductOptionValueId()))) {
                            continue;
                        }

                        if (optionValue.getPricePrefix().equals("-")) {
                            newPrdt.setSellingPrice(cartProduct.getOriginalSellingPrice() - optionValue.getSellingPrice());
                        } else {
                            newPrdt.setSellingPrice(cartProduct.getOriginalSellingPrice() + optionValue.getSellingPrice());
                        }
                        newPrdt.availableQuantity = Integer.parseInt(optionValue.getQuantity());
                        return newPrdt;
                    }
                }
                // only the first product with this ID is checked
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartProduct;
    }

    /**
     * Walk the cart product's discount list and return the price of the last tier
     * whose quantity threshold the cart product's quantity meets.
     * If no tier qualifies, returns the original selling price.
     */
    private static boolean containsId(String optionString, String id) {
        // Matches the id as a whole number: id 12 matches "12,34" but not "123". The id is quoted,
        // so regex characters in it are literal.
        return Pattern.compile("(?<!\\d)" + Pattern.quote(id) + "(?!\\d)").matcher(optionString).find();
    }

    private static float computeTieredPrice(Product2 cartProduct) {
        float PriceSelected = -1f;
        try {
            Boolean flag = Boolean.FALSE;
            for (Discount discount : cartProduct.getDiscountArrayList()) {
                // Tiers are checked in list order and the last one met wins, so the list must be
                // in ascending quantity. Example: tiers 1→10, 5→8, 10→7 with quantity 6 give 8.
                if (cartProduct.getQuantity() >= discount.getDiscountQuantity()) {
                    PriceSelected = discount.getDiscountPrice();
                    flag = Boolean.TRUE;
                }
            }
            if (!flag) {
                PriceSelected = cartProduct.getOriginalSellingPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PriceSelected;
    }
}
