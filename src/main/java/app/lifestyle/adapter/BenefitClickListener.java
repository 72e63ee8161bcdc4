/*
 * Handles a debounced tap on a benefit row. It marks the benefit at the captured position as
 * selected in the adapter's view model. It then forwards that benefit's name to the base view
 * model as a primary or secondary click, depending on the flag given at construction. Any
 * throwable raised inside the handler goes to ErrorReporter with a join point describing the call,
 * then is rethrown unchanged.
 */
package app.lifestyle.adapter;

import app.core.ErrorReporter;
import android.view.View;

import app.base.ui.BaseActivityViewModel;
import app.util.DebouncedOnClickListener;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import qa.vodafone.myvodafone.data.models.BenefitsListResponse;

public final class BenefitClickListener extends DebouncedOnClickListener {
  public static JoinPoint.StaticPart ajc$tjp_0;
  public final PelvaLioListAdapter adapter;
  public final int position;
  public final boolean primary;

  // Join point metadata handed to the error reporter when the click handler throws
  static {
    Factory factory = new Factory("PelvaLioListAdapter.kt", BenefitClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onDebouncedClick",
            "qa.vodafone.myvodafone.presentation.pelvalio.adapters.PelvaLioListAdapter$onBindViewHolder$3",
            "android.view.View", "view", "", "void"), 0);
  }

  @Override
  public void onDebouncedClick(View view) {
    // Built before the try so the catch block can hand it to the reporter.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    try {
      Intrinsics.checkNotNullParameter(view, "view");
      // The position was fixed when the listener was built, so it indexes whatever list the
      // adapter holds at click time. An index outside that list throws before selectBenefit or
      // either callback below runs; the exception is reported and rethrown.
      this.adapter.getViewModel().selectBenefit(((BenefitsListResponse.Benefit) PelvaLioListAdapter.getBenefitList(this.adapter).get(this.position)));
      boolean primary = this.primary;
      String emptyName = "";
      if(primary) {
        BaseActivityViewModel viewModel = this.adapter.getBaseViewModel();
        if(viewModel != null) {
          String name = ((BenefitsListResponse.Benefit)PelvaLioListAdapter.getBenefitList(this.adapter).get(this.position)).getName();
          viewModel.onPrimaryBenefitClick(name != null ? name : emptyName);
        }
      } else if(!this.primary) {
        BaseActivityViewModel viewModel = this.adapter.getBaseViewModel();
        if(viewModel != null) {
          String name = ((BenefitsListResponse.Benefit)PelvaLioListAdapter.getBenefitList(this.adapter).get(this.position)).getName();
          viewModel.onSecondaryBenefitClick(name != null ? name : emptyName);
        }
      }
    } catch (Throwable e) {
      ErrorReporter.getInstance().reportException(joinPoint, e);
      throw e;
    }

  }

  public BenefitClickListener(PelvaLioListAdapter adapter, int position, boolean primary, long debouncePeriod) {
    super(debouncePeriod);
    this.adapter = adapter;
    this.position = position;
    this.primary = primary;
  }
}
