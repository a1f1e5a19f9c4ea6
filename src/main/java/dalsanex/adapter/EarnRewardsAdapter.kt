/*
 * Binds the list of earn-reward tasks into rows and turns a row tap into the action for that
 * reward. Each row shows the reward's title, a points label, an optional image and a done mark. A
 * tap goes to the showBirthdayUI callback for birthday or referral rewards, to a product page for
 * a product handle, or to generic link navigation for other share links. The row list starts empty
 * and is exposed as a live list through getRewards.
 */
package dalsanex.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import analytics2.AppUtils
import analytics2.LanguageManager
import analytics2.NavigationHelper
import app.dialog.DialogHelper
import app.dialog.SessionHolder
import app.strings.DalsaNexStrings
import app.styleables.ViewIds
import com.makebeautyinternational.R
import com.qualaro.model.DynamicObject
import com.qualaro.robin.activity.ProductDetailsActivity
import com.qualaro.robin.kotlin.data.model.response.EarnReward
import com.qualaro.widget.other.FontTextView

/**
 * The showBirthdayUI callback takes seven strings: points, a mode tag ("birthday" or "refer"),
 * then title, description, referral link, sender value and receiver value. Unused slots are passed
 * as empty strings.
 */
class EarnRewardsAdapter(
    private val mContext: Context,
    private val activity: Activity,
    private val showBirthdayUI: (String,String,String,String,String,String,String) -> Unit
) : RecyclerView.Adapter<EarnRewardsAdapter.EarnRewardViewHolder>() {

    private var rewards : MutableList<EarnReward> = mutableListOf()
    /**
     * The rule type is checked before the title, so a birthday reward is never treated as a
     * referral even if its title matches. A completed value of 1 makes birthday and referral taps
     * do nothing. A reward that matches neither check and has no shareUrl is also ignored.
     */
    private fun onButtonClick(reward : EarnReward, earnRewardsAdapter: EarnRewardsAdapter, view: View) {
        val ruleType = reward.ruleType
        val referralKeys = SessionHolder.ReferralKeys
        val backendLink = reward.shareUrl
        if(ruleType == referralKeys.birthdayGiftKey){
            if(reward.completed == null || reward.completed != 1){
                earnRewardsAdapter.showBirthdayUI(reward.points ?: "","birthday","","","","","")
            }
        }else if(reward.title == referralKeys.referralTitle){
            if(reward.completed == null || reward.completed != 1) {
                earnRewardsAdapter.showBirthdayUI("","refer",reward.title, reward.description,reward.referalLink,reward.senderVal,reward.receiverVal)
            }
        }else if (backendLink != null) {
            // Product handles open the product page directly. Every other link type is wrapped in
            // a DynamicObject and passed to the shared navigation helper, along with the reward's
            // rule type.
            if (backendLink.type == "product_handle") {
                val intent = Intent(earnRewardsAdapter.mContext, ProductDetailsActivity::class.java)
                val product_handle = backendLink.value
                intent.putExtra("product_handle", product_handle)
                intent.putExtra("toolbarTitle", backendLink.name)
                AppUtils.startRoutedIntent(intent, earnRewardsAdapter.mContext)
            } else {
                val dynamicObject = DynamicObject().apply {
                    name = backendLink.name
                    value = backendLink.value
                    type = backendLink.type
                    rule_type = reward.ruleType
                }
                NavigationHelper.navigateByLink(
                    earnRewardsAdapter.activity,
                    earnRewardsAdapter.mContext,
                    dynamicObject,
                    ""
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EarnRewardViewHolder, position: Int) {
        val reward = rewards[position]
        try {
            holder.titleView.text = reward.title
            // When points is present, both branches fill the {{points}} placeholder of the same
            // translated label with the points text, so "50" is written into that slot. They
            // differ only when points is null: a referral row falls back to its description and
            // any other row gets an empty string.
            val discount: String = if (reward.title == SessionHolder.ReferralKeys.referralTitle) {
                if(reward.points != null) {
                    LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageLabelPoints, mContext.resources.getString(R.string.points))
                        .replace("{{points}}", reward.points)
                }else{
                    reward.description
                }
            } else {
                if (reward.points != null) {
                    LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageLabelPoints, mContext.resources.getString(R.string.points))
                        .replace("{{points}}", reward.points)
                } else {
                    ""
                }
            }
            holder.discountView.text = discount
            if (reward.imageUrl != null) {
                DialogHelper.DialogUtils.loadImage(holder.rewardImage, reward.imageUrl, mContext)
            }
            // Only a completed value of exactly 1 counts as done. Null or any other number leaves
            // the done icon hidden and the row enabled.
            val isCompleted = (reward.completed != null && reward.completed == 1)
            holder.doneIcon.visibility = if (isCompleted) View.VISIBLE else View.GONE
            holder.itemView.isEnabled = !isCompleted
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listener is attached outside the try block, so a row gets a click handler even when
        // binding failed. It captures the reward bound at this moment.
        holder.itemView.setOnClickListener { view ->
            onButtonClick(reward,this,view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarnRewardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_earn_reward, parent, false)
        return EarnRewardViewHolder(view)
    }

    override fun getItemCount(): Int = rewards.size
    /**
     * Returning the position makes every row its own view type, so a holder is only ever reused
     * for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * Returns the backing list itself, not a copy, so changes to it appear in the rows after the
     * adapter is notified.
     */
    fun getRewards(): MutableList<EarnReward> {
        return rewards
    }
    /**
     * Caches the row's child views once at creation. Image, discount and done views are private
     * fields exposed only through read-only getters.
     */
    inner class EarnRewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: AppCompatImageView = itemView.findViewById(ViewIds.ivRewardImage)
        val titleView: FontTextView = itemView.findViewById(ViewIds.tvRewardTitle)
        private val discountCodeView: FontTextView = itemView.findViewById(ViewIds.tvRewardDiscountCode)
        private val doneImageView: AppCompatImageView = itemView.findViewById(ViewIds.ivDoneImage)
        val rewardImage: AppCompatImageView
            get() = imageView
        val discountView: FontTextView
            get() = discountCodeView
        val doneIcon: AppCompatImageView
            get() = doneImageView
    }
}
