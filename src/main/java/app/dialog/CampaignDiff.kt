/*
 * DiffUtil callback for AdapterItem lists, matching items by id and comparing contents by
 * campaignId.
 */
@file:JvmName("CampaignDiff")

package app.dialog

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import campaign.AdapterItem

val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AdapterItem>() {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem) =
        oldItem.id == newItem.id

    // Other fields are ignored, so an item that changed only elsewhere is not rebound.
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem) =
        oldItem.campaignId == newItem.campaignId
}
