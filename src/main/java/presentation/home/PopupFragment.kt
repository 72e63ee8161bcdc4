/*
 * Shows a home-page popup that slides in, plays a looping Lottie animation and fills three text
 * views from string keys. The host must be a LoginView; it is kept at attach time and asked to
 * navigate back when the close icon is tapped. Buttons and UI are wired in onActivityCreated,
 * after onCreateView has inflated the layout, because both look views up through requireView.
 * Tapping the last text opens the configured link in a browser.
 */
package presentation.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.idm.login.LoginView
import qa.vodafone.myvodafone.R.id as ViewIds
import app.util.AppConfig

import qa.vodafone.myvodafone.R

class PopupFragment : BaseFragment() {

    private var navigator: LoginView? = null

    companion object {
        fun newInstance(): PopupFragment = PopupFragment()
    }

    /******************* OVERRIDE METHODS */
    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Any host other than a LoginView makes attaching fail with a RuntimeException, so
        // navigator is set whenever the fragment is attached.
        if (context is LoginView) {
            navigator = context
        } else {
            throw RuntimeException("${context}must implement EokNavigator")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_popup,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        
        super.onActivityCreated(savedInstanceState)
        // Both setup calls need the inflated view, and requireView throws without it, so they
        // cannot run before onCreateView returns.
        setupButtons()
        setupUI()
    }


    override fun onDestroyView()
    {
        
        super.onDestroyView()
    }

    /******************* CLOSE FRAGMENT */
    private fun closeFragment()
    {
        
        // The safe call makes closing do nothing while navigator is still null.
        navigator?.navigateBack()
    }



    /******************* SETUP VIEWS */
    override fun setupButtons()
    {
        
        requireView().findViewById<ImageView>(ViewIds.iv_homepage_popup_close).setOnClickListener {
            closeFragment()
        }
    }

    override fun setupObservers()
    {

        
    }

    override fun setupStrings()
    {

    }

    override fun setupTobi()
    {

    }


    override fun setupUI()
    {
        
        //  SETUP ANIMATION
        val anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_to_top)
        // The slide-in animation starts on the popup's root layout each time the UI is set up.
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_popup).startAnimation(anim)


        requireView().findViewById<LottieAnimationView>(ViewIds.imgTobiPopup).setLabeebAnimation(AppConfig.LabeebAnimations.whistle)
        requireView().findViewById<LottieAnimationView>(ViewIds.imgTobiPopup).visibility = View.INVISIBLE
        requireView().findViewById<LottieAnimationView>(ViewIds.imgTobiPopup).visibility = View.VISIBLE
        // A repeat count of -1 is Lottie's infinite repeat, so the whistle animation loops until
        // the view goes away.
        requireView().findViewById<LottieAnimationView>(ViewIds.imgTobiPopup).repeatCount = -1
        requireView().findViewById<LottieAnimationView>(ViewIds.imgTobiPopup).playAnimation()



        //SET TEXTS
        requireView().findViewById<TextView>(ViewIds.tv_home_popup_title).text = getAndParseHtmlOrKey(stringRes, "homepage.popup.title")
        requireView().findViewById<TextView>(ViewIds.tv_home_popup_subtitle).text = getAndParseHtmlOrKey(stringRes, "homepage.popup.subtitle")
        requireView().findViewById<TextView>(ViewIds.tv_home_popup_subtitle2).text = getAndParseHtmlOrKey(stringRes, "homepage.popup.lasttext.description")
        // Opens the configured link in a browser when it is a valid URL
        requireView().findViewById<TextView>(ViewIds.tv_home_popup_subtitle2).setOnClickListener {
            val url = getValueOrKey(stringRes, "homepage.popup.lasttext.url")
            // An invalid link value is ignored and no activity is started.
            if (URLUtil.isValidUrl(url))
            {
                val lnclick = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(lnclick)
            }
        }
    }
}
