// Stand-in for the app's backend server: upload storage helpers and generated seed media.
package backendstub

object Media {
    fun mimeOf(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "webp" -> "image/webp"
        "mp4" -> "video/mp4"; "3gp" -> "video/3gpp"; "mov" -> "video/quicktime"
        "mp3" -> "audio/mpeg"; "m4a", "aac" -> "audio/mp4"; "ogg" -> "audio/ogg"; "wav" -> "audio/wav"; "amr" -> "audio/amr"
        "pdf" -> "application/pdf"; "txt" -> "text/plain"; "json" -> "application/json"
        else -> "application/octet-stream"
    }
    fun seedFile(kind: String, name: String): ByteArray? = null
}
