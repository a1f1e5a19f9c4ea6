/*
 * Supplies list rows for pickup locations, each showing a radio button, the company name and its
 * address lines. It keeps a reference to the list it was given, and addStores appends to that list
 * and then triggers a redraw. setSelectedPosition only records which row is checked. getView
 * reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package app.delivery;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    private Context context;
    List<ZapietApi.PickupLocation> stores;
    /**
     * -1 matches no position, so every radio button starts unchecked.
     */
    private int selectedPosition = -1;
    public StoreListAdapter(Context context, List<ZapietApi.PickupLocation> objects) {
        this.context = context;
        this.stores = objects;
    }

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows as
     * well.
     */
    public void addStores(List<ZapietApi.PickupLocation> list) {
        stores.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;

        // Child views are looked up only for newly inflated rows, while recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_zapiet_retail_store, parent, false);

            holder = new ViewHolder();
            holder.pickupRadio = (RadioButton) convertView.findViewById(R.id.zapiet_store_radiobutton);
            holder.storeName = (FontTextView) convertView.findViewById(R.id.storeCompanyName);
            holder.address1 = (FontTextView) convertView.findViewById(R.id.store_adress1);
            holder.address2 = (FontTextView) convertView.findViewById(R.id.store_adress2);
            holder.city = (FontTextView) convertView.findViewById(R.id.store_city);
            holder.postalCode = (FontTextView) convertView.findViewById(R.id.store_postalcode);
            holder.country = (FontTextView) convertView.findViewById(R.id.store_country);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before the try block, so a row's checked state is still reset even if binding its
        // data fails.
        holder.pickupRadio.setChecked(selectedPosition == position);
         try{
             ZapietApi.PickupLocation pickupLocation = (ZapietApi.PickupLocation) stores.get(position);


             holder.storeName.setText(pickupLocation.getCompanyName());
             holder.address1.setText(pickupLocation.getAddressLine1());
             holder.address2.setText(pickupLocation.getAddressLine2());

             String storeCity = pickupLocation.getCity();
             // The state is appended only when it is non-empty, so city "Springfield" with state
             // "IL" gives "Springfield, IL", and an empty state leaves "Springfield".
             if (pickupLocation.getState().length() > 0) {
                 storeCity = storeCity + ", " + pickupLocation.getState();
             }
             holder.city.setText(storeCity);
             holder.postalCode.setText(pickupLocation.getPostalCode());
             holder.country.setText(pickupLocation.getCountry());
             // Both branches are needed because rows are recycled, and a reused row may arrive
             // with the second line still hidden.
             if(pickupLocation.getAddressLine2().isEmpty()){
                 holder.address2.setVisibility(View.GONE);
             }else{
                 holder.address2.setVisibility(View.VISIBLE);
             }

             // Unchecked radio buttons draw dark gray and checked ones use the accent color,
             // parsed from its string each time a row is bound.
             ColorStateList colorStateList = new ColorStateList(
                     new int[][] {
                             new int[] { -android.R.attr.state_checked }, // unchecked
                             new int[] {  android.R.attr.state_checked }  // checked
                     },
                     new int[] {
                             Color.DKGRAY, // color when unchecked
                             Color.parseColor(AppConfig.ACCENT_COLOR)  // color when checked
                     }
             );
             holder.pickupRadio.setButtonTintList(colorStateList);

         }catch (Exception e){
             // A failure while binding, such as a null field, is only logged, and the row keeps
             // whatever text it showed before.
             e.printStackTrace();
         }



        return convertView;
    }

    /**
     * Does not redraw anything itself, so the new selection appears the next time rows are bound.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolder {
        RadioButton pickupRadio;
        FontTextView storeName;
        FontTextView address1;
        FontTextView address2;
        FontTextView city;
        FontTextView country;
        FontTextView postalCode;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
}
