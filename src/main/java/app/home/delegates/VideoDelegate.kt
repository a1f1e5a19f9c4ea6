/*
 * Builds an adapter delegate that renders WidgetOnlySection items with a countdown widget binding.
 * For each view holder, the setup block creates a Boolean ref and a VideoBindAction, which
 * together remember whether the view was filled and for which widget id. On bind, a visible widget
 * with a new id is turned into a single DynamicObject. That object is built from keys in the
 * widget's addOnConfig JSON plus the title's name, then passed to the countdown view's
 * populateViews. A repeat bind of the same widget only updates visibility, and hidden widgets
 * collapse the row.
 */
package app.home.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.CountDownWidgetBinding
import app.dialog.setViewVisible
import app.home.adapter.AdapterItem
import app.home.section.WidgetOnlySection
import com.qualaro.model.DynamicObject
import kotlin.jvm.internal.Ref
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object VideoDelegate {

    @JvmStatic
    fun createVideoDelegate(
        context: Context,
    ): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<WidgetOnlySection, AdapterItem, CountDownWidgetBinding>(
        VideoBinder,
        { item, _, _ -> item is WidgetOnlySection },
        block = {
            val holder = this
            val isAdded = Ref.BooleanRef()
            bind(VideoBindAction(holder, isAdded, context))
        },
        layoutInflater = VideoInflater,
    )

    object VideoBinder : (LayoutInflater, ViewGroup) -> CountDownWidgetBinding {
        override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): CountDownWidgetBinding {
            return CountDownWidgetBinding.inflate(layoutInflater, root, false)
        }
    }

    object VideoInflater : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater {
            return LayoutInflater.from(parent.context)
        }

    }

    class VideoBindAction(
        private val holder: AdapterDelegateViewBindingViewHolder<WidgetOnlySection, CountDownWidgetBinding>,
        private val isAdded: Ref.BooleanRef,
        private val context: Context,
    ) : (List<Any>) -> Unit {

        /**
         * Lets a recycled holder refill when it gets a different widget. For example, after widget
         * 7 is filled, rebinding 7 is skipped, while binding 9 refills because 9 differs from 7.
         */
        private var addedWidgetId: Int? = null

        override fun invoke(payloads: List<Any>) {
            val holder = this.holder
            val isAdded = this.isAdded
            val context = this.context
            holder.item.widget?.apply {
                if (this.isShow) {
                    // The widget content is filled in only once per bound widget
                    if (!isAdded.element || this@VideoBindAction.addedWidgetId != this.id) {
                        // Receives at most one element.
                        val list = ArrayList<DynamicObject>()
                        try {
                            val `object` = DynamicObject()
                            `object`.widget = this
                            val configJsonObject = this.addOnConfig
                            // With a null addOnConfig nothing is populated, yet isAdded and the id
                            // are still recorded below, so later binds of that same widget skip it
                            // as well.
                            if (configJsonObject != null) {
                                if (configJsonObject.has("aspectRatio")) {
                                    // getDouble and the other getters throw JSONException on
                                    // values of the wrong type, which jumps to the catch before
                                    // the flags are set.
                                    `object`.aspectRatio =
                                        configJsonObject.getDouble("aspectRatio")
                                }
                                if (configJsonObject.has("end_time")) {
                                    `object`.endTime = configJsonObject.getString("end_time")
                                }
                                if (configJsonObject.has("overlay_strings")) {
                                    `object`.overlayString =
                                        configJsonObject.getJSONArray("overlay_strings")
                                }
                                if (configJsonObject.has("type")) {
                                    `object`.type =
                                        configJsonObject.getString("type")
                                }
                                if (configJsonObject.has("value")) {
                                    `object`.value =
                                        configJsonObject.getString("value")
                                }
                                if (configJsonObject.has("imageUrl")) {
                                    `object`.imageUrl =
                                        configJsonObject.getString("imageUrl")
                                }
                                // The title's name is read only when addOnConfig is present.
                                if (this.title.has("name")) {
                                    `object`.name = this.title.getString("name")
                                }
                                list.add(`object`)
                                holder.binding.countDownTimer.populateViews(context, list)
                            }
                            // These flags are set only after population succeeds, or after it is
                            // skipped for a null config.
                            isAdded.element = true
                            this@VideoBindAction.addedWidgetId = this.id
                        } catch (e: Exception) {
                            // The flags stay unchanged, so the next bind of this holder retries
                            // the whole fill.
                            e.printStackTrace()
                        }
                    }
                    // Visibility is applied on every bind, even when the fill was skipped or
                    // failed.
                    holder.itemView.setViewVisible(true)
                } else {
                    holder.itemView.setViewVisible(false)
                }
            }
        }

    }

}
