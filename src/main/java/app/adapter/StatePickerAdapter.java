/*
 * Shows province names from Address2.ProvinceItem entries as rows of a picker. Tapping a name
 * closes the dialog held statically by NewAddressActivity and copies the name into that activity's
 * static state field. Both static fields must be set before any row is tapped, because the click
 * handler uses them directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.Address2;
import com.qualaro.robin.activity.NewAddressActivity;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class StatePickerAdapter extends BaseAdapter {

    private Context context;
    private List<Address2.ProvinceItem> states;

    public StatePickerAdapter(Context context, List<Address2.ProvinceItem> states) {
        this.context = context;
        this.states = states;
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int i) {
        return states.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StateViewHolder stateViewHolder;
        // The inflater is fetched on every call, although it is used only when a new row is
        // inflated.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.template_statepicker, null);
            stateViewHolder = new StateViewHolder();

            stateViewHolder.nameView = (FontTextView) convertView.findViewById(R.id.textView_countryName);
            convertView.setTag(stateViewHolder);
        } else {
            stateViewHolder = (StateViewHolder) convertView.getTag();
        }

        Address2.ProvinceItem item = states.get(position);
        stateViewHolder.nameView.setText(item.getStateName());

        // A new listener is attached on every bind, replacing the one from the row's previous
        // position. It reads states at click time, so it picks up a list swapped in by setStates.
        stateViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewAddressActivity.dialog.dismiss();
                NewAddressActivity.stateView.setText(states.get(position).getStateName());
            }
        });
        return convertView;
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must refresh the view for the
     * change to show.
     */
    public void setStates(List<Address2.ProvinceItem> states) {
        this.states = states;
    }

    class StateViewHolder{
        FontTextView nameView;
    }
}
