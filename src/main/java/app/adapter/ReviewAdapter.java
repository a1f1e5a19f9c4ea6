/*
 * Shows product reviews as list rows with title, body, author name and star rating, and adds new
 * reviews to one internal list. getView reuses rows through a holder kept in the view tag and
 * fills every field from the review at that position. addReviews only grows the list, so the
 * caller must notify the adapter before new rows appear.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.ProductReview;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.CustomRatingBar;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {
  private Integer defaultRating = 0;
  private Context context;
  private LayoutInflater inflater;
  private List<ProductReview> reviews;

  public ReviewAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    // Starts empty, so getCount returns zero until addReviews is called.
    reviews = new ArrayList<ProductReview>();
  }

  public View getView(int position, View v, ViewGroup parent) {
    ReviewHolder holder;
    if (v == null) {
      holder = new ReviewHolder();
      v = inflater.inflate(R.layout.template_reviews, null);
      holder.contentText =
          (FontTextView) v.findViewById(R.id.review_content_textview);
      holder.customerName = (FontTextView) v.findViewById(R.id.customername_textview);
      holder.titleText = (FontTextView) v.findViewById(R.id.review_title_textview);
      holder.ratingBar = (CustomRatingBar) v.findViewById(R.id.rating_bar);
      v.setTag(holder);
    } else {
      holder = (ReviewHolder) v.getTag();
    }
    // A failure while binding, such as a null title reaching isEmpty, is logged. Fields set before
    // the failure keep their new values; the rest keep the recycled row's old ones.
    try {
      ProductReview review = reviews.get(position);
      holder.titleText.setText(review.getReviewTitle());
      holder.contentText.setText(review.getReviewContent());
      holder.customerName.setText(review.getCustomerName());
      holder.ratingBar.setScore(review.getRating());
      // The title's visibility is set in both cases because a recycled row may have had it hidden.
      if (review.getReviewTitle().isEmpty()) {
        holder.titleText.setVisibility(View.GONE);
      } else {
        holder.titleText.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      MyApplicationKt.logException(e, false);
      e.printStackTrace();
    }
    return v;
  }

  public void addReviews(List<ProductReview> instaImages) {
    // Appends and never replaces, so repeated calls with the same page add duplicate rows.
    reviews.addAll(instaImages);
  }

  public int getCount() {
    return reviews.size();
  }

  public Object getItem(int position) {
    return reviews.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  static class ReviewHolder {
    FontTextView contentText;
    FontTextView customerName;
    FontTextView titleText;
    CustomRatingBar ratingBar;
  }
}
