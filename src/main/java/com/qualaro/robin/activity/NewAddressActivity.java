/*
 * Add-or-edit address form bound through data binding to AddAddressViewModel. A non-null static
 * editAddress switches the form to edit mode, prefilled from that address. The country response is
 * serialised back to JSON and parsed into Address2 entries, which fill the country dropdown.
 * Choosing a country stores its code in the form, and tapping the state field opens a dialog of
 * that country's provinces.
 */
package com.qualaro.robin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.makebeautyinternational.R;
import com.qualaro.model.Address;
import com.qualaro.model.Address2;
import com.qualaro.robin.kotlin.data.network.AddAddressApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import analytics2.AppUtils;
import app.account.ApiClient;
import app.adapter.StatePickerAdapter;
import app.databinding.AddAddressBinding;
import app.databinding.AddAddressBindingImpl;
import app.dialog.DialogHelper;
import app.json.StoreJsonParser;
import app.province.Province;
import app.repository.AddAddressRepository;
import app.ui.province.ProvinceDropdownAdapter;
import app.viewmodel.AddAddressViewModel;

public class NewAddressActivity extends AppCompatActivity {

    /**
     * Read once in onCreate; this class never resets it, so a value left here also opens later
     * launches in edit mode.
     */
    public static Address editAddress;
    public static Dialog dialog;
    public static TextView stateView;

    private List<Address2> countries = new ArrayList<>();
    private AddAddressViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom factory is needed because AddAddressViewModel takes a repository in its
        // constructor; the unchecked cast holds since only AddAddressViewModel.class is requested.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new AddAddressViewModel(AddAddressRepository.Companion.getOrCreate(NewAddressActivity.this,
                        ApiClient.INSTANCE.buildRetrofit().create(AddAddressApi.class)));
            }
        }).get(AddAddressViewModel.class);
        String source = getIntent().getStringExtra("source");
        // A missing source becomes "".
        viewModel.setSource(source == null ? "" : source);
        viewModel.loadHints(this);
        if (editAddress != null) {
            viewModel.getEditMode().setValue(true);
            viewModel.getAddressForm().setValue(DialogHelper.DialogUtils.toAddressRecord(editAddress));
        }
        // The binding is inflated by hand, and its root becomes the content view before the view
        // model is attached.
        AddAddressBinding binding = new AddAddressBindingImpl(null, getLayoutInflater().inflate(R.layout.activity_new_address, null));
        setContentView(binding.getRoot());
        binding.setViewModel(viewModel);
        AppUtils.setupToolbar(this, getString(R.string.add_address_text));
        // Static, so the field holds this activity's state view until replaced by another launch.
        stateView = binding.stateEdit;
        binding.stateEdit.setOnClickListener(v -> showStates());
        viewModel.getCountries().observe(this, response -> {
            try {
                // The typed response is turned back into JSON with Gson because parseCountries
                // takes a JSONObject; if that fails, the previous list is kept and the dropdown is
                // rebuilt from it.
                countries = StoreJsonParser.parseCountries(new JSONObject(new Gson().toJson(response)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Names are added in countries order, so a dropdown position equals the index into
            // countries.
            List<Province> names = new ArrayList<>();
            for (Address2 country : countries) {
                names.add(new Province(country.getName()));
            }
            binding.countryDropdown.setAdapter(new ProvinceDropdownAdapter(this, R.layout.item_dropdown, names));
        });
        // The tapped position indexes countries directly to fetch the code stored in the form.
        binding.countryDropdown.setOnItemClickListener((parent, view, position, id) ->
                viewModel.getAddressForm().getValue().setCountryCode(countries.get(position).getCode()));
        viewModel.loadCountries();
    }

    private void showStates() {
        String country = viewModel.getAddressForm().getValue().getCountry();
        for (Address2 item : countries) {
            // Names match ignoring case, so "france" matches "France"; with a single country, its
            // provinces open whatever the form holds, and with no match nothing opens.
            if (item.getName().equalsIgnoreCase(country) || countries.size() == 1) {
                ListView states = new ListView(this);
                states.setAdapter(new StatePickerAdapter(this, item.getProvincesList()));
                // Each tap builds a new dialog and replaces the static reference.
                dialog = new Dialog(this);
                dialog.setContentView(states);
                dialog.show();
                return;
            }
        }
    }
}
