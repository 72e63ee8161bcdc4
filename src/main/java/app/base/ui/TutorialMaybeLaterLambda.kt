/*
 * Creates a new MutableLiveData of Unit, whose updates carry no payload.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData

object TutorialMaybeLaterLambda : Function0<MutableLiveData<Unit>> {

    override fun invoke() = MutableLiveData<Unit>()

}
