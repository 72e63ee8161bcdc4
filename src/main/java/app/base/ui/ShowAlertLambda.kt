/*
 * Each invoke creates an independent, empty MutableLiveData of AlertParameters.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData

object ShowAlertLambda : Function0<MutableLiveData<AlertParameters>> {

    override fun invoke() = MutableLiveData<AlertParameters>()

}
