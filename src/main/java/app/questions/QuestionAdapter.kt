/*
 * Shows a list of Question rows, each with a titled body and a nested RecyclerView of its answers
 * that can be expanded or collapsed. Each bind builds a fresh AnswerAdapter for the question's
 * answers and forwards its vote callbacks unchanged to onvoteAnswer. Tapping the expand button
 * flips the question's isExpandable flag and redraws the whole list, which shows or hides the
 * answers and swaps the arrow icon.
 */
package app.questions

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.data.model.response.Answer
import com.qualaro.robin.kotlin.data.model.response.Question
import app.styleables.ViewIds

class QuestionAdapter(
    private var items: ArrayList<Question>,
    private var mContext: Context,
    private var onvoteAnswer: (Int, String, Answer) -> Unit
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: CustomTextView = itemView.findViewById(ViewIds.questionTitleText)
        val answersList: RecyclerView = itemView.findViewById(ViewIds.answersList)
        val expandIcon: ImageView = itemView.findViewById(ViewIds.expandIcon)
        val expandButton: RelativeLayout = itemView.findViewById(ViewIds.expandButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_questions, parent, false)

        // Replaces the constructor context with the parent's, which later binds use for strings,
        // drawables and the nested layout manager.
        mContext = parent.context

        return QuestionViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: QuestionViewHolder, i: Int) {
        val item = items[i]

        holder.titleText.text = "${mContext.resources.getString(R.string.question_list)} ${item.body}"

        holder.answersList.layoutManager = LinearLayoutManager(mContext)
        // Cleared first so that a recycled row whose question has no answers does not keep the
        // previous question's answer list.
        holder.answersList.adapter = null
        item.answers?.let {
            holder.answersList.adapter = AnswerAdapter(
                it as ArrayList<Answer>,
                mContext,
                voteAnswer = { itemId, type, currentAnswer ->
                    onvoteAnswer(itemId, type, currentAnswer)
                })
        }

        // When isExpandable is true, the answers are shown with an up arrow; when it is false,
        // they are hidden with a down arrow.
        if (item.isExpandable) {
            holder.answersList.visibility = View.VISIBLE
            holder.expandIcon.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_baseline_keyboard_arrow_up_24
            )
        } else {
            holder.answersList.visibility = View.GONE
            holder.expandIcon.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_baseline_keyboard_arrow_down_24
            )
        }

        fun onExpandClick(view: View, position: Int) {
            // Reads the flag at the position captured when this row was bound, then rebinds every
            // row so the new state is drawn.
            item.isExpandable = !items[position].isExpandable
            notifyDataSetChanged()
        }

        holder.expandButton.setOnClickListener {
            onExpandClick(it, i)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
