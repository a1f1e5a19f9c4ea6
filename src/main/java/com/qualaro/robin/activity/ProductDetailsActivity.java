package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualaro.model.Product2;
import org.json.JSONObject;

/** Product screen: a product by id or handle. */
public class ProductDetailsActivity extends AppCompatActivity {

    public static Product2 currentProduct;
    public static float productImageHeight;
    public static Boolean productImageCrop;

    private JSONObject subscriptionAttributes;

    private String productId;
    private String productHandle;
    private String source;
    private String collectionId;
    private String eventTag;
    private String toolbarTitle;
    private String accessDeniedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        productId = intent.getStringExtra("productID");
        productHandle = intent.getStringExtra("product_handle");
        source = intent.getStringExtra("source");
        collectionId = intent.getStringExtra("collectionId");
        eventTag = intent.getStringExtra("eventTag");
        toolbarTitle = intent.getStringExtra("toolbarTitle");
        accessDeniedText = intent.getStringExtra("access_denied_text");
    }

    public void updateSubscriptionAttributes(JSONObject attributes) {
        subscriptionAttributes = attributes;
    }
}
