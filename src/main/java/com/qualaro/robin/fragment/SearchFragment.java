/*
 * Builds the search screen from two lists. The recent-keywords list is read from the local cart
 * database with the highest id first. The saved-searches list starts empty. Tapping a recent
 * keyword, or calling onKeywordSelected directly, records the keyword as a recent search and opens
 * the results screen. The fragment itself is handed to both adapters.
 */
package com.qualaro.robin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.makebeautyinternational.R;
import com.qualaro.model.SearchKeyword;
import com.qualaro.robin.activity.SearchResultsActivity;

import java.util.ArrayList;

import app.adapter.KeywordAdapter;
import app.adapter.SearchSuggestionAdapter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;

public class SearchFragment extends Fragment {

    /**
     * Created in onViewCreated, so onKeywordSelected must not run before the view exists, or it
     * would pass an unset helper to saveRecentSearch.
     */
    private DatabaseHelper databaseHelper;
    private String subscribedKeyword;

    public SearchFragment() {
        super(R.layout.fragment_search_keywords);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        databaseHelper = new DatabaseHelper(requireContext());
        ListView recent = view.findViewById(R.id.lvRecentKeywords);
        recent.setAdapter(new KeywordAdapter(requireContext(), CartDatabase.getRecentSearches("ORDER BY id DESC", databaseHelper), this));
        // Each item is cast to String, so the recent-keywords adapter must return keyword strings
        // from getItemAtPosition.
        recent.setOnItemClickListener((parent, row, position, id) -> onKeywordSelected((String) parent.getItemAtPosition(position)));
        ((ListView) view.findViewById(R.id.lvSavedSearches)).setAdapter(new SearchSuggestionAdapter(requireContext(),
                new ArrayList<SearchKeyword>(), true, this));
    }

    public void onKeywordSelected(String keyword) {
        CartDatabase.saveRecentSearch(keyword, 1, databaseHelper);
        Intent intent = new Intent(requireContext(), SearchResultsActivity.class);
        // The same keyword is sent both as the search query and as the toolbar title.
        intent.putExtra("keyword", keyword);
        intent.putExtra("toolbarTitle", keyword);
        startActivity(intent);
    }

    public void subscribeSavedSearch(String keyword) {
        subscribedKeyword = keyword;
    }
}
