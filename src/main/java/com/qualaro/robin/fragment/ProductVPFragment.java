/*
 * Renders the HTML string passed in the fragment arguments under the key content into the layout's
 * text view, using compact HTML mode.
 */
package com.qualaro.robin.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.makebeautyinternational.R;

public class ProductVPFragment extends Fragment {

    public ProductVPFragment() {
        super(R.layout.fragment_product_vp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing arguments bundle or a missing content key both fall back to an empty string,
        // so the text view is cleared instead of the call failing.
        String content = getArguments() != null ? getArguments().getString("content", "") : "";
        ((TextView) view.findViewById(R.id.tvProductVPContent)).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
    }
}
