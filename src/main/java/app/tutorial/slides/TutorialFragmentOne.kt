package app.tutorial.slides

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.tutorial.TutorialViewModel
import app.tutorial2.TutorialContent
import app.tutorial2.TutorialPagerAdapter
import kotlinx.android.synthetic.main.fragment_tutorial_slides.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.UserType

class TutorialFragmentOne(private val userType: UserType) : BaseFragment() {
    private var autoSweep: Boolean = false
    private var timePos: Int = 0
    private var videoTime: Int = 0
    private lateinit var videoPath: String
    private lateinit var listenerThread: Thread
    private val job: Job = Job()
    private val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    private lateinit var viewModel: TutorialViewModel
    private val contentList: ArrayList<TutorialContent> = arrayListOf()

    /**
     * Sets up the backing fields for presenting the content of tutorial slides
     */
    private val postpaidSlides: List<TutorialContent> = listOf(
        TutorialContent(
            "tutorial_postpaid.fragment_one.title",
            listOf(0 to "tutorial_postpaid.fragment_one.content_one"),
            0
        ),
        TutorialContent(
            "tutorial_postpaid.fragment_two.title",
            listOf(
                12000 to "tutorial_postpaid.fragment_two.content_one",
                20000 to "tutorial_postpaid.fragment_two.content_two",
                25000 to "tutorial_postpaid.fragment_two.content_three",
                30000 to "tutorial_postpaid.fragment_two.content_four"
            ),
            1
        ),
        TutorialContent(
            "tutorial_postpaid.fragment_three.title",
            listOf(
                38000 to "tutorial_postpaid.fragment_three.content_one"
            ),
            2
        )
    )
    private val prepaidSlides: List<TutorialContent> = listOf(
        TutorialContent(
            "tutorial_prepaid.fragment_one.title",
            listOf(0 to "tutorial_prepaid.fragment_one.content_one"),
            0
        ),
        TutorialContent(
            "tutorial_prepaid.fragment_two.title",
            listOf(
                12000 to "tutorial_prepaid.fragment_two.content_one",
                20000 to "tutorial_prepaid.fragment_two.content_two",
                25000 to "tutorial_prepaid.fragment_two.content_three",
                30000 to "tutorial_prepaid.fragment_two.content_four"
            ),
            1
        ),
        TutorialContent(
            "tutorial_prepaid.fragment_three.title",
            listOf(
                38000 to "tutorial_prepaid.fragment_three.content_one"
            ),
            2
        )
    )
    private val noLoginSlides: List<TutorialContent> = listOf(
        TutorialContent(
            "tutorial_nologin.fragment_one.title",
            listOf(0 to "tutorial_nologin.fragment_one.content_one"),
            0
        ),
        TutorialContent(
            "tutorial_nologin.fragment_two.title",
            listOf(
                10000 to "tutorial_nologin.fragment_two.content_one",
                28000 to "tutorial_nologin.fragment_two.content_two"
            ),
            1
        ),
        TutorialContent(
            "tutorial_nologin.fragment_three.title",
            listOf(
                58000 to "tutorial_nologin.fragment_three.content_one"
            ),
            2
        )
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tutorial_slides, container, false)
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(TutorialViewModel::class.java)
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
    }

    override fun setupStrings() {}

    override fun onResume() {
        super.onResume()
        startVideo()
    }

    override fun onStop() {
        super.onStop()
        vv_slides_tutorial_pospaid.pausePlayback()
    }

    override fun setupButtons() {}

    override fun setupUI() {
        loadTutorialContent(userType)
        setupViewPager(view!!)
        setupTabDots()
        view_pager_tutorial?.let { it.addOnPageChangeListener(TutorialPageChangeListener(it, this)) }

        val videoUri: Uri = Uri.parse(videoPath)
        vv_slides_tutorial_pospaid.setAlpha(1f)
        vv_slides_tutorial_pospaid.setVideoURI(videoUri)
        vv_slides_tutorial_pospaid.setOnCompletionListener {
            view_pager_tutorial.visibility = View.GONE
            vp_tabDots.visibility = View.GONE
            if (::listenerThread.isInitialized) {
                listenerThread.interrupt()
            }
            viewModel.onTutorialComplete()
        }
        vv_slides_tutorial_pospaid.start()
        setPlayerListener()
    }

    private fun loadTutorialContent(userType: UserType) {
        when (userType) {
            UserType.POSTPAID, UserType.FIXED -> {
                videoPath =
                    "android.resource://" + this.resources.getResourcePackageName(id) + "/" + qa.vodafone.myvodafone.R.raw.tutorial_postpaid
                contentList.addAll(postpaidSlides)
            }
            UserType.PREPAID -> {
                videoPath =
                    "android.resource://" + this.resources.getResourcePackageName(id) + "/" + qa.vodafone.myvodafone.R.raw.tutorial_prepaid
                contentList.addAll(prepaidSlides)
            }
            else -> {
                videoPath =
                    "android.resource://" + this.resources.getResourcePackageName(id) + "/" + qa.vodafone.myvodafone.R.raw.tutorial_nologin
                contentList.addAll(noLoginSlides)
            }
        }
    }


    private lateinit var viewPagerAdapter: TutorialPagerAdapter

    private fun setupViewPager(view: View) {
        view_pager_tutorial.offscreenPageLimit = contentList.size
        viewPagerAdapter = TutorialPagerAdapter(view.context, contentList)

        view_pager_tutorial.adapter = viewPagerAdapter
    }

    private fun setupTabDots() {
        for(i in 0 until 3) {
            vp_tabDots.addTab(vp_tabDots.newTab())
        }
        vp_tabDots.visibility = View.VISIBLE
        view_pager_tutorial.setCurrentItem(0, true)
    }

    private fun startVideo() {
        vv_slides_tutorial_pospaid.setAlpha(1f)
        vv_slides_tutorial_pospaid.start()
    }

    private fun setPlayerListener() {
        vv_slides_tutorial_pospaid.setOnPreparedListener {
            uiScope.launch {
                listenerThread = Thread {
                    try {
                        var i = 0
                        while (!vv_slides_tutorial_pospaid.isPlaying && i < 6) {
                            Thread.sleep(250)
                            i += 1
                        }
                        while(vv_slides_tutorial_pospaid.isPlaying) {
                            videoTime = vv_slides_tutorial_pospaid.currentPosition
                            val currentPageIndex = view_pager_tutorial.currentItem
                            var newPageIndex = currentPageIndex
                            // The page to show is the last one whose first content has already started
                            for (page in 0..contentList.size) {
                                if (page == contentList.size || videoTime < contentList[page].multiContent[0].first) {
                                    newPageIndex = maxOf(page - 1, 0)
                                    break
                                }
                            }
                            if(newPageIndex != currentPageIndex) {
                                autoSweep = true
                                timePos = 0
                                activity?.runOnUiThread {
                                    if (view_pager_tutorial != null) {
                                        val tv: TextView = view_pager_tutorial.findViewWithTag("TUTORIAL_CONTENT_" + newPageIndex)
                                        tv.text = stringRes.getAndParseHtmlOrKey(contentList[newPageIndex].multiContent[0].second)
                                        view_pager_tutorial.setCurrentItem(newPageIndex, true)
                                    }
                                }
                            }
                            else {
                                val pageContents = contentList[newPageIndex].multiContent
                                var newTimePos = timePos
                                // The text to show is the last one of the page whose start time has passed
                                for (pos in 0..pageContents.size) {
                                    if (pos == pageContents.size) {
                                        newTimePos = pos - 1
                                    } else if (videoTime < pageContents[pos].first) {
                                        newTimePos = pos - 1
                                        break
                                    }
                                }
                                if(newTimePos != timePos) {
                                    timePos = newTimePos
                                    activity?.runOnUiThread {
                                        if (view_pager_tutorial != null) {
                                            val tv: TextView = view_pager_tutorial.findViewWithTag("TUTORIAL_CONTENT_" + newPageIndex)
                                            tv.text = stringRes.getAndParseHtmlOrKey(pageContents[timePos].second)
                                        }
                                    }
                                }
                            }
                            Thread.sleep(100)
                        }
                    } catch (e: InterruptedException) {
                    }
                }
                listenerThread.start()
            }
        }
    }

    override fun setupObservers() {
        viewModel.getChangeItem().observe(this, Observer {
            view_pager_tutorial.setCurrentItem(it)
        })
        viewModel.getAutoRestart().observe(this, Observer { position ->
            vp_tabDots.setScrollPosition(contentList[position].dotPos, 0f, true)
            view_pager_tutorial.setCurrentItem(0, true)
            vp_tabDots.visibility = View.VISIBLE
            view_pager_tutorial.visibility = View.VISIBLE
            vv_slides_tutorial_pospaid.stopPlayback()
            vv_slides_tutorial_pospaid.start()
            setPlayerListener()
        })
    }

    override fun onDestroyView() {
        try {
            if (::listenerThread.isInitialized) {
                listenerThread.interrupt()
            }
        } catch (e: InterruptedException) {
        }
        uiScope.cancel()
        job.cancel()
        super.onDestroyView()
    }

    override fun setupTobi() {}
}
