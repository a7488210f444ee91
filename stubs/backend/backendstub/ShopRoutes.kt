// Stand-in for the app's backend server: Shop endpoints.
package backendstub

object ShopRoutes {
    fun install(s: BackendServer) {
    }
}
