/*
 * Lists search keywords, each row showing the keyword and an icon that, when tapped, passes the
 * keyword on as selected. The fromFragment flag picks the receiver: the given SearchFragment, or
 * the context cast to SearchActivity. Rows are recycled through a KeywordViewHolder in the view
 * tag. The tap listener is replaced on every bind so it always carries the row's current position.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.makebeautyinternational.R;
import com.qualaro.model.SearchKeyword;
import com.qualaro.robin.activity.SearchActivity;
import com.qualaro.robin.fragment.SearchFragment;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {


    private List<SearchKeyword> keywords;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Receiver used only when fromFragment is true; may be null.
     */
    SearchFragment fragment;
    private boolean fromFragment;


    public SearchSuggestionAdapter(Context context, List<SearchKeyword> keywords, boolean fromFragment, SearchFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.keywords = keywords;
        this.context = context;
        this.fromFragment = fromFragment;
        this.fragment = fragment;
    }


    /**
     * With fromFragment true and a null fragment nothing is delivered, but the keyword is still
     * logged. With fromFragment false a context that is not a SearchActivity throws
     * ClassCastException, which the catch prints and swallows. An index no longer in the list
     * fails the same way.
     */
    private void openKeyword(int position, View v) {
        try {
            if (fromFragment) {
                if (fragment != null) {
                    fragment.onKeywordSelected(keywords.get(position).getKeyword());
                }
            } else {
                ((SearchActivity) context).onKeywordSelected(keywords.get(position).getKeyword());
            }
            Log.d("Print key .... ", keywords.get(position).getKeyword());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KeywordViewHolder holder;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_subscribed, null);
            holder = new KeywordViewHolder();
            holder.keywordText = convertView.findViewById(R.id.key_text);
            holder.unsubscribeButton = convertView.findViewById(R.id.imgUnSubscribe);

            convertView.setTag(holder);

        } else {
            holder = (KeywordViewHolder) convertView.getTag();

        }

        // Both the text and the listener are reset because a recycled row may have shown another
        // keyword.
        holder.keywordText.setText(keywords.get(position).getKeyword());
        // The lambda captures this call's position, so the tap reads the keyword at that index
        // when it happens, not when bound.
        holder.unsubscribeButton.setOnClickListener(view -> openKeyword(position, view));

        return convertView;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }


    public static class KeywordViewHolder {

        FontTextView keywordText;
        AppCompatImageView unsubscribeButton;


    }
}
