/*
 * Exposes a gateway logo, name and path and an order id through getters only; nothing in the class
 * assigns them, so each getter returns null unless the fields are filled from outside.
 */
package com.qualaro.model;

public class QuantityBreakConfig {
    private String gatewaylogo;
    private String gatewayname;
    private String gatewaypath;
    private String order_id;

    public String getGatewaylogo() {
        return gatewaylogo;
    }

    public String getGatewayname() {
        return gatewayname;
    }

    public String getGatewaypath() {
        return gatewaypath;
    }

    public String getOrder_id() {
        return order_id;
    }
}
