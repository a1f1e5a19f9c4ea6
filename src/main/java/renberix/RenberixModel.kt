/*
 * Defines the JSON body for one tracked event, which Gson serializes from the @SerializedName keys
 * rather than the Kotlin field names: an event name, a token, customer properties holding an
 * email, and a properties bag. Properties and Product start out all-null and are filled through
 * their setters, so each event carries only the attributes it sets. Every class overrides equals,
 * hashCode and toString by hand over all of its fields, and the nested objects compare through
 * their own overrides, so two models are equal only when the whole tree matches. Renaming a Kotlin
 * field leaves the JSON unchanged, but editing an annotation changes the key that is sent.
 */
package renberix

import com.google.gson.annotations.SerializedName

/**
 * The four constructor values are non-null vals, so they cannot change after construction; only
 * the nested Properties and the Product objects it holds can change, through their setters.
 */
class RenberixModel(
    @SerializedName("customer_properties")
    private val customerProperties: CustomerProperties,
    @SerializedName("event")
    private val event: String,
    @SerializedName("properties")
    private val properties: Properties,
    @SerializedName("token")
    private val token: String
) {
    /**
     * Holds the single customer identity value. The annotation escapes the dollar sign, so the
     * JSON key is the literal "$email" with a leading dollar, a different key from the plain
     * "email" inside Properties.
     */
    class CustomerProperties(
        @SerializedName("\$email")
        private val email: String
    ) {
        /**
         * Equality rests on email alone, matching hashCode below, which hashes only email; keep
         * the two in step if a field is added.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomerProperties) return false

            if (email != other.email) return false

            return true
        }

        override fun hashCode(): Int {
            return email.hashCode()
        }

        override fun toString(): String {
            return "CustomerProperties(email=$email)"
        }
    }

    /**
     * Bag of optional event attributes; every field defaults to null, so Properties() is empty
     * until the setters fill it. Under Gson's default settings null fields are left out of the
     * output. Several setters match neither the field name nor the key: setProducts writes
     * productList ("products"), setNumberOfSearchResults writes productsCount
     * ("number_of_search_results"), and setLoginType writes the "method_used" key.
     */
    class Properties(
        @SerializedName("email")
        private var email: String? = null,

        @SerializedName("unique_user_id")
        private var userId: String? = null,

        @SerializedName("status")
        private var status: String? = null,

        @SerializedName("method_used")
        private var loginType: String? = null,

        @SerializedName("social_login_type")
        private var socialLoginType: String? = null,

        @SerializedName("products")
        private var productList: List<Product>? = null,

        @SerializedName("product")
        private var product: Product? = null,

        @SerializedName("search_term")
        private var search_term: String? = null,

        @SerializedName("collection_viewed")
        private var collectionViewed: CollectionViewed? = null,

        @SerializedName("total_price")
        private var totalPrice: Float? = null,

        @SerializedName("tax")
        private var tax: Float? = null,

        @SerializedName("shipping")
        private var shipping: Float? = null,

        @SerializedName("coupon")
        private var coupon: String? = null,

        @SerializedName("number_of_out_of_stock")
        private var outOfStockProductsCount: Int? = null,

        @SerializedName("number_of_search_results")
        private var productsCount: String? = null,

        @SerializedName("page_number")
        private var pageNumber: Int? = null,

        @SerializedName("transaction_id")
        private var transactionId: String? = null,

        @SerializedName("total_cart_line_item")
        private var totalCartLineItem: Int? = null,

        @SerializedName("primary_product_count")
        private var primaryProductCount: Int? = null,

        @SerializedName("viewer_count")
        private var viewerCount: String? = null,

        @SerializedName("viewer_device")
        private var viewerDevice: String? = null,

        @SerializedName("reservation_time_configured")
        private var reservationTimeConfigured: String? = null,

        @SerializedName("checkout_type")
        private var checkoutType: String? = null

    ) {
        // Checks all 23 fields in declaration order and returns false at the first mismatch.
        // productList compares through List equality, so two lists match only when they hold equal
        // Products in the same order; product and collectionViewed use their own equals overrides.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Properties) return false

            if (email != other.email) return false
            if (userId != other.userId) return false
            if (status != other.status) return false
            if (loginType != other.loginType) return false
            if (socialLoginType != other.socialLoginType) return false
            if (productList != other.productList) return false
            if (product != other.product) return false
            if (search_term != other.search_term) return false
            if (collectionViewed != other.collectionViewed) return false
            if (totalPrice != other.totalPrice) return false
            if (tax != other.tax) return false
            if (shipping != other.shipping) return false
            if (coupon != other.coupon) return false
            if (outOfStockProductsCount != other.outOfStockProductsCount) return false
            if (productsCount != other.productsCount) return false
            if (pageNumber != other.pageNumber) return false
            if (transactionId != other.transactionId) return false
            if (totalCartLineItem != other.totalCartLineItem) return false
            if (primaryProductCount != other.primaryProductCount) return false
            if (viewerCount != other.viewerCount) return false
            if (viewerDevice != other.viewerDevice) return false
            if (reservationTimeConfigured != other.reservationTimeConfigured) return false
            if (checkoutType != other.checkoutType) return false

            return true
        }

        // Folds the same 23 fields that equals checks, multiplying by 31 at each step, so equal
        // objects give equal hashes. A null field adds 0, and Int overflow wraps without error.
        override fun hashCode(): Int {
            // email is nullable, but this call resolves to Kotlin's Any?.hashCode extension, which
            // returns 0 for null, so it behaves like the ?: 0 form on the lines below.
            var result = email.hashCode()
            result = 31 * result + (userId?.hashCode() ?: 0)
            result = 31 * result + (status?.hashCode() ?: 0)
            result = 31 * result + (loginType?.hashCode() ?: 0)
            result = 31 * result + (socialLoginType?.hashCode() ?: 0)
            result = 31 * result + (productList?.hashCode() ?: 0)
            result = 31 * result + (product?.hashCode() ?: 0)
            result = 31 * result + (search_term?.hashCode() ?: 0)
            result = 31 * result + (collectionViewed?.hashCode() ?: 0)
            result = 31 * result + (totalPrice?.hashCode() ?: 0)
            result = 31 * result + (tax?.hashCode() ?: 0)
            result = 31 * result + (shipping?.hashCode() ?: 0)
            result = 31 * result + (coupon?.hashCode() ?: 0)
            result = 31 * result + (outOfStockProductsCount?.hashCode() ?: 0)
            result = 31 * result + (productsCount?.hashCode() ?: 0)
            result = 31 * result + (pageNumber?.hashCode() ?: 0)
            result = 31 * result + (transactionId?.hashCode() ?: 0)
            result = 31 * result + (totalCartLineItem?.hashCode() ?: 0)
            result = 31 * result + (primaryProductCount?.hashCode() ?: 0)
            result = 31 * result + (viewerCount?.hashCode() ?: 0)
            result = 31 * result + (viewerDevice?.hashCode() ?: 0)
            result = 31 * result + (reservationTimeConfigured?.hashCode() ?: 0)
            result = 31 * result + (checkoutType?.hashCode() ?: 0)
            return result
        }

        // Prints each field under its Kotlin name, not its JSON key; nested products and
        // collections print through their own toString, and null fields print as "null".
        override fun toString(): String {
            return "Properties(email=$email, userId=$userId, status=$status, loginType=$loginType, " +
                    "socialLoginType=$socialLoginType, productList=$productList, product=$product, search_term=$search_term, " +
                    "collectionViewed=$collectionViewed, totalPrice=$totalPrice, tax=$tax, shipping=$shipping, " +
                    "coupon=$coupon, outOfStockProductsCount=$outOfStockProductsCount, productsCount=$productsCount, " +
                    "pageNumber=$pageNumber, transactionId=$transactionId, totalCartLineItem=$totalCartLineItem, " +
                    "primaryProductCount=$primaryProductCount, viewerCount=$viewerCount, viewerDevice=$viewerDevice, " +
                    "reservationTimeConfigured=$reservationTimeConfigured, checkoutType=$checkoutType)"
        }

        // None of the setters validate their input: each stores its argument as given, and passing
        // null clears the field, which removes it from equality and, with default Gson settings,
        // from the JSON.
        fun setCheckoutType(checkoutType: String?) {
            this.checkoutType = checkoutType
        }

        fun setCollectionViewed(collectionViewed: CollectionViewed?) {
            this.collectionViewed = collectionViewed
        }

        fun setCoupon(coupon: String?) {
            this.coupon = coupon
        }

        fun setEmail(email: String?) {
            this.email = email
        }

        fun setLoginType(loginType: String?) {
            this.loginType = loginType
        }

        fun setOutOfStockProductsCount(outOfStockProductsCount: Int?) {
            this.outOfStockProductsCount = outOfStockProductsCount
        }

        fun setPageNumber(pageNumber: Int?) {
            this.pageNumber = pageNumber
        }

        fun setPrimaryProductCount(primaryProductCount: Int?) {
            this.primaryProductCount = primaryProductCount
        }

        // Sets the single "product" key, which is independent of the "products" list; both can be
        // set on the same event.
        fun setProduct(product: Product?) {
            this.product = product
        }

        // Stores the list reference itself. If the caller passes a mutable list and changes it
        // later, the change shows up in this object's equality, hash and JSON.
        fun setProducts(productList: List<Product>?) {
            this.productList = productList
        }

        // The search result count is stored and sent as a String under "number_of_search_results",
        // not as a number.
        fun setNumberOfSearchResults(productsCount: String?) {
            this.productsCount = productsCount
        }

        fun setReservationTimeConfigured(reservationTimeConfigured: String?) {
            this.reservationTimeConfigured = reservationTimeConfigured
        }

        // Writes search_term, the only Properties field whose Kotlin name is the same as its JSON
        // key.
        fun setSearchTerm(searchTerm: String?) {
            this.search_term = searchTerm
        }

        fun setShipping(shipping: Float?) {
            this.shipping = shipping
        }

        fun setSocialLoginType(socialLoginType: String?) {
            this.socialLoginType = socialLoginType
        }

        fun setStatus(status: String?) {
            this.status = status
        }

        fun setTax(tax: Float?) {
            this.tax = tax
        }

        fun setTotalCartLineItem(totalCartLineItem: Int?) {
            this.totalCartLineItem = totalCartLineItem
        }

        fun setTotalPrice(totalPrice: Float?) {
            this.totalPrice = totalPrice
        }

        fun setTransactionId(transactionId: String?) {
            this.transactionId = transactionId
        }

        fun setUserId(userId: String?) {
            this.userId = userId
        }

        fun setViewerCount(viewerCount: String?) {
            this.viewerCount = viewerCount
        }

        fun setViewerDevice(viewerDevice: String?) {
            this.viewerDevice = viewerDevice
        }
    }

    /**
     * Category reference stored in Properties under "collection_viewed". title is required and is
     * sent as "category_name"; collection_id may be null. It has no setters, so its values are
     * fixed at construction.
     */
    class CollectionViewed(
        @SerializedName("category_name")
        private val title: String,
        @SerializedName("collection_id")
        private val collection_id: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CollectionViewed) return false

            if (title != other.title) return false
            if (collection_id != other.collection_id) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: title "a" (hash 97) with a null collection_id gives 97 * 31 + 0 = 3007.
            var result = title.hashCode()
            result = 31 * result + (collection_id?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CollectionViewed(title=$title, collection_id=$collection_id)"
        }

    }

    /**
     * One line item, used both for the single "product" and inside the "products" list of
     * Properties. All eight fields default to null, so a Product can be built empty and filled by
     * the setters below.
     */
    class Product(
        @SerializedName("product_name")
        private var productName: String? = null,

        @SerializedName("product_id")
        private var productId: String? = null,

        @SerializedName("collection_id")
        private var collectionId: String? = null,

        @SerializedName("variant_id")
        private var variantId: String? = null,

        @SerializedName("selling_price")
        private var sellingPrice: Float? = null,

        @SerializedName("currency")
        private var currency: String? = null,

        @SerializedName("stock_availability")
        private var stockAvailability: Int? = null,

        @SerializedName("quantity")
        private var quantity: Int? = null
    ) {
        /**
         * Compares all eight fields. Properties.equals reaches this method through product and
         * productList, so any change here also changes equality for the enclosing Properties and
         * RenberixModel.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Product) return false

            if (productName != other.productName) return false
            if (productId != other.productId) return false
            if (collectionId != other.collectionId) return false
            if (variantId != other.variantId) return false
            if (sellingPrice != other.sellingPrice) return false
            if (currency != other.currency) return false
            if (stockAvailability != other.stockAvailability) return false
            if (quantity != other.quantity) return false

            return true
        }

        override fun hashCode(): Int {
            // Starts from 0 when productName is null. A Product with every field null therefore
            // hashes to 0, since each step computes 31 * 0 + 0.
            var result = productName?.hashCode() ?: 0
            result = 31 * result + (productId?.hashCode() ?: 0)
            result = 31 * result + (collectionId?.hashCode() ?: 0)
            result = 31 * result + (variantId?.hashCode() ?: 0)
            result = 31 * result + (sellingPrice?.hashCode() ?: 0)
            result = 31 * result + (currency?.hashCode() ?: 0)
            result = 31 * result + (stockAvailability?.hashCode() ?: 0)
            result = 31 * result + (quantity?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Product(" +
                    "productName=$productName, " +
                    "productId=$productId, " +
                    "collectionId=$collectionId, " +
                    "variantId=$variantId, " +
                    "sellingPrice=$sellingPrice, " +
                    "currency=$currency, " +
                    "stockAvailability=$stockAvailability, " +
                    "quantity=$quantity)"
        }

        fun setProductName(productName: String?) {
            this.productName = productName
        }

        fun setProductId(productId: String?) {
            this.productId = productId
        }

        fun setCollectionId(collectionId: String?) {
            this.collectionId = collectionId
        }

        fun setVariantId(variantId: String?) {
            this.variantId = variantId
        }

        /**
         * quantity and stockAvailability are Int? while sellingPrice is Float?; callers convert
         * before setting, and negative values are accepted as given.
         */
        fun setQuantity(quantity: Int?) {
            this.quantity = quantity
        }

        fun setSellingPrice(sellingPrice: Float?) {
            this.sellingPrice = sellingPrice
        }

        fun setStockAvailability(stockAvailability: Int?) {
            this.stockAvailability = stockAvailability
        }

        /**
         * Currency is stored as free text, with no check on its format.
         */
        fun setCurrency(currency: String?) {
            this.currency = currency
        }

    }

    /**
     * Delegates to the nested equals overrides for customerProperties and properties, so two
     * models are equal only when event, token and every nested field match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RenberixModel) return false

        if (customerProperties != other.customerProperties) return false
        if (event != other.event) return false
        if (properties != other.properties) return false
        if (token != other.token) return false

        return true
    }

    /**
     * Hashes the four fields directly with no null fallback, since all of them are non-null types;
     * the nested hashes come from the overrides above, in the same order that equals compares
     * them.
     */
    override fun hashCode(): Int {
        var result = customerProperties.hashCode()
        result = 31 * result + event.hashCode()
        result = 31 * result + properties.hashCode()
        result = 31 * result + token.hashCode()
        return result
    }

    /**
     * Builds from the nested toString overrides, so one call prints the whole tree, including the
     * token.
     */
    override fun toString(): String {
        return "RenberixModel(customerProperties=$customerProperties, event=$event, properties=$properties, token=$token)"
    }

}
