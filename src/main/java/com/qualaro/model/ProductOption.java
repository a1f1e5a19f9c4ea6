/*
 * Describes one option of a product: its id and type strings, display text, selection limits,
 * behaviour flags, the values offered, and which value or values are chosen.
 * setSelectedOptionValue always records the latest single choice. For check-box options it also
 * toggles that value in a separate list. Set optionType before selections are made, because
 * earlier selections are not replayed into the list when the type changes.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

public class ProductOption {
    /**
     * In this class, the chosen enum value decides only whether selections are also tracked as a
     * toggled list.
     */
    public enum OptionType { TEXT_INPUT, GENERAL_PICKER, DATE_TIME_PICKER, CHECK_BOX, DATE, IMAGE }

    private String name;
    private String optionId;
    private String productOptionId;
    private String type;
    private String placeholder;
    private String additional_info;
    /**
     * Both limits are kept as raw strings, and nothing here parses them or checks them against
     * selectedOptionValues.
     */
    private String maxSelection;
    private String minSelection;
    private OptionType optionType = OptionType.GENERAL_PICKER;
    private boolean required;
    private boolean customOption;
    private boolean dynamicPricing;
    private boolean autoSelectOption;
    private List<ProductOptionValue> optionValues = new ArrayList<>();
    /**
     * Final, so the list object itself never changes, and callers of getSelectedOptionValues hold
     * the same list that later toggles update.
     */
    private final List<ProductOptionValue> selectedOptionValues = new ArrayList<>();
    private final List<ProductOptionValue> defaultLanguageOptionValues = new ArrayList<>();
    private ProductOptionValue selectedOptionValue;
    private ProductOptionValue selectedLanguageOptionValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getProductOptionId() {
        return productOptionId;
    }

    public void setProductOptionId(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    public String getMaxSelection() {
        return maxSelection;
    }

    public void setMaxSelection(String maxSelection) {
        this.maxSelection = maxSelection;
    }

    public String getMinSelection() {
        return minSelection;
    }

    public void setMinSelection(String minSelection) {
        this.minSelection = minSelection;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * The boxed inverse of required, so it is never null.
     */
    public Boolean getOptional() {
        return !required;
    }

    public boolean isCustomOption() {
        return customOption;
    }

    public void setCustomOption(boolean customOption) {
        this.customOption = customOption;
    }

    public boolean isDynamicPricing() {
        return dynamicPricing;
    }

    public void setDynamicPricing(boolean dynamicPricing) {
        this.dynamicPricing = dynamicPricing;
    }

    public void setAutoSelectOption(boolean autoSelectOption) {
        this.autoSelectOption = autoSelectOption;
    }

    /**
     * Appends to whichever list optionValues currently holds, including one passed in through
     * setOptionValues.
     */
    public void addOptionValue(ProductOptionValue value) {
        optionValues.add(value);
    }

    public List<ProductOptionValue> getOptionValues() {
        return optionValues;
    }

    public void setOptionValues(List<ProductOptionValue> optionValues) {
        this.optionValues = optionValues;
    }

    public ProductOptionValue getSelectedOptionValue() {
        return selectedOptionValue;
    }

    /**
     * Example for a check-box option: selecting A, then B, then A leaves the list as [B] while
     * selectedOptionValue is A. Passing null clears both. Other option types keep only the single
     * value.
     */
    public void setSelectedOptionValue(ProductOptionValue value) {
        selectedOptionValue = value;
        if (optionType == OptionType.CHECK_BOX) {
            if (value == null) {
                selectedOptionValues.clear();
            } else if (!selectedOptionValues.remove(value)) {
                selectedOptionValues.add(value);
            }
        }
    }

    public List<ProductOptionValue> getSelectedOptionValues() {
        return selectedOptionValues;
    }

    public void setSelectedLanguageOptionValue(ProductOptionValue selectedLanguageOptionValue) {
        this.selectedLanguageOptionValue = selectedLanguageOptionValue;
    }

    /**
     * Despite the setter name, each call appends one value, so repeated calls build up the list
     * rather than replace it.
     */
    public void setDefaultLanguageOptionValues(ProductOptionValue value) {
        defaultLanguageOptionValues.add(value);
    }
}
