/*
 * Binds an address-entry form in both directions: values from the view model's address LiveData
 * fill the text fields, and edits in those fields are written straight back into the same
 * AddressResponse object. The view model's hint strings, typeface and button color style the input
 * layouts, and a click on the save button calls the view model's save handler. Every update goes
 * through one dirty-flag word: setViewModel, invalidateAll and LiveData change notifications set
 * bits and request a rebind, and executeBindings later reads and clears them to choose which
 * groups of views to refresh. The text watchers that feed the inverse listeners, and the save
 * button's click listener, are attached only in a pass that follows invalidateAll.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the click-handler interface so that the listener built in the constructor, which is
 * given this object, can call back into onClick.
 */
public class AddAddressBindingImpl extends AddAddressBinding implements callback.AddAddressClickListener.ClickHandler {

    /**
     * Stays null because this layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression, each with its slot in the
        // bindings array: the scroll view goes to slot 22 and the parent constraint layout to slot
        // 23, matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.makebeautyinternational.R.id.svAddAddressView, 22);
        sViewsWithIds.put(com.makebeautyinternational.R.id.clAddAddressParent, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;
    /**
     * Built once in the constructor, but attached to saveButton only when executeBindings sees the
     * 0x4 bit, so the button does nothing until that first pass has run.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener addressLine1Listener = new androidx.databinding.InverseBindingListener() {
        // Called by the text watcher on addressEdit after its text changes; it copies the current
        // text into address1 of whatever AddressResponse the form LiveData holds at that moment.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.address1
            //         is viewModel.addressForm.setAddress1((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressEdit);
            // localize variables for thread safety
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;



            // Each link in the chain (view model, its addressForm LiveData, the LiveData's current
            // value) may be null; if any is missing, the typed text is dropped without error, for
            // example before setViewModel has been called or before the LiveData has a value.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // Changes the held object in place and never calls setValue, so the
                        // LiveData does not notify its observers; as a result this binding does
                        // not rebind and rewrite the field the user is still typing in.
                        viewModelAddressFormGetValue.setAddress1(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener addressLine2Listener = new androidx.databinding.InverseBindingListener() {
        // Same path as addressLine1Listener, but it reads address2Edit and writes address2; the
        // text watcher on address2Edit runs it after each change.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.address2
            //         is viewModel.addressForm.setAddress2((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(address2Edit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;



            // Null view model, null LiveData or empty LiveData all end the walk here, and the edit
            // is not stored anywhere.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // In-place write with no setValue, so no change event reaches
                        // onFieldChange and the 0x1 bit is not set by this edit.
                        viewModelAddressFormGetValue.setAddress2(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener cityListener = new androidx.databinding.InverseBindingListener() {
        // Copies cityEdit's text into the city of the form's current value after each change to
        // that field.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.city
            //         is viewModel.addressForm.setCity((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cityEdit);
            // localize variables for thread safety
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;



            // The method returns quietly whenever the view model, its form LiveData or the
            // LiveData's value is null.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // Written into the shared object only; the view model sees the new city
                        // the next time it reads the LiveData's value.
                        viewModelAddressFormGetValue.setCity(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener countryListener = new androidx.databinding.InverseBindingListener() {
        // Reads countryDropdown, an AutoCompleteTextView, through the same text adapter as the
        // plain edit fields, so a typed entry and a chosen suggestion both end up as text here.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.country
            //         is viewModel.addressForm.setCountry((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(countryDropdown);
            // localize variables for thread safety
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;



            // Missing view model, LiveData or value means the country text is not stored.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // setCountry receives the exact text shown in the dropdown, with no
                        // mapping from a chosen list item to another value.
                        viewModelAddressFormGetValue.setCountry(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener stateListener = new androidx.databinding.InverseBindingListener() {
        // Copies stateEdit's text into the state of the form's current value after each change to
        // that field.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.state
            //         is viewModel.addressForm.setState((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(stateEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;



            // As in the other listeners, any null link ends the method without storing the text.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // In-place update; no LiveData notification follows, so the state field is
                        // not rewritten by this binding as a result of the edit.
                        viewModelAddressFormGetValue.setState(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener firstNameListener = new androidx.databinding.InverseBindingListener() {
        // Copies firstNameEdit's text into firstName of the form's current value after each
        // change.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.firstName
            //         is viewModel.addressForm.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameEdit);
            // localize variables for thread safety
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;



            // The first name is lost silently if the view model, its LiveData or the LiveData's
            // value is null.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // Stored by mutation of the held object, so observers of the LiveData are
                        // not told about this change.
                        viewModelAddressFormGetValue.setFirstName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener lastNameListener = new androidx.databinding.InverseBindingListener() {
        // Copies lastNameEdit's text into lastName of the form's current value after each change.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.lastName
            //         is viewModel.addressForm.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameEdit);
            // localize variables for thread safety
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;



            // A null anywhere in the chain view model, LiveData, value stops the update.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // Mutation in place with no setValue call, like every inverse listener in
                        // this class.
                        viewModelAddressFormGetValue.setLastName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Copies phoneEdit's text into phoneNumber of the form's current value after each change; the
     * text is passed on as typed, with no parsing or formatting.
     */
    private androidx.databinding.InverseBindingListener phoneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.phoneNumber
            //         is viewModel.addressForm.setPhoneNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
            // localize variables for thread safety
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;



            // No view model, LiveData or current value means the phone text is dropped.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // Written straight into the shared AddressResponse; the LiveData keeps the
                        // same object reference.
                        viewModelAddressFormGetValue.setPhoneNumber(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Copies zipEdit's text into postalCode of the form's current value after each change.
     */
    private androidx.databinding.InverseBindingListener postalCodeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.postalCode
            //         is viewModel.addressForm.setPostalCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(zipEdit);
            // localize variables for thread safety
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;



            // Each null check guards the next dereference; failing any of them leaves the form
            // untouched.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // The postal code is stored as the raw text string, so an empty field
                        // becomes an empty string rather than null.
                        viewModelAddressFormGetValue.setPostalCode(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener provinceListener = new androidx.databinding.InverseBindingListener() {
        // Reads stateEdit and writes the result through setState, following the same null-checked
        // path as the other listeners.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressForm.state
            //         is viewModel.addressForm.setState((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(stateEdit);
            // localize variables for thread safety
            // viewModel.addressForm != null
            boolean viewModelAddressFormGetValueJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelAddressFormJavaLangObjectNull = false;
            // viewModel.addressForm.getValue()
            app.address.AddressResponse viewModelAddressFormGetValue = null;
            // viewModel
            app.viewmodel.AddAddressViewModel viewModel = getViewModel();
            // viewModel.addressForm
            androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;



            // Returns without storing anything when the view model, its LiveData or the LiveData's
            // value is null.
            viewModelAddressFormJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAddressFormJavaLangObjectNull) {


                viewModelAddressForm = viewModel.getAddressForm();

                viewModelAddressFormGetValueJavaLangObjectNull = (viewModelAddressForm) != (null);
                if (viewModelAddressFormGetValueJavaLangObjectNull) {


                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();

                    if (viewModelAddressFormGetValue != null) {
                        // In-place write to the shared form object, with no LiveData notification.
                        viewModelAddressFormGetValue.setState(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    // dirty flags: 0x1L addressForm, 0x2L viewModel, 0x4L listener setup
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree and fills a 24-slot array; slots 22 and 23 come
     * from sViewsWithIds and slot 0 is the root, as the private constructor's casts show.
     */
    public AddAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and hands each slot, cast to its view type, to the base class so
     * that every view is reachable through a field.
     */
    private AddAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // The third argument, 1, reserves a single observable slot; slot 0 is the one
        // executeBindings registers the addressForm LiveData under.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (android.widget.AutoCompleteTextView) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.qualaro.robin.kotlin.ui.addaddress.widget.savebutton.SaveButtonWidget) bindings[21]
            , (android.widget.ScrollView) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            );
        // Clears the tag on each bound view once mapBindings has used the tags to find it, so the
        // view is left with no tag.
        this.firstNameEdit.setTag(null);
        this.lastNameEdit.setTag(null);
        this.companyEdit.setTag(null);
        this.addressEdit.setTag(null);
        this.cityEdit.setTag(null);
        this.stateEdit.setTag(null);
        this.firstNameLayout.setTag(null);
        this.zipEdit.setTag(null);
        this.phoneEdit.setTag(null);
        this.address2Edit.setTag(null);
        this.saveButton.setTag(null);
        // Slot 0 is the root ConstraintLayout, kept here and untagged like the other views.
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.countryDropdown.setTag(null);
        this.lastNameLayout.setTag(null);
        this.companyLayout.setTag(null);
        this.addressLayout.setTag(null);
        this.countryLayout.setTag(null);
        this.cityLayout.setTag(null);
        this.stateLayout.setTag(null);
        this.zipLayout.setTag(null);
        this.phoneLayout.setTag(null);
        this.address2Layout.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback2 = new callback.AddAddressClickListener(this, 1);
        // Runs last so the first pass finds every view field and mCallback2 already set; it sets
        // the 0x4 bit, which makes that pass install the watchers and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent executeBindings, which swaps the word
        // under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings; the flags set just above tell that pass what to do.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            // A value of another type fails this cast with ClassCastException; null passes and
            // clears the view model.
            setViewModel((app.viewmodel.AddAddressViewModel) variable);
        }
        else {
            // Lets the caller know this layout has no variable with the given id, so nothing was
            // stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.AddAddressViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model as replaced; in executeBindings it triggers both the
            // field-value block (mask 0x7) and the hint and styling block (mask 0x6).
            mDirtyFlags |= 0x2L;
        }
        // Notifies property-change listeners of this binding that bindable property 2, the view
        // model, has changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked: it relies on slot 0 only ever being registered with the
                // addressForm LiveData in executeBindings.
                return onViewModelAddressForm((androidx.lifecycle.MutableLiveData<app.address.AddressResponse>) object, fieldId);
        }
        return false;
    }
    /**
     * Handles changes reported by the form LiveData; only fieldId 0 counts, and returning true
     * tells the base class a rebind is needed.
     */
    private boolean onViewModelAddressForm(androidx.lifecycle.MutableLiveData<app.address.AddressResponse> ViewModelAddressForm, int fieldId) {
        switch (fieldId) {
            // 0 stands for a change of the whole object
            case 0: {
                synchronized(this) {
                        // Sets only 0x1. Worked example: a pass with dirtyFlags 0x1 gives 0x1 &
                        // 0x7 = 1, so text fields refresh, but 0x1 & 0x6 = 0 and 0x1 & 0x4 = 0, so
                        // hints, styling and listeners are left as they are.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock, so a change that arrives during
        // the pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field names
        java.lang.String viewModelAddressFormLastName = null;
        java.lang.String viewModelCityHint = null;
        java.lang.String viewModelStateHint = null;
        java.lang.String viewModelLastNameHint = null;
        int viewModelButtonColor = 0;
        java.lang.String viewModelFirstNameHint = null;
        java.lang.String viewModelAddress2Hint = null;
        app.address.AddressResponse viewModelAddressFormGetValue = null;
        java.lang.String viewModelZipcodeHint = null;
        java.lang.String viewModelAddressFormCity = null;
        java.lang.String viewModelAddressFormCountry = null;
        java.lang.String viewModelAddressFormPhoneNumber = null;
        android.graphics.Typeface viewModelTypeface = null;
        java.lang.String viewModelAddress1Hint = null;
        java.lang.String viewModelPhoneHint = null;
        // Read once so every step of the pass uses the same view model even if setViewModel runs
        // meanwhile.
        app.viewmodel.AddAddressViewModel viewModel = getViewModel();
        java.lang.String viewModelAddressFormAddress1 = null;
        java.lang.String viewModelAddressFormFirstName = null;
        java.lang.String viewModelAddressFormState = null;
        java.lang.String viewModelAddressFormPostalCode = null;
        java.lang.String viewModelAddressFormAddress2 = null;
        androidx.lifecycle.MutableLiveData<app.address.AddressResponse> viewModelAddressForm = null;

        // 0x7 covers all three bits, so any pending change, whether form data, view model or
        // listener setup, rereads the form values.
        if ((dirtyFlags & 0x7L) != 0) {

            // Hints, color and typeface depend only on the view model, so they are read just when
            // the view model changed (0x2) or after invalidateAll (0x4), not on a form-only change
            // (0x1).
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cityHint
                    viewModelCityHint = viewModel.getCityHint();
                    // read viewModel.stateHint
                    viewModelStateHint = viewModel.getStateHint();
                    // read viewModel.lastNameHint
                    viewModelLastNameHint = viewModel.getLastNameHint();
                    // read viewModel.buttonColor
                    viewModelButtonColor = viewModel.getButtonColor();
                    // read viewModel.firstNameHint
                    viewModelFirstNameHint = viewModel.getFirstNameHint();
                    // read viewModel.address2Hint
                    viewModelAddress2Hint = viewModel.getAddress2Hint();
                    // read viewModel.zipcodeHint
                    viewModelZipcodeHint = viewModel.getZipcodeHint();
                    // read viewModel.typeface
                    viewModelTypeface = viewModel.getTypeface();
                    // read viewModel.address1Hint
                    viewModelAddress1Hint = viewModel.getAddress1Hint();
                    // read viewModel.phoneHint
                    viewModelPhoneHint = viewModel.getPhoneHint();
                }
            }

            // The LiveData reference is reread on every pass because a new view model brings its
            // own LiveData.
            if (viewModel != null) {
                // read viewModel.addressForm
                viewModelAddressForm = viewModel.getAddressForm();
            }
            // Moves slot 0's observation to the current LiveData; a null argument drops the
            // previous observation, so an old view model's form no longer triggers rebinds.
            updateLiveDataRegistration(0, viewModelAddressForm);

                // An empty LiveData leaves the value null, and every field string below then stays
                // null.
                if (viewModelAddressForm != null) {
                    // read viewModel.addressForm.getValue()
                    viewModelAddressFormGetValue = viewModelAddressForm.getValue();
                }


                // When no form value exists, each text field below is set to null, which the text
                // adapter shows as empty.
                if (viewModelAddressFormGetValue != null) {
                    // read viewModel.addressForm.getValue().getLastName()
                    viewModelAddressFormLastName = viewModelAddressFormGetValue.getLastName();
                    // read viewModel.addressForm.getValue().getCity()
                    viewModelAddressFormCity = viewModelAddressFormGetValue.getCity();
                    // read viewModel.addressForm.getValue().getCountry()
                    viewModelAddressFormCountry = viewModelAddressFormGetValue.getCountry();
                    // read viewModel.addressForm.getValue().getPhoneNumber()
                    viewModelAddressFormPhoneNumber = viewModelAddressFormGetValue.getPhoneNumber();
                    // read viewModel.addressForm.getValue().getAddress1()
                    viewModelAddressFormAddress1 = viewModelAddressFormGetValue.getAddress1();
                    // read viewModel.addressForm.getValue().getFirstName()
                    viewModelAddressFormFirstName = viewModelAddressFormGetValue.getFirstName();
                    // read viewModel.addressForm.getValue().getState()
                    viewModelAddressFormState = viewModelAddressFormGetValue.getState();
                    // read viewModel.addressForm.getValue().getPostalCode()
                    viewModelAddressFormPostalCode = viewModelAddressFormGetValue.getPostalCode();
                    // read viewModel.addressForm.getValue().getAddress2()
                    viewModelAddressFormAddress2 = viewModelAddressFormGetValue.getAddress2();
                }
        }
        // Uses the same 0x7 mask as the read block, so views are written only in a pass that
        // actually read the values.
        if ((dirtyFlags & 0x7L) != 0) {

            // The text adapter leaves the view alone when the new content already matches, so the
            // echo of a user's own edit does not move the cursor or fire the watcher again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressEdit, viewModelAddressFormAddress1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address2Edit, viewModelAddressFormAddress2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityEdit, viewModelAddressFormCity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryDropdown, viewModelAddressFormCountry);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateEdit, viewModelAddressFormState);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameEdit, viewModelAddressFormFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameEdit, viewModelAddressFormLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, viewModelAddressFormPhoneNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zipEdit, viewModelAddressFormPostalCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateEdit, viewModelAddressFormState);
        }
        // Same 0x6 mask as the read block for hints and styling; with a null view model these
        // calls apply null hints, a null typeface and color 0.
        if ((dirtyFlags & 0x6L) != 0) {

            // The typeface is shared by all edit fields, including companyEdit, which has no text
            // binding in this class.
            this.firstNameEdit.setTypeface(viewModelTypeface);
            this.lastNameEdit.setTypeface(viewModelTypeface);
            this.companyEdit.setTypeface(viewModelTypeface);
            this.addressEdit.setTypeface(viewModelTypeface);
            this.stateEdit.setHint(viewModelStateHint);
            this.cityEdit.setTypeface(viewModelTypeface);
            this.stateEdit.setTypeface(viewModelTypeface);
            this.countryDropdown.setTypeface(viewModelTypeface);
            this.zipEdit.setTypeface(viewModelTypeface);
            this.phoneEdit.setTypeface(viewModelTypeface);
            this.address2Edit.setTypeface(viewModelTypeface);
            this.addressLayout.setHint(viewModelAddress1Hint);
                    // The one button color drives both the box stroke and the hint color of each
                    // layout; color 0 is the default when no view model is set.
                    this.addressLayout.setBoxStrokeColor(viewModelButtonColor);
                    // Wraps the single color int in a ColorStateList so the same hint color is
                    // used in every view state.
                    this.addressLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.address2Layout.setHint(viewModelAddress2Hint);
                    this.address2Layout.setBoxStrokeColor(viewModelButtonColor);
                    this.address2Layout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.cityLayout.setHint(viewModelCityHint);
                    this.cityLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.cityLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
                    this.countryLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.countryLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.stateLayout.setHint(viewModelStateHint);
                    this.stateLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.stateLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.firstNameLayout.setHint(viewModelFirstNameHint);
                    this.firstNameLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.firstNameLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.lastNameLayout.setHint(viewModelLastNameHint);
                    this.lastNameLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.lastNameLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.phoneLayout.setHint(viewModelPhoneHint);
                    this.phoneLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.phoneLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.zipLayout.setHint(viewModelZipcodeHint);
                    this.zipLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.zipLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
            this.stateLayout.setHint(viewModelStateHint);
                    this.stateLayout.setBoxStrokeColor(viewModelButtonColor);
                    this.stateLayout.setHintTextColor(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelButtonColor));
        }
        // Only invalidateAll sets 0x4, so the watchers and click listener are installed in that
        // pass and not reinstalled after a view model or form change.
        if ((dirtyFlags & 0x4L) != 0) {

            // Each watcher gets only the InverseBindingListener; the before, on and after
            // callbacks are null, so the only effect of a text change is a call to the listener's
            // onChange.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressLine1Listener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.address2Edit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressLine2Listener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cityEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.countryDropdown, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, countryListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.stateEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, stateListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zipEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postalCodeListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.stateEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, provinceListener);
            // From here a click on saveButton goes through mCallback2 into onClick below.
            this.saveButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        app.viewmodel.AddAddressViewModel viewModel = getViewModel();
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The source id is not checked because this layout has one click callback; with no view
        // model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Passes the root view's context so the view model's save handler has a context
            // without keeping its own reference to one.
            viewModel.onSaveClick(getRoot().getContext());
        }
    }
}
