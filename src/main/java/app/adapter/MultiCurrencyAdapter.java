/*
 * Builds rows for a currency picker from the static CurrencyManager.currencies list, each showing
 * a currency code and, optionally, a country flag. On every bind, getView first re-reads the
 * multi_currency addon config to learn whether flags should show. It then loads a drawable whose
 * name is derived from the currency's country code. Any failure in the flag lookup hides the flag
 * and is logged, and the row still shows its code.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;
import app.cart.limits.CurrencyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiCurrencyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays true unless the config provides show_flag, and keeps its last value if a later config
     * read fails.
     */
    boolean showFlag = true;

    public MultiCurrencyAdapter(Context context) {
        this.context = context;
    }

    /**
     * A missing multi_currency object makes getJSONObject throw JSONException; the exception is
     * only printed and showFlag is left as it was.
     */
    void loadConfig() {
        try {
            JSONObject config = AppSettings.addonConfigJson.getJSONObject("multi_currency");
            if (config.has("show_flag"))
                showFlag = config.getBoolean("show_flag");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiCurrencyHolder holder;
        // The inflater is looked up from the stored context on every call, even when a recycled
        // row makes it unnecessary.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_multicurrency_popup, null);
            holder = new MultiCurrencyHolder();
            holder.titleText = (FontTextView) convertView.findViewById(R.id.lang_title);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.flag_img);
            convertView.setTag(holder);
        } else {
            holder = (MultiCurrencyHolder) convertView.getTag();
        }
        // Runs for every row, so a config change takes effect on the next bind without recreating
        // the adapter.
        loadConfig();
        holder.titleText.setText(CurrencyManager.currencies.get(position).currencyCode);
        try {
            Resources res = MyApplicationKt.Companion.getAppContext().getResources();
            // The resource name is built from the country code, for example US becomes flag_us;
            // getIdentifier returns 0 when no such drawable exists, and getDrawable(0) then
            // throws, which the catch below turns into a hidden flag.
            Drawable flag = res.getDrawable(res.getIdentifier("flag_" + CurrencyManager.currencies.get(position).countryCode.toLowerCase(), "drawable", MyApplicationKt.Companion.getAppContext().getPackageName()));
            if (flag != null) {
                holder.flagImage.setImageDrawable(flag);
                if (showFlag)
                    holder.flagImage.setVisibility(View.VISIBLE);
                else
                    holder.flagImage.setVisibility(View.GONE);
            } else
                holder.flagImage.setVisibility(View.GONE);
        } catch (Exception e) {
            holder.flagImage.setVisibility(View.GONE);
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return convertView;
    }

    class MultiCurrencyHolder {
        FontTextView titleText;
        ImageView flagImage;
    }

    @Override
    public int getCount() {

        // The count and items are read live from the static list, so the picker reflects that list
        // as it is when the list view asks.
        return CurrencyManager.currencies.size();
    }


    @Override
    public Object getItem(int position) {

        return CurrencyManager.currencies.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

}
