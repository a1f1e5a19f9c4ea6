/*
 * Shows a list of credit entries as rows, each with the credits formatted as a price, the entry's
 * creation date and its comment. The first time a row is inflated, a holder caching its three text
 * views is stored as the view's tag. When a row is recycled, that holder is read back instead of
 * looking the views up again.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.CreditEntry;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

import analytics2.PriceFormatter;

public class CreditHistoryAdapter extends BaseAdapter {
    private List<CreditEntry> entries = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    public CreditHistoryAdapter(Context context, List<CreditEntry > entries) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Keeps the caller's list reference, so later changes to that list are what getCount and
        // getView read.
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever entries are inserted or
        // removed ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CreditHistoryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.credit_history_repeatlist, null);
            holder = new CreditHistoryViewHolder();
            holder.amountText = view.findViewById(R.id.creditText);
            holder.commentText = view.findViewById(R.id.comment);
            holder.dateText = view.findViewById(R.id.dateTxt);
            view.setTag(holder);
        } else {
            holder = (CreditHistoryViewHolder) view.getTag();

        }

        // Credits are divided by 100 before formatting, so a credits value of 1250 becomes 12.5.
        String creditText = PriceFormatter.formatPrice(Float.valueOf(entries.get(position).getCredits()) / 100.0F);
        holder.amountText.setText(creditText);
        holder.dateText.setText(entries.get(position).getCreatedAt());
        // A missing comment and the literal text "null" in any letter case both display as a dash.
        if (entries.get(position).getCommentText() == null || entries.get(position).getCommentText().equalsIgnoreCase("null")){
            holder.commentText.setText("-");
        } else {
            holder.commentText.setText(entries.get(position).getCommentText());
        }
        return view;

    }

    static class CreditHistoryViewHolder {

        FontTextView amountText;
        FontTextView commentText;
        FontTextView dateText;
    }
}
