/*
 * Builds a list-adapter delegate that shows a WidgetOnlySectionD item as a title plus a
 * replay-video row made by ReplayVideosView. On bind it reads flags and shared settings from the
 * widget's addOnConfig JSON. It then turns each entry of dataJSONArray into a DynamicObject, hands
 * that list to the view and adds the view into the binding's parentView. The init flag belongs to
 * each view holder, so the build runs once and later binds of the same holder do nothing; the row
 * keeps the data of the first item bound. Video clicks look up their DynamicObject by position in
 * the same list given to setVideos.
 */
package app.home.delegates

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import analytics2.AppUtils
import analytics2.LanguageManager
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import app.databinding.RewyndTemplateBinding
import app.home.adapter.AdapterItem
import app.home.section.WidgetOnlySectionD
import app.home.views.ReplayVideosView
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.crashReporter
import org.json.JSONObject
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The context builds the video view and is passed to click tracking; activity may be null, and
 * then video clicks do nothing.
 */
fun createLiveVideoDelegate(context: Context, activity: Activity?): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding(
        { inflater: LayoutInflater, parent: ViewGroup ->
            RewyndTemplateBinding.inflate(inflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is WidgetOnlySectionD },
        block = fun AdapterDelegateViewBindingViewHolder<WidgetOnlySectionD, RewyndTemplateBinding>.() {
            // The video row is built only once per view holder
            var init = false
            // Defaults apply when the config lacks the key: no view-all, and viewer counts shown.
            // Both are holder-level vars, read once before the view is made.
            var viewAll = false
            var isShowViewerCount = true
            bind {
                // init becomes true only after the row is added, so a bind that throws before that
                // point leaves it false and the next bind builds again.
                if (!init) {
                    val widget = item.widget
                    // A null widget leaves the item's visibility as it was.
                    if (widget != null) {
                        if (widget.isShow) {
                            try {
                                val title = widget.title

                                binding.titleWidget.bind(title, widget.addOnConfig, widget.isShowTitle)
                                // The has check keeps getBoolean from throwing on a missing key. A
                                // value that is not a boolean still throws, and the outer catch
                                // then skips the rest of the build.
                                if (widget.addOnConfig.has("view_all")) {
                                    viewAll = widget.addOnConfig.getBoolean("view_all")
                                }
                                if (widget.addOnConfig.has("show_viewer_count")) {
                                    isShowViewerCount = widget.addOnConfig.getBoolean("show_viewer_count")
                                }
                                // The two flags must be read above this line, since they only
                                // reach the view through this constructor.
                                val rewyndVideos = ReplayVideosView(context, widget.title, viewAll, isShowViewerCount)

                                val dynamicObjects = arrayListOf<DynamicObject>()
                                var replayWidgetType = ""
                                var replayVideoCount = 0
                                // This has its own try, so a malformed selected_preference only
                                // leaves replayWidgetType empty instead of stopping the whole
                                // build.
                                if (widget.addOnConfig.has("selected_preference")) {
                                    try {
                                        val replaySelectedPreference = widget.addOnConfig.getJSONObject("selected_preference")
                                        if (replaySelectedPreference.has("alias")) {
                                            replayWidgetType = replaySelectedPreference.getString("alias")
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // Unlike selected_preference, video_count has no inner try; a
                                // value that is not an int aborts the build through the outer
                                // catch.
                                if (widget.addOnConfig.has("video_count")) {
                                    replayVideoCount = widget.addOnConfig.getInt("video_count")
                                }
                                // Each entry is parsed in its own try, so a bad entry, such as one
                                // that is not a JSONObject, is logged and skipped while the others
                                // are kept. After a skip, list positions no longer match array
                                // indices: if entry 1 of 3 fails, array entry 2 sits at position
                                // 1.
                                for (i in 0 until widget.dataJSONArray.length()) {
                                    try {
                                        val jsonObject: JSONObject = widget.dataJSONArray.get(i) as JSONObject
                                        val dynamicObject = DynamicObject()
                                        // The name is always set. The other fields are set only
                                        // when their key is present and otherwise keep the
                                        // DynamicObject defaults.
                                        val name = LanguageManager.translateName(jsonObject)
                                        dynamicObject.name = name
                                        if (jsonObject.has("thumbnail_image")) {
                                            dynamicObject.thumbnailImage = jsonObject.getString("thumbnail_image")
                                        }
                                        if (jsonObject.has("value")) {
                                            dynamicObject.value = jsonObject.getString("value")
                                        }
                                        if (jsonObject.has("type")) {
                                            dynamicObject.type = jsonObject.getString("type")
                                        }
                                        if (jsonObject.has("start_time")) {
                                            dynamicObject.startTime = jsonObject.getString("start_time")
                                        }
                                        if (jsonObject.has("end_time")) {
                                            dynamicObject.endTime = jsonObject.getString("end_time")
                                        }
                                        if (jsonObject.has("live_video_name")) {
                                            dynamicObject.liveVideoName = jsonObject.getString("live_video_name")
                                        }
                                        if (jsonObject.has("viewer_count")) {
                                            dynamicObject.viewerCount = jsonObject.getString("viewer_count")
                                        }
                                        if (jsonObject.has("translate_key")) {
                                            dynamicObject.translateKey = jsonObject.getString("translate_key")
                                        }
                                        if (jsonObject.has("reservationEnable")) {
                                            dynamicObject.isReservationEnable = jsonObject.getBoolean("reservationEnable")
                                        }
                                        // The same widget type and count are copied onto every
                                        // object in the row.
                                        dynamicObject.replayWidgetType = replayWidgetType
                                        dynamicObject.videoCount = replayVideoCount
                                        dynamicObjects.add(dynamicObject)
                                    } catch (e: Exception) {
                                        crashReporter.logException(e, false)
                                        e.printStackTrace()
                                    }
                                }
                                // One placeholder color is picked per build and shared by the
                                // whole row.
                                rewyndVideos.setVideos(dynamicObjects, widget.addOnConfig, AppUtils.randomPlaceholderColor())

                                // The position is used as an index into dynamicObjects, the list
                                // captured here and given to setVideos.
                                rewyndVideos.setOnVideoClickListener { position ->
                                    if (activity != null) {
                                        DialogHelper.DialogUtils.trackWidgetClick(dynamicObjects[position], context, widget, activity, "Replay Live Video", true)
                                    }
                                }

                                // Because the build runs once per holder, only one video view is
                                // ever added to parentView.
                                binding.parentView.addView(rewyndVideos)
                                init = true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // This is outside the try, so the item is shown even when building the
                            // row failed.
                            itemView.setViewVisible(true)
                        } else {
                            itemView.setViewVisible(false)
                        }
                    }
                }
            }
        },
        layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
    )
}
