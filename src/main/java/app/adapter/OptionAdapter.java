/*
 * Renders one row per product option and turns taps or typed text into selections reported through
 * OptionSelectListener. Picker options either show a horizontal value list or, for custom options,
 * a summary text that opens a dialog; text inputs turn the typed text into a single value. Every
 * selection ends in notifyOptionSelected, which highlights the value in the row's list and then
 * informs the listener. Checked positions for checkbox options live in checkedValues, keyed by
 * adapter position, and are shared with each holder so that they survive recycling. The listener
 * only sees selections made after it is set, including the automatic ones made during binding.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import analytics2.AppUtils;
import analytics2.NavigationHelper;

import com.makebeautyinternational.R;
import com.qualaro.zenbefen.zenbefenAgora.ui.view.ZenbefenLiveVideoHorizontalRecyclerView;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;
import com.qualaro.model.ProductVariant;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.horizontalview.HorizontalOptionAdapter;
import com.qualaro.widget.horizontalview.OptionTouchListener;
import com.qualaro.widget.other.FontEditText;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
  /**
   * Position of the last value picked in a non-checkbox dialog. It is shared by all options and is
   * passed to every dialog's HorizontalOptionAdapter.
   */
  private int selectedIndex = 0;
  private Context context;
  private List<ProductOption> options;
  private boolean showSizeChart;
  private JSONObject sizeChartMap;
  private String saleType;
  private Product2 product;
  private OptionSelectListener listener;
  /**
   * This value and visibleLimit are passed unchanged to each row's value list in onBindViewHolder.
   */
  private boolean selectionPending = false;
  private int visibleLimit = 4;
  // checked value positions of each checkbox option, kept across rebinds of its row
  private final Map<Integer, List<String>> checkedValues = new HashMap<>();

  /**
   * The product and saleType must be non-null, and sizeChartMap must be non-null when
   * showSizeChart is true, because onBindViewHolder dereferences all three.
   */
  public OptionAdapter(Context context, Product2 product, boolean showSizeChart, JSONObject sizeChartMap,
      String saleType) {
    this.context = context;
    options = product.getOptions();
    this.product = product;
    this.showSizeChart = showSizeChart;
    this.sizeChartMap = sizeChartMap;
    this.saleType = saleType;
  }

  /**
   * A valuePosition of -1 is ignored. This happens when indexOf does not find the preselected
   * value during auto-selection. The row's list is highlighted even for custom options, whose list
   * is hidden.
   */
  private void notifyOptionSelected(OptionViewHolder holder, int optionPosition, int valuePosition,
      List<ProductOptionValue> values, String selectedText) {
    if (valuePosition != -1) {
      ProductOption option = options.get(optionPosition);
      holder.optionList.setSelectedValue(values, valuePosition, options.size());
      if (listener != null) {
        listener.onOptionSelected(option, values.get(valuePosition), optionPosition, selectedText);
      }
    }
  }

  /**
   * Appends a red asterisk to the label. For example, "Size" becomes "Size*" with only the "*"
   * coloured, and onBindViewHolder then adds ":" to give "Size*:".
   */
  private SpannableStringBuilder buildRequiredLabel(String label) {
    SpannableStringBuilder sb = new SpannableStringBuilder();
    sb.append(label);

    int start = sb.length();
    sb.append("*");
    int end = sb.length();

    sb.setSpan(
        new ForegroundColorSpan(Color.RED),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );

    return sb;
  }

  /**
   * A blank minimum closes the dialog. Otherwise the checked count must reach the parsed minimum:
   * with a minimum of "2" and one value checked, a toast appears and the dialog stays open. A
   * non-numeric minimum throws, and the handler logs it and closes the dialog.
   */
  private void validateMinSelection(ProductOption option, OptionViewHolder holder, Dialog dialog, View view) {
    try {
      if (option.getMinSelection() == null || option.getMinSelection().isEmpty()) {
        dialog.dismiss();
      } else if (holder.selectedValues.size() >= Integer.parseInt(option.getMinSelection())) {
        dialog.dismiss();
      } else {
        AppUtils.showToast(context, "Please select minimum " + option.getMinSelection() + " " + option.getName());
      }
    } catch (Exception e) {
      MyApplicationKt.logException(e, false);
      e.printStackTrace();
      dialog.dismiss();
    }
  }

  /**
   * Lists the option's values in a dialog. Checkbox taps toggle entries and keep the dialog open,
   * while any other type closes it on the first tap. The holder's selectedValues is the same list
   * stored in checkedValues, so toggles made here persist for the row.
   */
  private void showMultiSelectDialog(final ProductOption option, final OptionViewHolder holder,
      final int position, final List<ProductOptionValue> values, View view) {
    final Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.popup_multi_select_options);
    ImageView close = (ImageView) dialog.findViewById(R.id.close_icon);
    FontTextView doneText = (FontTextView) dialog.findViewById(R.id.done_txt);
    FontTextView titleText = (FontTextView) dialog.findViewById(R.id.custom_title_txt);
    ListView listView = (ListView) dialog.findViewById(R.id.custom_option_list);
    FrameLayout frame = (FrameLayout) dialog.findViewById(R.id.done_button_layout);
    FrameLayout button =
        (FrameLayout) dialog.findViewById(R.id.done_button_parent_container);
    FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.root_rel);
    View view_line = (View) dialog.findViewById(R.id.view_line);
    titleText.setText(option.getName());
    final HorizontalOptionAdapter adapter =
        new HorizontalOptionAdapter(context, option.getOptionValues(), Boolean.TRUE,
            holder.selectedValues, options, option.getType());
    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    adapter.updateSelection(option.getOptionValues(), selectedIndex, holder.selectedValues);
    adapter.notifyDataSetChanged();
    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(10);
    shape.setBounds(0, 50, 0, 0);
    shape.setColor(Color.parseColor(AppConfig.BUY_BUTTON_COLOR));
    frame.setBackground(shape);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View arg1, int itemPosition, long arg3) {
        String selectedValue = "";
        try {
          if (option.getType().equalsIgnoreCase("checkbox")) {
            // selected positions are kept as strings in the holder
            if (holder.selectedValues.contains("" + itemPosition)) {
              holder.selectedValues.remove("" + itemPosition);
            } else {
              // A blank maximum means no limit. With a maximum of "3" and three values already
              // checked, a toast is shown and the tap is not added.
              if (option.getMaxSelection() == null || option.getMaxSelection().isEmpty()) {
                holder.selectedValues.add("" + itemPosition);
              } else if (holder.selectedValues.size() >= Integer.parseInt(option.getMaxSelection())) {
                AppUtils.showToast(context, "You have reached " + option.getMaxSelection() + " maximum " + option.getName());
              } else {
                holder.selectedValues.add("" + itemPosition);
              }
            }
            // Names are joined in the order they were checked, and then the trailing ", " is cut.
            // For example, "Red, Blue, " becomes "Red, Blue".
            if (holder.selectedValues.size() > 0) {
              for (int i = 0; i < holder.selectedValues.size(); i++) {
                int valueIndex = Integer.parseInt(holder.selectedValues.get(i));
                selectedValue = selectedValue
                    + option.getOptionValues().get(valueIndex).getName() + ", ";
              }
              selectedValue =
                  selectedValue.substring(0, selectedValue.length() - 2).trim();
            }
            adapter.updateSelection(option.getOptionValues(), selectedIndex, holder.selectedValues);
            adapter.notifyDataSetChanged();
            // The tapped position is reported even when this tap unchecked it, together with the
            // full summary of what remains checked.
            notifyOptionSelected(holder, position, itemPosition, values, selectedValue);
            holder.selectedValueText.setText(selectedValue);
          } else {
            // Non-checkbox types close the dialog, show the chosen name and remember its position
            // in the shared selectedIndex.
            dialog.dismiss();
            holder.selectedValueText.setText(option.getOptionValues().get(itemPosition).getName());
            selectedIndex = itemPosition;
            selectOption(holder, position, itemPosition, values);
          }
        } catch (Exception e) {
          MyApplicationKt.logException(e, false);
          e.printStackTrace();
        }
      }
    });

    // Dropdowns hide the done controls, so a choice is only made by tapping a value. Checkboxes
    // show them, and done runs validateMinSelection. Heights are set in pixels on the inflated
    // layout params, and other types keep the inflated height.
    if (option.getType().equalsIgnoreCase("dropdown")) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
      params.height = 700;
      doneText.setVisibility(View.GONE);
      button.setVisibility(View.GONE);
      view_line.setVisibility(View.GONE);
    } else if (option.getType().equalsIgnoreCase("checkbox")) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
      params.height = 940;
      doneText.setVisibility(View.VISIBLE);
      button.setVisibility(View.VISIBLE);
      view_line.setVisibility(View.VISIBLE);
    }
    close.setOnClickListener(v -> dismissDialog(dialog, v));
    doneText.setOnClickListener(v -> validateMinSelection(option, holder, dialog, v));
    dialog.show();
  }

  /**
   * The first variant whose title matches the name, ignoring case, decides the result: it is true
   * when that variant's quantity is above zero. No match gives false.
   */
  private boolean isVariantInStock(String name) {
    for(ProductVariant productVariant : product.getVariants()){
      if(productVariant.getVariantTitle().equalsIgnoreCase(name)){
        if(productVariant.getAvailableQuantity()>0){
          return true;
        }else{
          return false;
        }

      }
    }
    return  false;
  }

  @Override
  public void onBindViewHolder(OptionViewHolder holder, int position) {
    // Live sale rows hide the title and icon. Both are set either way because holders are
    // recycled.
    if (saleType.equals("LiveSale")) {
      holder.titleText.setVisibility(View.GONE);
      holder.iconView.setVisibility(View.GONE);
    } else {
      holder.titleText.setVisibility(View.VISIBLE);
      holder.iconView.setVisibility(View.VISIBLE);
    }

    ProductOption option = options.get(position);
    // These three views start hidden on every bind, so a recycled row does not keep views shown
    // for a previous option.
    holder.selectedValueText.setVisibility(View.GONE);
    holder.inputEditText.setVisibility(View.GONE);
    holder.sizeChartButton.setVisibility(View.GONE);
    // The button is shown when the lowercased option name contains any key of sizeChartMap. For
    // example, the key "size" matches "Shoe Size". Keys are not lowercased, so a key with capitals
    // never matches. The click handler is set whenever charts are enabled, even while the button
    // stays hidden.
    if (showSizeChart) {
      Iterator itr = sizeChartMap.keys();
      while (itr.hasNext()) {
        String key = (String) itr.next();
        if (option.getName().toLowerCase().contains(key)) {
          holder.sizeChartButton.setVisibility(View.VISIBLE);
          break;
        }
      }

      holder.sizeChartButton.setOnClickListener(this::openSizeChart);
    }

    if (option.getOptionType().equals(ProductOption.OptionType.GENERAL_PICKER)) {
      final List<ProductOptionValue> values = option.getOptionValues();
      if (option.isCustomOption()) {
        holder.optionContainer.setVisibility(View.GONE);
        holder.optionFrame.setVisibility(View.VISIBLE);
        holder.labelText.setText(option.getName());
        holder.selectedValueText.setVisibility(View.VISIBLE);
        // Creates the checked-position list on the first bind of this position and then hands the
        // same list to the holder, so a rebind restores earlier checks.
        if (!checkedValues.containsKey(position)) checkedValues.put(position, new ArrayList<>());
        holder.selectedValues = checkedValues.get(position);
        if (!option.getType().equals("checkbox")) {
          // Falls back to the first value when no value is preselected or the preselected one is
          // not in the list, since indexOf then gives -1.
          int chosen = Math.max(values.indexOf(option.getSelectedOptionValue()), 0);
          holder.selectedValueText.setText(option.getOptionValues().get(chosen).getName());
          selectOption(holder, position, chosen, values);
        } else {
          // Rebuilds the summary from the stored positions, for example positions "2" and "0"
          // giving the names of values 2 and 0 in that order.
          StringBuilder checked = new StringBuilder();
          for (String index : holder.selectedValues) {
            checked.append(checked.length() > 0 ? ", " : "").append(values.get(Integer.parseInt(index)).getName());
          }
          holder.selectedValueText.setText(checked);
        }
        holder.selectedValueText.setOnClickListener(
            v -> showMultiSelectDialog(option, holder, position, values, v));
      } else {
        holder.optionFrame.setVisibility(View.GONE);
        holder.optionContainer.setVisibility(View.VISIBLE);
        if (option.isRequired()) {
          holder.titleText.setText(buildRequiredLabel(option.getName()).append(":"));
        } else {
          holder.titleText.setText(option.getName() + ": (Optional)");
        }
        String[] optionItems = new String[values.size()];
        int i = 0;
        for (ProductOptionValue optionValue : values) {
          optionItems[i++] = optionValue.getName();
        }

        ArrayAdapter<String> spinnerAdapter =
            new ArrayAdapter<>(context, R.layout.zenbefen_template_spinner_item,
                optionItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        holder.optionList.setOptionValues(values, selectionPending, visibleLimit, options.size());
        holder.optionList.setHasFixedSize(true);
        // The previous listener is detached first, so a recycled holder does not also fire for the
        // position and values it was bound to before.
        if (holder.touchListener != null) holder.optionList.removeOnItemTouchListener(holder.touchListener);
        holder.optionList.addOnItemTouchListener(holder.touchListener =
            new OptionTouchListener(context, new OptionTouchListener.OnOptionClickListener() {
              @Override
              public void onOptionClick(View view, int valuePosition) {
                // Tapping the value that is already highlighted does nothing.
                if (holder.optionList.optionsAdapter.selectedPosition != valuePosition) {
                  selectOption(holder, position, valuePosition, values);
                }
              }
            }));
      }

      // On Shopify, a preselected value is re-selected. With no preselected value, only a
      // single-option product picks the first value in stock, or value 0 if none is in stock, and
      // multi-option products leave the choice open. Any other platform always selects value 0.
      // This runs for custom pickers too, after their own selection.
      if (AppSettings.autoSelectOptionValues) {
        if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
          if (option.getSelectedOptionValue() != null) {
            selectOption(holder, position, option.getOptionValues().indexOf(option.getSelectedOptionValue()), values);
          } else {
            int sno = 0;
            boolean forDefaultOption = true;
            if (product.getOptions().size() == 1) {
              // pick the first value that has stock, otherwise the first value
              for (ProductOptionValue p:values) {
                if (isVariantInStock(p.getName())) {
                  selectOption(holder, position, sno, values);
                  forDefaultOption = false;
                  break;
                }
                sno++;
              }
              if (forDefaultOption) selectOption(holder, position, 0, values);
              return;
            }
          }
        } else {
          selectOption(holder, position, 0, values);
        }
      }
    } else if (option.getOptionType().equals(ProductOption.OptionType.TEXT_INPUT)) {
      // Non-custom text inputs leave every input view hidden. For custom ones, each edit replaces
      // the option's values with one value named after the current text and selects it. For
      // example, typing "AB" leaves a single value "AB" at position 0.
      if (option.isCustomOption()) {
        holder.selectedValueText.setVisibility(View.GONE);
        holder.inputEditText.setVisibility(View.VISIBLE);
        holder.labelText.setText(option.getName());

        // Detaching the old watcher keeps a recycled holder from stacking watchers that would
        // write into earlier options.
        if (holder.inputWatcher != null) holder.inputEditText.removeTextChangedListener(holder.inputWatcher);
        holder.inputEditText.addTextChangedListener(holder.inputWatcher = new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            final String value = holder.inputEditText.getText().toString();
            final ProductOptionValue productOptionValue = new ProductOptionValue();
            productOptionValue.setName(value);
            option.setOptionValues(new ArrayList<>());
            option.addOptionValue(productOptionValue);
            selectOption(holder, position, 0, option.getOptionValues());
          }
        });
      }
    }
  }

  @Override
  public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.zenbefen_layout_live_video_horizontal_options, parent, false);
    OptionViewHolder holder = new OptionViewHolder(view);
    return holder;
  }

  @Override
  public int getItemCount() {
    return options.size();
  }

  /**
   * Selections made before this call, including automatic ones during binding, are not reported.
   */
  public void setOptionSelectListener(OptionSelectListener listener) {
    Log.d("Print value", "1");

    this.listener = listener;
  }

  /**
   * Reports an empty summary. Only checkbox taps in the dialog pass a comma-joined summary through
   * notifyOptionSelected directly.
   */
  private void selectOption(OptionViewHolder holder, int optionPosition, int valuePosition,
      List<ProductOptionValue> values) {
    notifyOptionSelected(holder, optionPosition, valuePosition, values, "");
  }

  private void openSizeChart(View view) {
    NavigationHelper.openSizeChart(context, product);
  }

  private static void dismissDialog(Dialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * The selectedText is the comma-joined list of checked names for checkbox options, and empty
   * otherwise.
   */
  public interface OptionSelectListener {
    void onOptionSelected(ProductOption option,
        ProductOptionValue optionValue, int optionPosition, String selectedText);
  }

  /**
   * For custom pickers, selectedValues is replaced on bind by the shared list from checkedValues.
   * The touchListener and inputWatcher are kept so that the next bind can detach them.
   */
  public static class OptionViewHolder extends RecyclerView.ViewHolder {

    FontTextView titleText;
    ImageView iconView;
    ZenbefenLiveVideoHorizontalRecyclerView optionList;
    FontTextView sizeChartButton;
    LinearLayout optionContainer;
    FontTextView labelText;
    FrameLayout optionFrame;
    FontTextView selectedValueText;
    FontEditText inputEditText;
    List<String> selectedValues = new ArrayList<>();
    OptionTouchListener touchListener;
    TextWatcher inputWatcher;


    public OptionViewHolder(View itemView) {

      super(itemView);
      titleText = itemView.findViewById(R.id.option_title_textview);
      iconView = itemView.findViewById(R.id.horizontaloptionadapter_imageview_optionicon);
      optionList = itemView.findViewById(R.id.options_twowayview);
      sizeChartButton = itemView.findViewById(R.id.sizechart_textview);
      optionContainer = itemView.findViewById(R.id.linear_horrizontal_list);
      labelText = itemView.findViewById(R.id.title_text_customoptions);
      optionFrame = itemView.findViewById(R.id.frame_layout);
      selectedValueText = itemView.findViewById(R.id.custom_option_selected_option_value_textview);
      inputEditText = itemView.findViewById(R.id.custom_option_typable_input_edittext);
      // The typeface is applied once when the holder is created, so every bind reuses it.
      inputEditText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
    }

  }
}
