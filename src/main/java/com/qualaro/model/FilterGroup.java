/*
 * Describes one filter in a filter panel: a title, alias and type, with either a list of
 * selectable options or a numeric range. FilterOption holds each choice with its match count and
 * selected state, and FilterRange holds the allowed bounds beside the chosen bounds. Selection
 * lives in these objects, so code updates them in place as the user picks.
 */
package com.qualaro.model;

import java.util.List;

public class FilterGroup {
    private String filterTitle;
    private String filterAlias;
    /**
     * Starts as the empty string rather than null, so comparing getType() by calling equals on it
     * does not throw.
     */
    private String type = "";
    /**
     * Set through setSingleSelectEnabled, which has no matching getter here; starts false.
     */
    private boolean singleSelectEnabled;
    /**
     * range and filterValues stay null until set, so readers check the one a given filter uses.
     */
    private FilterRange range;
    private List<FilterOption> filterValues;

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public String getFilterAlias() {
        return filterAlias;
    }

    public void setFilterAlias(String filterAlias) {
        this.filterAlias = filterAlias;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSingleSelectEnabled(boolean singleSelectEnabled) {
        this.singleSelectEnabled = singleSelectEnabled;
    }

    public FilterRange getRange() {
        return range;
    }

    public void setRange(FilterRange range) {
        this.range = range;
    }

    public List<FilterOption> getFilterValues() {
        return filterValues;
    }

    public void setFilterValues(List<FilterOption> filterValues) {
        this.filterValues = filterValues;
    }

    /**
     * One selectable value; count starts at 0 and selected at false.
     */
    public static class FilterOption {
        private String name;
        private String alias;
        private int count;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * min and max hold the allowed bounds, while selectedMin and selectedMax hold the user's
     * choice. Nothing here keeps the choice within the bounds: setting selectedMin to 5 when min
     * is 10 stores 5 as is.
     */
    public static class FilterRange {
        private double min;
        private double max;
        private double selectedMin;
        private double selectedMax;
        /**
         * Separate flag, not derived from the selected bounds; it stays false until set, even
         * after those bounds change.
         */
        private boolean rangeSelected;

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getSelectedMin() {
            return selectedMin;
        }

        public void setSelectedMin(double selectedMin) {
            this.selectedMin = selectedMin;
        }

        public double getSelectedMax() {
            return selectedMax;
        }

        public void setSelectedMax(double selectedMax) {
            this.selectedMax = selectedMax;
        }

        public boolean isRangeSelected() {
            return rangeSelected;
        }

        public void setRangeSelected(boolean rangeSelected) {
            this.rangeSelected = rangeSelected;
        }
    }
}
