// Part of the backend stand-in (LocalBackend): keeps the user's orders. The data's "orders" holds
// each order by its id (the order, its address, skus and discounts), and its "skus" the goods on sale
// by sku id. POST v1/trade/order/checkout prices the skus asked and offers the user's unused coupons
// of v1/trade/coupon/list, those that the total reaches being available: the coupon asked for (or,
// when the app asks for a default one, the available coupon that takes off most) is selected and
// taken off. POST v1/trade/order/create adds an unpaid order from the request's skus and coupon,
// priced as the checkout offers them, and address (the coupon that it uses becomes used), or names
// the unpaid order that the user already holds for the same goods (-6002, hit_order_id); POST v1/trade/order/cancel
// cancels an unpaid order, giving back its coupon. GET v1/trade/order/list, detail and status answer from the kept orders,
// status with the course of the order's first goods, and GET v1/trade/order/payment names the asked order. Nothing marks an order paid: no payment
// provider notifies this backend.
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Orders implements LocalBackend.Keeper {
    private static final String ORDER = "/pony/v1/trade/order/";
    /** OrderStatus Pending and Canceled; CouponStatus Used and Unused. */
    private static final int PENDING = 1, CANCELED = 3, COUPON_USED = 1, COUPON_UNUSED = 2;
    private static final String COUPONS = "GET /pony/v1/trade/coupon/list";
    /** How long an unpaid order waits for its payment, in seconds. */
    private static final long PAY_WINDOW = 30 * 60;

    @Override
    public void keep(String key, okhttp3.HttpUrl url, String body, JsonObject data) {
        if (!key.contains(ORDER) || !data.has("orders")) {
            return;
        }
        JsonObject orders = data.getAsJsonObject("orders");
        String id = key.startsWith("POST") ? null : url.queryParameter("order_id");
        if (key.equals("POST " + ORDER + "cancel")) {
            id = JsonParser.parseString(body).getAsJsonObject().get("order_id").getAsString();
        }
        JsonObject kept = id != null && orders.has(id) ? orders.getAsJsonObject(id) : null;
        if (key.equals("POST " + ORDER + "checkout")) {
            data.add(key, checkout(JsonParser.parseString(body).getAsJsonObject(), data));
        } else if (key.equals("POST " + ORDER + "create")) {
            data.add(key, create(JsonParser.parseString(body).getAsJsonObject(), orders, data));
        } else if (key.equals("POST " + ORDER + "cancel")) {
            if (kept == null || status(kept) != PENDING) {
                data.add(key, LocalBackend.status(-1, kept == null ? "订单不存在" : "订单不可取消"));
                return;
            }
            kept.getAsJsonObject("order").addProperty("order_status", CANCELED);
            JsonElement couponId = kept.get("coupon_user_id");
            if (couponId != null && !couponId.isJsonNull()) {
                useCoupon(data, couponId.getAsLong(), false);
            }
            data.add(key, LocalBackend.status(0, "success"));
        } else if (key.equals("GET " + ORDER + "list")) {
            List<JsonObject> all = new ArrayList<>();
            orders.keySet().forEach(each -> all.add(orders.getAsJsonObject(each).getAsJsonObject("order")));
            all.sort((a, b) -> Long.compare(b.get("order_create_time").getAsLong(), a.get("order_create_time").getAsLong()));
            int offset = Integer.parseInt(url.queryParameter("offset"));
            int end = Math.min(all.size(), offset + Integer.parseInt(url.queryParameter("limit")));
            JsonArray page = new JsonArray();
            all.subList(Math.min(offset, end), end).forEach(page::add);
            JsonObject answer = LocalBackend.status(0, "success");
            answer.addProperty("total", all.size());
            answer.addProperty("has_more", end < all.size());
            answer.add("orders", page);
            data.add(key, answer);
        } else if (key.equals("GET " + ORDER + "payment")) {
            if (kept != null && data.has(key)) {
                data.getAsJsonObject(key).getAsJsonObject("cash_desk_params_map").addProperty("trade_no", id);
            }
        } else if (kept == null) {
            if (key.startsWith("GET ")) {
                data.add(key, LocalBackend.status(-1, "订单不存在"));
            }
        } else if (key.equals("GET " + ORDER + "detail")) {
            JsonObject answer = kept.deepCopy();
            answer.addProperty("current_timestamp", System.currentTimeMillis() / 1000);
            answer.add("status_info", LocalBackend.status(0, "success").get("status_info"));
            data.add(key, answer);
        } else if (key.equals("GET " + ORDER + "status")) {
            JsonObject answer = LocalBackend.status(0, "success");
            answer.addProperty("order_status", status(kept));
            answer.addProperty("course_id", kept.getAsJsonArray("skus").get(0).getAsJsonObject().get("product_id").getAsLong());
            data.add(key, answer);
        }
    }

    /** Adds the order that the request asks for and answers its id, or answers why not. */
    private static JsonObject create(JsonObject request, JsonObject orders, JsonObject data) {
        long max = 0;
        for (String each : orders.keySet()) {
            max = Math.max(max, Long.parseLong(each));
            JsonObject kept = orders.getAsJsonObject(each);
            if (status(kept) == PENDING && skuIds(kept.getAsJsonArray("skus")).equals(skuIds(request.getAsJsonArray("skus")))) {
                JsonObject answer = LocalBackend.status(-6002, "已有待支付的订单"); // the app opens that order to pay it
                answer.addProperty("hit_order_id", each);
                return answer;
            }
        }
        JsonObject priced = checkout(request, data);
        if (priced.getAsJsonObject("status_info").get("status_code").getAsInt() != 0) {
            return priced;
        }
        JsonArray skus = new JsonArray();
        List<String> names = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < request.getAsJsonArray("skus").size(); i++) {
            JsonObject sku = priced.getAsJsonArray("skus").get(i).getAsJsonObject().getAsJsonObject("base_sku");
            skus.add(sku);
            names.add(sku.get("sku_name").getAsString());
            num += request.getAsJsonArray("skus").get(i).getAsJsonObject().get("num").getAsInt();
        }
        JsonElement couponId = request.get("coupon_user_id");
        if (couponId != null && !couponId.isJsonNull()) {
            if (priced.getAsJsonArray("discounts").size() == 0) {
                return LocalBackend.status(-1, "优惠券不可用");
            }
            useCoupon(data, couponId.getAsLong(), true);
        }
        String id = String.valueOf(max + 1);
        long now = System.currentTimeMillis() / 1000;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("order_status", PENDING);
        order.addProperty("product_name", String.join("、", names));
        order.addProperty("product_num", num);
        order.addProperty("pay_price", priced.get("pay_price").getAsInt());
        order.addProperty("total_price", priced.get("total_price").getAsInt());
        order.addProperty("order_create_time", now);
        order.addProperty("order_pay_time", 0);
        order.addProperty("order_end_time", now + PAY_WINDOW);
        order.addProperty("pay_method", 0); // PaymentMethod.Unknown: not paid
        JsonObject kept = new JsonObject();
        kept.add("order", order);
        kept.add("address", request.has("address_info") ? request.get("address_info") : JsonNull.INSTANCE);
        kept.add("skus", skus);
        kept.add("discounts", priced.get("discounts"));
        kept.add("coupon_user_id", couponId); // the coupon that a cancel gives back
        orders.add(id, kept);
        JsonObject answer = LocalBackend.status(0, "success");
        answer.addProperty("order_id", id);
        return answer;
    }

    /** The sku ids of these skus (OrderSku or BaseSku), sorted. */
    private static List<String> skuIds(JsonArray skus) {
        List<String> ids = new ArrayList<>();
        skus.forEach(each -> ids.add(each.getAsJsonObject().get("sku_id").getAsString()));
        ids.sort(null);
        return ids;
    }

    /** The skus asked (SkuInfo), their total, and the user's unused coupons, the one chosen selected and taken off. */
    private static JsonObject checkout(JsonObject request, JsonObject data) {
        JsonArray skus = new JsonArray();
        int total = 0;
        for (JsonElement each : request.getAsJsonArray("skus")) {
            JsonObject sku = data.getAsJsonObject("skus").getAsJsonObject(each.getAsJsonObject().get("sku_id").getAsString());
            if (sku == null) {
                return LocalBackend.status(-1, "商品不存在");
            }
            skus.add(sku.deepCopy());
            total += sku.getAsJsonObject("base_sku").get("current_price").getAsInt() * each.getAsJsonObject().get("num").getAsInt();
        }
        JsonArray coupons = data.getAsJsonObject(COUPONS).getAsJsonArray("unused_coupons").deepCopy();
        JsonElement asked = request.get("coupon_user_id");
        boolean byDefault = request.has("need_default_coupon") && request.get("need_default_coupon").getAsBoolean();
        JsonObject chosen = null;
        for (JsonElement each : coupons) {
            JsonObject coupon = each.getAsJsonObject();
            boolean available = coupon.get("is_available").getAsBoolean() && coupon.get("threshold").getAsInt() <= total;
            coupon.addProperty("is_available", available);
            coupon.addProperty("is_selected", false);
            if (asked != null && !asked.isJsonNull() ? coupon.get("coupon_user_id").getAsLong() == asked.getAsLong()
                    : byDefault && available && (chosen == null || coupon.get("reduction").getAsInt() > chosen.get("reduction").getAsInt())) {
                chosen = coupon;
            }
        }
        JsonArray discounts = new JsonArray();
        int reduction = 0;
        if (chosen != null && chosen.get("is_available").getAsBoolean()) {
            chosen.addProperty("is_selected", true);
            reduction = Math.min(total, chosen.get("reduction").getAsInt());
            JsonObject discount = new JsonObject();
            discount.add("name", chosen.get("name"));
            discount.addProperty("type", 1); // DiscountType.CouponDiscount
            discount.addProperty("discount", reduction);
            discounts.add(discount);
        }
        JsonObject answer = LocalBackend.status(0, "success");
        answer.add("skus", skus);
        answer.add("course_map", new JsonObject());
        answer.add("coupons", coupons);
        answer.addProperty("total_price", total);
        answer.addProperty("pay_price", total - reduction);
        answer.addProperty("current_timestamp", System.currentTimeMillis() / 1000);
        answer.add("discounts", discounts);
        return answer;
    }

    /** Moves the coupon from the unused coupons to the used ones (an order takes it) or back (a cancel gives it back). */
    private static void useCoupon(JsonObject data, long couponUserId, boolean use) {
        JsonObject coupons = data.getAsJsonObject(COUPONS);
        JsonArray from = coupons.getAsJsonArray(use ? "unused_coupons" : "used_coupons");
        JsonObject coupon = find(from, couponUserId);
        from.remove(coupon);
        coupon.addProperty("status", use ? COUPON_USED : COUPON_UNUSED);
        coupon.addProperty("is_available", !use);
        coupons.getAsJsonArray(use ? "used_coupons" : "unused_coupons").add(coupon);
    }

    private static JsonObject find(JsonArray coupons, long couponUserId) {
        for (JsonElement each : coupons) {
            if (each.getAsJsonObject().get("coupon_user_id").getAsLong() == couponUserId) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static int status(JsonObject kept) {
        return kept.getAsJsonObject("order").get("order_status").getAsInt();
    }
}
