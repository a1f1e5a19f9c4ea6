/*
 * Shows ArticleItem entries as one-line rows holding each item's name, using the same row layout
 * as the other keyword adapters. A holder kept in the view's tag lets recycled rows reuse the text
 * view found when the row was first inflated, instead of searching the view tree again.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.ArticleItem;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class KeywordNameAdapter extends BaseAdapter {

	/**
	 * Swapped by setItems without a change notification, so the caller must call
	 * notifyDataSetChanged for the list view to redraw.
	 */
	private List<ArticleItem> items;

	private LayoutInflater inflater;

	public KeywordNameAdapter(Context context, List<ArticleItem> items) {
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
		// Ids are simply positions: the fifth row, position 4, has id 4.
		return position;
	}

	public static class KeywordNameHolder {
        FontTextView keyText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KeywordNameHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_keywordlist, null);
			holder = new KeywordNameHolder();
			holder.keyText = (FontTextView) convertView.findViewById(R.id.key_text);
			convertView.setTag(holder);
		} else {
			holder = (KeywordNameHolder) convertView.getTag();
		}

        // Every bind, recycled or new, overwrites the text, so no stale name survives reuse.
        holder.keyText.setText(items.get(position).getName());
        return convertView;
	}

	public void setItems(List<ArticleItem> items) {
		this.items = items;
	}
}
