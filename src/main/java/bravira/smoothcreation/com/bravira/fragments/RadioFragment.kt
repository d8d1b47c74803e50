/*
 * Builds a radio screen with a horizontally auto-scrolling ad strip and a tabbed pager of FM
 * sections, both filled from one JSON response. On creation it parses any response cached in
 * preferences right away and then fetches a fresh one, showing a loading dialog only when nothing
 * was cached. Each response is parsed with Gson into RadioModel, and its results are walked in
 * order: "ads" sections feed the ad adapter and AdsSlider, and "fm" sections rebuild the pager. A
 * tab index stored through setSelectedTab before the pager is built picks the starting page, and
 * slider clicks open the item's url in WebViewActivity.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.glide.slider.library.SliderTypes.BaseSliderView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonElement
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.AdsSlider
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.Custom.multisnaprecyclerview.MultiSnapRecyclerView
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.WebViewActivity
import bravira.smoothcreation.com.bravira.adapter.RadioAdapter
import bravira.smoothcreation.com.bravira.adapter.RadioPagerAdapter
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.model.RadioModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import org.json.JSONException

class RadioFragment : Fragment(), BaseSliderView.OnSliderClickListener {
    private var responseData: String? = null
    private var radioModel: RadioModel? = null
    private var loadingDialog : LoadingDialog?=null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    /**
     * Tab index applied the next time the pager is built; 0 leaves the pager on its first page.
     */
    private var selectedTab = 0

    private var adsRecyclerView : MultiSnapRecyclerView? = null
    private var snapScroller: AdsSlider?=null

    private var rootView: View? = null
    private var adsAdapter: RadioAdapter? = null
    private var requestUrl = ""
    private var dataList: List<RadioModel.Datum> = ArrayList()



     override fun  onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_radio, container, false)

        dataList = ArrayList()
        // Must run before parseRadioModel, which writes into the views, adapter and slider created
        // here.
        initViews()
        // An empty default means no cached response. With a cache the screen is filled at once and
        // refreshed quietly, so a failed refresh shows no error dialog.
        val radioDetails = PreferenceKeys.accessor.getStringPref(context!!, PreferenceKeys.getRadioDetailsKey(), "")
        if (!radioDetails!!.isEmpty()) {
            parseRadioModel(radioDetails)
            fetchRadioData(false)
        } else {
            fetchRadioData(true)
        }
        return rootView
    }

    /**
     * Reads views from rootView, so onCreateView must inflate it first; the ad adapter starts over
     * an empty list that populateAds later replaces through setItems.
     */
    private fun initViews() {

        tabLayout = rootView?.findViewById(R.id.tab_radio)
        viewPager = rootView?.findViewById(R.id.viewpager_radio)

        adsRecyclerView = rootView?.findViewById(R.id.recycerlviewradioads)
        loadingDialog = LoadingDialog(context!!)
        dataList = ArrayList()
        adsAdapter = RadioAdapter(context!!, dataList)
        snapScroller = AdsSlider(context!!, adsRecyclerView!!)

    }

    private fun populateAds(getAdvertisements: List<RadioModel.Datum>?) {
        // A null or empty ad list leaves the strip and slider untouched.
        if(getAdvertisements != null && getAdvertisements.isNotEmpty()) {
            dataList = getAdvertisements
            if(dataList.isNotEmpty()) {
                dataList.toList()
            }
            if (adsAdapter != null) {
                adsAdapter?.setItems(dataList)
            }
            adsRecyclerView?.layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
            val bannerAdDuration = (activity?.applicationContext as Application).config().getLong(
                AdConfigKeys.getBannerAdDurationKey())

            // The configured value is multiplied by 1000, so a configured 5 becomes 5000.
            snapScroller?.duration = bannerAdDuration * 1000
           adsRecyclerView?.adapter = adsAdapter
            // The slider gets the item count only after the adapter is attached, and it is started
            // last.
            snapScroller?.count = dataList.size
            snapScroller?.start()

        }
    }

    /**
     * Each call makes a new RadioPagerAdapter on childFragmentManager, so the network refresh
     * after a cached parse replaces the pager, and setupWithViewPager rebuilds the tabs from it.
     */
    private fun populateTabs(getFmSection: List<RadioModel.Datum>) {

        val adapter1 = RadioPagerAdapter(childFragmentManager, getFmSection)
        viewPager?.setAdapter(adapter1)
        tabLayout?.setupWithViewPager(viewPager)
        viewPager?.setOffscreenPageLimit(0)
        if (selectedTab != 0) {

            // Jumps without animation to the tab stored by setSelectedTab.
            viewPager?.setCurrentItem(selectedTab, false)


        }
    }

    /**
     * Both callbacks dismiss the loading dialog if it is showing; error dialogs appear only when
     * showProgress is true.
     */
    private fun fetchRadioData(showProgress: Boolean)
    {
        if(showProgress)
            loadingDialog?.show()
        requestUrl =
            AppConstants.Radioisks()+AppConstants.apiKey()




        ContentDetailFetcher(
            context!!,
            requestUrl,
            object : ContentDetailFetcher.ContentCallback {



                override fun onSuccess(jsonElement: com.google.gson.JsonObject?) {
                    if (loadingDialog?.isShowing() == true)
                        loadingDialog?.dismiss()

                    try {
                        // A null jsonElement becomes the text "null", which Gson parses to a null
                        // model, so parseRadioModel throws and the generic catch below handles it.
                        responseData = jsonElement.toString()

                        // Parse Response Data
                        parseRadioModel(responseData!!)

                        // The raw response is stored only after it is parsed, so the next launch
                        // starts from a response that can be shown.
                        PreferenceKeys.accessor.setStringPref(
                            context!!,
                            PreferenceKeys.getRadioDetailsKey(),
                            responseData!!
                        )

                    } catch (e: JSONException) {
                        e.printStackTrace()

                        // Only the first-load path reports errors, and only while the fragment
                        // still has a context.
                        if (showProgress && context != null) {
                            // Show Message
                            DialogHelper.showOptionalButtonsDialog(
                                context!!,
                                "Error",
                                context!!.getString(R.string.parse_error),
                                true, false, null
                            )
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()

                        if (showProgress && context != null) {
                            // Show Message
                            DialogHelper.showOptionalButtonsDialog(
                                context!!,
                                "Error",
                                context!!.getString(R.string.somethingwentwrong_message),
                                true, false, null
                            )
                        }
                    }

                }

                // Leaves whatever the cached response already put on screen.
                override fun onError() {
                    if (loadingDialog?.isShowing() == true)
                        loadingDialog?.dismiss()
                }


            })
    }

    /**
     * Sections are handled in response order, so results of [ads, fm] fill the ad strip and then
     * the pager. A section with a null or empty sectionType, or a type other than "ads" or "fm",
     * is skipped. A null results list or an "fm" section with null data throws through !!.
     */
    private fun parseRadioModel(responseData: String) {

        val gson = Gson()
        radioModel = gson.fromJson(responseData, RadioModel::class.java)

        for (i in 0 until radioModel?.results!!.size) {

            if (radioModel?.results?.get(i)?.sectionType != null && radioModel?.results?.get(i)?.sectionType?.isNotEmpty()!!) {

                when (radioModel?.results?.get(i)?.sectionType) {

                    "ads" -> {
                        populateAds(radioModel?.results?.get(i)?.data)
                    }
                    "fm" -> {
                        populateTabs(radioModel?.results?.get(i)?.data!!)
                    }
                }
            }
        }

    }

    /**
     * Only stores the index, so calling it after the pager is built does not move the pager until
     * the next populateTabs.
     */
    fun setSelectedTab(position: Int)
    {
        println("RADIOPAGE: $position ")
        selectedTab = position

    }

    /**
     * Stops the slider that populateAds started.
     */
    override fun onDestroy() {
        super.onDestroy()
        snapScroller?.stop()
    }

    /**
     * Any exception, such as one from a null item, is printed and the click is ignored.
     */
    override fun onSliderClick(item: BaseSliderView?) {
        try {
            item!!.bundle.getInt("id", 0)
            val adsLink = item.bundle.getString("url", "") ?: ""

            // A missing or empty url shows a toast instead of opening a page.
            if(adsLink.isEmpty()) {
                Toast.makeText(context!!, context!!.getString(R.string.proccess_failed_message), Toast.LENGTH_SHORT).show()
                return
            }

            val i = Intent(context!!, WebViewActivity::class.java)
            // Marks the page as external so WebViewActivity receives both the page type and the ad
            // link.
            i.putExtra(AppConstants.pageTypeKey(), AppConstants.webPageExternal())
            i.putExtra(AppConstants.urlKey(), adsLink)
            context!!.startActivity(i)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }
}
