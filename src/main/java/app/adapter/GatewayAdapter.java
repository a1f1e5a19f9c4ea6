/*
 * Lists payment gateways as rows with a logo and a name, and opens an in-app browser on that
 * gateway's checkout page when a row is tapped. getView reuses each row's child views through a
 * holder kept in the view tag, loads the logo through the shared image loader, and binds a new
 * click listener on every call. The count, item and id methods read directly from the list given
 * to the constructor, which is held by reference.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import analytics2.PicassoProvider;

import com.makebeautyinternational.R;
import com.qualaro.model.QuantityBreakConfig;
import com.qualaro.robin.activity.BrowserActivity;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class GatewayAdapter extends BaseAdapter {
  /**
   * Prefix for every checkout URL; the click handler appends the gateway's path and an orderid
   * query parameter to it.
   */
  String gatewayBaseUrl = "https://pay-gateway.example";
  private Context context;
  private List<QuantityBreakConfig> gateways;

  public GatewayAdapter(Context context, List<QuantityBreakConfig> gateway_names) {
    this.context = context;
    this.gateways = gateway_names;
  }

  public View getView(int position, View view, ViewGroup parent) {
    Log.d("Inside", "GetView");
    LayoutInflater layoutInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    GatewayHolder gateway;
    QuantityBreakConfig temp = gateways.get(position);
    if (view == null) {

      // Inflating with a null parent means the list's layout params are not applied to the row
      // root.
      view = layoutInflater.inflate(R.layout.gateway_repeatlist, null);
      gateway = new GatewayHolder();
      gateway.logoView = (ImageView) view.findViewById(R.id.gateway_logo);
      gateway.radioButton = (RadioButton) view.findViewById(R.id.radio_bttn);
      gateway.container = (RelativeLayout) view.findViewById(R.id.rel);
      gateway.nameText = (FontTextView) view.findViewById(R.id.gateway_name);
      // Storing the holder as the tag lets a recycled view skip the findViewById lookups above.
      view.setTag(gateway);
    } else {
      gateway = (GatewayHolder) view.getTag();
    }
    PicassoProvider.getPicasso(context).load(gateways.get(position).getGatewaylogo()).into(gateway.logoView);
    gateway.nameText.setText(gateways.get(position).getGatewayname());

    // Each bind replaces the old listener, so a recycled row opens the gateway at its current
    // position, not the one it was first built for.
    gateway.container.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Example: a path of /pay and order id 42 give the base URL followed by /pay?orderid=42.
        String urlString = gatewayBaseUrl + gateways.get(position).getGatewaypath() + "?orderid="
            + gateways.get(position).getOrder_id();
        // The browser screen is started from the adapter's context and receives the URL and a
        // fixed screenName as extras.
        Intent i = new Intent(v.getContext(), BrowserActivity.class);

        i.putExtra("url", urlString);
        i.putExtra("screenName", "Checkout");
        context.startActivity(i);
      }

    });
    return view;
  }

  public int getCount() {
    return gateways.size();
  }

  public Object getItem(int position) {
    return gateways.get(position);
  }

  public long getItemId(int position) {
    // Row ids are plain positions, so they change whenever the list changes.
    return position;
  }

  /**
   * Caches a row's child views so that rebinding needs no view lookups.
   */
  class GatewayHolder {

    ImageView logoView;
    RadioButton radioButton;
    RelativeLayout container;
    FontTextView nameText;

  }

}
