// Stand-in of Google Places (2.x-3.x) AutocompleteSupportFragment for this build: a plain search field; without a Places service no place is ever selected.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private CharSequence hint;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setId(getResources().getIdentifier("places_autocomplete_search_input", "id", inflater.getContext().getPackageName()));
        input.setHint(hint);
        return input;
    }

    public AutocompleteSupportFragment setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) input.setHint(hint);
        return this;
    }

    /**
     * The country is ignored, as are the place fields below; the real fragment uses them to shape
     * its predictions.
     */
    public AutocompleteSupportFragment setCountry(String country) {
        return this;
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        return this;
    }

    public AutocompleteSupportFragment setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        return this;
    }
}
