package app.syrerex

/**
 * The bundles request of [SyreRexViewModel.getSyreRexBundles] for the bundles in [bundleStatus]: its callbacks own
 * the coroutines that run on the answer ([FlexBundlesFilterCoroutine], [FetchBundlesCoroutine]).
 */
class LoadBundlesCoroutine(val viewModel: SyreRexViewModel, val bundleStatus: String) {
    class SuccessCallback(val outer: LoadBundlesCoroutine)
}

/** The failure side of a bundles request ([FetchBundlesCoroutine]). */
class FetchBundlesOuter(val enclosing: LoadBundlesCoroutine)
