// Stand-in for the app's backend server: command-line entry
// (mvn -B -q test-compile exec:java -Dexec.mainClass=backendstub.BackendMain -Dexec.classpathScope=test -Dport=8080).
package backendstub

object BackendMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val port = System.getProperty("port")?.toIntOrNull() ?: args.firstOrNull()?.toIntOrNull() ?: 8080
        val server = BackendServer()
        val url = server.start(port)
        println("Backend stand-in listening on $url (chat hub: ${url}signalr); Ctrl-C stops it")
        Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
        Thread.currentThread().join()
    }
}
