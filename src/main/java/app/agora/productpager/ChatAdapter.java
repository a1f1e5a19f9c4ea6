/*
 * RecyclerView adapter that hands holder creation, binding and item counting to a wrapped
 * ChatMessageAdapter, which holds the chat messages. The wrapped adapter is private to this class,
 * so the change notifications sent here are what the list sees when messages are added.
 */
package app.agora.productpager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.model.ChatMessage;

import java.util.ArrayList;

import app.livevideo.product.ChatMessageAdapter;

public class ChatAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatViewHolder> {
    private final ChatMessageAdapter adapter;

    public ChatAdapter(ArrayList<ChatMessage> messages, Context context, String email, Activity activity) {
        // Builds the inner adapter for the given email and loads the initial messages into it.
        adapter = new ChatMessageAdapter(context, email);
        adapter.setMessages(messages);
    }

    public void addOlderMessages(ArrayList<ChatMessage> messages, boolean flag) {
        adapter.addMessages(messages);
        // Reports the added rows at the top of the list: three messages mark positions 0 to 2 as
        // inserted.
        notifyItemRangeInserted(0, messages.size());
    }

    @NonNull
    @Override
    public ChatMessageAdapter.ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatMessageAdapter.ChatViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
