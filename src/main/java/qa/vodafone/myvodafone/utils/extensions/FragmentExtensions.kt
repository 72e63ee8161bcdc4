package qa.vodafone.myvodafone.utils.extensions

import androidx.fragment.app.Fragment

/** The tag a fragment is added under: its class name. */
fun Fragment.getTAG(): String = javaClass.simpleName
