package qa.vodafone.myvodafone.presentation.home

import android.view.View

// Clicks on the main card with buckets are ignored.
object MainCardBucketClickLambda : (View) -> Unit {
    /**
     * One shared instance serves every card; calling it has no side effects.
     */
    override fun invoke(view: View) {
    }
}
