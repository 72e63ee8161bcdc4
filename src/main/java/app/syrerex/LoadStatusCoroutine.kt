package app.syrerex

/**
 * The flex-allocation status request of [SyreRexViewModel.getSyreRexStatus]: its callbacks own the coroutines
 * that run on the answer ([StatusSuccessCoroutine], [StatusErrorCoroutine]).
 */
class LoadStatusCoroutine(val viewModel: SyreRexViewModel) {
    class SuccessCallback(val outer: LoadStatusCoroutine)
    class FailureCallback(val outer: LoadStatusCoroutine)
}
