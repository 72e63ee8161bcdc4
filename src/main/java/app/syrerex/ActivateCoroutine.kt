package app.syrerex

/**
 * The activation request of [SyreRexViewModel.syreRexActivate]: its outcomes own the coroutines that run on the
 * answer ([ActivationSuccessCoroutine], [ActivationFailureCoroutine]).
 */
class ActivateCoroutine(val viewModel: SyreRexViewModel)

class ActivationOuter(val enclosing: ActivateCoroutine)

class ActivationSuccessOuter(val enclosing: ActivateCoroutine)
