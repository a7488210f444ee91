// Stand-in for the app's backend server: shop categories and products (options, dimensions),
// wishes, coupons, purchases with delivery and payment, and the stand-in payment page.
package backendstub

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.ZoneOffset

object ShopRoutes {
    fun install(s: BackendServer) {
        val st = s.store
        val categories = { parent: Int? ->
            st.all("categories").filter { it.int("_parent_id") == parent }.map { c ->
                c.copy().set("isAnySubCategory", st.all("categories").any { it.int("_parent_id") == c.int("id") })
            }
        }
        s.route("GET", "CategoryProduct/app") { _ -> categories(null) }
        s.route("GET", "CategoryProduct/app/{parentId}") { r -> categories(r.p("parentId").toIntOrNull()?.takeIf { it > 0 }) }
        s.route("GET", "v2/Product/App/ByCategory") { r ->
            val cat = r.qInt("categoryId")
            val inCat = if (cat == null) st.all("products").filter { it.int("_category_id") != null } else {
                val ids = HashSet<Int>(); var frontier = listOf(cat)
                while (frontier.isNotEmpty()) { ids.addAll(frontier); frontier = st.all("categories").filter { it.int("_parent_id") in frontier }.mapNotNull { it.int("id") } }
                st.all("products").filter { it.int("_category_id") in ids }
            }
            page(inCat.filter { !it.bool("is_deleted") }.map { productOut(st, it, r.myId) }, r.qInt("id"), r.qInt("count"))
        }
        s.route("GET", "v2/Product/App/{id}") { r -> productOut(st, st.get("products", r.pInt("id"), "product"), r.myId) }
        s.route("POST", "v2/Purchase/Create") { r -> purchase(st, r) }
        s.route("POST", "Coupon/shop") { r -> coupon(st, r, "shop") }
        s.route("DELETE", "Purchase") { r ->
            val uid = r.me().int("id")
            val p = st.get("purchases", r.qInt("purchaseId"), "purchase")
            if (p.int("_user_id") != uid) fail(404, "No purchase with id ${p.int("id")}")
            if (p.bool("_is_paid") || p.int("status") != 0) fail(409, "This purchase is already paid or processed")
            st.remove("purchases") { it.int("id") == p.int("id") }
            obj("purchase_id" to p.int("id"), "deleted" to true)
        }
        Payments.install(s)
    }

    fun productOut(st: Store, p: JsonObject, me: Int?): JsonObject {
        val o = p.copy()
        o.set("is_wished", me != null && st.all("wishes").any { it.int("_user_id") == me && it.int("product_id") == p.int("id") })
        o.set("category_name", st.find("categories", p.int("_category_id"))?.str("name"))
        o.set("components", p.objs("_components").mapNotNull { c -> st.find("products", c.int("product_id"))?.let { cp ->
            obj("id" to c.int("id"), "product_id" to cp.int("id"), "product_name" to cp.str("name"), "files" to cp.get("files"), "prices" to cp.get("prices"),
                "can_be_free" to c.bool("can_be_free"), "component_quantity" to c.int("component_quantity")) } })
        o.set("additional_products", p.a("_additional_ids").ints().mapNotNull { st.find("products", it) }.map { additional(it) })
        o.set("products_for_set", p.a("_set_ids").ints().mapNotNull { st.find("products", it) }.map { additional(it) })
        return o
    }

    private fun additional(p: JsonObject) = obj("product_id" to p.int("id"), "product_name" to p.str("name"), "files" to p.get("files"),
        "prices" to p.get("prices"), "discount" to (p.dbl("discount") ?: 0.0), "dimensions" to p.get("dimensions"))

    private fun priceIn(o: JsonObject, currency: Int): Double? = o.objs("prices").firstOrNull { it.int("currency_id") == currency }?.dbl("value")

    /** Unit price in [currency]: the dimension's (or the product's) price less its discount percentage. */
    fun unitPrice(p: JsonObject, currency: Int, dimensionId: Int?): Double {
        val unit = dimensionId?.let { id -> p.objs("dimensions").firstOrNull { it.int("id") == id } ?: fail(400, "Product ${p.int("id")} has no dimension $id") } ?: p
        val base = priceIn(unit, currency) ?: fail(400, "${p.str("name")} has no price in currency $currency")
        return base * (100 - (unit.dbl("discount") ?: 0.0)) / 100
    }

    private fun purchase(st: Store, r: Req): JsonObject {
        val b = r.jo
        val cfg = App.config(st, r.appId)
        val settings = cfg.o("app_settings") ?: JsonObject()
        if (settings.bool("is_shop_as_catalog")) fail(409, "This shop is a catalogue only")
        if (!settings.bool("is_shop_available_all_time") && !openNow(cfg)) fail(409, "The shop is closed now")
        val delivery = b.o("delivery")
        val user = r.user ?: if (b.bool("createAsNewClient")) guest(st, r, delivery) else fail(401, "Authorization has been denied for this request.")
        val currency = user.o("account_settings")?.int("currency_id") ?: cfg.objs("currencies").firstOrNull()?.int("id") ?: 1
        val lines = b.objs("orderProducts")
        if (lines.isEmpty()) fail(400, "The cart is empty")
        val bought = lines.map { l -> line(st, l, currency) }
        val subtotal = bought.sumOf { it.dbl("_total")!! }
        val coupon = b.anyStr("couponCode")?.takeIf { it.isNotBlank() }?.let { findCoupon(st, it, "shop") }
        val discount = coupon?.let { c -> bought.sumOf { couponOff(c, it.int("_product_id")!!, it.dbl("_total")!!, currency) } } ?: 0.0
        var shipping = 0.0
        when (delivery?.anyStr("delivery_type") ?: "-1") {
            "1" -> {
                val pid = delivery!!.anyInt("shipment_provider_id") ?: fail(400, "Choose a delivery provider")
                if (delivery.o("address")?.str("address").isNullOrBlank()) fail(400, "The delivery address is missing")
                val dp = cfg.objs("delivery_providers").firstOrNull { it.int("id") == pid } ?: fail(400, "No delivery provider $pid")
                val price = dp.objs("prices").firstOrNull { it.int("currency_id") == currency }
                val free = dp.bool("is_minimum_price_enabled") && subtotal - discount >= (price?.dbl("min_price_for_free_shipping") ?: Double.MAX_VALUE)
                if (price != null && !free && coupon?.str("type") != "2") shipping = price.dbl("shipping_price") ?: 0.0
            }
            "0" -> if (!settings.bool("is_pick_from_store_available")) fail(400, "Pick-up from the store is not available")
        }
        val type = b.int("paymentType") ?: 0
        if (type == 1 && !settings.bool("is_cash_payment_available")) fail(400, "Cash payment is not available")
        if (type == 0 && !settings.bool("is_credit_card_payment_available")) fail(400, "Card payment is not available")
        bought.forEach { l -> l.int("_dimension_id")?.let { d -> st.find("products", l.int("_product_id"))!!.objs("dimensions").firstOrNull { it.int("id") == d } }
            ?.let { dim -> dim.int("quantity")?.let { dim.set("quantity", it - l.int("amount")!!) } }
            ?: st.find("products", l.int("_product_id"))!!.let { p -> p.int("quantity")?.let { p.set("quantity", it - l.int("amount")!!) } } }
        val total = maxOf(subtotal - discount, 0.0) + shipping
        val purchase = st.insert("purchases", obj("products" to bought, "price" to total, "shipment_price" to shipping, "discount" to discount,
            "_currency_id" to currency, "_coupon_code" to coupon?.str("code"), "_comment" to b.str("comment"), "_delivery" to delivery,
            "_payment_type" to type, "_is_paid" to false, "status" to 0, "ordered_date" to Dates.iso(st.now), "_user_id" to user.int("id")))
        return if (type == 0 && total > 0) Payments.start(st, r, "purchase", purchase.int("id").toString(), total, currency, b.int("paymentProvider") ?: 0)
        else obj("redirect_url" to null, "parameters" to null, "payment_provider_type" to null)
    }

    /** One ordered line as PurchaseAppProduct, with its paid components (free picks first). */
    private fun line(st: Store, l: JsonObject, currency: Int): JsonObject {
        val p = st.find("products", l.anyInt("product_id", "productId"))?.takeIf { !it.bool("is_deleted") } ?: fail(404, "No product with id ${l.anyInt("product_id")}")
        val qty = l.anyInt("quantity") ?: 1
        if (qty < 1) fail(400, "Quantity must be positive")
        val dimId = l.anyInt("dimension_id")
        if (dimId == null && p.a("dimensions").size() > 0) fail(400, "Choose a variant of ${p.str("name")}")
        val stock = (dimId?.let { id -> p.objs("dimensions").firstOrNull { it.int("id") == id } } ?: p).int("quantity")
        if (stock != null && stock < qty) fail(409, "${p.str("name")}: only $stock left")
        val unit = unitPrice(p, currency, dimId)
        var freeLeft = p.int("number_of_free_components") ?: 0
        val comps = l.objs("components").map { c ->
            val spec = p.objs("_components").firstOrNull { it.int("product_id") == c.anyInt("product_id") } ?: fail(400, "${p.str("name")} has no component ${c.anyInt("product_id")}")
            val cp = st.find("products", spec.int("product_id"))!!
            val n = c.anyInt("quantity") ?: 1
            spec.int("component_quantity")?.let { if (n > it) fail(400, "At most $it of ${cp.str("name")}") }
            val free = if (spec.bool("can_be_free")) minOf(n, freeLeft) else 0
            freeLeft -= free
            val price = priceIn(cp, currency) ?: 0.0
            obj("name" to cp.str("name"), "image_name" to cp.objs("files").firstOrNull()?.str("image_name"), "currency" to currencyOf(st, currency),
                "price" to price, "price_with_discount" to price * (n - free) / n, "amount" to n, "product_components" to null)
        }
        val total = (unit + comps.sumOf { it.dbl("price_with_discount")!! * it.int("amount")!! }) * qty
        return obj("name" to p.str("name"), "image_name" to p.objs("files").firstOrNull()?.str("image_name"), "currency" to currencyOf(st, currency),
            "price" to (priceIn(p.objs("dimensions").firstOrNull { it.int("id") == dimId } ?: p, currency) ?: 0.0), "price_with_discount" to unit, "amount" to qty,
            "product_components" to comps, "_product_id" to p.int("id"), "_dimension_id" to dimId, "_total" to total)
    }

    fun currencyOf(st: Store, id: Int?): JsonObject? = st.all("apps").flatMap { it.objs("currencies") }.firstOrNull { it.int("id") == id }

    private fun guest(st: Store, r: Req, delivery: JsonObject?): JsonObject {
        val info = delivery?.o("delivery_info") ?: fail(400, "A guest purchase needs contact details")
        val email = info.anyStr("email") ?: fail(400, "A guest purchase needs an e-mail address")
        return Users.byEmail(st, email) ?: st.insert("users", obj("email" to email, "first_name" to info.anyStr("first_name").orEmpty(),
            "last_name" to info.anyStr("last_name").orEmpty(), "phone_number" to info.anyStr("phone_number"), "registered_on" to st.now, "app_id" to r.appId))
    }

    private fun openNow(cfg: JsonObject): Boolean {
        val sch = cfg.o("shop_schedule") ?: return true
        val now = LocalDateTime.now(ZoneOffset.UTC).plusHours((sch.int("time_offset_in_hours") ?: 0).toLong())
        val minutes = now.hour * 60 + now.minute
        // A shift whose end is before its start runs past midnight into the next day.
        fun open(dayOfWeek: Int, today: Boolean) = sch.objs("daily_schedules").firstOrNull { it.int("day_of_week") == dayOfWeek }?.objs("work_times").orEmpty().any { w ->
            val a = ((w.long("start") ?: 0) / 60000 % 1440).toInt(); val e = ((w.long("end") ?: 0) / 60000 % 1440).toInt()
            if (!today) e <= a && minutes < e else if (e > a) minutes in a until e else minutes >= a
        }
        return open(now.dayOfWeek.value % 7, today = true) || open((now.dayOfWeek.value + 6) % 7, today = false)
    }

    /** The error code a server gives for a coupon that is unknown, expired, for the other target or for none of the items. */
    const val COUPON_INVALID = "ERROR_COUPON_CODE_IS_INVALID"

    fun findCoupon(st: Store, code: String, target: String): JsonObject {
        val c = st.all("coupons").firstOrNull { it.str("code").equals(code.trim(), true) } ?: fail(404, COUPON_INVALID)
        val forShop = c.str("target") == "0" || c.str("target") == "1"
        if (forShop != (target == "shop")) fail(400, COUPON_INVALID)
        c.date("_expires")?.let { if (it.isBefore(LocalDateTime.now(ZoneOffset.UTC))) fail(400, COUPON_INVALID) }
        return c
    }

    /** Targets 0 (whole shop) and 2 (all services) cover every item; 1 and 3 the listed ones. */
    private fun applies(c: JsonObject, id: Int) = c.str("target") == "0" || c.str("target") == "2" || id in c.a("_item_ids").ints()

    /** What the coupon takes off [amount] of item [id] (free-shipping coupons take nothing off items). */
    fun couponOff(c: JsonObject, id: Int, amount: Double, currency: Int): Double {
        if (!applies(c, id)) return 0.0
        val off = when (c.str("type")) {
            "0" -> amount * (c.dbl("percent_discount_amount") ?: 0.0) / 100
            "1" -> c.objs("discounts").firstOrNull { it.int("currency_id") == currency }?.dbl("value") ?: 0.0
            else -> 0.0
        }
        return minOf(off, amount)
    }

    /** CouponModel for the given product or service ids (the request body). */
    fun coupon(st: Store, r: Req, target: String): JsonObject {
        val c = findCoupon(st, r.q("couponCode") ?: fail(400, "couponCode is required"), target)
        val ids = if (r.json.isJsonArray) r.json.asJsonArray.ints() else emptyList()
        val applicants = ids.filter { applies(c, it) }
        if (ids.isNotEmpty() && applicants.isEmpty()) fail(400, COUPON_INVALID)
        return obj("type" to c.str("type"), "applicant_ids" to applicants, "percent_discount_amount" to c.int("percent_discount_amount"), "discounts" to c.get("discounts"))
    }

    /** The feed's CouponFeed for a coupon code. */
    fun couponFeed(st: Store, code: String): JsonObject? = st.all("coupons").firstOrNull { it.str("code") == code }?.let { c ->
        obj("coupon_code" to c.str("code"), "description" to c.str("_description"), "image_name" to c.str("_image_name"), "type" to c.int("type"),
            "target" to c.int("target"), "percent_discount_amount" to c.str("percent_discount_amount"), "discounts" to c.get("discounts"))
    }

    fun purchaseOut(st: Store, p: JsonObject): JsonObject = p.copy().set("currency", currencyOf(st, p.int("_currency_id")))
}

/** A stand-in payment page: the app's web payment screen opens it, "Pay" or "Cancel" ends on the app's result URLs. */
object Payments {
    private const val RESULT = "payment/b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/"

    fun start(st: Store, r: Req, kind: String, ref: String, amount: Double, currency: Int, provider: Int): JsonObject {
        val p = st.insert("payments", obj("kind" to kind, "ref" to ref, "amount" to amount, "currency_id" to currency, "provider" to provider, "status" to "pending", "created_on" to st.now))
        return obj("redirect_url" to st.server.baseUrl + "payment/" + p.int("id"), "parameters" to null, "payment_provider_type" to provider.coerceIn(0, 4).toString())
    }

    fun install(s: BackendServer) {
        val st = s.store
        s.route("GET", "payment/b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/{result}") { r -> html("<h3>Payment ${r.p("result")}</h3>") }
        s.route("GET", "payment/{id}") { r ->
            val p = st.get("payments", r.pInt("id"), "payment")
            val cur = st.all("apps").flatMap { it.objs("currencies") }.firstOrNull { it.int("id") == p.int("currency_id") }?.str("code").orEmpty()
            html("<h3>Payment ${p.int("id")}</h3><p>${p.str("kind")} ${p.str("ref")}: %.2f $cur</p><p>Status: ${p.str("status")}</p>".format(p.dbl("amount")) +
                "<p><a id=\"pay\" href=\"${p.int("id")}/pay\">Pay</a> &nbsp; <a id=\"cancel\" href=\"${p.int("id")}/cancel\">Cancel</a></p>")
        }
        s.route("GET", "payment/{id}/{action}") { r ->
            val p = st.get("payments", r.pInt("id"), "payment")
            if (p.str("status") != "pending") fail(409, "This payment is already ${p.str("status")}")
            when (r.p("action").lowercase()) {
                "pay" -> {
                    p.set("status", "paid")
                    if (p.str("kind") == "purchase") st.find("purchases", p.str("ref")?.toIntOrNull())?.set("_is_paid", true)
                    else st.all("bookings").filter { it.str("reference_number") == p.str("ref") }.forEach { it.set("is_paid", true) }
                    redirect(s.baseUrl + RESULT + "success?payment=" + p.int("id"))
                }
                "cancel" -> { p.set("status", "cancelled"); redirect(s.baseUrl + RESULT + "cancel?payment=" + p.int("id")) }
                else -> fail(404, "Unknown payment action")
            }
        }
    }
}
