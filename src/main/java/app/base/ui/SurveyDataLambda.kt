/*
 * Yields a new MutableLiveData whose SurveyTransaction type explicitly admits null.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData

object SurveyDataLambda : Function0<MutableLiveData<SurveyTransaction?>> {

    override fun invoke() = MutableLiveData<SurveyTransaction?>()

}
