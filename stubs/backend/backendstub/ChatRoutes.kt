// Stand-in for the app's backend server: chat endpoints.
package backendstub

object ChatRoutes {
    fun install(s: BackendServer) {
    }
    fun typing(s: BackendServer, uid: Int, conversationId: String): Any? = null
    fun seen(s: BackendServer, uid: Int, conversationId: String, messageId: Int?): Any? = null
}
