/*
 * Displays live-video chat messages in a RecyclerView, binding each ChatMessage into a receiver
 * bubble with a tinted initial avatar. setMessages replaces the backing list and addMessages
 * prepends to it, while getItemCount and onBindViewHolder read that same nullable list. Rows are
 * only filled when the adapter was built with a non-empty emailId, and a failure while binding
 * hides the bubble and reports the exception.
 */
package app.livevideo.product

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.ChatMessage
import com.qualaro.robin.kotlin.exceptionReporter
import com.qualaro.widget.other.FontTextView
import app.styleables.ViewIds

class ChatMessageAdapter(
    private val context: Context, private val emailId: String
) : RecyclerView.Adapter<ChatMessageAdapter.ChatViewHolder>() {
    /**
     * Holds whatever list setMessages receives, not a copy, so it can become null there until
     * getItemCount swaps in an empty list.
     */
    private var messages: ArrayList<ChatMessage>? = ArrayList()

    /**
     * Looks up all row views once per inflated item, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(ViewIds.chatRootLayout)
        val senderLayout: LinearLayoutCompat = itemView.findViewById(ViewIds.chatSenderLayout)
        val receiverLayout: LinearLayoutCompat = itemView.findViewById(ViewIds.chatReceiverLayout)
        val nameText: FontTextView = itemView.findViewById(ViewIds.chatNameText)
        val messageText: FontTextView = itemView.findViewById(ViewIds.chatMessageText)
        val timeText: FontTextView = itemView.findViewById(ViewIds.chatTimeText)
        val initialText: FontTextView = itemView.findViewById(ViewIds.chatInitialText)
        val statusText: FontTextView = itemView.findViewById(ViewIds.chatStatusText)
    }



    // Shows the first letter of the name on a background tinted with the given colour (black if none)
    private fun bindInitialAvatar(
        holder: ChatViewHolder, name: String, bgColor: String
    ) {
        // Errors are caught here rather than in onBindViewHolder, so an empty name (name[0]
        // throws) or a colour string Color.parseColor rejects only prints a trace and leaves the
        // rest of the row bound.
        try {
            if (bgColor.isEmpty()) {
                holder.initialText.background.setTint(Color.BLACK)
                holder.initialText.text = name[0].toString()
            } else {
                holder.initialText.background.setTint(Color.parseColor(bgColor))
                holder.initialText.text = name[0].toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val msgObj = messages!![position]

        try {
            // With an empty emailId no branch matches, and the row's views keep whatever a
            // previous binding left on them.
            when {
                (emailId.isNotEmpty()) -> {
                    holder.receiverLayout.visibility = View.VISIBLE
                    holder.senderLayout.visibility = View.GONE
                    holder.rootLayout.visibility = View.GONE
                    holder.timeText.visibility = View.GONE
                    holder.messageText.text = msgObj.message
                    holder.nameText.text = msgObj.customer_name
                    // A null or empty chatBgColor falls back to AppConfig.NORMAL_MESSAGE_COLOR; a
                    // non-empty value parseColor cannot read throws into the catch below.
                    holder.receiverLayout.backgroundTintList = ColorStateList.valueOf(
                        Color.parseColor(
                            if (msgObj.chatBgColor.isNullOrEmpty()) AppConfig.NORMAL_MESSAGE_COLOR else msgObj.chatBgColor
                        )
                    )
                    bindInitialAvatar(holder, msgObj.customer_name, msgObj.color_hex)
                }

            }
        } catch (e: Exception) {
            // Hiding both bubbles keeps a half-filled row off screen before the error is reported.
            holder.receiverLayout.visibility = View.GONE
            holder.senderLayout.visibility = View.GONE
            exceptionReporter.report(e, true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.zenbefen_live_video_chat_item, parent, false)
        return ChatViewHolder(view)
    }

    fun setMessages(list: ArrayList<ChatMessage>?) {
        try {
            messages = ArrayList()
            // The caller's list is kept by reference, so later changes the caller makes to it are
            // not announced to the RecyclerView.
            messages = list
            notifyDataSetChanged()
        } catch (e: Exception) {
            exceptionReporter.report(e, true)
        }
    }

    // Inserts the given messages at the top of the list, keeping their order
    fun addMessages(data: ArrayList<ChatMessage>) {
        try {
            // Inserting item i at index i keeps data's order at the top: existing [A, B] plus data
            // [X, Y] gives [X, Y, A, B], with one insert notification per item; empty data makes
            // the range 0..-1 empty and changes nothing.
            for (i in 0..data.size - 1) {
                messages!!.add(i, data.get(i))
                notifyItemInserted(i)
            }
        } catch (e: Exception) {
            exceptionReporter.report(e, true)
        }
    }

    override fun getItemCount(): Int {
        if (messages == null) {
            messages = ArrayList()
        }
        return messages!!.size
    }
}
