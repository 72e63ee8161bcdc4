/*
 * Suspend closure that calls the model's askmeQuestion use case and routes the result through
 * either, with TobiInitialSetupFailureHandler for failure and
 * TobiViewModelInitiaLSetupJobClosure1x1 for success.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope

class TobiViewModelInitiaLSetupJobClosure( val model:TobiViewModel) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(
        scope: CoroutineScope
    )   {
            ( model.chatbotPerformanceUseCase.askmeQuestion()  .either(
                TobiInitialSetupFailureHandler(this,scope),
                TobiViewModelInitiaLSetupJobClosure1x1(model,scope)

            ) )
    }
}
