/*
 * Holds references to every view of the add-address form (name, company, two address lines,
 * country dropdown, city, state, zip and phone, each with its input layout) plus the save button,
 * the scroll view, the root layout and a bindable AddAddressViewModel slot. A concrete subclass
 * finds the views, passes them to the constructor and implements setViewModel. Callers read the
 * public view fields directly and use getViewModel to read back the stored model.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualaro.robin.kotlin.ui.addaddress.widget.savebutton.SaveButtonWidget;

import app.viewmodel.AddAddressViewModel;

/**
 * It is abstract and cannot be created directly; a subclass supplies the views and decides what
 * setting a view model triggers.
 */
public abstract class AddAddressBinding extends ViewDataBinding {

  /**
   * Every view field is final and marked NonNull, so each reference is fixed for the binding's
   * life and the constructor is expected to receive non-null views.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextInputEditText firstNameEdit;

  @NonNull
  public final TextInputEditText lastNameEdit;

  @NonNull
  public final TextInputEditText companyEdit;

  @NonNull
  public final TextInputEditText addressEdit;

  /**
   * Country uses an AutoCompleteTextView instead of a TextInputEditText like the other fields, so
   * code that reads or fills the form must use that type's API here.
   */
  @NonNull
  public final AutoCompleteTextView countryDropdown;

  @NonNull
  public final TextInputEditText cityEdit;

  @NonNull
  public final TextInputEditText stateEdit;

  @NonNull
  public final TextInputEditText zipEdit;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputEditText address2Edit;

  @NonNull
  public final SaveButtonWidget saveButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Material's TextInputLayout is where setError and hint text are applied, so validation messages
   * belong on these fields rather than on the matching edit views.
   */
  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputLayout companyLayout;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputLayout countryLayout;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final TextInputLayout zipLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputLayout address2Layout;

  /**
   * It is protected and Bindable so the subclass setter can store it and raise a property change;
   * it holds null until a value is assigned.
   */
  @Bindable
  protected AddAddressViewModel viewModel;

  protected AddAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextInputEditText firstNameEdit, TextInputEditText lastNameEdit,
      TextInputEditText companyEdit, TextInputEditText addressEdit,
      AutoCompleteTextView countryDropdown, TextInputEditText cityEdit,
      TextInputEditText stateEdit, TextInputEditText zipEdit, TextInputEditText phoneEdit,
      TextInputEditText address2Edit, SaveButtonWidget saveButton, ScrollView scrollView,
      TextInputLayout firstNameLayout, TextInputLayout lastNameLayout,
      TextInputLayout companyLayout, TextInputLayout addressLayout, TextInputLayout countryLayout,
      TextInputLayout cityLayout, TextInputLayout stateLayout, TextInputLayout zipLayout,
      TextInputLayout phoneLayout, TextInputLayout address2Layout) {
    // _localFieldCount goes to ViewDataBinding, which sizes its set of observed local fields from
    // it; the views are only stored, so callers must pass them in exactly the parameter order
    // above.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.firstNameEdit = firstNameEdit;
    this.lastNameEdit = lastNameEdit;
    this.companyEdit = companyEdit;
    this.addressEdit = addressEdit;
    this.countryDropdown = countryDropdown;
    this.cityEdit = cityEdit;
    this.stateEdit = stateEdit;
    this.zipEdit = zipEdit;
    this.phoneEdit = phoneEdit;
    this.address2Edit = address2Edit;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.firstNameLayout = firstNameLayout;
    this.lastNameLayout = lastNameLayout;
    this.companyLayout = companyLayout;
    this.addressLayout = addressLayout;
    this.countryLayout = countryLayout;
    this.cityLayout = cityLayout;
    this.stateLayout = stateLayout;
    this.zipLayout = zipLayout;
    this.phoneLayout = phoneLayout;
    this.address2Layout = address2Layout;
  }

  /**
   * The subclass must both assign viewModel and schedule any rebinding the new value needs; the
   * annotation allows null.
   */
  public abstract void setViewModel(@Nullable AddAddressViewModel viewModel);

  @Nullable
  public AddAddressViewModel getViewModel() {
    return viewModel;
  }
}
