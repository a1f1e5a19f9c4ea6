/*
 * Edits the static filterList in place through two lists: group titles on the left and the
 * selected group's values or range on the right. Checking an option writes straight into that
 * group's FilterOption. Applying a range, pressing Apply or pressing Reset all finish with
 * RESULT_OK, and the caller then reads the same static list. No copy is kept, so options checked
 * before leaving with Back stay in the list while the result stays cancelled.
 */
package com.qualaro.robin.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;
import com.qualaro.model.FilterGroup;
import java.util.ArrayList;
import java.util.List;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import app.adapter.FilterTitleAdapter;
import app.adapter.FilterValueAdapter;
import app.strings.FiltersStrings;
import app.strings.SearchStrings;

public class FilterActivity extends AppCompatActivity {

    public static List<FilterGroup> filterList = new ArrayList<>();

    /**
     * Index of the group shown on the right; the value listener uses it to route checks and ranges
     * to that group.
     */
    private int selected;
    private FilterTitleAdapter titles;
    private FilterValueAdapter values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(SearchStrings.INSTANCE.getSearchResultsButtonFilter(), getString(R.string.filter_text)));
        titles = new FilterTitleAdapter(this);
        values = new FilterValueAdapter(this);
        values.setListener(new FilterValueAdapter.FilterValueListener() {
            @Override
            public void onOptionChecked(int position, boolean isChecked) {
                // position indexes the values of the group currently shown.
                filterList.get(selected).getFilterValues().get(position).setSelected(isChecked);
            }

            @Override
            public void onApplyRange(int position, String rangeText, String type, FilterGroup.FilterRange priceRange) {
                // A range is applied immediately and closes the screen, while option checks wait
                // for Apply.
                filterList.get(selected).setRange(priceRange);
                apply();
            }
        });
        // Runs before the lists get their adapters, so both adapters already hold the first
        // group's data when attached.
        show(0);
        ListView titleList = findViewById(R.id.filter_titles_listview);
        titleList.setAdapter(titles);
        titleList.setOnItemClickListener((parent, view, position, id) -> show(position));
        ((ListView) findViewById(R.id.filter_values_listview)).setAdapter(values);
        Button reset = findViewById(R.id.reset_button);
        reset.setText(LanguageManager.translateOrDefault(FiltersStrings.INSTANCE.getFiltersPageButtonReset(), getString(R.string.reset_text)));
        reset.setOnClickListener(v -> {
            for (FilterGroup group : filterList) {
                // A group whose value list is null is iterated as an empty list.
                for (FilterGroup.FilterOption option : group.getFilterValues() != null ? group.getFilterValues() : new ArrayList<FilterGroup.FilterOption>()) {
                    option.setSelected(false);
                }
                if (group.getRange() != null) group.getRange().setRangeSelected(false);
            }
            // Reset also finishes with RESULT_OK, so the caller sees every option and range
            // cleared.
            apply();
        });
        findViewById(R.id.apply_button).setOnClickListener(v -> apply());
    }

    private void show(int position) {
        selected = position;
        titles.setFilters(filterList, position);
        titles.notifyDataSetChanged();
        // With an empty filterList or an index past its end, the values adapter keeps its previous
        // data.
        if (position < filterList.size()) {
            FilterGroup group = filterList.get(position);
            // A group typed "slider" passes true, which selects the range display for that group.
            values.setData(group.getFilterValues(), "slider".equals(group.getType()), group.getRange(), group.getType());
        }
        values.notifyDataSetChanged();
    }

    private void apply() {
        setResult(RESULT_OK);
        finish();
    }
}
