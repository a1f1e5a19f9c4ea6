/*
 * Node in a category tree with an id, parent id, name, value, type, image and translation key.
 * Children are held in childArray, which addChild extends, and compareTo orders categories by
 * sortOrder, so lists of categories can be sorted by position.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

public class Category implements Comparable<Category> {
    private boolean isActive;
    private String parentId;
    private String alias;
    private String type;
    private String categoryId;
    private String value;
    private String desc;
    private String imageUrl;
    private String name;
    /**
     * Starts as the empty string rather than null, so getTranslationKey returns a non-null value
     * unless null is set explicitly.
     */
    private String translationKey = "";
    private int sortOrder;
    /**
     * Created with the object, so addChild works with no prior setChildArray; setting null here
     * would make a later addChild throw NullPointerException.
     */
    private List<Category> childArray = new ArrayList<>();

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public void setTranslationKey(String translationKey) {
        this.translationKey = translationKey;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns the live list, so a caller's changes alter this category's children.
     */
    public List<Category> getChildArray() {
        return childArray;
    }

    /**
     * Stores the given list itself, replacing the initial empty one.
     */
    public void setChildArray(List<Category> childArray) {
        this.childArray = childArray;
    }

    public void addChild(Category child) {
        childArray.add(child);
    }

    /**
     * Orders ascending by sortOrder: for 2 against 5 it returns a negative number, and equal
     * orders compare as 0. Integer.compare avoids the overflow that subtracting the two ints could
     * cause.
     */
    @Override
    public int compareTo(Category other) {
        return Integer.compare(sortOrder, other.sortOrder);
    }
}
