// Stand-in for the app's backend server: shop categories and products (options, dimensions),
// wishes, coupons, purchases with delivery and payment, and the stand-in payment page.
package backendstub

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.ZoneOffset

object ShopRoutes {
    fun install(s: BackendServer) {
        val st = s.store
        val categories = { r: Req, parent: Int? ->
            st.all("categories").filter { it.int("_parent_id") == parent }.map { c ->
                c.copy().set("isAnySubCategory", st.all("categories").any { it.int("_parent_id") == c.int("id") })
            }
        }
        s.route("GET", "CategoryProduct/app") { r -> categories(r, null) }
        s.route("GET", "CategoryProduct/app/{parentId}") { r -> categories(r, r.p("parentId").toIntOrNull()?.takeIf { it > 0 }) }
        s.route("GET", "v2/Product/App/ByCategory") { r ->
            val cat = r.qInt("categoryId")
            val inCat = if (cat == null) st.all("products") else {
                val ids = HashSet<Int>(); var frontier = listOf(cat)
                while (frontier.isNotEmpty()) { ids.addAll(frontier); frontier = st.all("categories").filter { it.int("_parent_id") in frontier }.mapNotNull { it.int("id") } }
                st.all("products").filter { it.int("_category_id") in ids }
            }
            page(inCat.map { productOut(st, it, r.myId) }, r.qInt("id"), r.qInt("count"))
        }
        s.route("GET", "v2/Product/App/{id}") { r -> productOut(st, st.get("products", r.pInt("id"), "product"), r.myId) }
        s.route("POST", "v2/Purchase/Create") { r -> purchase(st, r) }
        s.route("POST", "Coupon/shop") { r -> coupon(st, r, "shop") }
        s.route("DELETE", "Purchase") { r ->
            val uid = r.me().int("id")
            val p = st.get("purchases", r.qInt("purchaseId"), "purchase")
            if (p.int("_user_id") != uid) fail(404, "No purchase with id ${p.int("id")}")
            if (p.bool("is_paid")) fail(409, "A paid purchase cannot be deleted")
            st.remove("purchases") { it.int("id") == p.int("id") }
            obj("purchase_id" to p.int("id"), "deleted" to true)
        }
        Payments.install(s)
    }

    fun productOut(st: Store, p: JsonObject, me: Int?): JsonObject {
        val o = p.copy()
        o.set("is_wished", me != null && st.all("wishes").any { it.int("_user_id") == me && it.int("product_id") == p.int("id") })
        o.set("category_name", st.find("categories", p.int("_category_id"))?.str("name"))
        return o
    }

    /** Unit price of a product in [currency]: a chosen dimension option's price, else the product's, less its discount. */
    fun unitPrice(p: JsonObject, currency: Int, optionId: Int?): Double {
        val option = optionId?.let { id -> p.objs("dimensions").flatMap { it.objs("options") }.firstOrNull { it.int("id") == id } ?: fail(400, "Product ${p.int("id")} has no option $id") }
        val prices = option?.objs("prices")?.takeIf { it.isNotEmpty() } ?: p.objs("prices")
        val base = prices.firstOrNull { it.int("currency_id") == currency }?.dbl("value") ?: fail(400, "Product ${p.int("id")} has no price in currency $currency")
        return base * (100 - (p.dbl("discount") ?: 0.0)) / 100
    }

    private fun purchase(st: Store, r: Req): JsonObject {
        val b = r.jo
        val cfg = App.config(st, r.appId)
        val settings = cfg.o("app_settings") ?: JsonObject()
        if (settings.bool("is_shop_as_catalog")) fail(409, "This shop is a catalogue only")
        if (!settings.bool("is_shop_available_all_time") && !openNow(cfg)) fail(409, "The shop is closed now")
        val delivery = b.o("delivery")
        val user = r.user ?: if (b.bool("createAsNewClient")) guest(st, r, delivery) else fail(401, "Authorization has been denied for this request.")
        val currency = b.anyInt("currencyId", "currency_id") ?: user.o("account_settings")?.int("currency_id") ?: cfg.objs("currencies").firstOrNull()?.int("id") ?: 1
        val lines = b.objs("orderProducts")
        if (lines.isEmpty()) fail(400, "The cart is empty")
        val products = lines.map { l ->
            val p = st.get("products", l.anyInt("product_id", "productId", "id"), "product")
            val qty = l.anyInt("quantity", "count", "amount") ?: 1
            if (qty < 1) fail(400, "Quantity must be positive")
            val stock = p.int("available_quantity")
            if (stock != null && stock < qty) fail(409, "${p.str("name")}: only $stock left")
            val option = l.anyInt("dimension_option_id", "option_id", "picked_option_id")
            val unit = unitPrice(p, currency, option)
            obj("product_id" to p.int("id"), "name" to p.str("name"), "quantity" to qty, "option_id" to option, "unit_price" to unit, "total_price" to unit * qty,
                "image_name" to p.objs("files").firstOrNull()?.str("image_name"), "components" to l.get("components"))
        }
        val subtotal = products.sumOf { it.dbl("total_price")!! }
        val coupon = b.anyStr("couponCode")?.takeIf { it.isNotBlank() }?.let { findCoupon(st, it, "shop") }
        val discount = coupon?.let { c -> products.sumOf { couponOff(c, it.int("product_id")!!, it.dbl("total_price")!!, currency) } } ?: 0.0
        var shipping = 0.0
        delivery?.anyInt("delivery_provider_id", "provider_id", "deliveryProviderId")?.let { pid ->
            val dp = cfg.objs("delivery_providers").firstOrNull { it.int("id") == pid } ?: fail(400, "No delivery provider $pid")
            val price = dp.objs("prices").firstOrNull { it.int("currency_id") == currency }
            if (price != null && !(dp.bool("is_minimum_price_enabled") && subtotal - discount >= (price.dbl("min_price_for_free_shipping") ?: Double.MAX_VALUE)))
                shipping = price.dbl("shipping_price") ?: 0.0
        }
        val type = b.int("paymentType") ?: 0
        if (type == 1 && !settings.bool("is_cash_payment_available")) fail(400, "Cash payment is not available")
        if (type == 0 && !settings.bool("is_credit_card_payment_available")) fail(400, "Card payment is not available")
        products.forEach { l -> st.find("products", l.int("product_id"))?.let { p -> p.int("available_quantity")?.let { p.set("available_quantity", it - l.int("quantity")!!) } } }
        val total = maxOf(subtotal - discount, 0.0) + shipping
        val purchase = st.insert("purchases", obj("products" to products, "subtotal" to subtotal, "discount" to discount, "shipping_price" to shipping,
            "total_price" to total, "currency_id" to currency, "coupon_code" to coupon?.str("code"), "comment" to b.str("comment"), "delivery" to delivery,
            "payment_type" to type, "is_paid" to false, "status" to 0, "created_on" to st.now, "_user_id" to user.int("id")))
        return if (type == 0 && total > 0) Payments.start(st, r, "purchase", purchase.int("id").toString(), total, currency, b.int("paymentProvider") ?: 0).set("purchase_id", purchase.int("id"))
        else obj("purchase_id" to purchase.int("id"), "redirect_url" to null, "parameters" to null, "payment_provider_type" to null)
    }

    private fun guest(st: Store, r: Req, delivery: JsonObject?): JsonObject {
        val email = delivery?.anyStr("email") ?: fail(400, "A guest purchase needs an e-mail address")
        return Users.byEmail(st, email) ?: st.insert("users", obj("email" to email, "first_name" to delivery.anyStr("first_name", "name").orEmpty(),
            "last_name" to delivery.anyStr("last_name").orEmpty(), "phone_number" to delivery.anyStr("phone", "phone_number"), "registered_on" to st.now, "app_id" to r.appId))
    }

    private fun openNow(cfg: JsonObject): Boolean {
        val sch = cfg.o("shop_schedule") ?: return true
        val now = LocalDateTime.now(ZoneOffset.UTC).plusHours((sch.int("time_offset_in_hours") ?: 0).toLong())
        val day = sch.objs("daily_schedules").firstOrNull { it.int("day_of_week") == now.dayOfWeek.value % 7 } ?: return false
        val minutes = now.hour * 60 + now.minute
        return day.objs("work_times").any { w ->
            val a = ((w.long("start") ?: 0) / 60000 % 1440).toInt(); val e = ((w.long("end") ?: 0) / 60000 % 1440).toInt()
            if (e > a) minutes in a until e else minutes >= a || minutes < e
        }
    }

    fun findCoupon(st: Store, code: String, target: String): JsonObject {
        val c = st.all("coupons").firstOrNull { it.str("code").equals(code.trim(), true) } ?: fail(404, "Coupon $code does not exist")
        if (c.str("_target") != target && c.str("_target") != "any") fail(400, "Coupon $code is not valid here")
        c.date("_expires")?.let { if (it.isBefore(LocalDateTime.now(ZoneOffset.UTC))) fail(400, "Coupon $code has expired") }
        return c
    }

    private fun applies(c: JsonObject, id: Int) = c.a("_item_ids").size() == 0 || id in c.a("_item_ids").ints()

    /** What the coupon takes off [amount] of item [id]. */
    fun couponOff(c: JsonObject, id: Int, amount: Double, currency: Int): Double {
        if (!applies(c, id)) return 0.0
        val off = c.dbl("percent_discount_amount")?.let { amount * it / 100 } ?: c.objs("discounts").firstOrNull { it.int("currency_id") == currency }?.dbl("value") ?: 0.0
        return minOf(off, amount)
    }

    /** CouponModel for the given product or service ids (the request body). */
    fun coupon(st: Store, r: Req, target: String): JsonObject {
        val c = findCoupon(st, r.q("couponCode") ?: fail(400, "couponCode is required"), target)
        val ids = if (r.json.isJsonArray) r.json.asJsonArray.ints() else emptyList()
        val applicants = ids.filter { applies(c, it) }
        if (ids.isNotEmpty() && applicants.isEmpty()) fail(400, "Coupon ${c.str("code")} does not apply to these items")
        return c.copy().set("applicant_ids", applicants)
    }

    fun purchaseOut(st: Store, p: JsonObject): JsonObject = p.copy()
}

/** A stand-in payment page: the app's web payment screen opens it, "Pay" or "Cancel" ends on the app's result URLs. */
object Payments {
    private const val RESULT = "payment/b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/"

    fun start(st: Store, r: Req, kind: String, ref: String, amount: Double, currency: Int, provider: Int): JsonObject {
        val p = st.insert("payments", obj("kind" to kind, "ref" to ref, "amount" to amount, "currency_id" to currency, "provider" to provider, "status" to "pending", "created_on" to st.now))
        return obj("redirect_url" to st.server.baseUrl + "payment/" + p.int("id"), "parameters" to null, "payment_provider_type" to provider)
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
                    if (p.str("kind") == "purchase") st.find("purchases", p.str("ref")?.toIntOrNull())?.set("is_paid", true)?.set("status", 1)
                    else st.all("bookings").filter { it.str("reference_number") == p.str("ref") }.forEach { it.set("is_paid", true) }
                    redirect(s.baseUrl + RESULT + "success?payment=" + p.int("id"))
                }
                "cancel" -> { p.set("status", "cancelled"); redirect(s.baseUrl + RESULT + "cancel?payment=" + p.int("id")) }
                else -> fail(404, "Unknown payment action")
            }
        }
    }
}
