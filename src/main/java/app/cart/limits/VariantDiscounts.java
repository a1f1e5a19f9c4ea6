package app.cart.limits;

import android.text.TextUtils;

import com.qualaro.model.Discount;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductVariant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VariantDiscounts {

    public static boolean combineByProductType = false;

    /**
     * Build quantity-tiered discount list from a product's variant titles.
     * The last word of each variant title's last " / " part is read as a quantity
     * threshold like "5+", and a discount tier is created for each unique threshold.
     * If any tier is found, a tier for quantity 1 at the product's selling price is put first.
     */
    public static List<Discount> buildQuantityDiscounts(Product2 product) {
        List<Discount> discountArrayList = new ArrayList<>();
        try {
            if (product.variants.size() == 0) {
                return discountArrayList;
            }
            for (ProductVariant variant : product.variants) {
                try {
                    if (variant.variantTitle.contains("+") && variant.variantTitle.contains(" ")) {
                        String[] parts = variant.variantTitle.split(" / ");
                        String qtyStr = parts.length > 0 ? parts[parts.length - 1] : parts[0];
                        String qtyNumStr = qtyStr.split(" ")[qtyStr.split(" ").length - 1];
                        qtyNumStr = qtyNumStr.replace("+", "");
                        int qtyNum = Integer.parseInt(qtyNumStr);
                        if (!hasQuantityDiscount(discountArrayList, qtyNum)) {
                            discountArrayList.add(new Discount(qtyNum, variant.sellingPrice));
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (discountArrayList.size() > 0) {
                discountArrayList.add(0, new Discount(1, product.sellingPrice));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discountArrayList;
    }

    /**
     * Find the product in the list with the same ID and look up its variant for the given
     * quantity, built by putting "qty+" as the quantity marker of each option title part.
     * Returns null for quantities of 1 or less.
     */
    private static ProductVariant findVariantForDiscount(List<Product2> variants, Product2 product, Integer qty) {
        try {
            for (Product2 variant : variants) {
                if (!product.productID.equals(variant.productID)) {
                    continue;
                }
                if (qty > 1) {
                    String[] parts = product.optionTitle.split(" / ");
                    List<String> bases = new ArrayList<>();
                    String variantTitle = "";
                    for (int i = 0; i < parts.length; i++) {
                        String part = parts[i];
                        String updated;
                        if (part.contains("+") && part.contains(" ")) {
                            String[] tokens = part.split(" ");
                            List<String> list = new ArrayList<>(Arrays.asList(tokens));
                            list.remove(list.size() - 1);
                            String ss = TextUtils.join(" ", list);
                            bases.add(ss);
                            updated = ss + " " + qty + "+";
                        } else {
                            bases.add(part);
                            updated = i == parts.length - 1 ? part + " " + qty + "+" : part;
                        }
                        variantTitle = variantTitle + updated + " / ";
                    }
                    variantTitle = variantTitle.substring(0, (variantTitle.length() - 2)).trim();
                    return findVariantByTitle(variant, variantTitle, bases);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolve which variant qualifies for this quantity-based discount.
     * If combineByProductType is enabled, totals all cart quantities for the same product type.
     */
    public static ProductVariant resolveDiscountVariant(List<Product2> allVariants, List<Product2> cartProducts, Product2 product) {
        Integer qty = 1;
        try {
            qty = product.getQuantity();
            if (combineByProductType) {
                qty = 0;
                for (Product2 item : cartProducts) {
                    if (item.productType.equals(product.productType)) {
                        qty += item.getQuantity();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return findVariantForDiscount(allVariants, product, qty);
    }

    /**
     * Return the variant whose title equals the target title; otherwise, of the variants whose
     * title contains every match token, the last one with the highest "N+" marker that the
     * target's quantity reaches. Returns null when there are no tokens.
     */
    private static ProductVariant findVariantByTitle(Product2 variant, String targetTitle, List<String> matchTokens) {
        ProductVariant targetVariant = null;
        int targetTier = -1;
        try {
            if (matchTokens.size() == 0) {
                return null;
            }
            for (ProductVariant item : variant.getVariants()) {
                if (item.variantTitle.equals(targetTitle)) {
                    return item;
                }
                boolean isMatch = true;
                for (String token : matchTokens) {
                    if (!item.variantTitle.contains(token)) {
                        isMatch = false;
                    }
                }
                int tier = quantityMarker(item.variantTitle);
                if (isMatch && tier <= quantityMarker(targetTitle) && tier >= targetTier) {
                    targetVariant = item;
                    targetTier = tier;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetVariant;
    }

    /** The N of a title ending in "N+", or 0 for a title without a quantity marker. */
    private static int quantityMarker(String title) {
        return title.matches(".* \\d+\\+") ? Integer.parseInt(title.substring(title.lastIndexOf(' ') + 1, title.length() - 1)) : 0;
    }

    private static boolean hasQuantityDiscount(List<Discount> discounts, Integer qty) {
        for (Discount discount : discounts) {
            if (qty.equals(discount.getDiscountQuantity())) {
                return true;
            }
        }
        return false;
    }
}
