/*
 * Rebuilds product and variant records from a snapshot of live product data, then merges the
 * variants into the matching entries of the given product list. The list is rewritten in place
 * before it goes to the callback. Each child of the snapshot becomes one FirebaseProduct holding
 * its variants, and products are matched by comparing ids case-insensitively. Because the list is
 * mutated directly, the caller's list keeps any merges already done even if a later exception
 * stops the callback from running.
 */
package app.viewmodel

import app.livevideo.ProductsItem
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.qualaro.model.FirebaseProduct
import com.qualaro.model.FirebaseVariant
import com.qualaro.robin.kotlin.appLogger

internal class ProductVariantSyncListener(
    private val products: MutableList<ProductsItem>,
    private val viewModel: LiveVideoViewModel,
    private val onSynced: (List<ProductsItem>) -> Unit
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            val firebaseProducts = ArrayList<FirebaseProduct>()
            for (productSnapshot in dataSnapshot.children) {
                val firebaseVariants = ArrayList<FirebaseVariant>()
                val firebaseProduct = FirebaseProduct()
                firebaseProduct.id = "${productSnapshot.child("id").value}"
                for (variantSnapshot in productSnapshot.child("variants").children) {
                    val firebaseVariant = FirebaseVariant()
                    // A failure on one variant is logged, and the partly filled variant is still
                    // added, so one bad entry does not drop its product.
                    try {
                        // A missing compare_at_price defaults to "0", while other missing fields
                        // become the text "null" through the string template.
                        if (variantSnapshot.hasChild("compare_at_price")) {
                            firebaseVariant.compare_at_price = "${variantSnapshot.child("compare_at_price").value}"
                        } else {
                            firebaseVariant.compare_at_price = "0"
                        }
                        firebaseVariant.id = "${variantSnapshot.child("id").value}"
                        firebaseVariant.inventory_quantity = "${variantSnapshot.child("inventory_quantity").value}"
                        firebaseVariant.price = "${variantSnapshot.child("price").value}"
                    } catch (e: Exception) {
                        appLogger.logException(e, true)
                    }
                    firebaseVariants.add(firebaseVariant)
                }
                firebaseProduct.firebaseVariants = firebaseVariants
                firebaseProducts.add(firebaseProduct)
            }

            // Merge the live variant data into every product whose id matches
            for (productIndex in products.indices) {
                for (firebaseProduct in firebaseProducts) {
                    if (firebaseProduct.id.equals("${products[productIndex]!!.id}", ignoreCase = true)) {
                        products[productIndex] = viewModel.mergeFirebaseVariants(
                            products[productIndex]!!,
                            firebaseProduct.firebaseVariants
                        )!!
                    }
                }
            }
            onSynced(products)
        } catch (e: Exception) {
            appLogger.logException(e, true)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) = Unit
}
