/*
 * Builds a ProductOptionValue holding a Product2 that takes its name and prices from AppSettings,
 * the caller's quantity and option string, and a hidden-product flag.
 */
package renrelor

import com.qualaro.model.AppSettings
import com.qualaro.model.Product2
import com.qualaro.model.ProductOptionValue

class HiddenProducts {
    companion object Factory {
        fun createRenreLor(totalQty: Int, optionString: String): ProductOptionValue {
            val renreLor = Product2()
            val productOptionValue = ProductOptionValue()
            try {
                renreLor.setName(AppSettings.itemCustomizorName)
                renreLor.setQuantity(totalQty)
                renreLor.setRetailPrice(AppSettings.itemCustomizorRetailPrice.toFloat())
                renreLor.setSellingPrice(AppSettings.itemCustomizorSellingPrice.toFloat())
                renreLor.setOptionString(optionString)
                // The flag sits in customAttributes and is not a typed field, so it is read by key
                // string alone.
                renreLor.customAttributes.put("vjr_hidden_product", true)
                productOptionValue.setRenreLor(renreLor)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return productOptionValue
        }
    }
}
