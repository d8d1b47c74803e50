/*
 * Shows radio stations in one of three modes: mode 0 keeps stations whose isDefault is 1 and mode
 * 1 keeps those whose isDefault is 0, both from a list passed in the arguments, while any other
 * mode reads favourites from RadioRepository. onCreate reads the mode and list, then onCreateView
 * inflates the layout, binds the views and the repository, may ask for audio permission, and loads
 * the stations. Tapping a station turns the whole of stationList into a MusicDataContractor and
 * hands it to DashboardActivity to play. Toggling a favourite writes to the repository and then
 * reloads the list or redraws one row. stationList is shared by loading, display and playback, so
 * adapter positions index into it.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.NativeAdsManager

import bravira.smoothcreation.com.bravira.FavouriteCallbacks
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.RadioAdapter2
import bravira.smoothcreation.com.bravira.adapter.RadioAdapter2.OnRadioClickListener
import bravira.smoothcreation.com.bravira.database.RadioDbEntity
import bravira.smoothcreation.com.bravira.database.RadioRepository
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.RadioModel

import java.util.ArrayList

class RadioFragment2 : Fragment, FavouriteCallbacks, OnRadioClickListener{
    private var rootView: View? = null
    private var rv_stationList: RecyclerView? = null
    private var container_no_data: RelativeLayout? = null
    private var tv_nocontent: TextView? = null
    private var iv_icon: ImageView? = null
    private var radioList: List<RadioModel.Datum>? = null
    private var radioAdapter: RadioAdapter2? = null
    private var mode = 0
    private var database: RadioRepository? = null
    /**
     * Holds exactly what the adapter was given, so the position from a click selects the matching
     * station in playStation.
     */
    private var stationList = ArrayList<RadioModel.Datum>()

    constructor() : super() {}

    override fun onRefresh() {

    }

    companion object Factory {
        fun newInstance(): RadioFragment2 = RadioFragment2()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_radio_page,container,false)
        // bindViews must run before loadStations because it finds the views and creates the
        // repository that loading and showEmptyState use.
        bindViews()
        checkPermissions()
        loadStations()
        return  rootView
    }

    private fun loadStations() {
        // Any exception here, such as radioList being null when no arguments were set, is printed
        // and leaves the current views as they were.
        try {
            // mode 0: default stations, 1: other stations, otherwise favourites from the database
            when(mode){
                // For example, if the stations have isDefault values 1, 0 and 1, mode 0 adds the
                // first and third and mode 1 adds the second.
                0 ->{
                    radioList!!.forEach {
                        if (it.isDefault == 1) stationList.add(it)
                    }
                }
                1 ->{
                    radioList!!.forEach {
                        if (it.isDefault == 0) stationList.add(it)
                    }
                }
                else ->{
                    stationList.clear()
                    // In favourites mode the list is replaced by the repository result instead of
                    // being filtered from radioList, and the cast sends a null repository or a
                    // non-ArrayList result into the catch block.
                    stationList = database?.listFavourites() as ArrayList<RadioModel.Datum>
                }
            }

            if (stationList.size >0){
                showEmptyState(false)
                showList(stationList)
            }else{
                showEmptyState(true)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // mode and radioList are set only from arguments; without arguments, mode stays 0 and
            // radioList stays null.
            mode = it.getInt(AppConstants.IntentKeys.modeKey())
            radioList = it.getSerializable(AppConstants.IntentKeys.stationListKey()) as List<RadioModel.Datum>
        }
    }

    private fun checkPermissions() {
        // Audio permission is requested, with request code 5, only when the song free window has
        // passed and the user is not premium.
        if (!SubscriptionGate.isWithinFreeWindow(context!!, AppConstants.MediaType2.Song)) {
            if (!SubscriptionGate.isPremiumUser(context!!)) {
                val requester = PermissionRequester(context!!, 5)
                requester.request(this, PermissionRequester.PermissionType.audio())
            }
        }
    }


    private fun bindViews() {
        rv_stationList = rootView!!.findViewById(R.id.rv_radio_page)
        container_no_data = rootView!!.findViewById(R.id.container_no_data)
        tv_nocontent = rootView?.findViewById(R.id.tv_radiopage_nocontent)
        iv_icon = rootView?.findViewById(R.id.iv_radiopage_icon)
        database = RadioRepository(context!!)
    }

    private fun showList(items: ArrayList<RadioModel.Datum>) {
        if (radioAdapter == null) {
            // The adapter is built once from the first list, with mode == 1 as its boolean flag;
            // later loads only swap its items through setStationLists.
            radioAdapter = RadioAdapter2(activity!!, mode, items, mode == 1, this)
            rv_stationList?.layoutManager = LinearLayoutManager(context!!)
            rv_stationList?.adapter = radioAdapter
        } else {
            radioAdapter!!.setStationLists(items)
        }
    }

    override fun onItemClick(radioModel: RadioModel.Datum, position: Int) {
        playStation(position)
    }

    private fun playStation(index: Int){
        // Each station becomes one SongContractor in list order, with the stream URL filling three
        // slots, the artwork filling two, and null fields turned into empty strings, so
        // currentPosition = index points at the tapped station.
        val songDataContainer = MusicDataContractor()
        val songList = ArrayList<MusicDataContractor.SongContractor>()
        for (station in stationList){
            songList.add(
                songDataContainer.SongContractor(
                    station.name ?: "",
                    station.station ?: "",
                    "",
                    0, 0,
                    station.streamUrl ?: "",
                    station.streamUrl ?: "",
                    station.streamUrl ?: "",
                    station.artwork ?: "",
                    station.artwork ?: "",
                    AppConstants.IntentKeys.streamSource(),
                    false,"","",""
                )
            )
        }
        songDataContainer.currentPosition = index
        songDataContainer.songContractors = songList
        songDataContainer.id = index
        songDataContainer.playerType = 1
        (context!! as DashboardActivity).playSong(AppConstants.IntentKeys.songPlayTag(), songDataContainer)
    }

    override fun onFavouriteClick(radioModel: RadioModel.Datum, position: Int) {
        var message = ""
        database?.let {
            val model: RadioDbEntity
            // The favourite flag is toggled: a station that is already a favourite is saved with
            // "0" and any other station with "1", both keyed by fmId converted to Long, which
            // throws if fmId is null.
            if (it.isFavourite(radioModel.fmId!!.toLong())) {
                model = RadioDbEntity(
                    radioModel.fmId!!.toLong(),
                    radioModel.streamUrl,
                    radioModel.link,
                    radioModel.artwork,
                    "0",
                    radioModel.name,
                    "",
                    radioModel.station,
                    ""
                )
                message = "Radio station removed from favourites."
            } else {
                model = RadioDbEntity(
                    radioModel.fmId!!.toLong(),
                    radioModel.streamUrl,
                    radioModel.link,
                    radioModel.artwork,
                    "1",
                    radioModel.name,
                    "",
                    radioModel.station,
                    ""
                )
                message = "Radio station set as favourite"
            }
            // The toast appears only when save returns true; the refresh below runs either way.
            if (it.save(model))DialogHelper.showToast(context!!,message)

            // In mode 2 the list consists of favourites, so it is reloaded to add or drop the
            // station; in other modes only the tapped row is redrawn to show its new state.
            if (mode==2){
                loadStations()
            }else{
                radioAdapter?.notifyItemChanged(position)
            }
        }
    }

    // Throws when no RadioFragment is attached; callers catch it.
    fun findTabFragment(): Fragment {
        // Returns the first RadioFragment in the activity's fragment manager; any failure,
        // including a host that is not a DashboardActivity, becomes a KotlinNullPointerException.
        try {
            val activity = activity as DashboardActivity
            val fragmentManager: FragmentManager? = activity.supportFragmentManager
            if (fragmentManager != null) {
                val fragments: List<androidx.fragment.app.Fragment> = fragmentManager.fragments
                for (fragment in fragments) {
                    if (fragment is RadioFragment) {
                        return fragment
                    }
                }
            }
        } catch (e: Exception) {
            throw KotlinNullPointerException()
        }
        throw KotlinNullPointerException()
    }

    fun showEmptyState(show: Boolean){
        var message = ""
        var imageRes = 0

        // The text and icon depend only on mode: mode 2 shows the favourites text with the heart,
        // and every other mode shows the generic radio text.
        if (mode == 2){
            message = "No favourites available."
            imageRes = R.drawable.ic_heart
        }else{
            message = "No radio stations available at the moment."
            imageRes = R.drawable.radio
        }
        // show = true hides the list and shows the placeholder; false does the reverse.
        if (show){
            container_no_data!!.visibility = View.VISIBLE
            tv_nocontent?.text = message
            iv_icon?.setImageResource(imageRes)
            rv_stationList?.visibility = View.GONE
        }else{
            container_no_data?.visibility = View.GONE
            rv_stationList?.visibility = View.VISIBLE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page becomes visible, favourites mode reloads from the repository, and the
        // parent RadioFragment, if attached, is told the selected tab through mode; a missing
        // parent throws from findTabFragment and is printed here.
        if (isVisibleToUser){
            try {
                if (mode == 2) loadStations()

                if (findTabFragment() != null) {
                    (findTabFragment() as RadioFragment).setSelectedTab(mode)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    override fun onAdsLoaded(nativeAdsManager: NativeAdsManager) {
        // New native ads only refresh the ad slots of an adapter that already exists; before the
        // first list is shown, nothing happens.
        radioAdapter?.refreshAds()
    }
}
