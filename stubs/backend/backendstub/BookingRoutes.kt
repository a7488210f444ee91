// Stand-in for the app's backend server: booking categories, services and staff, calendars
// computed from service durations, staff working hours and existing bookings, recommended dates,
// bookings (create, decline, history) and booking coupons.
package backendstub

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset

object BookingRoutes {
    private class Slot(val start: LocalDateTime, val staffs: List<JsonObject>, val busy: List<JsonObject>)

    fun install(s: BackendServer) {
        val st = s.store
        s.route("GET", "v2/categories") { _ -> st.all("booking_categories").filter { it.bool("is_visible") } }
        s.route("GET", "v2/appointments") { r ->
            val cat = r.qInt("categoryId") ?: fail(400, "categoryId is required")
            st.all("services").filter { it.int("_category_id") == cat && !it.bool("_is_additional") }.map { serviceOut(st, it) }
        }
        s.route("GET", "v2/appointments/{id}") { r ->
            val svc = service(st, r.pInt("id"))
            obj("staffs" to staffOf(st, svc).map { staffOut(it) })
        }
        s.route("POST", "v2/calendar/{id}") { r ->
            val (svc, extras) = request(st, r)
            obj("items" to slots(st, r, svc, extras).map { itemOut(st, svc, extras, it) })
        }
        s.route("POST", "v2/calendar/{id}/suggested") { r ->
            val (svc, extras) = request(st, r)
            val free = slots(st, r, svc, extras).filter { it.staffs.isNotEmpty() }
            // up to four spread-out free times a day
            val items = free.groupBy { it.start.toLocalDate() }.values.flatMap { day -> val step = maxOf(1, day.size / 4); day.filterIndexed { i, _ -> i % step == 0 }.take(4) }
            obj("items" to items.map { itemOut(st, svc, extras, it) })
        }
        s.route("POST", "v2/calendar/{id}/dates") { r ->
            val svc = service(st, r.pInt("id"))
            val b = r.jo
            val extras = b.a("additional_service_ids").ints().map { additional(st, svc, it) }
            val from = maxOf(b.date("start_date")?.toLocalDate() ?: today(st, r), today(st, r))
            (0L until 60L).asSequence().map { from.plusDays(it) }
                .filter { d -> daySlots(st, r.appId, svc, extras, d, b.int("staff_id")).any { it.staffs.isNotEmpty() } }
                .take(5).map { obj("date" to Dates.iso(it.atStartOfDay())) }.toList()
        }
        s.route("POST", "v2/bookings/CreateBookingsWithInfo") { r -> confirm(st, r) }
        s.route("DELETE", "v2/bookings/{referenceNumber}") { r ->
            val uid = r.me().int("id")
            val ref = r.p("referenceNumber")
            val bk = st.all("bookings").firstOrNull { it.str("reference_number") == ref && it.int("_user_id") == uid } ?: fail(404, "No booking with reference $ref")
            if (bk.int("status") == CANCELLED) fail(409, "This booking is already cancelled")
            if (!ableToCancel(st, r.appId, bk)) fail(409, "It is too late to cancel this booking")
            bk.set("status", CANCELLED)
            appointmentOut(st, bk, r.appId)
        }
        s.route("POST", "Coupon/booking") { r -> ShopRoutes.coupon(st, r, "booking") }
    }

    const val BOOKED = 0
    const val CANCELLED = 1
    const val COMPLETED = 2

    private fun service(st: Store, id: Int?) = st.find("services", id)?.takeIf { !it.bool("_is_additional") } ?: fail(404, "No service with id $id")
    private fun additional(st: Store, svc: JsonObject, id: Int) =
        st.find("services", id)?.takeIf { it.bool("_is_additional") && svc.a("_additional_ids").ints().contains(id) } ?: fail(400, "Service $id is not an extra of ${svc.str("title")}")
    private fun staffOf(st: Store, svc: JsonObject) = svc.a("_staff_ids").ints().mapNotNull { st.find("staff", it) }
    private fun staffOut(s: JsonObject) = obj("id" to s.int("id"), "name" to s.str("name"), "image" to s.str("image"))
    private fun today(st: Store, r: Req) = App.now(st, r.appId).toLocalDate()

    fun serviceOut(st: Store, svc: JsonObject): JsonObject = svc.copy().set("additional_services",
        svc.a("_additional_ids").ints().mapNotNull { st.find("services", it) }.map { a ->
            obj("id" to a.int("id"), "name" to a.str("title"), "image" to a.str("image"), "duration" to a.int("duration"), "prices" to a.get("prices"))
        })

    private fun request(st: Store, r: Req): Pair<JsonObject, List<JsonObject>> {
        val svc = service(st, r.pInt("id"))
        return svc to r.jo.a("additional_service_ids").ints().map { additional(st, svc, it) }
    }

    private fun slots(st: Store, r: Req, svc: JsonObject, extras: List<JsonObject>): List<Slot> {
        val b = r.jo
        val from = b.date("start_date")?.toLocalDate() ?: today(st, r)
        val to = b.date("end_date")?.toLocalDate()?.takeIf { !it.isBefore(from) } ?: from
        if (to.toEpochDay() - from.toEpochDay() > 92) fail(400, "The period is too long")
        return generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.flatMap { daySlots(st, r.appId, svc, extras, it, b.int("staff_id")).asSequence() }.toList()
    }

    /** Slots of one day: every step of the service's total duration inside a staff member's hours. */
    private fun daySlots(st: Store, appId: Int, svc: JsonObject, extras: List<JsonObject>, day: LocalDate, staffId: Int?): List<Slot> {
        val len = (svc.int("duration") ?: 30) + extras.sumOf { it.int("duration") ?: 0 }
        val staff = staffOf(st, svc).filter { staffId == null || it.int("id") == staffId }
        if (staffId != null && staff.isEmpty()) fail(400, "Staff $staffId does not give this service")
        val now = App.now(st, appId)
        val dow = day.dayOfWeek.value % 7 // 0 Sunday .. 6 Saturday
        val starts = sortedSetOf<LocalDateTime>()
        val hours = staff.associateWith { s -> s.objs("working_hours").filter { it.int("day_of_week") == dow } }
        hours.values.flatten().forEach { h ->
            var t = day.atTime(LocalTime.parse(h.str("start")))
            val end = day.atTime(LocalTime.parse(h.str("end")))
            while (!t.plusMinutes(len.toLong()).isAfter(end)) { starts.add(t); t = t.plusMinutes(len.toLong()) }
        }
        val cap = if (svc.bool("is_group_appointment")) svc.int("_group_size") ?: 10 else 1
        return starts.filter { it.isAfter(now) }.map { t ->
            val e = t.plusMinutes(len.toLong())
            val working = staff.filter { s -> hours[s]!!.any { h -> !t.isBefore(day.atTime(LocalTime.parse(h.str("start")))) && !e.isAfter(day.atTime(LocalTime.parse(h.str("end")))) } }
            val (free, busy) = working.partition { s -> taken(st, s.int("id")!!, svc, t, e) < cap }
            Slot(t, free, busy)
        }.filter { it.staffs.isNotEmpty() || it.busy.isNotEmpty() }
    }

    /** How many bookings hold the staff member in [from, to) (same group service at the same time: places taken). */
    private fun taken(st: Store, staffId: Int, svc: JsonObject, from: LocalDateTime, to: LocalDateTime): Int {
        val overlapping = st.all("bookings").filter { it.int("status") != CANCELLED }.flatMap { it.objs("items") }.filter { i ->
            i.int("staff_id") == staffId && i.date("start_time")!!.isBefore(to) && i.date("end_time")!!.isAfter(from) }
        if (svc.bool("is_group_appointment") && overlapping.all { it.int("service_id") == svc.int("id") && it.date("start_time") == from }) return overlapping.size
        return if (overlapping.isEmpty()) 0 else Int.MAX_VALUE
    }

    private fun itemOut(st: Store, svc: JsonObject, extras: List<JsonObject>, slot: Slot): JsonObject {
        val all = listOf(svc) + extras
        val who = slot.staffs.ifEmpty { slot.busy }
        var t = slot.start
        val times = all.map { s -> t.also { t = t.plusMinutes((s.int("duration") ?: 0).toLong()) } }
        val staffs = if (extras.isEmpty()) who.map { staffOut(it) } else all.map { staffOut(who.first()) }
        return obj("services" to all.map { serviceOut(st, it) }, "staffs" to staffs, "times" to times.map { Dates.iso(it) }, "is_free" to slot.staffs.isNotEmpty())
    }

    private fun confirm(st: Store, r: Req): JsonObject {
        val u = r.me(); val b = r.jo
        val items = b.objs("items")
        if (items.isEmpty()) fail(400, "Nothing to book")
        val main = service(st, items.first().anyInt("service_id"))
        val ref = "BK" + (100000 + st.nextId())
        val coupon = b.anyStr("coupon_code")?.let { ShopRoutes.findCoupon(st, it, "booking") }
        val pay = b.o("payment_info") ?: JsonObject()
        val currency = pay.int("currency_id") ?: App.config(st, r.appId).objs("currencies").firstOrNull()?.int("id") ?: 1
        val extras = items.drop(1).map { additional(st, main, it.anyInt("service_id") ?: -1) }
        val start0 = items.first().date("time") ?: fail(400, "time is required")
        val cap = if (main.bool("is_group_appointment")) main.int("_group_size") ?: 10 else 1
        val slot = daySlots(st, r.appId, main, extras, start0.toLocalDate(), null).firstOrNull { it.start == start0 }
        val wanted = items.first().anyInt("staff_id")
        val staff = slot?.staffs?.firstOrNull { wanted == null || it.int("id") == wanted }
            ?: fail(409, "${main.str("title")} at ${Dates.iso(start0)} is no longer free")
        val made = ArrayList<JsonObject>()
        (listOf(main) + extras).forEachIndexed { i, svc ->
            val start = items[i].date("time") ?: fail(400, "time is required")
            val end = start.plusMinutes((svc.int("duration") ?: 30).toLong())
            if (i > 0 && taken(st, staff.int("id")!!, svc, start, end) >= cap) fail(409, "${svc.str("title")} at ${Dates.iso(start)} is no longer free")
            val price = svc.objs("prices").firstOrNull { p -> p.int("currency_id") == currency }?.dbl("value") ?: 0.0
            val off = coupon?.let { c -> ShopRoutes.couponOff(c, svc.int("id")!!, price, currency) } ?: 0.0
            val deposit = svc.objs("deposits").firstOrNull { p -> p.int("currency_id") == currency }?.dbl("value") ?: 0.0
            made += obj("service_id" to svc.int("id"), "staff_id" to staff.int("id"), "start_time" to Dates.iso(start), "end_time" to Dates.iso(end),
                "price" to price, "discount" to off, "deposit" to deposit)
        }
        val total = made.sumOf { (it.dbl("price") ?: 0.0) - (it.dbl("discount") ?: 0.0) }
        val card = pay.anyStr("payment_type") == "0" || pay.anyStr("payment_type") == "CREDIT_CARD"
        val bk = st.insert("bookings", obj("reference_number" to ref, "items" to made, "comment" to b.str("comment"), "coupon_code" to coupon?.str("code"),
            "currency_id" to currency, "status" to BOOKED, "is_paid" to false, "appointment_type" to b.get("appointment_type"), "created_on" to st.now, "_user_id" to u.int("id")))
        val purchase = if (card && total > 0) {
            val amount = if (pay.has("is_full") && !pay.bool("is_full")) made.sumOf { it.dbl("deposit") ?: 0.0 } else total
            Payments.start(st, r, "booking", ref, amount, currency, pay.int("payment_provider") ?: 0)
        } else null
        return obj("booking_confirm_info" to obj("reference" to ref, "title" to (listOf(main) + extras).joinToString(", ") { it.str("title").orEmpty() },
            "start_time" to made.first().str("start_time"), "end_time" to made.last().str("end_time")), "purchase_response" to purchase)
    }

    private fun ableToCancel(st: Store, appId: Int, bk: JsonObject): Boolean {
        val limit = App.settings(st, appId).long("booking_cancellation_time_ms") ?: 0
        val start = bk.objs("items").mapNotNull { it.date("start_time") }.minOrNull() ?: return false
        return bk.int("status") == BOOKED && Dates.ms(start) - limit > Dates.ms(App.now(st, appId))
    }

    /** AppointmentModel: a booking as the profile's history shows it. */
    fun appointmentOut(st: Store, bk: JsonObject, appId: Int): JsonObject {
        val items = bk.objs("items")
        val currency = st.all("apps").flatMap { it.objs("currencies") }.firstOrNull { it.int("id") == bk.int("currency_id") }
        val now = App.now(st, appId)
        val status = when {
            bk.int("status") == CANCELLED -> CANCELLED
            items.mapNotNull { it.date("end_time") }.maxOrNull()?.isBefore(now) == true -> COMPLETED
            else -> BOOKED
        }
        return obj("booking_info_id" to bk.int("id"), "booking_id" to bk.int("id"), "reference_number" to bk.str("reference_number"),
            "booking_date" to items.firstOrNull()?.str("start_time"), "status" to status.toString(), "is_able_to_cancel" to (status == BOOKED && ableToCancel(st, appId, bk)),
            "appointment_services" to items.map { i -> val svc = st.find("services", i.int("service_id"))
                obj("name" to svc?.str("title"), "duration" to svc?.int("duration"), "price" to obj("currency" to currency, "value" to i.dbl("price")),
                    "start_date" to i.str("start_time"), "end_date" to i.str("end_time")) },
            "appointment_staffs" to items.mapNotNull { it.int("staff_id") }.distinct().mapNotNull { st.find("staff", it) }.map { s ->
                obj("name" to s.str("name"), "image_name" to s.str("image"), "comment" to bk.str("comment")) },
            "currency" to currency, "price" to items.sumOf { (it.dbl("price") ?: 0.0) - (it.dbl("discount") ?: 0.0) },
            "deposit" to items.sumOf { it.dbl("deposit") ?: 0.0 }, "discount" to items.sumOf { it.dbl("discount") ?: 0.0 },
            "duration" to items.sumOf { i -> st.find("services", i.int("service_id"))?.int("duration") ?: 0 })
    }

    /** The bookable service a booking post advertises. */
    fun newsPostBooking(st: Store, serviceId: Int): JsonObject {
        val svc = st.find("services", serviceId)
        return obj("appointment_id" to serviceId, "description" to svc?.str("description"), "image_name" to svc?.str("image"),
            "duration" to svc?.int("duration"), "prices" to svc?.get("prices"), "is_deleted" to (svc == null))
    }
}
