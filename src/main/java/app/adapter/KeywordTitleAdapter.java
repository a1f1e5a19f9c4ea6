/*
 * Shows CollectionItem entries as one-line rows, using each item's title rather than a name. It
 * shares the keyword row layout. The first inflation of a row stores a holder in its tag, and
 * later binds of that recycled row read the holder back and only reset the text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.CollectionItem;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class KeywordTitleAdapter extends BaseAdapter {

	/**
	 * Replaced by setItems with no notifyDataSetChanged call, so whoever swaps the list has to
	 * trigger the refresh.
	 */
	private List<CollectionItem> items;

	private LayoutInflater inflater;

	public KeywordTitleAdapter(Context context, List<CollectionItem> items) {
		inflater = LayoutInflater.from(context);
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
		// Position is used as the id, so position 2 yields id 2, and ids are not stable across
		// list changes.
		return position;
	}

	public static class KeywordTitleHolder {
		FontTextView keyText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        KeywordTitleHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_keywordlist, null);
			holder = new KeywordTitleHolder();
			holder.keyText = (FontTextView) convertView.findViewById(R.id.key_text);
			convertView.setTag(holder);
		} else {
            holder = (KeywordTitleHolder) convertView.getTag();
		}

		// Recycled rows get their title rewritten on every bind, so a reused row never keeps an
		// earlier title.
		holder.keyText.setText(items.get(position).getTitle());
        return convertView;
	}

	public void setItems(List<CollectionItem> items) {
		this.items = items;
	}
}
