// Stand-in of the Shopify Mobile Buy SDK's Storefront classes, written from this project's callers: query builders that write GraphQL text, inputs, and the response models read from the JSON answer.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Storefront {

    private Storefront() {
    }

    public interface Def<Q> {
        void define(Q query);
    }

    public static MutationQuery mutation(Def<MutationQuery> def) {
        StringBuilder b = new StringBuilder("mutation{");
        MutationQuery query = new MutationQuery(b);
        def.define(query);
        b.append('}');
        return query;
    }

    public static QueryRootQuery query(Def<QueryRootQuery> def) {
        StringBuilder b = new StringBuilder("{");
        QueryRootQuery query = new QueryRootQuery(b);
        def.define(query);
        b.append('}');
        return query;
    }

    static String args(Object... namesAndValues) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(namesAndValues[i]).append(':');
            literal(b, namesAndValues[i + 1]);
        }
        return b.toString();
    }

    private static void literal(StringBuilder b, Object value) {
        if (value instanceof String || value instanceof ID) {
            Query.appendQuotedString(b, value.toString());
        } else if (value instanceof List || value instanceof In) {
            boolean list = value instanceof List;
            Iterable<?> items = list ? (List<?>) value : ((In<?>) value).fields.entrySet();
            b.append(list ? '[' : '{');
            String sep = "";
            for (Object item : items) {
                b.append(sep);
                sep = ",";
                if (list) {
                    literal(b, item);
                } else {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) item;
                    b.append(e.getKey()).append(':');
                    literal(b, e.getValue());
                }
            }
            b.append(list ? ']' : '}');
        } else {
            b.append(value);
        }
    }

    // ---------------------------------------------------------------- query builders

    public abstract static class Sel<T extends Sel<T>> extends Query<T> {
        Sel(StringBuilder b, String... implicitFields) {
            super(b);
            for (String field : implicitFields) startField(field);
        }

        @SuppressWarnings("unchecked")
        T f(String field) {
            startField(field);
            return (T) this;
        }

        T f(String field, String args, Function<StringBuilder, ?> sub, Def<?> def) {
            startField(field);
            if (args != null) _queryBuilder.append('(').append(args).append(')');
            return sel(sub, def);
        }

        <A extends Arguments> T f(String field, Function<StringBuilder, A> argsOf, Def<A> args, Function<StringBuilder, ?> sub, Def<?> def) {
            startField(field);
            A a = argsOf.apply(_queryBuilder);
            args.define(a);
            Arguments.end(a);
            return sel(sub, def);
        }

        T on(String type, Function<StringBuilder, ?> sub, Def<?> def) {
            startInlineFragment(type);
            return body(sub, def);
        }

        private T sel(Function<StringBuilder, ?> sub, Def<?> def) {
            _queryBuilder.append('{');
            return body(sub, def);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private T body(Function<StringBuilder, ?> sub, Def def) {
            def.define(sub.apply(_queryBuilder));
            _queryBuilder.append('}');
            return (T) this;
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    public static class FirstArguments<A extends FirstArguments<A>> extends Arguments {
        private final StringBuilder b;

        FirstArguments(StringBuilder b) {
            super(b, true);
            this.b = b;
        }

        @SuppressWarnings("unchecked")
        public A first(Integer value) {
            startArgument("first");
            b.append(value);
            return (A) this;
        }
    }

    public static class MutationQuery extends Sel<MutationQuery> {
        MutationQuery(StringBuilder b) {
            super(b);
        }

        private MutationQuery checkout(String field, String args, Def<CheckoutPayloadQuery> def) {
            return f(field, args, CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutCreate", args("input", input), def);
        }

        public MutationQuery checkoutGiftCardsAppend(List<String> giftCardCodes, ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutGiftCardsAppend", args("giftCardCodes", giftCardCodes, "checkoutId", checkoutId), def);
        }

        public MutationQuery checkoutGiftCardRemoveV2(ID appliedGiftCardId, ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutGiftCardRemoveV2", args("appliedGiftCardId", appliedGiftCardId, "checkoutId", checkoutId), def);
        }

        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutShippingLineUpdate", args("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle), def);
        }

        public MutationQuery checkoutShippingAddressUpdateV2(MailingAddressInput shippingAddress, ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutShippingAddressUpdateV2", args("shippingAddress", shippingAddress, "checkoutId", checkoutId), def);
        }

        public MutationQuery checkoutAttributesUpdateV2(ID checkoutId, CheckoutAttributesUpdateV2Input input, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutAttributesUpdateV2", args("checkoutId", checkoutId, "input", input), def);
        }

        public MutationQuery checkoutLineItemsReplace(List<CheckoutLineItemInput> lineItems, ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutLineItemsReplace", args("lineItems", lineItems, "checkoutId", checkoutId), def);
        }

        public MutationQuery checkoutEmailUpdateV2(ID checkoutId, String email, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutEmailUpdateV2", args("checkoutId", checkoutId, "email", email), def);
        }

        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutDiscountCodeApplyV2", args("discountCode", discountCode, "checkoutId", checkoutId), def);
        }

        public MutationQuery checkoutDiscountCodeRemove(ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return checkout("checkoutDiscountCodeRemove", args("checkoutId", checkoutId), def);
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, Def<CustomerAccessTokenCreatePayloadQuery> def) {
            return f("customerAccessTokenCreate", args("input", input), CustomerAccessTokenCreatePayloadQuery::new, def);
        }

        public MutationQuery customerAccessTokenCreateWithMultipass(String multipassToken, Def<CustomerAccessTokenCreateWithMultipassPayloadQuery> def) {
            return f("customerAccessTokenCreateWithMultipass", args("multipassToken", multipassToken), CustomerAccessTokenCreateWithMultipassPayloadQuery::new, def);
        }

        public MutationQuery customerCreate(CustomerCreateInput input, Def<CustomerCreatePayloadQuery> def) {
            return f("customerCreate", args("input", input), CustomerCreatePayloadQuery::new, def);
        }

        public MutationQuery customerRecover(String email, Def<CustomerRecoverPayloadQuery> def) {
            return f("customerRecover", args("email", email), CustomerRecoverPayloadQuery::new, def);
        }

        public MutationQuery customerUpdate(String customerAccessToken, CustomerUpdateInput customer, Def<CustomerPayloadQuery> def) {
            return f("customerUpdate", args("customerAccessToken", customerAccessToken, "customer", customer), CustomerPayloadQuery::new, def);
        }

        public MutationQuery customerAddressCreate(String customerAccessToken, MailingAddressInput address, Def<CustomerAddressCreatePayloadQuery> def) {
            return f("customerAddressCreate", args("customerAccessToken", customerAccessToken, "address", address), CustomerAddressCreatePayloadQuery::new, def);
        }

        public MutationQuery customerAddressUpdate(String customerAccessToken, ID id, MailingAddressInput address, Def<CustomerAddressUpdatePayloadQuery> def) {
            return f("customerAddressUpdate", args("customerAccessToken", customerAccessToken, "id", id, "address", address), CustomerAddressUpdatePayloadQuery::new, def);
        }

        public MutationQuery customerAddressDelete(ID id, String customerAccessToken, Def<CustomerAddressDeletePayloadQuery> def) {
            return f("customerAddressDelete", args("id", id, "customerAccessToken", customerAccessToken), CustomerAddressDeletePayloadQuery::new, def);
        }
    }

    public static class QueryRootQuery extends Sel<QueryRootQuery> {
        QueryRootQuery(StringBuilder b) {
            super(b);
        }

        public QueryRootQuery customer(String customerAccessToken, Def<CustomerQuery> def) {
            return f("customer", args("customerAccessToken", customerAccessToken), CustomerQuery::new, def);
        }

        public QueryRootQuery node(ID id, Def<NodeQuery> def) {
            return f("node", args("id", id), NodeQuery::new, def);
        }
    }

    public static class NodeQuery extends Sel<NodeQuery> {
        NodeQuery(StringBuilder b) {
            super(b, "__typename", "id");
        }

        public NodeQuery onCheckout(Def<CheckoutQuery> def) {
            return on("Checkout", CheckoutQuery::new, def);
        }
    }

    public static class CheckoutPayloadQuery extends Sel<CheckoutPayloadQuery> {
        CheckoutPayloadQuery(StringBuilder b) {
            super(b);
        }

        public CheckoutPayloadQuery checkout(Def<CheckoutQuery> def) {
            return f("checkout", null, CheckoutQuery::new, def);
        }

        public CheckoutPayloadQuery checkoutUserErrors(Def<CheckoutUserErrorQuery> def) {
            return f("checkoutUserErrors", null, CheckoutUserErrorQuery::new, def);
        }

        public CheckoutPayloadQuery userErrors(Def<CheckoutUserErrorQuery> def) {
            return f("userErrors", null, CheckoutUserErrorQuery::new, def);
        }
    }

    public static class CheckoutQuery extends Sel<CheckoutQuery> {
        CheckoutQuery(StringBuilder b) {
            super(b, "id");
        }

        private CheckoutQuery money(String field, Def<MoneyV2Query> def) {
            return f(field, null, MoneyV2Query::new, def);
        }

        public CheckoutQuery webUrl() {
            return f("webUrl");
        }

        public CheckoutQuery currencyCode() {
            return f("currencyCode");
        }

        public CheckoutQuery note() {
            return f("note");
        }

        public CheckoutQuery requiresShipping() {
            return f("requiresShipping");
        }

        public CheckoutQuery taxesIncluded() {
            return f("taxesIncluded");
        }

        public CheckoutQuery taxExempt() {
            return f("taxExempt");
        }

        public CheckoutQuery email() {
            return f("email");
        }

        public CheckoutQuery totalPriceV2(Def<MoneyV2Query> def) {
            return money("totalPriceV2", def);
        }

        public CheckoutQuery subtotalPriceV2(Def<MoneyV2Query> def) {
            return money("subtotalPriceV2", def);
        }

        public CheckoutQuery totalTaxV2(Def<MoneyV2Query> def) {
            return money("totalTaxV2", def);
        }

        public CheckoutQuery paymentDueV2(Def<MoneyV2Query> def) {
            return money("paymentDueV2", def);
        }

        public CheckoutQuery shippingAddress(Def<MailingAddressQuery> def) {
            return f("shippingAddress", null, MailingAddressQuery::new, def);
        }

        public CheckoutQuery appliedGiftCards(Def<AppliedGiftCardQuery> def) {
            return f("appliedGiftCards", null, AppliedGiftCardQuery::new, def);
        }

        public CheckoutQuery shippingLine(Def<ShippingRateQuery> def) {
            return f("shippingLine", null, ShippingRateQuery::new, def);
        }

        public CheckoutQuery availableShippingRates(Def<AvailableShippingRatesQuery> def) {
            return f("availableShippingRates", null, AvailableShippingRatesQuery::new, def);
        }

        public CheckoutQuery order(Def<OrderQuery> def) {
            return f("order", null, OrderQuery::new, def);
        }
    }

    public static class MoneyV2Query extends Sel<MoneyV2Query> {
        MoneyV2Query(StringBuilder b) {
            super(b);
        }

        public MoneyV2Query amount() {
            return f("amount");
        }

        public MoneyV2Query currencyCode() {
            return f("currencyCode");
        }
    }

    public static class AppliedGiftCardQuery extends Sel<AppliedGiftCardQuery> {
        AppliedGiftCardQuery(StringBuilder b) {
            super(b, "id");
        }

        public AppliedGiftCardQuery amountUsedV2(Def<MoneyV2Query> def) {
            return f("amountUsedV2", null, MoneyV2Query::new, def);
        }

        public AppliedGiftCardQuery balanceV2(Def<MoneyV2Query> def) {
            return f("balanceV2", null, MoneyV2Query::new, def);
        }
    }

    public static class CheckoutUserErrorQuery extends Sel<CheckoutUserErrorQuery> {
        CheckoutUserErrorQuery(StringBuilder b) {
            super(b);
        }

        public CheckoutUserErrorQuery field() {
            return f("field");
        }

        public CheckoutUserErrorQuery message() {
            return f("message");
        }

        public CheckoutUserErrorQuery code() {
            return f("code");
        }
    }

    public static class ShippingRateQuery extends Sel<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder b) {
            super(b);
        }

        public ShippingRateQuery handle() {
            return f("handle");
        }

        public ShippingRateQuery title() {
            return f("title");
        }

        public ShippingRateQuery priceV2(Def<MoneyV2Query> def) {
            return f("priceV2", null, MoneyV2Query::new, def);
        }
    }

    public static class AvailableShippingRatesQuery extends Sel<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder b) {
            super(b);
        }

        public AvailableShippingRatesQuery ready() {
            return f("ready");
        }

        public AvailableShippingRatesQuery shippingRates(Def<ShippingRateQuery> def) {
            return f("shippingRates", null, ShippingRateQuery::new, def);
        }
    }

    public static class OrderQuery extends Sel<OrderQuery> {
        OrderQuery(StringBuilder b) {
            super(b, "id");
        }

        public OrderQuery orderNumber() {
            return f("orderNumber");
        }

        public OrderQuery processedAt() {
            return f("processedAt");
        }

        public OrderQuery totalPriceV2(Def<MoneyV2Query> def) {
            return f("totalPriceV2", null, MoneyV2Query::new, def);
        }

        public OrderQuery totalTaxV2(Def<MoneyV2Query> def) {
            return f("totalTaxV2", null, MoneyV2Query::new, def);
        }

        public OrderQuery totalShippingPriceV2(Def<MoneyV2Query> def) {
            return f("totalShippingPriceV2", null, MoneyV2Query::new, def);
        }

        public OrderQuery discountApplications(Def<DiscountApplicationsArguments> args, Def<DiscountApplicationConnectionQuery> def) {
            return f("discountApplications", DiscountApplicationsArguments::new, args, DiscountApplicationConnectionQuery::new, def);
        }

        public static class DiscountApplicationsArguments extends FirstArguments<DiscountApplicationsArguments> {
            DiscountApplicationsArguments(StringBuilder b) {
                super(b);
            }
        }
    }

    public static class DiscountApplicationConnectionQuery extends Sel<DiscountApplicationConnectionQuery> {
        DiscountApplicationConnectionQuery(StringBuilder b) {
            super(b);
        }

        public DiscountApplicationConnectionQuery edges(Def<DiscountApplicationEdgeQuery> def) {
            return f("edges", null, DiscountApplicationEdgeQuery::new, def);
        }
    }

    public static class DiscountApplicationEdgeQuery extends Sel<DiscountApplicationEdgeQuery> {
        DiscountApplicationEdgeQuery(StringBuilder b) {
            super(b);
        }

        public DiscountApplicationEdgeQuery node(Def<DiscountApplicationQuery> def) {
            return f("node", null, DiscountApplicationQuery::new, def);
        }
    }

    public static class DiscountApplicationQuery extends Sel<DiscountApplicationQuery> {
        DiscountApplicationQuery(StringBuilder b) {
            super(b, "__typename");
        }

        public DiscountApplicationQuery onDiscountCodeApplication(Def<DiscountCodeApplicationQuery> def) {
            return on("DiscountCodeApplication", DiscountCodeApplicationQuery::new, def);
        }
    }

    public static class DiscountCodeApplicationQuery extends Sel<DiscountCodeApplicationQuery> {
        DiscountCodeApplicationQuery(StringBuilder b) {
            super(b);
        }

        public DiscountCodeApplicationQuery code() {
            return f("code");
        }
    }

    public static class CustomerQuery extends Sel<CustomerQuery> {
        CustomerQuery(StringBuilder b) {
            super(b);
        }

        public CustomerQuery id() {
            return f("id");
        }

        public CustomerQuery firstName() {
            return f("firstName");
        }

        public CustomerQuery lastName() {
            return f("lastName");
        }

        public CustomerQuery email() {
            return f("email");
        }

        public CustomerQuery phone() {
            return f("phone");
        }

        public CustomerQuery tags() {
            return f("tags");
        }

        public CustomerQuery defaultAddress(Def<MailingAddressQuery> def) {
            return f("defaultAddress", null, MailingAddressQuery::new, def);
        }

        public CustomerQuery addresses(Def<AddressesArguments> args, Def<MailingAddressConnectionQuery> def) {
            return f("addresses", AddressesArguments::new, args, MailingAddressConnectionQuery::new, def);
        }

        public static class AddressesArguments extends FirstArguments<AddressesArguments> {
            AddressesArguments(StringBuilder b) {
                super(b);
            }
        }
    }

    public static class MailingAddressConnectionQuery extends Sel<MailingAddressConnectionQuery> {
        MailingAddressConnectionQuery(StringBuilder b) {
            super(b);
        }

        public MailingAddressConnectionQuery edges(Def<MailingAddressEdgeQuery> def) {
            return f("edges", null, MailingAddressEdgeQuery::new, def);
        }
    }

    public static class MailingAddressEdgeQuery extends Sel<MailingAddressEdgeQuery> {
        MailingAddressEdgeQuery(StringBuilder b) {
            super(b);
        }

        public MailingAddressEdgeQuery node(Def<MailingAddressQuery> def) {
            return f("node", null, MailingAddressQuery::new, def);
        }
    }

    public static class MailingAddressQuery extends Sel<MailingAddressQuery> {
        MailingAddressQuery(StringBuilder b) {
            super(b, "id");
        }

        public MailingAddressQuery firstName() {
            return f("firstName");
        }

        public MailingAddressQuery lastName() {
            return f("lastName");
        }

        public MailingAddressQuery name() {
            return f("name");
        }

        public MailingAddressQuery company() {
            return f("company");
        }

        public MailingAddressQuery address1() {
            return f("address1");
        }

        public MailingAddressQuery address2() {
            return f("address2");
        }

        public MailingAddressQuery city() {
            return f("city");
        }

        public MailingAddressQuery province() {
            return f("province");
        }

        public MailingAddressQuery country() {
            return f("country");
        }

        public MailingAddressQuery countryCodeV2() {
            return f("countryCodeV2");
        }

        public MailingAddressQuery zip() {
            return f("zip");
        }

        public MailingAddressQuery phone() {
            return f("phone");
        }
    }

    public static class CustomerAccessTokenQuery extends Sel<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder b) {
            super(b);
        }

        public CustomerAccessTokenQuery accessToken() {
            return f("accessToken");
        }

        public CustomerAccessTokenQuery expiresAt() {
            return f("expiresAt");
        }
    }

    public static class CustomerUserErrorQuery extends Sel<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder b) {
            super(b);
        }

        public CustomerUserErrorQuery field() {
            return f("field");
        }

        public CustomerUserErrorQuery message() {
            return f("message");
        }
    }

    public static class CustomerPayloadQuery extends Sel<CustomerPayloadQuery> {
        CustomerPayloadQuery(StringBuilder b) {
            super(b);
        }

        public CustomerPayloadQuery customer(Def<CustomerQuery> def) {
            return f("customer", null, CustomerQuery::new, def);
        }

        public CustomerPayloadQuery customerAccessToken(Def<CustomerAccessTokenQuery> def) {
            return f("customerAccessToken", null, CustomerAccessTokenQuery::new, def);
        }

        public CustomerPayloadQuery customerAddress(Def<MailingAddressQuery> def) {
            return f("customerAddress", null, MailingAddressQuery::new, def);
        }

        public CustomerPayloadQuery deletedCustomerAddressId() {
            return f("deletedCustomerAddressId");
        }

        public CustomerPayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> def) {
            return f("customerUserErrors", null, CustomerUserErrorQuery::new, def);
        }
    }

    public static class CustomerAccessTokenCreatePayloadQuery extends CustomerPayloadQuery {
        CustomerAccessTokenCreatePayloadQuery(StringBuilder b) {
            super(b);
        }
    }

    public static class CustomerAccessTokenCreateWithMultipassPayloadQuery extends CustomerPayloadQuery {
        CustomerAccessTokenCreateWithMultipassPayloadQuery(StringBuilder b) {
            super(b);
        }
    }

    public static class CustomerCreatePayloadQuery extends CustomerPayloadQuery {
        CustomerCreatePayloadQuery(StringBuilder b) {
            super(b);
        }
    }

    public static class CustomerRecoverPayloadQuery extends CustomerPayloadQuery {
        CustomerRecoverPayloadQuery(StringBuilder b) {
            super(b);
        }
    }

    public static class CustomerAddressCreatePayloadQuery extends CustomerPayloadQuery {
        CustomerAddressCreatePayloadQuery(StringBuilder b) {
            super(b);
        }
    }

    public static class CustomerAddressUpdatePayloadQuery extends CustomerPayloadQuery {
        CustomerAddressUpdatePayloadQuery(StringBuilder b) {
            super(b);
        }
    }

    public static class CustomerAddressDeletePayloadQuery extends CustomerPayloadQuery {
        CustomerAddressDeletePayloadQuery(StringBuilder b) {
            super(b);
        }
    }

    // ---------------------------------------------------------------- inputs

    public abstract static class In<T extends In<T>> implements Serializable {
        final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        T put(String field, Object value) {
            fields.put(field, value);
            return (T) this;
        }
    }

    public static class AttributeInput extends In<AttributeInput> {
        public AttributeInput(String key, String value) {
            put("key", key).put("value", value);
        }
    }

    public static class CheckoutLineItemInput extends In<CheckoutLineItemInput> {
        public CheckoutLineItemInput(int quantity, ID variantId) {
            put("quantity", quantity).put("variantId", variantId);
        }

        public CheckoutLineItemInput setCustomAttributes(List<AttributeInput> value) {
            return put("customAttributes", value);
        }
    }

    public static class MailingAddressInput extends In<MailingAddressInput> {
        public MailingAddressInput setFirstName(String value) {
            return put("firstName", value);
        }

        public MailingAddressInput setLastName(String value) {
            return put("lastName", value);
        }

        public MailingAddressInput setCompany(String value) {
            return put("company", value);
        }

        public MailingAddressInput setAddress1(String value) {
            return put("address1", value);
        }

        public MailingAddressInput setAddress2(String value) {
            return put("address2", value);
        }

        public MailingAddressInput setCity(String value) {
            return put("city", value);
        }

        public MailingAddressInput setProvince(String value) {
            return put("province", value);
        }

        public MailingAddressInput setCountry(String value) {
            return put("country", value);
        }

        public MailingAddressInput setZip(String value) {
            return put("zip", value);
        }

        public MailingAddressInput setPhone(String value) {
            return put("phone", value);
        }
    }

    public static class CheckoutCreateInput extends In<CheckoutCreateInput> {
        public CheckoutCreateInput setEmail(String value) {
            return put("email", value);
        }

        public CheckoutCreateInput setNote(String value) {
            return put("note", value);
        }

        public CheckoutCreateInput setAllowPartialAddresses(Boolean value) {
            return put("allowPartialAddresses", value);
        }

        public CheckoutCreateInput setShippingAddress(MailingAddressInput value) {
            return put("shippingAddress", value);
        }

        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> value) {
            return put("lineItems", value);
        }

        public CheckoutCreateInput setCustomAttributes(List<AttributeInput> value) {
            return put("customAttributes", value);
        }
    }

    public static class CheckoutAttributesUpdateV2Input extends In<CheckoutAttributesUpdateV2Input> {
        public CheckoutAttributesUpdateV2Input setNote(String value) {
            return put("note", value);
        }

        public CheckoutAttributesUpdateV2Input setAllowPartialAddresses(Boolean value) {
            return put("allowPartialAddresses", value);
        }

        public CheckoutAttributesUpdateV2Input setCustomAttributes(List<AttributeInput> value) {
            return put("customAttributes", value);
        }
    }

    public static class CustomerAccessTokenCreateInput extends In<CustomerAccessTokenCreateInput> {
        public CustomerAccessTokenCreateInput(String email, String password) {
            put("email", email).put("password", password);
        }
    }

    public static class CustomerCreateInput extends In<CustomerCreateInput> {
        public CustomerCreateInput(String email, String password) {
            put("email", email).put("password", password);
        }

        public CustomerCreateInput setFirstName(String value) {
            return put("firstName", value);
        }

        public CustomerCreateInput setLastName(String value) {
            return put("lastName", value);
        }

        public CustomerCreateInput setPhone(String value) {
            return put("phone", value);
        }

        public CustomerCreateInput setAcceptsMarketing(Boolean value) {
            return put("acceptsMarketing", value);
        }
    }

    public static class CustomerUpdateInput extends In<CustomerUpdateInput> {
        public CustomerUpdateInput setFirstName(String value) {
            return put("firstName", value);
        }

        public CustomerUpdateInput setLastName(String value) {
            return put("lastName", value);
        }

        public CustomerUpdateInput setPhone(String value) {
            return put("phone", value);
        }

        public CustomerUpdateInput setAcceptsMarketing(Boolean value) {
            return put("acceptsMarketing", value);
        }
    }

    // ---------------------------------------------------------------- response models

    public static class Obj extends AbstractResponse<Obj> {
        final transient JsonObject json;

        /**
         * Only primitive fields are copied into responseData here. Nested objects and lists are
         * left in json until a getter asks for them, and keys the models don't know are ignored.
         * The SDK's generated response classes differ on both points: they parse every field in
         * the constructor and throw SchemaViolationError for an unexpected key.
         */
        Obj(JsonObject json) {
            this.json = json;
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    JsonPrimitive p = e.getValue().getAsJsonPrimitive();
                    responseData.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString());
                }
            }
        }

        String str(String field) {
            Object value = responseData.get(field);
            return value == null ? null : value.toString();
        }

        ID id() {
            String id = str("id");
            return id == null ? null : new ID(id);
        }

        @SuppressWarnings("unchecked")
        <R> R obj(String field, Function<JsonObject, R> model) {
            // The nested model is built on the first call and cached in responseData, and a
            // missing or non-object value is cached as null. So malformed nested data fails in
            // this stub when the getter is called. The SDK's classes fail when the response is
            // constructed.
            if (!responseData.containsKey(field)) {
                JsonElement e = json.get(field);
                responseData.put(field, e != null && e.isJsonObject() ? model.apply(e.getAsJsonObject()) : null);
            }
            return (R) responseData.get(field);
        }

        @SuppressWarnings("unchecked")
        <R> List<R> list(String field, Function<JsonElement, R> item) {
            if (!responseData.containsKey(field)) {
                JsonElement e = json.get(field);
                List<R> items = null;
                if (e != null && e.isJsonArray()) {
                    items = new ArrayList<>();
                    for (JsonElement x : e.getAsJsonArray()) items.add(item.apply(x));
                }
                responseData.put(field, items);
            }
            return (List<R>) responseData.get(field);
        }

        static <R> Function<JsonElement, R> of(Function<JsonObject, R> model) {
            return e -> e.isJsonObject() ? model.apply(e.getAsJsonObject()) : null;
        }

        @Override
        public boolean unwrapsToObject(String key) {
            return false;
        }

        @Override
        public String toString() {
            return String.valueOf(json);
        }
    }

    public static final class EnumValue implements Serializable {
        public final String name;

        EnumValue(String name) {
            this.name = name;
        }

        static EnumValue of(String name) {
            return name == null ? null : new EnumValue(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class Mutation extends Obj {
        Mutation(JsonObject json) {
            super(json);
        }

        private CheckoutPayload checkout(String field) {
            return obj(field, CheckoutPayload::new);
        }

        private CustomerPayload customer(String field) {
            return obj(field, CustomerPayload::new);
        }

        public CheckoutPayload getCheckoutCreate() {
            return checkout("checkoutCreate");
        }

        public CheckoutPayload getCheckoutGiftCardsAppend() {
            return checkout("checkoutGiftCardsAppend");
        }

        public CheckoutPayload getCheckoutGiftCardRemoveV2() {
            return checkout("checkoutGiftCardRemoveV2");
        }

        public CheckoutPayload getCheckoutShippingLineUpdate() {
            return checkout("checkoutShippingLineUpdate");
        }

        public CheckoutPayload getCheckoutLineItemsReplace() {
            return checkout("checkoutLineItemsReplace");
        }

        public CheckoutPayload getCheckoutDiscountCodeApplyV2() {
            return checkout("checkoutDiscountCodeApplyV2");
        }

        public CheckoutPayload getCheckoutDiscountCodeRemove() {
            return checkout("checkoutDiscountCodeRemove");
        }

        public CustomerPayload getCustomerAccessTokenCreate() {
            return customer("customerAccessTokenCreate");
        }

        public CustomerPayload getCustomerAccessTokenCreateWithMultipass() {
            return customer("customerAccessTokenCreateWithMultipass");
        }

        public CustomerPayload getCustomerCreate() {
            return customer("customerCreate");
        }

        public CustomerPayload getCustomerRecover() {
            return customer("customerRecover");
        }

        public CustomerPayload getCustomerUpdate() {
            return customer("customerUpdate");
        }

        public CustomerPayload getCustomerAddressCreate() {
            return customer("customerAddressCreate");
        }

        public CustomerPayload getCustomerAddressUpdate() {
            return customer("customerAddressUpdate");
        }

        public CustomerPayload getCustomerAddressDelete() {
            return customer("customerAddressDelete");
        }
    }

    public static class QueryRoot extends Obj {
        QueryRoot(JsonObject json) {
            super(json);
        }

        public Customer getCustomer() {
            return obj("customer", Customer::new);
        }

        public Obj getNode() {
            // Only a node whose __typename is "Checkout" becomes a typed model in this stub, and
            // every other node is a plain Obj. The SDK maps each node type to its own class and
            // unknown types to UnknownNode.
            return obj("node", j -> j.has("__typename") && "Checkout".equals(j.get("__typename").getAsString()) ? new Checkout(j) : new Obj(j));
        }
    }

    public static class CheckoutPayload extends Obj {
        CheckoutPayload(JsonObject json) {
            super(json);
        }

        public Checkout getCheckout() {
            return obj("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return list("checkoutUserErrors", of(CheckoutUserError::new));
        }

        public List<CheckoutUserError> getUserErrors() {
            return list("userErrors", of(CheckoutUserError::new));
        }
    }

    public static class Checkout extends Obj {
        Checkout(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return id();
        }

        public String getWebUrl() {
            return str("webUrl");
        }

        public String getOrderStatusUrl() {
            return str("orderStatusUrl");
        }

        public String getNote() {
            return str("note");
        }

        public String getEmail() {
            return str("email");
        }

        public Boolean getTaxesIncluded() {
            return (Boolean) responseData.get("taxesIncluded");
        }

        /**
         * The currency comes back as an EnumValue holding the raw string in this stub. The SDK
         * returns its CurrencyCode enum, with unrecognised values mapped to UNKNOWN_VALUE.
         */
        public EnumValue getCurrencyCode() {
            return EnumValue.of(str("currencyCode"));
        }

        public MoneyV2 getTotalPriceV2() {
            return obj("totalPriceV2", MoneyV2::new);
        }

        public MoneyV2 getTotalTaxV2() {
            return obj("totalTaxV2", MoneyV2::new);
        }

        public List<AppliedGiftCard> getAppliedGiftCards() {
            return list("appliedGiftCards", of(AppliedGiftCard::new));
        }

        public AvailableShippingRates getAvailableShippingRates() {
            return obj("availableShippingRates", AvailableShippingRates::new);
        }

        public Order getOrder() {
            return obj("order", Order::new);
        }
    }

    public static class MoneyV2 extends Obj {
        MoneyV2(JsonObject json) {
            super(json);
        }

        public String getAmount() {
            return str("amount");
        }
    }

    public static class AppliedGiftCard extends Obj {
        AppliedGiftCard(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return id();
        }

        public MoneyV2 getAmountUsedV2() {
            return obj("amountUsedV2", MoneyV2::new);
        }
    }

    public static class CheckoutUserError extends Obj {
        CheckoutUserError(JsonObject json) {
            super(json);
        }

        public String getMessage() {
            return str("message");
        }

        public EnumValue getCode() {
            // The error code is an EnumValue holding the raw string in this stub. The SDK returns
            // its CheckoutErrorCode enum, with unrecognised values mapped to UNKNOWN_VALUE.
            return EnumValue.of(str("code"));
        }

        public String getGraphQlTypeName() {
            return "CheckoutUserError";
        }
    }

    public static class AvailableShippingRates extends Obj {
        AvailableShippingRates(JsonObject json) {
            super(json);
        }

        public List<ShippingRate> getShippingRates() {
            return list("shippingRates", of(ShippingRate::new));
        }
    }

    public static class ShippingRate extends Obj {
        ShippingRate(JsonObject json) {
            super(json);
        }

        public String getHandle() {
            return str("handle");
        }

        public String getTitle() {
            return str("title");
        }

        public MoneyV2 getPriceV2() {
            return obj("priceV2", MoneyV2::new);
        }
    }

    public static class Order extends Obj {
        Order(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return id();
        }

        public MoneyV2 getTotalPriceV2() {
            return obj("totalPriceV2", MoneyV2::new);
        }

        public MoneyV2 getTotalTaxV2() {
            return obj("totalTaxV2", MoneyV2::new);
        }

        public MoneyV2 getTotalShippingPriceV2() {
            return obj("totalShippingPriceV2", MoneyV2::new);
        }

        public Connection<Obj> getDiscountApplications() {
            // Every edge node here is a plain Obj, even when the query asked for the
            // DiscountCodeApplication fragment. The SDK returns a DiscountApplicationConnection
            // whose nodes are typed by __typename.
            return obj("discountApplications", j -> new Connection<>(j, Obj::new));
        }
    }

    public static class Connection<N> extends Obj {
        private final transient Function<JsonObject, N> node;

        Connection(JsonObject json, Function<JsonObject, N> node) {
            super(json);
            this.node = node;
        }

        public List<Edge<N>> getEdges() {
            return list("edges", of(j -> new Edge<>(j, node)));
        }
    }

    public static class Edge<N> extends Obj {
        private final transient Function<JsonObject, N> node;

        Edge(JsonObject json, Function<JsonObject, N> node) {
            super(json);
            this.node = node;
        }

        public N getNode() {
            return obj("node", node);
        }
    }

    public static class MailingAddressConnection extends Connection<MailingAddress> {
        MailingAddressConnection(JsonObject json) {
            super(json, MailingAddress::new);
        }
    }

    public static class Customer extends Obj {
        Customer(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return id();
        }

        public String getEmail() {
            return str("email");
        }

        public String getFirstName() {
            return str("firstName");
        }

        public String getLastName() {
            return str("lastName");
        }

        public String getPhone() {
            return str("phone");
        }

        public List<String> getTags() {
            return list("tags", JsonElement::getAsString);
        }

        public MailingAddress getDefaultAddress() {
            return obj("defaultAddress", MailingAddress::new);
        }

        public MailingAddressConnection getAddresses() {
            return obj("addresses", MailingAddressConnection::new);
        }
    }

    public static class MailingAddress extends Obj {
        MailingAddress(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return id();
        }

        public String getFirstName() {
            return str("firstName");
        }

        public String getLastName() {
            return str("lastName");
        }

        public String getAddress1() {
            return str("address1");
        }

        public String getAddress2() {
            return str("address2");
        }

        public String getCity() {
            return str("city");
        }

        public String getProvince() {
            return str("province");
        }

        public String getCountry() {
            return str("country");
        }

        public String getCountryCodeV2() {
            return str("countryCodeV2");
        }

        public String getZip() {
            return str("zip");
        }

        public String getPhone() {
            return str("phone");
        }
    }

    public static class CustomerAccessToken extends Obj {
        CustomerAccessToken(JsonObject json) {
            super(json);
        }

        public String getAccessToken() {
            return str("accessToken");
        }
    }

    public static class CustomerUserError extends Obj {
        CustomerUserError(JsonObject json) {
            super(json);
        }

        public String getMessage() {
            return str("message");
        }
    }

    public static class CustomerPayload extends Obj {
        CustomerPayload(JsonObject json) {
            super(json);
        }

        public Customer getCustomer() {
            return obj("customer", Customer::new);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return obj("customerAccessToken", CustomerAccessToken::new);
        }

        public MailingAddress getCustomerAddress() {
            return obj("customerAddress", MailingAddress::new);
        }

        public String getDeletedCustomerAddressId() {
            return str("deletedCustomerAddressId");
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return list("customerUserErrors", of(CustomerUserError::new));
        }
    }
}
