/*
 * Holds a list of product sections with its widget config and column count; the package-visible
 * fields are assigned only in the constructor.
 */
package featured;

import com.qualaro.model.AddonWidget;
import com.qualaro.model.ProductSection;

import java.util.List;

public class ProductRow {
      int columns;
      AddonWidget config;
      List<ProductSection> products;
      public ProductRow(List<ProductSection> products, AddonWidget config, int columns) {
       this.products = products;
       this.config = config;
       this.columns = columns;

    }
}
