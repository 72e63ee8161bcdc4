/*
 * Reacts to page changes on a ViewPager of tutorial slides and keeps a TutorialFragmentOne's dot
 * indicator, video and slide text in step with the selected page. On each selection it moves the
 * dot TabLayout to the content's dot position, then reads the fragment's autoSweep flag. When the
 * flag is set, it is cleared and nothing else happens, so one flag covers exactly one selection.
 * Otherwise it seeks the video relative to the slide's first content entry, resets the fragment's
 * playback position and fills the page's TextView with parsed HTML. The scroll callbacks do no
 * further work, and failures in onPageSelected are reported to ErrorReporter and rethrown.
 */
package app.tutorial.slides;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.R;
import app.tutorial2.TutorialContent;
import app.core.strings.GeneralKt;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import qa.vodafone.myvodafone.util.MutedVideoView;

public final class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
    public static JoinPoint.StaticPart onPageScrollStateChangedStaticPart;

    public static JoinPoint.StaticPart onPageScrolledStaticPart;

    public static JoinPoint.StaticPart onPageSelectedStaticPart;

    /**
     * Used only to find the selected page's TextView by tag.
     */
    public final ViewPager pager;

    /**
     * Supplies the content list, cached views, string resources and the autoSweep flag.
     */
    public final TutorialFragmentOne fragment;


    public TutorialPageChangeListener(ViewPager pager, TutorialFragmentOne fragment) {
        this.pager = pager;
        this.fragment = fragment;
    }

    static {
        Factory factory = new Factory("TutorialFragmentOne.kt", TutorialPageChangeListener.class);
        onPageScrollStateChangedStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageScrollStateChanged", "qa.vodafone.myvodafone.presentation.tutorial.slides.TutorialFragmentOne$setOnPageChangeListener$$inlined$let$lambda$1", "int", "state", "", "void"), 219);
        onPageScrolledStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageScrolled", "qa.vodafone.myvodafone.presentation.tutorial.slides.TutorialFragmentOne$setOnPageChangeListener$$inlined$let$lambda$1", "int:float:int", "position:positionOffset:positionOffsetPixels", "", "void"), 221);
        onPageSelectedStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageSelected", "qa.vodafone.myvodafone.presentation.tutorial.slides.TutorialFragmentOne$setOnPageChangeListener$$inlined$let$lambda$1", "int", "pos", "", "void"), 223);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only builds the join point; the scroll state itself is not acted on.
        Factory.makeJP(onPageScrollStateChangedStaticPart, this, this, new Integer(state));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Object[] objArr = {new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)};
    }

    @Override
    public void onPageSelected(int pos) {
        JoinPoint makeJP = Factory.makeJP(onPageSelectedStaticPart, this, this, new Integer(pos));
        try {
            // ClickTracer is told about the selection before any view is touched.
            ClickTracer.aspectOf().onExecution(makeJP);
            ((TabLayout) fragment._$_findCachedViewById(R.id.vp_tabDots)).setScrollPosition(
                    ((TutorialContent) TutorialFragmentOne.getContentList(fragment).get(pos)).getDotPos(), 0.0f, true);
            TutorialFragmentOne fragment = TutorialPageChangeListener.this.fragment;
            // the flag is read through the fragment's woven accessor
            JoinPoint autoSweepJP = Factory.makeJP(TutorialFragmentOne.autoSweepGetterStaticPart, null, null, fragment);
            boolean autoSweep;
            try {
                autoSweep = fragment.autoSweep;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().onError(autoSweepJP, e);
                throw e;
            }
            if (!autoSweep) {
                MutedVideoView v = (MutedVideoView) fragment._$_findCachedViewById(R.id.vv_slides_tutorial_pospaid);
                Object obj = TutorialFragmentOne.getContentList(fragment).get(pos);
                // Seeks 2000 past the first number of the slide's first content pair; for example,
                // a first entry of 5000 gives seekTo(7000).
                int timePosInt = ((Number) ((Pair) ((TutorialContent) obj).getContentMap().get(0)).getFirst()).intValue() + 2000;

                v.seekTo(timePosInt);
                TutorialFragmentOne.setPlaybackPosition(fragment, 0);
                // The text comes from the second element of that same first pair, resolved through
                // the fragment's string resources.
                Spanned content = GeneralKt.getAndParseHtmlOrKey(fragment.getStringRes(),
                        (String) ((Pair) ((TutorialContent) TutorialFragmentOne.getContentList(fragment).get(pos)).getContentMap().get(0)).getSecond());
                // Each page view must carry a tag made from its position, for example
                // "TUTORIAL_CONTENT_2" for pos 2; if none is found, the null check throws and the
                // outer catch reports it.
                View findViewWithTag = pager.findViewWithTag("TUTORIAL_CONTENT_" + pos);
                Intrinsics.checkExpressionValueIsNotNull(findViewWithTag, "it.findViewWithTag<TextV…(\"TUTORIAL_CONTENT_$pos\")");
                TextView tab = (TextView) findViewWithTag;
                tab.setText(content);
            } else {
                // The flag is cleared here, so the next selection is handled in full unless
                // something sets it again.
                TutorialFragmentOne.setAutoSweep(fragment, false);
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onError(makeJP, th);
            throw th;
        }
    }
}
