/*
 * Lists credit entries as rows showing a code and a formatted amount, each with copy and cancel
 * buttons. Button taps are passed to a single registered RewardActionListener as an action code
 * plus the row position, with 0 meaning copy and 1 meaning cancel. With no listener set, taps do
 * nothing.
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
import analytics2.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class RewardHistoryAdapter extends BaseAdapter {


    /**
     * The initial empty list is replaced at once by the constructor argument, and setItems can
     * replace it again.
     */
    private List<CreditEntry> items = new ArrayList<CreditEntry>();

    private LayoutInflater inflater;

    /**
     * Receives action 0 for copy and 1 for cancel, together with the position of the row that was
     * tapped.
     */
    public interface RewardActionListener {
        void onAction(int action, int position);
    }

    /**
     * Only one listener is kept; each setListener call replaces the previous one, and null turns
     * reporting off.
     */
    private RewardActionListener listener;

    public RewardHistoryAdapter(Context context, List<CreditEntry> items) {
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
        return position;
    }

    /**
     * The view parameter is unused; only the position and the action code reach the listener.
     */
    private void notifyCopy(int position, View view) {
        if (listener != null) {
            listener.onAction(0, position);
        }
    }

    private void notifyCancel(int position, View view) {
        if (listener != null) {
            listener.onAction(1, position);
        }
    }

    static class RewardHistoryHolder {
        FontTextView codeText, amountText, copyText, cancelText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RewardHistoryHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_reward_transaction_history, null);
            holder = new RewardHistoryHolder();
            holder.codeText = (FontTextView) convertView.findViewById(R.id.codes_text);
            holder.amountText = (FontTextView) convertView.findViewById(R.id.amountText);
            holder.copyText = (FontTextView) convertView.findViewById(R.id.copyDiscountCodeTextview);
            holder.cancelText = (FontTextView) convertView.findViewById(R.id.cancelDiscountCodeTextview);
            convertView.setTag(holder);
        } else {
            holder = (RewardHistoryHolder) convertView.getTag();
        }

        // getAmounts holds the amount as text, which Float.valueOf parses, so 12.50 becomes 12.5
        // before PriceFormatter formats it; non-numeric text throws from getView.
        String amount = PriceFormatter.formatPrice(Float.valueOf(items.get(position).getAmounts()));
        holder.codeText.setText(items.get(position).getCode());
        holder.amountText.setText(amount);

        // Listeners are reset on every bind so a recycled row reports its current position rather
        // than the one it was first created for.
        holder.copyText.setOnClickListener((view1) -> {
            notifyCopy(position, view1);
        });
        holder.cancelText.setOnClickListener((view12) -> {
            notifyCancel(position, view12);
        });
        return convertView;
    }

    public void setListener(RewardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Like the other list adapters, it swaps the list without calling notifyDataSetChanged; the
     * caller has to do that.
     */
    public void setItems(List<CreditEntry> items) {
        this.items = items;
    }
}
