/*
 * Binds a list of Answer objects to rows of item_answers, showing each answer's body, answerer
 * name and vote counts, and hiding any part whose data is missing. RecyclerView calls
 * onCreateViewHolder to inflate a row and look up its views once, then onBindViewHolder to fill
 * that row for a position. Clicks on the up and down vote buttons pick a vote-type string from the
 * answer's current isUpVoted and isDownVoted flags. They pass that string, the answer's id and the
 * Answer itself to the voteAnswer callback supplied by the caller.
 */
package app.questions

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.data.model.response.Answer
import app.styleables.ViewIds

class AnswerAdapter(
    private var items: ArrayList<Answer>,
    private var mContext: Context,
    private val voteAnswer: (Int, String, Answer) -> Unit
) :
    RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {

    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bodyText: CustomTextView = itemView.findViewById(ViewIds.answerBodyText)
        val answererName: CustomTextView = itemView.findViewById(ViewIds.answererNameText)
        val voteIcon: ImageView = itemView.findViewById(ViewIds.voteIcon)
        val votesUpText: CustomTextView = itemView.findViewById(ViewIds.votesUpText)
        val votesDownText: CustomTextView = itemView.findViewById(ViewIds.votesDownText)
        val upVoteButton: LinearLayoutCompat = itemView.findViewById(ViewIds.upVoteButton)
        val downVoteButton: LinearLayoutCompat = itemView.findViewById(ViewIds.downVoteButton)
        val votesUpLayout: LinearLayoutCompat = itemView.findViewById(ViewIds.votesUpLayout)
        val votesDownLayout: LinearLayoutCompat = itemView.findViewById(ViewIds.votesDownLayout)

        /**
         * Holds the vote type chosen by the latest click on this row; each click handler assigns
         * it before reading it.
         */
        lateinit var getVoteType: String
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_answers, parent, false)

        return AnswerViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AnswerViewHolder, i: Int) {
        val item = items[i]

        // Rows are recycled, so every branch sets visibility explicitly to undo what a previous
        // answer left on the same views.
        if (!item.body.isNullOrEmpty()) {
            holder.bodyText.text = "${mContext.resources.getString(R.string.answer_list)} ${item.body}"
            holder.bodyText.visibility = View.VISIBLE
        } else {
            holder.bodyText.visibility = View.GONE
        }

        if (!item.answererName.isNullOrEmpty()) {
            holder.answererName.text = item.answererName
            holder.answererName.visibility = View.VISIBLE
            holder.voteIcon.visibility = View.VISIBLE
        } else {
            holder.answererName.visibility = View.GONE
            holder.voteIcon.visibility = View.GONE
        }

        // Both counts are shown or hidden together, and only votesUp decides which.
        if (item.votesUp != null) {
            holder.votesUpLayout.visibility = View.VISIBLE
            holder.votesDownLayout.visibility = View.VISIBLE

            holder.votesUpText.text = item.votesUp.toString()
            holder.votesDownText.text = item.votesDown.toString()

        } else {
            holder.votesUpLayout.visibility = View.GONE
            holder.votesDownLayout.visibility = View.GONE
        }

        fun onUpVoteClick(
            view: View
        ) {
            // Example: an answer already upvoted sends upvote-cancel, one currently downvoted
            // sends swap-to-upvote, and one with neither flag sends upvote.
            if (item.isUpVoted) {
                holder.getVoteType = "upvote-cancel"
                item.isUpVoted = true
            } else {
                if (item.isDownVoted) {
                    holder.getVoteType = "swap-to-upvote"
                } else {
                    holder.getVoteType = "upvote"
                }
            }

            // The counts on screen are not changed here; what the row shows changes only when it
            // is bound again.
            item.id?.let { voteAnswer(it.toInt(), holder.getVoteType, item) }
        }

        // A new listener is set on each bind, so it closes over the answer now shown in this row.
        holder.upVoteButton.setOnClickListener {
            onUpVoteClick(it)
        }

        fun onDownVoteClick(
            view: View,
        ) {
            // Mirrors onUpVoteClick: a downvoted answer gives downvote-cancel, an upvoted one
            // gives swap-to-downvote, and any other gives downvote.
            if (item.isDownVoted) {
                holder.getVoteType = "downvote-cancel"
            } else {
                if (item.isUpVoted) {
                    holder.getVoteType = "swap-to-downvote"
                } else {
                    holder.getVoteType = "downvote"
                }
            }

            item.id?.let { voteAnswer(it.toInt(), holder.getVoteType, item) }
        }

        holder.downVoteButton.setOnClickListener {
            onDownVoteClick(it)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
