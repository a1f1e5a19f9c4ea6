/*
 * Drives the rewards screen opened from the signed-in Home screen through Robolectric, checking
 * balance text, tab contents, redeeming, earning a birthday reward and behaviour after the
 * activity is recreated. Each test opens the screen, uses row to wait for a bound list item in a
 * pager page before clicking inside it, and uses awaitText to wait for the screen to show the
 * result. App.stop runs after every test through the JUnit @After hook.
 */
package content;

import static content.App.awaitText;
import static content.App.home;
import static content.App.open;
import static content.App.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.ui.dalsanex.activity.DalsaNexActivityKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Rewards (Growave) from Home's Rewards link, signed in: the balance, the Get and Earn tabs, redeeming, earning. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    @After
    public void stopBackend() throws Exception {
        App.stop();
    }

    /**
     * Finds the tab fragment by the "f" plus position tag that ViewPager2's FragmentStateAdapter
     * gives pages with default item ids. It then takes the view holder at position in that page's
     * rvV2List. The lambda returns null while the page, its view or the holder is still missing,
     * and returns the bound row view once it exists.
     */
    private static View row(DalsaNexActivityKt rewards, int tab, int position) throws Exception {
        Fragment tabs = rewards.getSupportFragmentManager().findFragmentById(R.id.rewardsContainer);
        return App.await(() -> {
            App.find(rewards, "");
            Fragment page = tabs.getChildFragmentManager().findFragmentByTag("f" + tab);
            RecyclerView.ViewHolder holder = page == null || page.getView() == null ? null
                    : ((RecyclerView) page.getView().findViewById(R.id.rvV2List)).findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }, "row " + position + " of tab " + tab);
    }

    @Test
    public void rewardsShowTheBalanceAndTabsAndRedeemingGivesACodeToCopy() throws Exception {
        DalsaNexActivityKt rewards = open(home(true), "Rewards", DalsaNexActivityKt.class);
        awaitText(rewards, "Your balance 300 points");
        // Waiting for row 2 of tab 0 makes sure all three reward rows are bound before the screen
        // text is read.
        row(rewards, 0, 2);
        assertTrue(shown(rewards), shown(rewards).contains("Redeem | Earn | $5 off your order | Redeem for 100 points | Redeem | 10% off your order | "
                + "Redeem for 200 points | Redeem | Free shipping | Earn 500 more points to redeem | Earn"));

        // The first tap on the 100-point reward opens its confirmation. Approving it yields code
        // GW-1-1001 and drops the balance from 300 to 200.
        row(rewards, 0, 0).findViewById(R.id.btnReward).performClick();
        awaitText(rewards, "Get $5 off for 100 points");
        row(rewards, 0, 0).findViewById(R.id.imgApproveButton).performClick();
        awaitText(rewards, "GW-1-1001");
        awaitText(rewards, "Your balance 200 points");
        // Tapping the redeemed row again copies its code, which is read back from the clipboard
        // below.
        row(rewards, 0, 0).findViewById(R.id.btnReward).performClick();
        ClipboardManager clipboard = (ClipboardManager) rewards.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GW-1-1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tooFewPointsLeadToTheEarnTabWhereABirthdayEarnsPoints() throws Exception {
        DalsaNexActivityKt rewards = open(home(true), "Rewards", DalsaNexActivityKt.class);
        // Row 2 needs 500 more points, so its button moves the pager to the Earn tab at index 1.
        row(rewards, 0, 2).findViewById(R.id.btnReward).performClick();
        assertEquals(1, ((ViewPager2) rewards.findViewById(R.id.rewardsPager)).getCurrentItem());
        row(rewards, 1, 0).performClick();
        DatePickerDialog picker = (DatePickerDialog) App.await(ShadowDialog::getLatestDialog, "the birthday picker");
        // DatePicker months are zero-based, so 4 is May. Confirming the date adds 50 points,
        // taking the balance from 300 to 350.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(rewards, "Your balance 350 points");
        App.await(() -> {
            // row declares Exception, so any failure from it is rethrown unchecked as an
            // AssertionError.
            try {
                return row(rewards, 1, 0).findViewById(R.id.ivDoneImage).getVisibility() == View.VISIBLE;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the birthday row's done mark");
    }

    @Test
    public void bothTabsStillWorkAfterTheScreenIsRotated() throws Exception {
        // App.tap supplies the Intent for the Rewards link so the controller can recreate the
        // activity. setup runs create, start and resume.
        ActivityController<DalsaNexActivityKt> screen = Robolectric.buildActivity(DalsaNexActivityKt.class, App.tap(home(true), "Rewards")).setup();
        ((ViewPager2) screen.get().findViewById(R.id.rewardsPager)).setCurrentItem(1, false);
        // Binding the Earn row first means the recreated activity has to rebuild a page that
        // already existed.
        row(screen.get(), 1, 0);
        DalsaNexActivityKt rewards = screen.recreate().get();
        row(rewards, 1, 0).performClick();
        DatePickerDialog picker = (DatePickerDialog) App.await(ShadowDialog::getLatestDialog, "the birthday picker");
        // Confirming the picker's preset date still earns the 50 birthday points.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(rewards, "Your balance 350 points");

        ViewPager2 pager = rewards.findViewById(R.id.rewardsPager);
        // Back on the Get tab, the too-few-points row must still switch the pager to Earn after
        // recreation.
        pager.setCurrentItem(0, false);
        row(rewards, 0, 2).findViewById(R.id.btnReward).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
