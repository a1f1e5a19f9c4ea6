/*
 * Builds a header view from an add-on widget's config and a shared template layout. When native
 * checkout is on and the header sits in the account drawer, it shows an account block in one of
 * two designs: either a login prompt or the signed-in user's name, picture and account and orders
 * line, colored from the config or the app theme. Otherwise it shows a plain banner with a title,
 * an image and a background. refreshCurrentUser later rewrites the account texts from the current
 * session, using the fields that only the account branch fills in. Both click targets open the
 * account screen.
 */
package com.qualaro.widget.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makebeautyinternational.R;
import com.qualaro.model.AddonWidget;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;
import com.qualaro.widget.other.ResizableImageView;

import analytics2.AppUtils;
import analytics2.LocaleUtils;
import analytics2.NavigationHelper;
import analytics2.PicassoProvider;

import app.strings.AddressKeys;

/**
 * Lint's ViewConstructor check is suppressed because the main constructor takes an Activity and a
 * widget as well as a Context.
 */
@SuppressLint("ViewConstructor")
public class HeaderViewLayout extends FrameLayout {

    /**
     * Set by inflate and used later by refreshCurrentUser to load the user's picture.
     */
    public Context context;
    /**
     * Filled only in the account branch of inflate. In the banner branch they stay null, so
     * refreshCurrentUser then fails inside its own try and only logs.
     */
    public FontTextView titleView, alternateTitleView, subtitleView, welcomeView;
    public ImageView profileImageView;
    /**
     * Used for inflation from XML. It adds no children, so nothing shows until inflate is called.
     */
    public HeaderViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isMyAccountInApp is passed on as inflate's isMyAccountInDrawer flag.
     */
    public HeaderViewLayout(Activity mActivity, Context context, AddonWidget widget,boolean isMyAccountInApp) {
        super(context);
        inflate(mActivity, context, widget,isMyAccountInApp);
    }
    /**
     * Sets full-width, wrap-height params on this view, fills the template in one of two branches,
     * and adds it as a child only at the very end. If any step fails, for example a key read with
     * getString that the config cannot supply or a color string that Color.parseColor rejects, the
     * error is logged and no header is added. Each successful call adds one more copy of the
     * template.
     */
    public void inflate(final Activity mActivity, final Context context, AddonWidget widget, boolean isMyAccountInDrawer){
        FrameLayout.LayoutParams thisParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        thisParams.setMargins(0, 0, 0, 0);
        setLayoutParams(thisParams);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        try {
            // The template is inflated with no parent, so its root gets this FrameLayout's default
            // layout params when addView runs.
            View header = inflater.inflate(R.layout.template_addon_header, null);
            RelativeLayout appHeaderLayout = (RelativeLayout) header.findViewById(R.id.app_header_layout);
            RelativeLayout myAccountLayout = (RelativeLayout) header.findViewById(R.id.my_account_layout);
            RelativeLayout myHeaderLayout = (RelativeLayout) header.findViewById(R.id.my_header_layout);
            ImageView bg_image = (ImageView) header.findViewById(R.id.drawer_bg_image);

            // Both flags are read once, here; changing AppSettings.nativeCheckoutEnabled later
            // does not rebuild an existing header.
            if (AppSettings.nativeCheckoutEnabled && isMyAccountInDrawer) {
                appHeaderLayout.setVisibility(View.GONE);
                myAccountLayout.setVisibility(View.VISIBLE);
                // Background color order: the widget's loginBgColor, then the toolbar color when
                // the toolbar is light, then the system bar color. The same color goes on both
                // account designs.
                if (widget.getAddOnConfig().has("loginBgColor")) {
                    myAccountLayout.setBackgroundColor(Color.parseColor(widget.getAddOnConfig().getString("loginBgColor")));
                    myHeaderLayout.setBackgroundColor(Color.parseColor(widget.getAddOnConfig().getString("loginBgColor")));
                } else {
                    if (AppUtils.isLightToolbar()) {
                        myAccountLayout.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));
                        myHeaderLayout.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));
                    } else {
                        myAccountLayout.setBackgroundColor(Color.parseColor(AppConfig.SYSTEM_BAR_COLOR));
                        myHeaderLayout.setBackgroundColor(Color.parseColor(AppConfig.SYSTEM_BAR_COLOR));
                    }
                }
                titleView = (FontTextView) header.findViewById(R.id.acc_title_textview);
                alternateTitleView = (FontTextView) header.findViewById(R.id.alternate_acc_title_textview);
                subtitleView = (FontTextView) header.findViewById(R.id.acc_subtitle_textview);
                profileImageView = (ImageView) header.findViewById(R.id.acc_profile_img);
                welcomeView = (FontTextView) header.findViewById(R.id.welcome_textview);
                // Title text colors come from the app's toolbar content color, whatever the widget
                // config says.
                titleView.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
                alternateTitleView.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
                subtitleView.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
                // Starts from the logged-out texts, which the session check below overwrites. A
                // failure here is only printed and does not stop the rest of the build.
                try {
                    alternateTitleView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.loginKey(), getResources().getString(R.string.header_login_text)));
                    titleView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.loginKey(), getResources().getString(R.string.header_login_text)));
                    welcomeView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.welcomeKey(), getResources().getString(R.string.header_welcome_text)));
                    if (widget.getAddOnConfig().has("titleColor"))
                        welcomeView.setTextColor(Color.parseColor(widget.getAddOnConfig().getString("titleColor")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // An absent key leaves the URL empty, which selects the bundled icon below.
                    String profilePicUrl = "";
                    if (widget.getAddOnConfig().has("profile_pic_url")) {
                        profilePicUrl = widget.getAddOnConfig().getString("profile_pic_url");
                    }
                    if (profilePicUrl.length() > 0) {
                        try {
                            // In this branch the background image view is made visible only when a
                            // profile picture URL is configured.
                            bg_image.setVisibility(View.VISIBLE);
                            Glide.with(context).load(profilePicUrl).apply(RequestOptions.circleCropTransform()).into(profileImageView);
                        } catch (Exception e) {
                            MyApplicationKt.logException(e, false);
                            e.printStackTrace();
                        }
                    } else
                        Glide.with(context).load(getResources().getDrawable(R.mipmap.my_account)).apply(RequestOptions.circleCropTransform()).into(profileImageView);
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }

                // Logged out: both titles show the login text and the subtitle is hidden. Logged
                // in: the titles show the user's name and the subtitle shows the translated
                // account and orders labels.
                if (UserSession.getCurrentUser() == null) {
                    try {
                        alternateTitleView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.loginKey(), getResources().getString(R.string.header_login_text)));
                        titleView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.loginKey(), getResources().getString(R.string.header_login_text)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    subtitleView.setVisibility(View.GONE);
                } else {
                    titleView.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                    titleView.setText(UserSession.getCurrentUser().name);
                    subtitleView.setVisibility(View.VISIBLE);
                    // Each label is translated on its own and then joined as "<account label> |
                    // <orders label>".
                    String name = LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.myAccountKey(), getResources().getString(R.string.title_activity_my_account)) + " | " + LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.myOrdersKey(), getResources().getString(R.string.my_orders_title_text));
                    subtitleView.setText(name);
                    alternateTitleView.setText(UserSession.getCurrentUser().name);
                    // An empty user image URL leaves the picture chosen above. Otherwise the icon
                    // serves as the placeholder and as the fallback when loading fails.
                    if (UserSession.getCurrentUser().imageUrl.length() > 0)
                        PicassoProvider
                                .getPicasso(context).load(UserSession.getCurrentUser().imageUrl)
                                .placeholder(R.mipmap.my_account)
                                .error(R.mipmap.my_account).fit().centerCrop().into(profileImageView);
                }
                // bgImageUrl is read without a has check. Its length must exceed 1, so a
                // one-character value counts as no image. With bgScaleTypeFit true, fit() resizes
                // the image to the view bounds; when the key is false or absent, the image loads
                // at its own size.
                if (widget.getAddOnConfig().getString("bgImageUrl").length() > 1) {
                    if (widget.getAddOnConfig().has("bgScaleTypeFit")) {
                        if (widget.getAddOnConfig().getBoolean("bgScaleTypeFit")) {
                            PicassoProvider.getPicasso(context).load(widget.getAddOnConfig().getString("bgImageUrl")).fit().into(bg_image);
                        } else {
                            PicassoProvider.getPicasso(context).load(widget.getAddOnConfig().getString("bgImageUrl")).into(bg_image);
                        }
                    } else
                        PicassoProvider.getPicasso(context).load(widget.getAddOnConfig().getString("bgImageUrl")).into(bg_image);
                }

                // Any design value longer than one character selects the alternate layout, which
                // shows alternateTitleView. A shorter or absent value keeps the account layout.
                // fontSize, in sp, is applied only to the texts of the design that is shown.
                if (widget.getAddOnConfig().has("design")) {
                    if (widget.getAddOnConfig().getString("design").length() > 1) {
                        //alternate design
                        myHeaderLayout.setVisibility(View.VISIBLE);
                        myAccountLayout.setVisibility(View.GONE);
                        if (widget.getAddOnConfig().has("fontSize")) {
                            int fontSize = widget.getAddOnConfig().getInt("fontSize");
                            alternateTitleView.setTextSize(fontSize);
                        }
                    } else {
                        //define text size of account design
                        myHeaderLayout.setVisibility(View.GONE);
                        myAccountLayout.setVisibility(View.VISIBLE);
                        if (widget.getAddOnConfig().has("fontSize")) {
                            int fontSize = widget.getAddOnConfig().getInt("fontSize");
                            titleView.setTextSize(fontSize);
                            subtitleView.setTextSize(fontSize);
                        }
                    }
                } else {
                    //no design set: account design
                    myHeaderLayout.setVisibility(View.GONE);
                    myAccountLayout.setVisibility(View.VISIBLE);
                    if (widget.getAddOnConfig().has("fontSize")) {
                        int fontSize = widget.getAddOnConfig().getInt("fontSize");
                        titleView.setTextSize(fontSize);
                        subtitleView.setTextSize(fontSize);
                    }
                }
                // set click Listener
                myAccountLayout.setOnClickListener(v -> onAccountClick(mActivity, context, v));
                myHeaderLayout.setOnClickListener(v -> onOrdersClick(mActivity, context, v));

            } else {
                // Banner branch: both account layouts are hidden, and the account fields stay
                // null.
                appHeaderLayout.setVisibility(View.VISIBLE);
                myAccountLayout.setVisibility(View.GONE);
                myHeaderLayout.setVisibility(View.GONE);

                ImageView imageView = (ResizableImageView) header.findViewById(R.id.header_img);
                TextView title = (FontTextView) header.findViewById(R.id.header_title);
                LinearLayout img_container = (LinearLayout) header.findViewById(R.id.img_container);

                // A background image wins over bgColor; bgColor is used only when bgImageUrl is
                // one character or shorter. Both keys are read without a has check.
                if (widget.getAddOnConfig().getString("bgImageUrl").length() > 1) {
                    bg_image.setVisibility(View.VISIBLE);
                    if (widget.getAddOnConfig().has("bgScaleTypeFit")) {
                        if (widget.getAddOnConfig().getBoolean("bgScaleTypeFit")) {
                            PicassoProvider.getPicasso(context).load(widget.getAddOnConfig().getString("bgImageUrl")).fit().into(bg_image);
                        } else {
                            PicassoProvider.getPicasso(context).load(widget.getAddOnConfig().getString("bgImageUrl")).into(bg_image);
                        }
                    } else
                        PicassoProvider.getPicasso(context).load(widget.getAddOnConfig().getString("bgImageUrl")).into(bg_image);

                } else if (widget.getAddOnConfig().getString("bgColor").length() > 1) {
                    appHeaderLayout.setBackgroundColor(Color.parseColor(widget.getAddOnConfig().getString("bgColor")));
                }

                // The title is shown only when it is non-empty.
                if (widget.getAddOnConfig().getString("title").length() > 0) {
                    title.setText(widget.getAddOnConfig().getString("title"));
                    title.setVisibility(View.VISIBLE);
                } else
                    title.setVisibility(View.GONE);

                if (widget.getAddOnConfig().has("titleColor")) {
                    title.setTextColor(Color.parseColor(widget.getAddOnConfig().getString("titleColor")));
                }
                // fontType is consulted only when fontSize is present. "bold" selects the bold
                // typeface and any other value selects the default one.
                if (widget.getAddOnConfig().has("fontSize")) {
                    title.setTextSize(widget.getAddOnConfig().getInt("fontSize"));
                    if (widget.getAddOnConfig().getString("fontType").equals("bold"))
                        title.setTypeface(AppConfig.TYPEFACE_BOLD);
                    else
                        title.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                }

                // The width is given in dp, e.g. 100 dp at density 2.0 becomes 200 px.
                // requestLayout makes the changed width take effect.
                if (widget.getAddOnConfig().has("imageWidth")) {
                    int imgWidth = widget.getAddOnConfig().getInt("imageWidth");
                    imageView.getLayoutParams().width = dpToPx(imgWidth);
                    imageView.requestLayout();
                }

                // As with the background, the URL must be longer than one character for the image
                // to load.
                if (widget.getAddOnConfig().getString("imageUrl").length() > 1)
                    PicassoProvider.getPicasso(context).load(widget.getAddOnConfig().getString("imageUrl")).into(imageView);
            }
            // Added last, so a failure anywhere above leaves this layout with no children.
            addView(header);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Uses the system display density rather than this view's context. Adding 0.5 rounds to the
     * nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, which becomes 23.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Stores this view as HomeActivity's static header, then redoes the session part of inflate.
     * Here the subtitle is built from untranslated resource strings and translated as one string
     * through accountOrdersKey. Design visibility is left as it is, and with an empty user image
     * URL the earlier picture stays.
     */
    public void refreshCurrentUser() {
        try {
            HomeActivity.headerViewLayout = this;
            if (UserSession.getCurrentUser() == null) {
                try {
                    alternateTitleView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.loginKey(), getResources().getString(R.string.header_login_text)));
                    titleView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.loginKey(), getResources().getString(R.string.header_login_text)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subtitleView.setVisibility(View.GONE);
            } else {
                titleView.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                titleView.setText(UserSession.getCurrentUser().name);
                subtitleView.setVisibility(View.VISIBLE);
                String name = getResources().getString(R.string.title_activity_my_account) + " | " + getResources().getString(R.string.my_orders_title_text);
                subtitleView.setText(LocaleUtils.translateOrDefault(AddressKeys.INSTANCE.accountOrdersKey(), name));
                alternateTitleView.setText(UserSession.getCurrentUser().name);
                if (UserSession.getCurrentUser().imageUrl.length() > 0)
                    PicassoProvider
                            .getPicasso(context).load(UserSession.getCurrentUser().imageUrl)
                            .placeholder(R.mipmap.my_account)
                            .error(R.mipmap.my_account).fit().centerCrop().into(profileImageView);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Both handlers ignore the clicked view and make the same navigation call.
     */
    private static void onOrdersClick(Activity mActivity, Context context, View v) {
        NavigationHelper.openMyAccount(mActivity, context);
    }

    private static void onAccountClick(Activity mActivity, Context context, View v) {
        NavigationHelper.openMyAccount(mActivity, context);
    }

}
