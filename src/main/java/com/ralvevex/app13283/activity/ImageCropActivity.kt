/*
 * Lets the user crop an image and returns the cropped copy to the calling fragment. A caller
 * starts it with startForResult and the source URI, and the crop view loads that URI
 * asynchronously. The done button starts an asynchronous crop. Its completion listener writes the
 * bitmap to a cache JPEG and finishes with RESULT_OK. The caller then reads both URIs back through
 * getResult.
 */
package com.ralvevex.app13283.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

class ImageCropActivity : BaseActivity() {

    /**
     * Holds the source image URI string and the file URI string of the cropped JPEG, in that
     * constructor order.
     */
    class Result(val originalImage: String, val croppedImage: String)

    companion object {
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"
        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"

        /**
         * The URI travels as a string extra that initCropImageView parses back, and the result
         * arrives in the fragment's onActivityResult under requestCode.
         */
        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val intent = Intent(fragment.activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Expects an intent built by createResultIntentAndFinish, because the non-null assertion
         * throws if either extra is absent.
         */
        fun getResult(intent: Intent): Result {
            val croppedImage = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val originalImage = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)
            return Result(originalImage!!, croppedImage!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)

        // This only starts the crop, and the result goes to the listener registered in
        // initCropImageView.
        findViewById<View>(R.id.done).setOnClickListener({ v ->
            findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
        })

        findViewById<View>(R.id.back).setOnClickListener({ v ->
            finish()
        })

        initCropImageView()
    }

    private fun initCropImageView() {
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))
        val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
        cropImageView.setImageUriAsync(imageUri)
        cropImageView.setOnCropImageCompleteListener(object : CropImageView.OnCropImageCompleteListener {
            /**
             * Called when a crop image async operation has completed.
             */
            override fun onCropImageComplete(view: CropImageView, cropResult: CropImageView.CropResult) {
                createResultIntentAndFinish(cropResult)
            }
        })
    }

    private fun createResultIntentAndFinish(cropResult: CropImageView.CropResult) {
        val bitmap = cropResult.bitmap
        val uri = Uri.fromFile(getFile(bitmap))
        val intent = Intent()
        intent.putExtra(EXTRA_CROPPED_IMAGE, uri.toString())
        intent.putExtra(EXTRA_ORIGINAL_IMAGE, cropResult.originalUri.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun getFile(bitmap: Bitmap): File {
        // The file name comes from the current millisecond, so each crop gets its own cache file.
        // Quality 100 is the top JPEG quality, and use closes the stream even if compress throws.
        val file = File(cacheDir, System.currentTimeMillis().toString() + ".jpeg")
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        return file
    }
}
