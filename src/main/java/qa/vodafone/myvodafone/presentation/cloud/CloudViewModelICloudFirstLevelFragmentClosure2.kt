/*
 * Singleton factory returning ICloudFirstLevelFragment.newInstance() on each invocation.
 */
package qa.vodafone.myvodafone.presentation.cloud

object CloudViewModelICloudFirstLevelFragmentClosure2 : Function0<ICloudFirstLevelFragment> {

    override fun invoke(): ICloudFirstLevelFragment = ICloudFirstLevelFragment.newInstance()
}
