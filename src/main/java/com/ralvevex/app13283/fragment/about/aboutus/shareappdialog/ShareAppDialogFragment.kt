/*
 * Turns a URL passed as an argument into a share dialog. newInstance stores the URL, and
 * onCreateDialog encodes it into a QR bitmap kept in qrCode. The QR image and the QR share button
 * appear only when that bitmap exists. The link button posts ShareLinkEvent. The QR button writes
 * the bitmap to a PNG in a cache directory and posts its file Uri as ShareQRCodeEvent, so the
 * actual sharing is left to subscribers of the default EventBus.
 */
package com.ralvevex.app13283.fragment.about.aboutus.shareappdialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.eventbus.ShareLinkEvent
import com.ralvevex.app13283.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13283.util.saveBitmap
import java.io.File
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Shows the app's shared URL as a QR code and lets the user share either the link
 * (ShareLinkEvent) or the QR code as an image (ShareQRCodeEvent with the saved file's Uri).
 * Without a URL that encodes, only the link can be shared.
 */
class ShareAppDialogFragment : DialogFragment() {

    /**
     * Set once in onCreateDialog and read later by shareQrCode; it is null when the argument was
     * missing, empty or could not be encoded.
     */
    private var qrCode: Bitmap? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = requireActivity().layoutInflater.inflate(R.layout.dialog_fragment_share_app, null)
        // A missing argument becomes an empty string, which createQrCode turns into null instead
        // of failing.
        qrCode = createQrCode(arguments?.getString(SHARED_URL_EXTRA).orEmpty())
        val qrCodeIv: ImageView = content.findViewById(R.id.qr_code_iv)
        qrCodeIv.setImageBitmap(qrCode)
        qrCodeIv.visibility = if (qrCode != null) View.VISIBLE else View.GONE

        val builder = AlertDialog.Builder(requireActivity())
                .setTitle(R.string.SHARE)
                .setView(content)
                .setPositiveButton(R.string.SHARE_LINK) { _, _ -> EventBus.getDefault().post(ShareLinkEvent()) }
                .setNegativeButton(R.string.CANCEL) { d, _ -> d.dismiss() }
        // Adding the neutral button only for a real bitmap means the QR share option is offered
        // only when there is an image to save.
        if (qrCode != null) {
            builder.setNeutralButton(R.string.SHARE_QR_CODE) { _, _ -> shareQrCode() }
        }
        return builder.create()
    }

    private fun shareQrCode() {
        // The dialog may be detached when the button fires, and then nothing is saved or posted.
        val context = context ?: return
        val bitmap = qrCode ?: return
        // externalCacheDir is null when external storage is unavailable, so the internal cache is
        // used instead.
        val dir = context.externalCacheDir ?: context.cacheDir
        // The same file name is used for every share, and a null result from saveBitmap means no
        // event is posted.
        saveBitmap(bitmap, File(dir, QR_CODE_FILE_NAME).path)?.let {
            EventBus.getDefault().post(ShareQRCodeEvent(Uri.fromFile(it).toString()))
        }
    }

    companion object {

        val TAG: String = ShareAppDialogFragment::class.java.simpleName

        private const val SHARED_URL_EXTRA = "SHARED_URL_EXTRA"
        private const val QR_CODE_FILE_NAME = "shared_app_qr_code.png"
        /**
         * Used as both the requested width and the requested height, so the matrix and bitmap are
         * square.
         */
        private const val QR_CODE_SIZE_PX = 512

        fun newInstance(sharedUrl: String): ShareAppDialogFragment {
            val fragment = ShareAppDialogFragment()
            fragment.arguments = Bundle().apply { putString(SHARED_URL_EXTRA, sharedUrl) }
            return fragment
        }

        /**
         * Black modules on white, or null for an empty or unencodable text.
         */
        fun createQrCode(text: String): Bitmap? {
            if (text.isEmpty()) return null
            val matrix = try {
                // The encoder throws WriterException for text it cannot encode, for example text
                // too long for a QR code.
                QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_CODE_SIZE_PX, QR_CODE_SIZE_PX)
            } catch (e: WriterException) {
                Timber.w(e)
                return null
            }
            // Pixels are in row-major order: index it maps to column it % width and row it /
            // width, so with width 512, index 1025 is column 1, row 2.
            val pixels = IntArray(matrix.width * matrix.height) {
                if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
            }
            return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        }
    }
}
