// Stand-in of AndroidTreeView (the library is not served): a vertical list of nodes; clicking a parent node opens or closes its children.
package com.unnamed.b.atv.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unnamed.b.atv.model.TreeNode;

public class AndroidTreeView {
    private final Context context;
    private final TreeNode root;
    private int containerStyle;

    public AndroidTreeView(Context context) {
        this(context, TreeNode.root());
    }

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    /**
     * The flag is ignored, so nodes always open and close without animation, unlike the real view
     * when it is true.
     */
    public void setDefaultAnimation(boolean animation) {
    }

    public void setDefaultContainerStyle(int style) {
        containerStyle = style;
    }

    /**
     * Returns a bare LinearLayout; the real getView wraps the tree in a scrolling container.
     */
    public View getView() {
        LinearLayout view = new LinearLayout(containerStyle == 0 ? context : new ContextThemeWrapper(context, containerStyle));
        view.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode child : root.getChildren()) {
            addNode(view, child);
        }
        return view;
    }

    private void addNode(ViewGroup container, TreeNode node) {
        TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        ViewGroup nodeView = (ViewGroup) holder.getView();
        container.addView(nodeView);
        nodeView.getChildAt(0).setOnClickListener(v -> {
            if (node.getClickListener() != null) {
                node.getClickListener().onClick(node, node.getValue());
            }
            if (node.isExpanded()) {
                collapseNode(node);
            } else if (!node.getChildren().isEmpty()) {
                node.setExpanded(true);
                holder.getNodeItemsView().setVisibility(View.VISIBLE);
                holder.toggle(true);
            }
        });
        for (TreeNode child : node.getChildren()) {
            addNode(holder.getNodeItemsView(), child);
        }
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        node.getViewHolder().getNodeItemsView().setVisibility(View.GONE);
        node.getViewHolder().toggle(false);
    }

    public void collapseAll() {
        for (TreeNode child : root.getChildren()) {
            collapseNode(child);
        }
    }
}
