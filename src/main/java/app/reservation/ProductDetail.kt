/*
 * Carries one product line of a reservation, filled by Gson from JSON and moved between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in lockstep,
 * because Parcel fields are written and read by position in constructor order. Adding, removing or
 * reordering a property therefore needs the same change in both methods.
 */
package app.reservation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class ProductDetail(
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("productTitle")
    val productTitle: String? = null,
    @SerializedName("sku")
    val sku: String? = null,
    @SerializedName("sellingPrice")
    val sellingPrice: String? = null,
    @SerializedName("retailPrice")
    val retailPrice: String? = null,
    @SerializedName("quantity")
    val quantity: String? = null,
    @SerializedName("variantId")
    val variantId: String? = null,
    @SerializedName("variantTitle")
    val variantTitle: String? = null,
    @SerializedName("campaignId")
    val campaignId: String? = null,
    var optionString: String? = "",
    var reservationId: String? = "",
    var customAttributes: JSONObject = JSONObject(),
    var tempSellingPrice: Float? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(image)
        parcel.writeString(productTitle)
        parcel.writeString(sku)
        parcel.writeString(sellingPrice)
        parcel.writeString(retailPrice)
        parcel.writeString(quantity)
        parcel.writeString(variantId)
        parcel.writeString(variantTitle)
        parcel.writeString(campaignId)
        parcel.writeString(optionString)
        parcel.writeString(reservationId)
        // JSONObject cannot be marshalled by Parcel directly, so it travels as its JSON text
        parcel.writeString(customAttributes.toString())
        // A leading 0 or 1 flag records whether the nullable float follows, since Parcel has no
        // null float. For example, null writes only 0, while 2.5f writes 1 and then 2.5.
        if (tempSellingPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(tempSellingPrice!!)
        }
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductDetail> {
        override fun createFromParcel(parcel: Parcel): ProductDetail {
            // Reads the values back in exactly the order writeToParcel wrote them. The custom
            // attributes entry is never null in a parcel from writeToParcel, since it holds a
            // JSONObject's text, so the non-null assertion and the JSON parse succeed for such
            // parcels.
            return ProductDetail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                JSONObject(parcel.readString()!!),
                parcel.readInt().let { if (it == 0) null else parcel.readFloat() })
        }

        /**
         * Required by Parcelable.Creator for unmarshalling arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<ProductDetail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Lists every constructor property, with the custom attributes shown as JSON text.
     */
    override fun toString(): String {
        return "ProductDetail(productId=$productId, image=$image, productTitle=$productTitle, sku=$sku, sellingPrice=$sellingPrice, retailPrice=$retailPrice, quantity=$quantity, variantId=$variantId, variantTitle=$variantTitle, campaignId=$campaignId, optionString=$optionString, reservationId=$reservationId, customAttributes=$customAttributes, tempSellingPrice=$tempSellingPrice)"
    }

}
