/*
 * Builds an adapter delegate that shows a DynamicObjectSection as a titled horizontal list within
 * a list of AdapterItem. The delegate claims items by type and inflates HorizontalListBinding. On
 * each bind it reads the section's widget to decide visibility, fills the title, hands the
 * section's dynamic objects to the horizontal recycler view and applies an optional background. An
 * item click looks up the clicked position in the section's dynamic objects and passes that object
 * to NavigationHelper.
 */
package app.home.delegates

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import app.databinding.HorizontalListBinding
import app.dialog.ColorValidator
import app.dialog.setViewVisible
import app.home.item.AdapterItem
import app.home.section.DynamicObjectSection
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.qualaro.model.AddonWidget
import com.qualaro.model.Product2
import com.qualaro.widget.horizontalview.HorizontalRecyclerView
import analytics2.NavigationHelper

/**
 * The context fills the list and drives navigation, and activity is passed to navigation; both are
 * captured for every row this delegate binds.
 */
fun createDelegate(context: Context, activity: Activity): AdapterDelegate<List<AdapterItem>> {
    // The second lambda claims only DynamicObjectSection items, and the third builds the inflater
    // from the parent view's context.
    return adapterDelegateViewBinding<DynamicObjectSection, AdapterItem, HorizontalListBinding>(
        { inflayer, parent -> HorizontalListBinding.inflate(inflayer, parent, false) },
        { item, _, _ -> item is DynamicObjectSection },
        {
            LayoutInflater.from(it.getContext())
        }
    ) {
        bind {
            // Any exception while binding is printed and swallowed, so one malformed widget config
            // stops binding of its own row without crashing the list.
            try {
                val dynamicRelatedEntity: AddonWidget? = item.widget
                // With a null widget nothing is touched, so a recycled view keeps the visibility
                // and content from its previous bind.
                if (dynamicRelatedEntity != null) {
                    // A hidden widget returns before any binding, so nothing below runs for it.
                    if (!dynamicRelatedEntity.isShow) {
                        itemView.setViewVisible(false)
                        return@bind
                    }
                    val headingText =
                        dynamicRelatedEntity.title
                    val jsonObject = dynamicRelatedEntity.addOnConfig
                    binding.titleWidget.bind(headingText, jsonObject,dynamicRelatedEntity.isShowTitle)
                    binding.recyclerView.setItems(
                        context,
                        dynamicRelatedEntity,
                        item.dynamicObjects
                    )
                    // Fixed size lets the RecyclerView skip measuring its own bounds again when
                    // its contents change.
                    binding.recyclerView.setHasFixedSize(true)
                    binding.recyclerView
                        .setOnItemClickedListener(object :
                            HorizontalRecyclerView.OnItemClickedListener {
                            // Only item clicks lead anywhere; the product, position and view
                            // callbacks are left empty.
                            override fun onProductClicked(product: Product2) {}
                            override fun onProductSelected(product: Product2, select: Boolean) {}
                            override fun onPositionChanged(position: Int) {}
                            override fun onItemViewed(position: Int) {}
                            // item is read when the click happens, so the position is looked up in
                            // the dynamic objects of the section this holder currently shows.
                            override fun onItemClicked(position: Int) {
                                NavigationHelper.navigateByLink(
                                    activity,
                                    context,
                                    item.dynamicObjects
                                        .get(position),
                                    "Horizontal Dynamic List"
                                )
                            }
                        })
                    // The background is set only when bgColor is present and ColorValidator
                    // accepts it; an accepted value is parsed with Color.parseColor.
                    if (dynamicRelatedEntity.addOnConfig.has("bgColor")) {
                        if (ColorValidator.isValidColor(
                                dynamicRelatedEntity.addOnConfig
                                    .getString("bgColor")
                            )
                        ) {
                            binding.recyclerView
                                .setBackgroundColor(
                                    Color.parseColor(
                                        dynamicRelatedEntity.addOnConfig
                                            .getString("bgColor")
                                    )
                                )
                        }
                        // bgAlpha is only checked when bgColor is present, and it sets the alpha
                        // of the current background drawable, from 0 transparent to 255 opaque; if
                        // the color was rejected, the alpha applies to whatever background the
                        // view already had.
                        if (dynamicRelatedEntity.addOnConfig.has("bgAlpha")) {
                            binding.recyclerView.background.alpha =
                                dynamicRelatedEntity.addOnConfig.getInt("bgAlpha")
                        }
                    }
                    // The row is shown only after every step above has succeeded, since a recycled
                    // view may have been hidden by an earlier bind.
                    itemView.setViewVisible(true)
                }
            }catch (e:Exception){e.printStackTrace()}
        }
    }
}
