/*
 * Shows up to five saved search keywords in a list, each with an icon that subscribes to that
 * keyword. getView reuses rows through a KeywordHolder kept in the view's tag. Each click is
 * routed to the search fragment if one was given, or else to the hosting SearchActivity.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.robin.activity.SearchActivity;
import com.qualaro.robin.fragment.SearchFragment;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class KeywordAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private List<String> keywords;
  private Context context;
  private SearchFragment fragment;

  public KeywordAdapter(Context context, List<String> keywords, SearchFragment fragment) {
    // The context must be a SearchActivity whenever fragment is null, because onKeywordClicked
    // casts it in that case.
    inflater = LayoutInflater.from(context);
    this.keywords = keywords;
    this.context = context;
    this.fragment = fragment;
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    KeywordHolder holder = null;
    if (view == null) {
      holder = new KeywordHolder();
      view = inflater.inflate(R.layout.template_keywordlist, null);
      holder.keywordText = (FontTextView) view.findViewById(R.id.key_text);
      holder.subscribeIcon =
          (AppCompatImageView) view.findViewById(R.id.imgSubscribe);

      // Visibility is decided only when a row is first inflated, so recycled rows keep the setting
      // read at that time.
      if (AppSettings.savedSearchNotifEnabled) {
        holder.subscribeIcon.setVisibility(View.VISIBLE);
      } else {
        holder.subscribeIcon.setVisibility(View.GONE);
      }

      view.setTag(holder);
    } else {
      holder = (KeywordHolder) view.getTag();
    }
    // The listener is replaced on every bind so that it captures the row's current position rather
    // than the position the recycled view first showed.
    holder.subscribeIcon.setOnClickListener(v -> onKeywordClicked(position, v));
    holder.keywordText.setText(this.keywords.get(position));

    return view;
  }

  /**
   * If the context is not a SearchActivity, the cast fails and the exception is only printed, so
   * the tap does nothing.
   */
  private void onKeywordClicked(int position, View v) {
    try {
      if (this.fragment != null) {
        fragment.subscribeSavedSearch(keywords.get(position));
      } else {
        ((SearchActivity) this.context).subscribeSavedSearch(keywords.get(position));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the list reference is swapped, and rows show the new items once the adapter is notified.
   */
  public void setKeywords(List<String> items) {
    keywords = items;
  }

  @Override
  public int getCount() {
    // Caps the list at five rows. For example, eight keywords show only the first five.
    return Math.min(keywords.size(), 5);
  }

  @Override
  public Object getItem(int position) {
    return keywords.get(position);
  }


  @Override
  public long getItemId(int position) {
    return position;
  }


  public static class KeywordHolder {
    FontTextView keywordText;
    AppCompatImageView subscribeIcon;

  }

}
