// Stand-in for the app's backend server: Booking endpoints.
package backendstub

object BookingRoutes {
    fun install(s: BackendServer) {
    }
}
