// Stand-in for the app's backend server: multipart uploads stored on disk and served back under
// uploads/{images,videos,sounds,files}/, and small generated images for the seed's file names.
package backendstub

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.Deflater

object Media {
    val KINDS = listOf("images", "videos", "sounds", "files")

    fun mimeOf(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "webp" -> "image/webp"
        "mp4" -> "video/mp4"; "3gp" -> "video/3gpp"; "mov" -> "video/quicktime"
        "mp3" -> "audio/mpeg"; "m4a", "aac" -> "audio/mp4"; "ogg" -> "audio/ogg"; "wav" -> "audio/wav"; "amr" -> "audio/amr"
        "pdf" -> "application/pdf"; "txt" -> "text/plain"; "json" -> "application/json"
        else -> "application/octet-stream"
    }

    class Part(val name: String, val fileName: String?, val contentType: String?, val data: ByteArray)

    fun multipart(contentType: String?, body: ByteArray): List<Part> {
        val boundary = contentType?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("boundary=") }
            ?.substringAfter('=')?.trim('"') ?: fail(400, "A multipart/form-data body is expected")
        val delim = ("--$boundary").toByteArray()
        val parts = ArrayList<Part>()
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            var start = pos + delim.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            start += 2 // CRLF
            val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), start).takeIf { it >= 0 } ?: break
            val headers = String(body, start, headEnd - start, Charsets.UTF_8).split("\r\n")
                .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val next = indexOf(body, ("\r\n--$boundary").toByteArray(), headEnd + 4).takeIf { it >= 0 } ?: break
            val disp = headers["content-disposition"].orEmpty()
            fun attr(a: String) = Regex("$a=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
            parts.add(Part(attr("name") ?: "", attr("filename"), headers["content-type"], body.copyOfRange(headEnd + 4, next)))
            pos = next + 2
        }
        return parts
    }

    private fun indexOf(a: ByteArray, p: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - p.size) { for (j in p.indices) if (a[i + j] != p[j]) continue@outer; return i }
        return -1
    }

    /** Stores the uploaded files under [kind] and answers the app's List<UploadedFileModel>. */
    fun store(st: Store, kind: String, r: Req): List<JsonObject> {
        val dir = st.server.uploadDir
        val parts = multipart(r.headers["content-type"], r.body).filter { it.fileName != null }
        if (parts.isEmpty()) fail(400, "No file in the request")
        return parts.map { p ->
            val ext = p.fileName!!.substringAfterLast('.', "").lowercase().ifEmpty { if (kind == "images") "jpg" else "bin" }
            val name = UUID.randomUUID().toString().replace("-", "") + "." + ext
            File(dir, kind).apply { mkdirs() }.resolve(name).writeBytes(p.data)
            val thumb = if (kind == "videos") name.substringBeforeLast('.') + "_thumb.png" else null
            thumb?.let { File(dir, "images").apply { mkdirs() }.resolve(it).writeBytes(png(160, 90, 0x404040)) }
            st.insert("uploads", obj("kind" to kind, "file_name" to name, "display_name" to p.fileName, "size" to p.data.size,
                "_user_id" to r.myId, "created_on" to st.now))
            obj("file_name" to name, "thumbnail" to thumb, "display_name" to p.fileName)
        }
    }

    fun exists(st: Store, a: JsonObject): Boolean {
        val n = a.str("file_name") ?: return true
        return KINDS.any { File(File(st.server.uploadDir, it), n).isFile } || n in st.seedFiles
    }

    /** Files the seed names: images get a generated picture, documents a small PDF or text; no video/sound bytes. */
    fun seedFile(st: Store, kind: String, name: String): ByteArray? {
        if (name !in st.seedFiles) return null
        return when (kind) {
            "images" -> png(320, 240, (name.hashCode() and 0xFFFFFF) or 0x303030)
            "videos" -> Store.seedDir?.let { File(it, "clip.mp4") }?.takeIf { it.isFile }?.readBytes()
            "files" -> if (name.endsWith(".pdf")) pdf(name) else "Stand-in file $name\n".toByteArray()
            else -> null
        }
    }

    /** A plain one-colour PNG. */
    fun png(w: Int, h: Int, rgb: Int): ByteArray {
        val raw = ByteArrayOutputStream()
        repeat(h) { raw.write(0); repeat(w) { raw.write(rgb shr 16 and 255); raw.write(rgb shr 8 and 255); raw.write(rgb and 255) } }
        val def = Deflater(); def.setInput(raw.toByteArray()); def.finish()
        val z = ByteArrayOutputStream(); val buf = ByteArray(8192)
        while (!def.finished()) z.write(buf, 0, def.deflate(buf))
        val out = ByteArrayOutputStream(); val d = DataOutputStream(out)
        d.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            d.writeInt(data.size); val t = type.toByteArray(); d.write(t); d.write(data)
            val c = CRC32(); c.update(t); c.update(data); d.writeInt(c.value.toInt())
        }
        val hdr = ByteArrayOutputStream(); DataOutputStream(hdr).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) }
        chunk("IHDR", hdr.toByteArray()); chunk("IDAT", z.toByteArray()); chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun pdf(title: String): ByteArray {
        val text = "($title) Tj"
        val objs = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length + 26} >>\nstream\nBT /F1 12 Tf 20 100 Td $text ET\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val sb = StringBuilder("%PDF-1.4\n"); val offs = ArrayList<Int>()
        objs.forEachIndexed { i, o -> offs.add(sb.length); sb.append("${i + 1} 0 obj\n$o\nendobj\n") }
        val x = sb.length
        sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n"); offs.forEach { sb.append("%010d 00000 n \n".format(it)) }
        sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$x\n%%EOF\n")
        return sb.toString().toByteArray()
    }
}
