// Stand-in for uCrop's crop screen (see UCrop.kt): no UI. It decodes the input image, crops it to
// the centred aspect ratio when free-style cropping is off, writes it to the output Uri as JPEG
// (a file that does not decode as an image is copied as it is) and finishes with RESULT_OK and the
// output Uri, or RESULT_CANCELED when the input cannot be read.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        val written = input != null && output != null && runCatching { crop(input, output) }.isSuccess
        if (written) setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        else setResult(RESULT_CANCELED)
        finish()
    }

    private fun crop(input: Uri, output: Uri) {
        val bytes = contentResolver.openInputStream(input)!!.use { it.readBytes() }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        contentResolver.openOutputStream(output)!!.use { out ->
            if (bitmap == null) out.write(bytes) else cropToRatio(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
    }

    private fun cropToRatio(bitmap: Bitmap): Bitmap {
        val x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        if (intent.getBooleanExtra(UCrop.EXTRA_FREE_STYLE_CROP, false) || x <= 0f || y <= 0f) return bitmap
        val width = minOf(bitmap.width, (bitmap.height * x / y).toInt()).coerceAtLeast(1)
        val height = minOf(bitmap.height, (bitmap.width * y / x).toInt()).coerceAtLeast(1)
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }
}
