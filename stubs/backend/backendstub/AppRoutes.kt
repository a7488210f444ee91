// Stand-in for the app's backend server: App endpoints.
package backendstub

object AppRoutes {
    fun install(s: BackendServer) {
    }
}
