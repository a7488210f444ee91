// Stand-in for the app's backend server: Account endpoints.
package backendstub

object AccountRoutes {
    fun install(s: BackendServer) {
    }
}
