// Stand-in for the app's backend server: Feed endpoints.
package backendstub

object FeedRoutes {
    fun install(s: BackendServer) {
    }
}
