// Stand-in of AndroidTreeView's TreeNode (the library is not served): a node with a value, children, a view holder and a click listener.
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private final Object value;
    private final List<TreeNode> children = new ArrayList<>();
    private TreeNode parent;
    private BaseNodeViewHolder<?> viewHolder;
    private TreeNodeClickListener clickListener;
    private boolean expanded;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public Object getValue() {
        return value;
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getLevel() {
        int level = 0;
        for (TreeNode node = parent; node != null; node = node.parent) {
            level++;
        }
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Unlike the library, which skips the back-link when the holder is null, passing null here
     * throws a NullPointerException.
     */
    public TreeNode setViewHolder(BaseNodeViewHolder<?> viewHolder) {
        this.viewHolder = viewHolder;
        viewHolder.mNode = this;
        return this;
    }

    public BaseNodeViewHolder<?> getViewHolder() {
        return viewHolder;
    }

    public void setClickListener(TreeNodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TreeNodeClickListener getClickListener() {
        return clickListener;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    public abstract static class BaseNodeViewHolder<E> {
        protected final Context context;
        protected TreeNode mNode;
        private LinearLayout view;
        private LinearLayout items;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        public void toggle(boolean active) {
        }

        @SuppressWarnings("unchecked")
        public View getView() {
            // The library wraps the node view in its own wrapper view, with an items container
            // found by id; here two plain LinearLayouts stand in, and the items one starts hidden.
            if (view == null) {
                view = new LinearLayout(context);
                view.setOrientation(LinearLayout.VERTICAL);
                view.addView(createNodeView(mNode, (E) mNode.getValue()));
                items = new LinearLayout(context);
                items.setOrientation(LinearLayout.VERTICAL);
                items.setVisibility(View.GONE);
                view.addView(items);
            }
            return view;
        }

        public ViewGroup getNodeItemsView() {
            getView();
            return items;
        }
    }
}
