/*
 * Builds rows for a language picker from the static LanguageManager.LanguageSettings.languages
 * list. Each row shows a language title, an optional country flag and a check mark on the
 * currently chosen language. Each bind re-reads the multi_language config to decide whether flags
 * are visible and compares the row's language code with the stored selected_language preference.
 * It then loads a flag drawable named from the country code. A failed flag lookup hides the flag
 * and is logged, but leaves the title and check mark in place.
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
import analytics2.LanguageManager;
import app.cart.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiLanguageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as true and changes only when the multi_language config has a show_flag key that
     * reads successfully.
     */
    boolean showFlag = true;

    public MultiLanguageAdapter(Context context) {
        this.context = context;
    }

    /**
     * If addonConfigJson has no multi_language object, getJSONObject throws; the exception is
     * printed and the previous showFlag value stays.
     */
    void loadConfig() {
        try {
            JSONObject config = AppSettings.addonConfigJson.getJSONObject("multi_language");
            if (config.has("show_flag"))
                showFlag = config.getBoolean("show_flag");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The check icon is visible only when the stored selected_language string equals this row's
     * language code exactly, so a stored en marks only the row whose code is en; the comparison is
     * case sensitive.
     */
    void updateSelection(MultiLanguageHolder holder, int index) {
        if (PreferenceStore.getString("selected_language").equals((LanguageManager.LanguageSettings.languages.get(index).getLanguageCode())))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiLanguageHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_multilanguage_popup, null);
            holder = new MultiLanguageHolder();
            holder.titleText = (FontTextView) convertView.findViewById(R.id.lang_title);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.flag_img);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivLanguageSelect);
            convertView.setTag(holder);
        } else {
            holder = (MultiLanguageHolder) convertView.getTag();
        }
        loadConfig();
        // Has to run on every bind, recycled rows included, or a reused row would keep the check
        // mark of the language it showed before.
        updateSelection(holder, position);
        holder.titleText.setText(LanguageManager.LanguageSettings.languages.get(position).getTitle());
        try {
            Resources res = MyApplicationKt.Companion.getAppContext().getResources();
            // A country code such as FR becomes the resource name flag_fr; when no drawable has
            // that name, getIdentifier gives 0, getDrawable throws, and the catch hides the flag.
            Drawable flag = res.getDrawable(res.getIdentifier("flag_" + LanguageManager.LanguageSettings.languages.get(position).getCountryCode().toLowerCase(), "drawable", MyApplicationKt.Companion.getAppContext().getPackageName()));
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

    class MultiLanguageHolder {
        FontTextView titleText;
        ImageView flagImage;
        ImageView selectedIcon;
    }

    @Override
    public int getCount() {

        // Count and items come straight from the static languages list, so the picker shows
        // whatever that list holds at layout time.
        return LanguageManager.LanguageSettings.languages.size();
    }


    @Override
    public Object getItem(int position) {

        return LanguageManager.LanguageSettings.languages.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

}
