/*
 * Shows one product's page: images, options and variant price, quantity, cart and wishlist
 * actions, sharing, a pincode delivery check, description tabs, specifications, reviews, questions
 * and related-product widgets. onCreate reads the launch extras and, unless an access-denied text
 * was passed, fetches the product by id or by handle. showProduct builds every section from the
 * fetched product. That object is held both in product and in the static currentProduct, and the
 * option, quantity, price and cart handlers all change it in place. Reviews load after the
 * product, and their success triggers loadWidgets, which appends recently viewed items before
 * showing the widget rows.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.tabs.TabLayout;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.AvailabilityItem;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;
import com.qualaro.model.ProductVariant;
import com.qualaro.model.UserSession;
import com.qualaro.robin.fragment.ProductVPFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.data.model.response.Answer;
import com.qualaro.robin.kotlin.data.model.response.ProductResponse;
import com.qualaro.robin.kotlin.data.model.response.Question;
import com.qualaro.robin.kotlin.ui.reviewlist.fragment.ReviewFragmentKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics2.AnalyticsTracker;
import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.PriceFormatter;
import app.adapter.DeliveryInfoAdapter;
import app.adapter.DiscountAdapter;
import app.adapter.ExtraDetailsAdapter;
import app.adapter.OptionAdapter;
import app.adapter.ProductImageAdapter;
import app.adapter.ProductPagerAdapter;
import app.adapter.ReviewAdapter;
import app.adapter.SpecificationAdapter;
import app.adapter.WidgetAdapter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.cart.limits.BoldSubscriptionWidget;
import app.json.ProductJsonParser2;
import app.json.ResultCallback;
import app.json.StoreApi;
import app.json.StoreHelper;
import app.json.StoreJsonParser;
import app.model.AskQuestionRequest;
import app.model.VoteAnswerRequestBody;
import app.productdescription.ProductDescriptionListResponse;
import app.questions.QuestionAdapter;
import app.strings.AlertKeys;
import app.viewmodel.ReviewViewModel;
import app.viewmodels.ProductDetailViewModelFactory;
import kotlin.Unit;

public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * Static fields keep their last values across instances of this activity until showProduct or
     * onCreate overwrites them.
     */
    public static Product2 currentProduct;
    /**
     * Screen width divided by the configured aspect ratio, e.g. width 1080 with ratio 2 gives 540.
     */
    public static float productImageHeight;
    public static Boolean productImageCrop;

    private JSONObject subscriptionAttributes;

    private String productId;
    private String productHandle;
    private String source;
    private String collectionId;
    private Boolean eventTag;
    private String toolbarTitle;
    private String accessDeniedText;

    private Product2 product;
    private DatabaseHelper databaseHelper;
    private BoldSubscriptionWidget boldWidget;
    /**
     * Replaced as a whole by the image adapter's listener; onPause stops playback on every player
     * in it.
     */
    private HashMap<Integer, StyledPlayerView> players = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        Intent intent = getIntent();
        productId = intent.getStringExtra("productID");
        productHandle = intent.getStringExtra("product_handle");
        source = intent.getStringExtra("source");
        collectionId = intent.getStringExtra("collectionId");
        // Stays null when the extra is absent, and showProduct then leaves the product's event tag
        // untouched.
        eventTag = (Boolean) intent.getSerializableExtra("eventTag");
        toolbarTitle = intent.getStringExtra("toolbarTitle");
        accessDeniedText = intent.getStringExtra("access_denied_text");
        AppUtils.setupToolbar(this, toolbarTitle);
        AppUtils.setupSearchButton(this, this);
        databaseHelper = new DatabaseHelper(this);
        // The access-denied text takes the place of the product name. The method returns before
        // any fetch, so all other views keep their layout defaults.
        if (accessDeniedText != null) {
            ((TextView) findViewById(R.id.product_name_textview)).setText(accessDeniedText);
            return;
        }
        // Reset to "" when absent, so the widget request never carries a collection id set by an
        // earlier screen.
        AppConfig.collectionId = collectionId != null ? collectionId : "";
        productImageHeight = getResources().getDisplayMetrics().widthPixels / AppConfig.PRODUCT_IMG_ASPECT_RATIO;
        productImageCrop = AppConfig.PRODUCT_IMG_ASPECT_FILL;
        // The id takes precedence; the handle is used only when no id was passed.
        boolean byHandle = productId == null;
        StoreApi.fetchProduct(byHandle ? "product_handle" : "productID", byHandle ? productHandle : productId, new ResultCallback<Product2>() {
            @Override
            public void onSuccess(Product2 p) {
                showProduct(p);
            }

            @Override
            public void onFailure(String error) {
                // A failed fetch only shows a toast; the page stays unfilled.
                AppUtils.showToast(ProductDetailsActivity.this, error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so cart changes made on other screens show in the badge.
        AppUtils.refreshCartBadge(this, this);
    }

    @Override
    protected void onPause() {
        // Playback is paused, not released, through ExoPlayer's setPlayWhenReady(false).
        for (StyledPlayerView view : players.values()) {
            if (view != null && view.getPlayer() != null) view.getPlayer().setPlayWhenReady(false);
        }
        super.onPause();
    }

    private void showProduct(Product2 p) {
        // Both references point to the same object, so later changes through product are visible
        // through currentProduct.
        product = currentProduct = p;
        if (eventTag != null) p.setEvent_tag(eventTag);
        if (toolbarTitle == null) AppUtils.setToolbarTitle(this, p.getName());
        JSONObject page = AppConfig.DEFAULT_PAGES_JSON.optJSONObject("product-page");
        // Falls back to an empty object, so later optJSONObject lookups return null instead of
        // throwing.
        JSONObject widgets = page != null && page.optJSONObject("widgets") != null ? page.optJSONObject("widgets") : new JSONObject();

        ViewPager images = findViewById(R.id.product_images_viewpager);
        ProductImageAdapter imageAdapter = new ProductImageAdapter(this, p, p.getExtraImages(), widgets);
        // The adapter reports the players it creates, keeping the map in sync for onPause.
        imageAdapter.setPlayersListener(map -> players = map);
        images.setAdapter(imageAdapter);
        images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter is told which page is now visible.
                imageAdapter.setCurrentPosition(position);
            }
        });
        ((TextView) findViewById(R.id.product_name_textview)).setText(p.getName());

        RecyclerView options = findViewById(R.id.options_recyclerview);
        options.setLayoutManager(new LinearLayoutManager(this));
        JSONObject sizeChartMap = widgets.optJSONObject("sizechart");
        // The size chart is offered only when the product flags it and the config has a
        // "sizechart" entry.
        OptionAdapter optionAdapter = new OptionAdapter(this, p, p.isOptionSizeChart() && sizeChartMap != null, sizeChartMap, "Product");
        optionAdapter.setOptionSelectListener(this::onOptionSelected);
        options.setAdapter(optionAdapter);
        showPrice();

        DiscountAdapter discountAdapter = new DiscountAdapter(this);
        discountAdapter.setDiscounts(p.getDiscountArrayList());
        fillList(R.id.discount_listview, discountAdapter);
        TextView quantity = findViewById(R.id.quantity_textview);
        quantity.setText(String.valueOf(p.getQuantity()));
        findViewById(R.id.plus_button).setOnClickListener(v -> {
            // The label changes only when incrementQuantity reports success.
            if (product.incrementQuantity()) quantity.setText(String.valueOf(product.getQuantity()));
        });
        findViewById(R.id.minus_button).setOnClickListener(v -> {
            // The quantity never drops below 1, because decrementQuantity is not called at 1.
            if (product.getQuantity() > 1 && product.decrementQuantity()) quantity.setText(String.valueOf(product.getQuantity()));
        });
        findViewById(R.id.add_to_cart_button).setOnClickListener(v -> addToCart());
        // boldWidget stays null when subscriptions are off, which addToCart checks. When on, the
        // widget's updateListener redraws the price.
        if (AppSettings.boldSubscriptionEnabled) {
            findViewById(R.id.bold_subscription_container).setVisibility(View.VISIBLE);
            boldWidget = new BoldSubscriptionWidget(this, this, p);
            boldWidget.updateListener = this::showPrice;
        }

        ProductPagerAdapter tabs = new ProductPagerAdapter(getSupportFragmentManager());
        ProductDescriptionListResponse descriptions = p.getProductDescriptionListResponse();
        // One tab per description body, with a missing title shown as "". Without bodies, a single
        // tab holds the plain description.
        if (descriptions != null && descriptions.getBodyHtml() != null) {
            for (ProductDescriptionListResponse.BodyHtml body : descriptions.getBodyHtml()) {
                addTab(tabs, body.getContent(), body.getTitle() != null ? body.getTitle().getName() : "");
            }
        } else {
            addTab(tabs, p.getDescription(), getString(R.string.description_text));
        }
        ViewPager pager = findViewById(R.id.description_viewpager);
        pager.setAdapter(tabs);
        ((TabLayout) findViewById(R.id.description_tabs)).setupWithViewPager(pager);

        SpecificationAdapter specifications = new SpecificationAdapter(this);
        specifications.setSpecs(p.getAttributes());
        fillList(R.id.specifications_listview, specifications);
        ArrayList<HashMap<String, String>> details = new ArrayList<>();
        for (String[] detail : new String[][]{{"Brand", p.getVendor()}, {"Type", p.getProductType()}}) {
            // Empty or null values are skipped, e.g. a set vendor and an empty type give only a
            // Brand row.
            if (detail[1] == null || detail[1].isEmpty()) continue;
            HashMap<String, String> row = new HashMap<>();
            row.put("Title", detail[0]);
            row.put("Value", detail[1]);
            details.add(row);
        }
        RecyclerView extraDetails = findViewById(R.id.extra_details_recyclerview);
        extraDetails.setLayoutManager(new LinearLayoutManager(this));
        extraDetails.setAdapter(new ExtraDetailsAdapter(this, details));

        EditText pincode = findViewById(R.id.pincode_edittext);
        pincode.setText(AppUtils.getPincode(this));
        // The typed pincode is saved before the check, and the field is prefilled with the saved
        // one on the next visit.
        findViewById(R.id.pincode_check_button).setOnClickListener(v -> checkPincode(pincode.getText().toString()));
        ImageView heart = findViewById(R.id.wishlist_imageview);
        // The icon reflects the stored favorite state at the time the page is built.
        heart.setImageResource(CartDatabase.isFavorite(p.getProductID(), databaseHelper) ? R.drawable.ic_baseline_favorite_36 : R.drawable.ic_baseline_favorite_border_36);
        heart.setOnClickListener(v -> toggleFavorite(heart));
        findViewById(R.id.share_imageview).setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, StoreHelper.getShareMessage(product, this)), getString(R.string.share_via_text))));
        findViewById(R.id.write_review_button).setVisibility(AppSettings.showWriteReview ? View.VISIBLE : View.GONE);
        // The review button's visibility comes from a setting; the click goes through
        // openReviewsIfAllowed.
        findViewById(R.id.write_review_button).setOnClickListener(v -> AppUtils.openReviewsIfAllowed(product.getProductID(), this));

        ReviewFragmentKt reviewList = new ReviewFragmentKt();
        Bundle args = new Bundle();
        args.putString("productId", p.getProductID());
        reviewList.setArguments(args);
        // Runs from the fetch callback, which can arrive after state is saved.
        // commitAllowingStateLoss avoids the exception that commit would throw in that case.
        getSupportFragmentManager().beginTransaction().replace(R.id.review_fragment_container, reviewList).commitAllowingStateLoss();
        ReviewViewModel questions = new ViewModelProvider(this, new ProductDetailViewModelFactory(this)).get(ReviewViewModel.class);
        questions.loadProduct(p.getProductID(), response -> {
            RecyclerView list = findViewById(R.id.questions_recyclerview);
            list.setLayoutManager(new LinearLayoutManager(this));
            // A null question list becomes an empty one, and that same list object is what
            // showVotes later patches.
            ArrayList<Question> shown = response.getQuestions() != null ? response.getQuestions() : new ArrayList<>();
            list.setAdapter(new QuestionAdapter(shown, this, (id, type, answer) -> {
                // The vote result is redrawn through showVotes; vote failures are ignored.
                questions.voteAnswer(id, new VoteAnswerRequestBody(type), r -> {
                    showVotes(list, shown, r, answer);
                    return Unit.INSTANCE;
                }, e -> Unit.INSTANCE);
                return Unit.INSTANCE;
            }));
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE);
        // The send handler reads the current user's name and email, so it is reachable only
        // through this layout, which is shown just for signed-in users.
        findViewById(R.id.ask_question_layout).setVisibility(AppSettings.askQuestionEnabled && UserSession.getCurrentUser() != null ? View.VISIBLE : View.GONE);
        EditText question = findViewById(R.id.ask_question_edittext);
        // Sends the trimmed text. Success clears the field and shows a toast; failure is only
        // logged.
        findViewById(R.id.ask_question_button).setOnClickListener(v -> questions.askQuestion(new AskQuestionRequest(AppConfig.APP_ID, p.getProductID(),
                UserSession.getCurrentUser().name, UserSession.getCurrentUser().email, question.getText().toString().trim()), r -> {
            question.setText("");
            AppUtils.showToast(this, getString(R.string.question_sent_text));
            return Unit.INSTANCE;
        }, e -> {
            MyApplicationKt.logException(e, false);
            return Unit.INSTANCE;
        }));
        // Success fills the review list, copies the average and count onto the product, and then
        // loads widgets. On failure nothing happens and loadWidgets is not called.
        StoreApi.fetchReviews(p.getProductID(), new ResultCallback<Product2>() {
            @Override
            public void onSuccess(Product2 rating) {
                ReviewAdapter reviews = new ReviewAdapter(ProductDetailsActivity.this);
                reviews.addReviews(rating.getReviews());
                fillList(R.id.reviews_listview, reviews);
                product.setAverageRating(rating.getAverageRating());
                product.setRatingCount(rating.reviewCount);
                loadWidgets();
            }

            @Override
            public void onFailure(String error) {
            }
        });
        AnalyticsTracker.trackProductViewed(p, source, this);
    }

    /**
     * For each answer in the server response whose id matches the voted answer, the voted object
     * is replaced by index in every displayed question. indexOf relies on Answer.equals and gives
     * -1 for no match, so those questions are left as they are. The adapter is then redrawn in
     * full.
     */
    private void showVotes(RecyclerView list, ArrayList<Question> shown, ProductResponse response, Answer voted) {
        for (Question fresh : response.getQuestions() != null ? response.getQuestions() : new ArrayList<Question>()) {
            for (Answer answer : fresh.getAnswers() != null ? fresh.getAnswers() : new ArrayList<Answer>()) {
                if (!answer.getId().equals(voted.getId())) continue;
                for (Question question : shown) {
                    int at = question.getAnswers() != null ? question.getAnswers().indexOf(voted) : -1;
                    if (at >= 0) question.getAnswers().set(at, answer);
                }
            }
        }
        list.getAdapter().notifyDataSetChanged();
    }

    private void addTab(ProductPagerAdapter tabs, String content, String title) {
        // Each tab is a ProductVPFragment that receives its text under the "content" argument.
        ProductVPFragment tab = new ProductVPFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        tab.setArguments(args);
        tabs.addFragment(tab, title);
    }

    /**
     * Sets the adapter, then fitListViewHeightByChildren sizes the ListView from its rows.
     */
    private void fillList(int id, android.widget.ListAdapter adapter) {
        ListView list = findViewById(id);
        list.setAdapter(adapter);
        AppUtils.fitListViewHeightByChildren(list);
    }

    private void showPrice() {
        TextView retail = findViewById(R.id.retail_price_textview);
        ((TextView) findViewById(R.id.selling_price_textview)).setText(PriceFormatter.formatPrice(product.getSellingPrice()));
        // The retail price shows only when it is above the selling price, e.g. retail 20 and
        // selling 15 show a struck-through 20; equal prices leave it blank.
        retail.setText(product.getRetailPrice() > product.getSellingPrice() ? PriceFormatter.formatPrice(product.getRetailPrice()) : "");
        retail.setPaintFlags(retail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Button addToCart = findViewById(R.id.add_to_cart_button);
        // The add-to-cart button's enabled state and label both follow the current stock flag.
        addToCart.setEnabled(product.isStockAvailable());
        addToCart.setText(product.isStockAvailable() ? R.string.add_to_cart : R.string.out_of_stock_text);
    }

    private void onOptionSelected(ProductOption option, ProductOptionValue value, int position, String text) {
        try {
            // position must match the index of option within product.getOptions().
            product.getOptions().get(position).setSelectedOptionValue(value);
            if (option.isCustomOption()) {
                // A custom option stores the typed text, or the value's name when the text is
                // empty, and skips variant matching.
                product.customAttributes.put(option.getName(), text.isEmpty() ? value.getName() : text);
                return;
            }
            // The selected values of the non-custom options are joined with " / ", e.g. "Red / M".
            // If any of them has no selection yet, the method returns without a price update.
            StringBuilder title = new StringBuilder();
            for (ProductOption each : product.getOptions()) {
                if (each.isCustomOption()) continue;
                if (each.getSelectedOptionValue() == null) return;
                title.append(title.length() > 0 ? " / " : "").append(each.getSelectedOptionValue().getName());
            }
            for (ProductVariant variant : product.getVariants()) {
                // The match ignores case. A match copies the variant's id, title, prices, stock
                // and sku onto the product; with no match, the previous values stay.
                if (variant.getVariantTitle().equalsIgnoreCase(title.toString())) {
                    product.setOptionString(variant.getVariantId());
                    product.setOptionTitle(variant.getVariantTitle());
                    product.setSellingPrice(variant.getSellingPrice());
                    product.setRetailPrice(variant.getRetailPrice());
                    product.setAvailableQuantity(variant.getAvailableQuantity());
                    product.setIsStockAvailable(variant.isStockAvailable());
                    product.setSku(variant.getSku());
                }
            }
            showPrice();
        } catch (Exception e) {
            // Any exception during selection is logged, and the displayed price stays as it was.
            MyApplicationKt.logException(e, false);
        }
    }

    private void addToCart() {
        // Checked in order: every option must be selected, then a chosen subscription goes
        // straight to its checkout, and only then is the cart used.
        if (!product.isAllOptionsSelected()) {
            AppUtils.showToast(this, getString(R.string.select_options_text));
        } else if (boldWidget != null && boldWidget.isSubscriptionSelected()) {
            boldWidget.openCheckout(product);
        } else {
            if (boldWidget != null) boldWidget.attachCustomAttributes(product);
            if (CartDatabase.isInCart(product, databaseHelper)) {
                // For an item already in the cart, quantity is set for a moment to cart plus
                // selected (e.g. 2 + 3 = 5) so the update stores the sum, then restored to 3 for
                // the on-screen counter.
                int quantity = product.getQuantity();
                product.quantity = CartDatabase.getCartQuantity(product, databaseHelper) + quantity;
                CartDatabase.updateCartOptionValue(product);
                product.quantity = quantity;
            } else if (!CartDatabase.addToCart(product, databaseHelper, this)) {
                return;
            }
            AppUtils.showToast(this, LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getToastCartProductAdded(), getString(R.string.toast_cart_product_added)));
            AppUtils.refreshCartBadge(this, this);
        }
    }

    private void toggleFavorite(ImageView heart) {
        // The current state is read from the database, not from the icon.
        boolean add = !CartDatabase.isFavorite(product.getProductID(), databaseHelper);
        if (add) {
            CartDatabase.addToFavorites(product, databaseHelper, this);
        } else {
            CartDatabase.removeFromFavorites(product, databaseHelper, this);
        }
        heart.setImageResource(add ? R.drawable.ic_baseline_favorite_36 : R.drawable.ic_baseline_favorite_border_36);
        AppUtils.showToast(this, getString(add ? R.string.item_added_wishlist : R.string.item_removed_wishlist));
    }

    private void checkPincode(String pincode) {
        AppUtils.savePincode(this, pincode);
        // The availability request runs on a worker thread, and the list is filled back on the UI
        // thread.
        new Thread(() -> {
            List<AvailabilityItem> infos = StoreJsonParser.parseAvailability(StoreApi.checkPincode(product.getProductID(), pincode));
            runOnUiThread(() -> {
                DeliveryInfoAdapter adapter = new DeliveryInfoAdapter(this);
                adapter.setDeliveryInfos(infos);
                fillList(R.id.delivery_info_listview, adapter);
            });
        }).start();
    }

    private void loadWidgets() {
        // collectionid comes from the global that onCreate set, "" when none was passed.
        StoreApi.getJson(AppConfig.BASE_API_URL + "/v2/product?productid=" + product.getProductID() + "&appid=" + AppConfig.APP_ID
                + "&collectionid=" + AppConfig.collectionId, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                showWidgets(ProductJsonParser2.parseWidgetProducts(json));
            }

            @Override
            public void onFailure(String error) {
                // Failure still calls showWidgets with an empty list, so the recently viewed row
                // can appear.
                showWidgets(new ArrayList<>());
            }
        });
    }

    private void showWidgets(ArrayList<Product2.ProductWidget> widgets) {
        if (AppSettings.recentlyViewed) {
            // Old entries are pruned first, so aged items drop out of the row.
            CartDatabase.deleteRecentlyViewedOlderThan(databaseHelper, AppSettings.recentlyViewedAging);
            Product2.ProductWidget recent = new Product2.ProductWidget();
            recent.setWidget_title(getString(R.string.recently_viewed_text));
            // The current product is excluded, and the newest items come first.
            recent.setWidgetProductList(new ArrayList<>(CartDatabase.getRecentlyViewed(" WHERE product_id != '" + product.getProductID() + "' ORDER BY timestamp DESC", databaseHelper)));
            if (!recent.getWidgetProductList().isEmpty()) widgets.add(recent);
            // The current product is recorded after the query, so it shows on later pages but not
            // on this one.
            if (!CartDatabase.isRecentlyViewed(product.getProductID(), databaseHelper)) CartDatabase.addRecentlyViewed(product, databaseHelper);
        }
        RecyclerView list = findViewById(R.id.widgets_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new WidgetAdapter(this, widgets, "Product"));
    }

    /**
     * Stores the attributes passed in, replacing any earlier set.
     */
    public void updateSubscriptionAttributes(JSONObject attributes) {
        subscriptionAttributes = attributes;
    }
}
