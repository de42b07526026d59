// Stand-in for a fingerprint scanner's RD (registered device) capture service: an outside app that
// drives a USB scanner, which cannot be had here. It answers the capture intent as the app sends it
// (action "in.gov.uidai.rdservice.fp.CAPTURE", extra PID_OPTIONS) with RESULT_OK and a PID_DATA
// block built from those options. No finger is read: the Data is a digest of the options and the
// capture time. Options it cannot read get errCode 710, as a capture service refuses them.
package devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale

class FingerprintCaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().putExtra("PID_DATA", pidData(intent.getStringExtra("PID_OPTIONS"))))
        finish()
    }

    private fun pidData(options: String?): String {
        val opts = options?.let { Regex("<Opts ([^>]*?)/?>").find(it)?.groupValues?.get(1) }
            ?: return "<PidData><Resp errCode=\"710\" errInfo=\"Invalid PID options\" fCount=\"0\" fType=\"0\"/></PidData>"
        fun attr(name: String) = Regex("\\b$name=\"([^\"]*)\"").find(opts)?.groupValues?.get(1).orEmpty()
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        val digest = MessageDigest.getInstance("SHA-256").digest("$opts|$time".toByteArray())
        val data = Base64.getEncoder().encodeToString(digest)
        return "<PidData>" +
            "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"${attr("fCount")}\" fType=\"${attr("fType")}\" " +
            "nmPoints=\"30\" qScore=\"80\"/>" +
            "<DeviceInfo dpId=\"STANDIN\" rdsId=\"STANDIN.RD\" rdsVer=\"1.0\" mi=\"STANDIN\" dc=\"standin-device\"/>" +
            "<Skey ci=\"${attr("env")}\">${data.take(16)}</Skey><Hmac>${data.takeLast(16)}</Hmac>" +
            "<Data type=\"X\">$data</Data></PidData>"
    }
}
