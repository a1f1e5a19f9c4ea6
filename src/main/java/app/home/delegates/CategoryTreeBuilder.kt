/*
 * Builds a collapsible category tree view from a list of categories and a JSON layout config.
 * buildCategoryTree creates the root node and styles the view, then addCategoryNodes walks the
 * categories recursively. Categories with children become expandable parent rows, and the rest
 * become leaf rows. Parent clicks go to toggleCategoryNode, which uses the expandedNodes list to
 * keep one branch open. Leaf clicks collapse the tree, navigate, and send an analytics event.
 * expandedNodes belongs to the builder instance, so every tree built by the same builder shares
 * it.
 */
package app.home.delegates

import analytics2.AnalyticsTracker
import analytics2.NavigationHelper
import android.app.Activity
import android.content.Context
import android.util.Log
import app.treeview.CategoryLeafHolder
import app.treeview.CategoryParentHolder
import com.google.android.material.internal.ContextUtils
import com.makebeautyinternational.R
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView
import com.qualaro.model.AppConfig
import com.qualaro.model.Category
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.appLogger
import org.json.JSONObject

class CategoryTreeBuilder {


    /**
     * Expanded nodes recorded in the order they were opened; the last entry is the most recently
     * opened branch.
     */
    private val expandedNodes = ArrayList<TreeNode>()

    /**
     * Depth-first: a parent node gets all its descendants before it is attached to its own parent,
     * and the config is read again at every level.
     */
    private fun addCategoryNodes(treeView: AndroidTreeView, context: Context, parent: TreeNode, categories: List<Category>, mContext: Context, config: JSONObject) {
        var fontSize:Int=-1
        var text_height:Int=-1
        var left_padding:Int=0
        var childrenTextHeight=-1
        // Missing keys give -1 (unset) or a padding of 0; a non-integer value throws, keeping the
        // values read before it and leaving later ones at their defaults.
        try {
             fontSize= if (config.has("fontSize")) (config.getInt("fontSize")) else -1
             text_height= if (config.has("item_height")) (config.getInt("item_height")) else -1
             left_padding= if (config.has("left_padding")) (config.getInt("left_padding")) else 0
             childrenTextHeight= if (config.has("child_item_height")) (config.getInt("child_item_height")) else -1
        }catch (ignore:Exception){
            ignore.printStackTrace()
                appLogger.d(ignore, false)
            childrenTextHeight=-1
        }
        for (i in 0 until categories.size) {
            val category = categories[i]
            // A non-empty childArray makes an expandable parent, and an empty one makes a leaf.
            if (category.childArray.size > 0) {
                val parentNode3 = CategoryParentHolder.Item(category.name, category.imageUrl)
                parentNode3.fontSize = fontSize
                parentNode3.itemHeight = text_height
                parentNode3.leftPadding = left_padding
                val parentHolder = CategoryParentHolder(mContext)
                val childNode = TreeNode(parentNode3).setViewHolder(parentHolder)
                addCategoryNodes(treeView, context, childNode, category.childArray, mContext, config)
                childNode.setClickListener { node: TreeNode, o: Any? -> toggleCategoryNode(treeView, node, o) }
                parent.addChild(childNode)
            } else {
                val leaf = CategoryLeafHolder.Item(category.name, category.imageUrl)
                leaf.fontSize = fontSize
                leaf.itemHeight = text_height
                // Leaves use child_item_height only when positive, e.g. item_height 40 with
                // child_item_height 30 gives leaves 30, while 0 or a missing key keeps 40.
                if (childrenTextHeight > 0){
                    leaf.itemHeight = childrenTextHeight
                }
                leaf.leftPadding = left_padding
                val parentHolder: CategoryLeafHolder = CategoryLeafHolder(mContext)
                val childNode = TreeNode(leaf).setViewHolder(parentHolder)
                parent.addChild(childNode)
                childNode.setClickListener { node: TreeNode, o: Any?-> openChildCategory(treeView,category, mContext, context, node, o) }
            }
        }
    }

    private fun openChildCategory(treeView: AndroidTreeView, childCategory: Category, mContext: Context, context: Context, node: TreeNode, o: Any?) {
        treeView.collapseAll()
        val dynamicObject= DynamicObject()
        dynamicObject.name = childCategory.name
        dynamicObject.type = childCategory.type
        dynamicObject.value = childCategory.value
        dynamicObject.imageUrl = childCategory.imageUrl
        // NavigationHelper picks the destination from the category's type and value, with
        // "Category Tree" as the source label.
        NavigationHelper.navigateByLink(mContext as Activity?, mContext, dynamicObject, "Category Tree")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Name", childCategory.name)
            jsonObject.put("image", childCategory.imageUrl)
            jsonObject.put("Category ID", childCategory.categoryId)
            jsonObject.put("App Name", AppConfig.APP_NAME)
        }
        catch (e: Exception) {
            appLogger.d(e, false)
            e.printStackTrace()
        }
        // The event is still sent when filling the JSON failed partway, carrying whichever fields
        // were already put.
        AnalyticsTracker.trackEvent("view_subcollection", jsonObject, ContextUtils.getActivity(context))
    }


    // Tracks expanded nodes so that expanding one branch collapses the previously expanded one.
    private fun toggleCategoryNode(treeView: AndroidTreeView, level: TreeNode, o: Any?) {
        if (!level.isExpanded) {
            if (expandedNodes.size > 0){
                val lastExpandedNode = expandedNodes.get(expandedNodes.size-1)
                // Opening a top-level node collapses every recorded level-1 node and then forgets
                // all records, deeper ones included.
                if (level.level == 1){
                    expandedNodes.forEach {
                        if (it.level == 1){
                            treeView.collapseNode(it)
                        }
                    }
                    expandedNodes.clear()
                }else if (level.parent != null && level.parent != lastExpandedNode){
                    treeView.collapseNode(lastExpandedNode)
                    expandedNodes.remove(lastExpandedNode)
                }
            }
            expandedNodes.add(level)
        }else{
            // Collapsing a node drops only its own record; records of its expanded descendants
            // stay.
            if (expandedNodes.contains(level))
            {
                expandedNodes.remove(level)
                Log.d("TreeviewExpansion", "Expanded node removed from level:" + level.level)
            }

        }
    }

    /**
     * Always returns a view: if building throws, the caller gets the plain view created first or a
     * partly filled tree.
     */
    fun buildCategoryTree(context: Context, categories: List<Category>, config: JSONObject): AndroidTreeView {
        var treeView = AndroidTreeView(context)
       try {
           val rootNode = TreeNode.root()

           treeView = AndroidTreeView(context, rootNode)

           treeView.setDefaultAnimation(true)
           treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom)

           addCategoryNodes(treeView, context, rootNode, categories, context,config)
       }catch (e:Exception){
                appLogger.d(e, false)
           e.printStackTrace()
       }

        return treeView
    }
}
