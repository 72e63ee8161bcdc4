package qa.vodafone.myvodafone.presentation.bill.recharge

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.Event
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Cash recharge (e-TopUp): the recharge's data (msisdn, product, price, service type) as a QR code the shop scans.
 * A code that can't be made closes the screen with the journey's error.
 */
class BillRechargeCashViewModel : ViewModel() {

    val qrCodeBitmap = MutableLiveData<Event<Bitmap>>()
    val navigationBack = MutableLiveData<Event<Unit>>()
    val closeFragment = MutableLiveData<Event<Unit>>()

    fun generateQrCode(qrData: Map<String, String>) {
        val content = qrData.entries.joinToString("&") { "${it.key}=${it.value}" }
        try {
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
            val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
            for (x in 0 until matrix.width) {
                for (y in 0 until matrix.height) {
                    bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            qrCodeBitmap.value = Event(bitmap)
        } catch (e: WriterException) {
            closeFragment.value = Event(Unit)
        } catch (e: IllegalArgumentException) {
            closeFragment.value = Event(Unit)
        }
    }

    fun onNavigationBackClick() {
        navigationBack.value = Event(Unit)
    }

    companion object {
        private const val QR_SIZE = 512
    }
}
