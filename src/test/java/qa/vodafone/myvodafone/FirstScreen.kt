package qa.vodafone.myvodafone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import java.io.File

/**
 * The README's start command (not part of the test suite): starts the app as Android does, the manifest's
 * application and then the launcher activity, lets the splash run, prints the texts the first screen shows and
 * writes a PNG of it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstScreen {

    @Test
    fun show() {
        TestDevice.setUp()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        TestDevice.runFor(10_000)

        val screen = activity.window.decorView
        println("First screen: ${activity.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName }}")
        texts(screen).forEach { println("  $it") }
        val image = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(image))
        val file = File("target/first-screen.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
