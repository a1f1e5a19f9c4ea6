/*
 * Shows a list of PageLink entries as rows with one text view each, filled with the link's name.
 * Each row's views are found once, when the row is first inflated, and kept in a holder stored as
 * the view's tag, so recycled rows skip findViewById.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.PageLink;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class KeywordListAdapter extends BaseAdapter {

	/**
	 * setItems replaces this list wholesale and does not call notifyDataSetChanged, so the caller
	 * has to do that after swapping lists.
	 */
	private List<PageLink> items;

	private LayoutInflater inflater;

	public KeywordListAdapter(Context context, List<PageLink> items) {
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
		// The row position is used as the id, so row 3 reports id 3, and ids change when the list
		// is replaced.
		return position;
	}

	public static class KeywordListHolder {
		FontTextView keyText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KeywordListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_keywordlist, null);
			holder = new KeywordListHolder();
			// The cast assumes the layout's key_text view is a FontTextView; a recycled row reuses
			// this reference through the tag.
			holder.keyText = (FontTextView) convertView.findViewById(R.id.key_text);
			convertView.setTag(holder);
		} else {
			holder = (KeywordListHolder) convertView.getTag();
		}

		holder.keyText.setText(items.get(position).getName());
        return convertView;
	}

	public void setItems(List<PageLink> items) {
		this.items = items;
	}
}
