/*
 * Shows search suggestion strings, one text view per row, and reuses rows through a holder stored
 * as the view tag. The list starts empty so the count is zero, and setItems replaces it by
 * reference; the caller must then notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private List<String> items;

  public SuggestionAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    items = new ArrayList<String>();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    SuggestionHolder holder = null;

    if (view == null) {
      holder = new SuggestionHolder();
      view = inflater.inflate(R.layout.template_search, null);
      holder.titleText =
          (FontTextView) view.findViewById(R.id.suggestion_product_textview);
      view.setTag(holder);
    } else {
      holder = (SuggestionHolder) view.getTag();
    }

    holder.titleText.setText(items.get(position));
    return view;
  }

  public void setItems(List<String> items) {
    // Keeps the caller's list itself, so later edits to that list show here once the adapter is
    // notified.
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are plain positions and change whenever the list is replaced.
    return position;
  }

  public static class SuggestionHolder {
    FontTextView titleText;
  }

}
