/*
 * Shows a paged, searchable list of patients whose data, filter values and page state live in
 * PatientsViewModel. The fragment observes two LiveData streams: the patient list, which fills the
 * adapter and toggles an empty-state label, and profile images, which are matched to patients
 * already shown. Scrolling near the end calls loadMoreData, which adds a loading row and requests
 * the next page. A search submit or a result from PatientsFilterActivity updates the view model's
 * filters and reloads from the start. Filter values go to the filter screen as arguments and come
 * back as intent extras.
 */
package com.talrarex.sentinelprofesional.ui.patients

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.FragmentPatientsBinding
import com.talrarex.sentinelprofesional.ui.patientsFilters.PatientsFilterActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.views.OnLoadMoreListener
import com.talrarex.sentinelprofesional.views.RecyclerPatientsAdapter
import com.talrarex.sentinelprofesional.views.RecyclerViewLoadMoreScroll

class PatientsFragment : Fragment() {

    private lateinit var patientsViewModel: PatientsViewModel
    lateinit var binding: FragmentPatientsBinding
    lateinit var scrollListener: RecyclerViewLoadMoreScroll
    private lateinit var adapter: RecyclerPatientsAdapter







    companion object Factory {
        /**
         * The bundle always sets hideToolbar to true. A fragment built here therefore hides its
         * own app bar and needs the host's action bar for the filter item, which
         * onOptionsItemSelected forwards.
         */
        fun newInstance(state: String?,onlyHeld: Boolean): Fragment {
            return PatientsFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("hideToolbar",true)
                bundle.putBoolean("onlyHeld",onlyHeld)
                arguments = bundle
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping the view model to this fragment lets the filters and loaded pages outlive a
        // recreated view, so the observers below may get a list straight away.
        patientsViewModel =
            ViewModelProvider(this).get(PatientsViewModel::class.java)
        binding = FragmentPatientsBinding.inflate(layoutInflater)

       // When no arguments are set, as with a fragment made by the plain constructor, the value
       // defaults to false and the toolbar stays visible.
       val hideToolbar = arguments?.getBoolean("hideToolbar",false) ?: false
        if(hideToolbar){
            binding.appBar.visibility=View.GONE
        }


        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerPatients.layoutManager = layoutManager
        // The adapter starts empty and is filled only by the patients observer; a tapped patient
        // goes to PatientDetailsActivity together with the host activity.
        adapter = RecyclerPatientsAdapter(ArrayList()) {
            PatientDetailsActivity.Factory.viewPatientDetails(activity,it)




        }
        binding.recyclerPatients.adapter = adapter
        // The listener calls onLoadMore once per scroll trigger. The patients observer calls
        // setLoaded after each delivery, so a new page can be requested again.
        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        scrollListener.setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore() {
                println("loadMore")
                loadMoreData()
            }
        })

        binding.recyclerPatients.addOnScrollListener(scrollListener)





        binding.searchBar.queryHint=this.resources.getText(R.string.search_hint)
        // Returning true overrides SearchView's default close handling.
        binding.searchBar.setOnCloseListener {
            true
        }
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {


                // Only the name filter is replaced; the other filters stay as they were. Passing
                // true asks for a fresh first page, while loadMoreData passes false to fetch the
                // next one.
                patientsViewModel.filterPatientName=query
                binding.searchBar.clearFocus()
                patientsViewModel.loadData(true)
                return true
            }

            // Typing alone never reloads; a search runs only on submit.
            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })
        // Each delivery first removes the loading row added by loadMoreData and re-arms the scroll
        // listener. With an empty list, the label shows the loading text while the view model's
        // loading flag is set, and the no-patients text otherwise.
        patientsViewModel.patients.observe(viewLifecycleOwner, Observer {

            val patients = patientsViewModel.patients.value
            val firstTime = patientsViewModel.firstTime
            adapter.removeLoadingView()
            scrollListener.setLoaded()
            if(patients!= null) {
                adapter.setData(patients,firstTime)
                if(patients.isNotEmpty()) {
                    binding.recyclerPatients.visibility=View.VISIBLE
                    binding.emptyView.visibility=View.INVISIBLE
                } else {
                    binding.recyclerPatients.visibility=View.INVISIBLE
                    binding.emptyView.visibility=View.VISIBLE
                    if(patientsViewModel.loading){
                        binding.emptyView.text = this.resources.getText(R.string.loading_patients)
                    } else {
                        binding.emptyView.text = this.resources.getText(R.string.No_patients_found)
                    }

                }
            }
        })
        // Images are matched to the current patients by personID and written into the list items
        // in place; only matched rows are redrawn. For example, with three patients and images for
        // two, there are two notifyItemChanged calls.
        patientsViewModel.imageProfile.observe(viewLifecycleOwner, Observer {
            val imageProfile = patientsViewModel.imageProfile.value
            val patients = patientsViewModel.patients.value
            if(imageProfile != null && patients != null){
                if(imageProfile.isNotEmpty()){
                    patients.forEachIndexed { index, item ->
                        val imageProfile = imageProfile.firstOrNull {
                            it.personID == item.personID
                        }
                        if (imageProfile != null) {
                            patients[index].imageProfile = imageProfile
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        })
        binding.toolbar.setOnMenuItemClickListener {
            when(it?.itemId){
                R.id.action_filter -> {
                    // The nullable held status is sent as text: "Held", "unHeld", or "Any" when
                    // null. The result handler maps it back, and any other string there becomes
                    // null.
                    val heldStatus = when(patientsViewModel.selectedHeldStatus){
                        true -> "Held"
                        false -> "unHeld"
                        null -> "Any"
                    }
                    // The current filter values and the filtersResult launcher are passed, so the
                    // chosen filters come back to the callback below.
                    PatientsFilterActivity.Factory.viewPatientsFilters(activity,patientsViewModel.selectedAlertLevel,patientsViewModel.filterPatientName,patientsViewModel.filterPatientLastname,patientsViewModel.filterPatientSecondLastname,patientsViewModel.filterOnlyMe,heldStatus,patientsViewModel.filterBirthday,patientsViewModel.filterRoomNumber,
                    patientsViewModel.filterDiningRoomNumber,patientsViewModel.filterDiningTableNumber,patientsViewModel.filterLivingGroup,filtersResult)


                    return@setOnMenuItemClickListener true

                }

            }
            // Returning false for other items lets other menu handlers process them.
            return@setOnMenuItemClickListener false
        }
        return binding.root

    }


        /**
         * A page is requested only while fewer patients are loaded than totalPatients. For
         * example, with 20 loaded of 45, a loading row is added and loadData(false) runs; at 45 of
         * 45 nothing happens. A null list is ignored.
         */
        fun loadMoreData(){
            val patients = patientsViewModel.patients.value
            if(patients != null) {
                val loadedPatients = patients.size
                println("total ${loadedPatients} + ${patientsViewModel.totalPatients}")
                if(loadedPatients<patientsViewModel.totalPatients){
                    adapter.addLoadingView()
                    patientsViewModel.loadData(false)

                }
            }
        }


        /**
         * The launcher is registered as a property initializer, so it is in place when the
         * fragment is constructed. The Activity Result API requires registration before the
         * fragment is started.
         */
        private val filtersResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->



            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                val data: Intent? = result.data

                if (data != null) {
                    // onlyMe defaults to true when the extra is absent. A missing string extra
                    // gives null, which clears that filter in the view model.
                    patientsViewModel.filterOnlyMe = data.getBooleanExtra("onlyMe",true)
                    patientsViewModel.filterPatientName = data.getStringExtra("nameQuery")
                    patientsViewModel.filterPatientLastname = data.getStringExtra("lastnameQuery")
                    patientsViewModel.filterPatientSecondLastname = data.getStringExtra("lastname2Query")
                    patientsViewModel.selectedAlertLevel = data.getStringExtra("alertLevel")
                    val heldStatus = data.getStringExtra("breaches")
                    patientsViewModel.selectedHeldStatus = when(heldStatus){
                        "Held" -> true
                        "unHeld" -> false
                        else -> null
                    }
                    patientsViewModel.filterBirthday = data.getStringExtra("birthdayQuery")
                    patientsViewModel.filterRoomNumber = data.getStringExtra("roomNumberQuery")
                    patientsViewModel.filterDiningRoomNumber = data.getStringExtra("diningRoomNumberQuery")
                    patientsViewModel.filterDiningTableNumber = data.getStringExtra("diningTableNumberQuery")
                    patientsViewModel.filterLivingGroup = data.getStringExtra("livingGroupQuery")

                    // After all filters are copied over, the list reloads from the first page.
                    patientsViewModel.loadData(true)
                }

            }
        }



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // This lets onCreateOptionsMenu add menu_patients to the host's menu.
        setHasOptionsMenu(true)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_patients,menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    // A host that hides this fragment's toolbar (PatientsActivity) shows the item in its own
    // action bar; the click runs the toolbar's handler.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // If the toolbar's menu has no item with that id, performIdentifierAction returns false
        // and the default fragment handling runs instead.
        return binding.toolbar.menu.performIdentifierAction(item.itemId, 0) || super.onOptionsItemSelected(item)
    }



}
