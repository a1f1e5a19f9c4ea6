/*
 * Binds redeemable rewards into rows whose single button changes role based on its current text:
 * redeem, earn more or copy code. The bind step picks the role from the reward's discount code and
 * from the points set with setUserPoints. The click handler compares the button text against the
 * three labels resolved at construction to decide what to do. Redeeming is two-step: the first tap
 * opens an inline confirm layout with a message, and the approve tap shows a loader and hands the
 * reward to the onRedeemReward callback. setRedeemingPosition then rebinds all rows so the marked
 * row shows the copy role.
 */
package dalsanex.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import analytics2.AppUtils
import analytics2.LanguageManager
import app.dialog.DialogHelper
import app.strings.DalsaNexStrings
import app.styleables.ViewIds
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.model.response.RedeemReward
import com.qualaro.widget.other.FontButton
import com.qualaro.widget.other.FontTextView

class RedeemRewardsAdapter(
    private val mContext: Context,
    private val activity: Activity,
    private val viewPager: ViewPager2,
    private val onRedeemReward: (Int,Int,RedeemReward) -> Unit
) : RecyclerView.Adapter<RedeemRewardsAdapter.RedeemRewardViewHolder>() {
    /**
     * The rows are exposed as a live list through getRewards and start empty.
     */
    private var rewards : MutableList<RedeemReward> = mutableListOf()
    /**
     * Overwritten on every bind, so these hold the views of the most recently bound row.
     */
    private var redeemButton : FontButton?=null
    private var redeemLayout : RelativeLayout?=null
    /**
     * Holds -1 when no row is marked as redeemed. Any other value is the position bound in the
     * copy role.
     */
    private var redeemingPosition : Int =-1
    /**
     * Stays 0 until setUserPoints is called, so until then only rewards costing 0 points or less
     * show the redeem role.
     */
    private var userPoints : Int =0
    /**
     * The three labels are resolved once, when the adapter is constructed. The button text is
     * later compared against them, so a label change after construction would not be matched by
     * clicks.
     */
    private val redeemLabel : String = LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageButtonGetRewards, mContext.resources.getString(R.string.str_redeem))
    private val earnLabel : String = LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageButtonEarn, mContext.resources.getString(R.string.str_earn))
    private val copyLabel : String = LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageButtonCopy, mContext.resources.getString(R.string.copy_button_title))

    @SuppressLint("SetTextI18n")
    private fun onButtonClick(holder: RedeemRewardViewHolder, redeemRewardsAdapter: RedeemRewardsAdapter, reward: RedeemReward, replaceRewardAmount: String, placeholderPoints: String, view: View) {
        // After copying, the button switches to the "copied" text, which matches none of the three
        // labels. Further taps therefore do nothing until the row is rebound.
        if (holder.button.text == redeemRewardsAdapter.copyLabel) {
            val clipboard = redeemRewardsAdapter.mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("16842753", reward.discountCode)
            clipboard!!.setPrimaryClip(clip)
            holder.button.text = LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageButtonCopied, redeemRewardsAdapter.mContext.resources.getString(R.string.str_copied))

        } else if (holder.button.text == redeemRewardsAdapter.redeemLabel) {
            var message = ""
            when (reward.type) {
                "percentage" -> {
                    holder.redeemLayout.visibility = View.VISIBLE
                    // The {{rewardAmount}} and {{points}} placeholders passed in from the bind
                    // step are replaced in the translated template. For example, amount "10" and
                    // points 200 fill those two slots with 10 and 200.
                    message = LanguageManager.translateOrDefault(
                        DalsaNexStrings.dalsaNexPageLabelGetRewardPercentage, redeemRewardsAdapter.mContext.resources.getString(
                            R.string.growave_rewards_page_label_get_reward_percentage)
                    ).replace(replaceRewardAmount, reward.rewardAmount!!).replace(placeholderPoints,reward.points.toString())
                    holder.redeemMsgView.text = message
                    return
                }
                "fixed_amount" -> {
                    holder.redeemLayout.visibility = View.VISIBLE
                    message = LanguageManager.translateOrDefault(
                        DalsaNexStrings.dalsaNexPageLabelGetRewardCurrency, redeemRewardsAdapter.mContext.resources.getString(
                            R.string.growave_rewards_page_label_get_reward_currency)
                    ).replace(replaceRewardAmount, reward.rewardAmount!!).replace(placeholderPoints,reward.points.toString())
                    holder.redeemMsgView.text = message
                    return
                }
                "free_shipping" -> {
                    holder.redeemLayout.visibility = View.VISIBLE
                    message = LanguageManager.translateOrDefault(
                        DalsaNexStrings.dalsaNexPageLabelGetFreeShipping, redeemRewardsAdapter.mContext.resources.getString(
                            R.string.growave_rewards_page_label_get_free_shipping)
                    ).replace(replaceRewardAmount, reward.rewardAmount!!)
                    holder.redeemMsgView.text = message
                    return
                }
            }
            DialogHelper.DialogUtils.showSingleButtonDialog(
                redeemRewardsAdapter.activity,
                LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageAlertMsgRedeemReward, redeemRewardsAdapter.mContext.resources.getString(R.string.reward_redeem_info)),
                redeemRewardsAdapter.mContext.resources.getString(R.string.alert_positive_ok)) { }
        } else if (holder.button.text == redeemRewardsAdapter.earnLabel) {
            // Page 1 of the pager is the earn-rewards page created by RewardsPagerAdapter.
            redeemRewardsAdapter.viewPager.setCurrentItem(1)
        }
    }

    /**
     * Hiding the approve and reject buttons while the loader is shown keeps the same row from
     * being submitted twice. ruleId must be non-null or the !! throws before the callback runs.
     */
    private fun onRedeemClick(holder: RedeemRewardViewHolder, redeemRewardsAdapter: RedeemRewardsAdapter, reward: RedeemReward, position: Int, view: View) {
        holder.progressBar.visibility = View.VISIBLE
        holder.approveButton.visibility = View.GONE
        holder.rejectButton.visibility = View.GONE
        redeemRewardsAdapter.onRedeemReward(reward.ruleId!!,position, reward)
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RedeemRewardViewHolder, position: Int) {
        val reward = rewards[position]
        redeemButton=holder.button
        redeemLayout=holder.redeemLayout
        try {
            holder.titleView.text = reward.title
            // A reward with no discount code gets the redeem role if its cost fits the user's
            // points, and the earn role otherwise. For example, 500 points against a balance of
            // 300 shows the earn-more label and the earn button. A reward with a code shows the
            // code itself with the copy role.
            if (reward.discountCode.isNullOrEmpty()) {
                if(reward.points <= userPoints){
                    val points = LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageLabelRedeemFor, mContext.resources.getString(R.string.growave_rewards_page_label_redeem_for)).replace("{{points}}",reward.points.toString())
                    holder.discountCodeView.text ="$points"
                    holder.button.text = redeemLabel
                }else {
                    val points = LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageLabelEarnMore, mContext.resources.getString(R.string.growave_rewards_page_label_earn_more)).replace("{{points}}",reward.points.toString())
                    holder.discountCodeView.text ="$points"
                    holder.button.text = earnLabel

                }
            } else {
                holder.discountCodeView.text = reward.discountCode
                holder.button.text = copyLabel
            }
            // Light toolbars use the accent color for the button and all others use the primary
            // color. Both color strings must be parseable by Color.parseColor or the bind falls
            // into the catch.
            if(AppUtils.isLightToolbar()){
                holder.button.setBackgroundColor(Color.parseColor(AppConfig.ACCENT_COLOR))
            }else{
                holder.button.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR))
            }
            if (reward.image != null) {
                DialogHelper.DialogUtils.loadImage(holder.imageView, reward.image, mContext)
            }
            // The redeemed row is forced into the copy role with its confirm layout hidden. This
            // runs after the code check, so it overrides the redeem or earn label set above.
            if(redeemingPosition!=-1){
                if(redeemingPosition==position) {
                    holder.redeemLayout.visibility=View.GONE
                    holder.button.text = copyLabel
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listeners are set outside the try block, so every bound row gets all three, each
        // capturing this bind's reward and position.
        holder.button.setOnClickListener { view: View ->
            onButtonClick(holder,this,reward,"{{rewardAmount}}","{{points}}",view)
        }

        holder.rejectButton.setOnClickListener { view: View ->
            onHideRedeemLayout(holder,view)
        }
        holder.approveButton.setOnClickListener { view ->
            onRedeemClick(holder,this,reward,position,view)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedeemRewardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_get_reward, parent, false)
        return RedeemRewardViewHolder(view)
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
     * Returns the backing list itself, not a copy.
     */
    fun getRewards(): MutableList<RedeemReward> {
        return rewards
    }
    @SuppressLint("SetTextI18n")
    fun setRedeemingPosition(position: Int) {
        redeemingPosition = position
        notifyDataSetChanged()
    }
    inner class RedeemRewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: AppCompatImageView = itemView.findViewById(ViewIds.ivRewardImage)
        val titleView: FontTextView = itemView.findViewById(ViewIds.tvRewardTitle)
        val discountCodeView: FontTextView = itemView.findViewById(ViewIds.tvRewardDiscountCode)
        val redeemMsgView: FontTextView = itemView.findViewById(ViewIds.tvRedeemMsg)
        val button: FontButton = itemView.findViewById(ViewIds.btnReward)
        val rejectButton: AppCompatImageView = itemView.findViewById(ViewIds.imgRejectButton)
        val approveButton: AppCompatImageView = itemView.findViewById(ViewIds.imgApproveButton)
        val redeemLayout = itemView.findViewById<RelativeLayout>(ViewIds.rlRedeemLayout)
        val progressBar = itemView.findViewById<ProgressBar>(ViewIds.redeemLoader)
    }

    /**
     * Does not notify the adapter, so a new balance only takes effect on rows bound afterwards.
     */
    fun setUserPoints(points: Int) {
        userPoints = points
    }

    /**
     * Rejecting only hides the confirm layout. No callback runs and the button keeps its redeem
     * label.
     */
    private fun onHideRedeemLayout(holder: RedeemRewardViewHolder, view: View) {
        holder.redeemLayout.visibility = View.GONE
    }


}
