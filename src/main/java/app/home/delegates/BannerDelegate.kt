/*
 * Builds a RecyclerView adapter delegate that renders BannerSection items with
 * BannerWidgetBinding. The factory hands the adapterdelegates4 DSL an inflater, a type check and a
 * setup block. The setup block creates one BannerBindAction per view holder and registers it as
 * the bind callback. On each bind, that action fills the title and banner list from the item's
 * widget, replaces its touch listener and shows or hides the row according to isShow. Taps on a
 * banner are forwarded to DialogHelper for click tracking.
 */
package app.home.delegates

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics2.AppUtils
import app.databinding.BannerWidgetBinding
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import app.home.adapter.AdapterItem
import app.home.section.BannerSection
import com.qualaro.model.AddonWidget
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.errorLogger
import com.qualaro.widget.horizontalview.ItemClickTouchListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object BannerDelegate {

    @JvmStatic
    fun createBannerDelegate(
        context: Context,
        activity: Activity?,
    ): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<BannerSection, AdapterItem, BannerWidgetBinding>(
        BannerBinder,
        { item, _, _ -> item is BannerSection },
        block = {
            val holder = this
            bind(BannerBindAction(holder, context, activity))
        },
        layoutInflater = BannerInflater,
    )

    object BannerBinder : (LayoutInflater, ViewGroup) -> BannerWidgetBinding {
        override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): BannerWidgetBinding {
            // Passing false leaves the view unattached, because RecyclerView attaches item views
            // itself.
            return BannerWidgetBinding.inflate(layoutInflater, root, false)
        }
    }

    object BannerInflater : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater {
            return LayoutInflater.from(parent.context)
        }

    }

    /**
     * One instance lives per view holder, so its listener field survives across rebinds of that
     * holder.
     */
    class BannerBindAction(
        private val holder: AdapterDelegateViewBindingViewHolder<BannerSection, BannerWidgetBinding>,
        private val context: Context,
        private val activity: Activity?,
    ) : (List<Any>) -> Unit {

        /**
         * Holds the listener currently attached to bannerList, so the next bind can remove it
         * before adding another; without this, listeners pile up and one tap would trigger several
         * tracking calls.
         */
        private var itemClickListener: ItemClickTouchListener? = null

        companion object {
            private fun openBannerItem(
                activity: Activity?,
                holder: AdapterDelegateViewBindingViewHolder<BannerSection, BannerWidgetBinding>,
                context: Context,
                widget: AddonWidget,
                v: View?,
                position: Int,
            ) {
                // The position indexes the bannerList of the item currently bound to the holder,
                // and that element is cast to DynamicObject.
                if (activity != null)
                    DialogHelper.DialogUtils.trackWidgetClick(
                        holder.item.bannerList[position] as DynamicObject,
                        context,
                        widget,
                        activity,
                        "Banner",
                        true
                    )
            }
        }

        override fun invoke(payloads: List<Any>) {
            val holder = this.holder
            // When widget is null the block is skipped, so the row keeps whatever visibility an
            // earlier bind gave it.
            holder.item.widget?.apply {
                if (this.isShow) {
                    try {
                        holder.binding.titleWidget.bind(title, addOnConfig, isShowTitle)
                        holder.binding.bannerList.bind(
                            holder.item.bannerList,
                            addOnConfig,
                            AppUtils.randomPlaceholderColor()
                        )
                        itemClickListener?.let { holder.binding.bannerList.removeOnItemTouchListener(it) }
                        // The new listener captures the widget from this bind, so clicks always
                        // report the current widget.
                        itemClickListener = ItemClickTouchListener(context) { view, pos ->
                            openBannerItem(activity, holder, context, this, view, pos)
                        }.also { holder.binding.bannerList.addOnItemTouchListener(it) }
                    } catch (e: Exception) {
                        // A failure partway through is logged, but the row is still made visible
                        // below.
                        errorLogger.logException(e, false)
                        e.printStackTrace()
                    }
                    holder.itemView.setViewVisible(true)
                } else {
                    holder.itemView.setViewVisible(false)
                }
            }
        }

    }
}
