/*
 * Shows a bottom sheet that lists the encoders of one EncoderTypeEnum. The user can narrow the
 * list with a search query, and the tapped entry is handed, with the observation ID, to an
 * ItemClickListener before the sheet closes. Arguments and the listener are read in onAttach. The
 * list and search bar are wired in setUpViews, and fetchData then asks
 * ObservationValueEncoder.Factory for entries and fills the adapter. textFilter is shared state:
 * each submitted query replaces it and triggers a fresh fetch.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.BottomSheetRegisterTaskEncoderBinding
import com.talrarex.sentinelprofesional.models.EncoderEntry
import com.talrarex.sentinelprofesional.models.EncoderTypeEnum
import com.talrarex.sentinelprofesional.models.ObservationValueEncoder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.ArrayList

class RegisterTaskEncoderOptionBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var binding: BottomSheetRegisterTaskEncoderBinding
    private var mListener: ItemClickListener? = null
    /**
     * Starts empty, so the first fetch runs without a query; onQueryTextSubmit overwrites it.
     */
    var textFilter: String? = ""
    var encoderType: EncoderTypeEnum? = null
    var observationID: Int? = null
    var encoders: List<EncoderEntry>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it is called in onCreate
        // and not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetRegisterTaskEncoderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setUpViews must come first: fetchData delivers its results through the adapter installed
        // there, and its as? cast would drop them if no RecyclerEncodersAdapter were set.
        setUpViews()
        fetchData()
    }

    private fun fetchData() {
        // The list is hidden and the empty view reused as a loading message until the callback
        // decides which of the two to show; with encoderType null nothing is requested.
        binding.recyclerEncoderTypes.visibility = View.INVISIBLE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyView.text = getText(R.string.loading)

        encoderType?.let {
            ObservationValueEncoder.Factory.getEncoders(
                textFilter,
                true,
                false,
                null,
                it
            ) { encoderTypeFetched, error ->
                val mainHandler = Handler(Looper.getMainLooper())
                // The callback may arrive off the main thread, so view updates are posted to the
                // main looper; a sheet closed meanwhile is left alone, and a failed fetch shows
                // its error instead of the not-found text.
                mainHandler.post {
                    if (!isAdded) return@post
                    if (encoderTypeFetched.isEmpty()) {
                        binding.recyclerEncoderTypes.visibility = View.INVISIBLE
                        binding.emptyView.visibility = View.VISIBLE
                        binding.emptyView.text =
                            error ?: this.getText(R.string.No_encoders_found)
                    } else {
                        binding.recyclerEncoderTypes.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.INVISIBLE
                        (binding.recyclerEncoderTypes.adapter as? RecyclerEncodersAdapter)?.setData(
                            encoderTypeFetched
                        )
                    }
                }
            }
        }
    }

    private fun setUpViews() {
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerEncoderTypes.layoutManager = layoutManager
        // The adapter starts with an empty list and is filled later by fetchData.
        binding.recyclerEncoderTypes.adapter =
            RecyclerEncodersAdapter(ArrayList<EncoderEntry>()) { item, position ->
                mListener?.let {
                    System.out.println("mListener")
                    item?.let { it1 ->
                        System.out.println("mListener encoder")

                        observationID?.let { id ->
                            mListener?.encoderSelected(it1, id)
                        }
                    }

                }
                dismissAllowingStateLoss()
            }

        binding.searchBar.queryHint = getText(R.string.search_hint)

        // Returning true overrides SearchView's default close behaviour of clearing the query and
        // collapsing the field.
        binding.searchBar.setOnCloseListener {
            true
        }
        binding.searchBar.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                textFilter = query
                // Focus leaves the search field before the list is reloaded with the new filter.
                binding.searchBar.clearFocus()
                fetchData()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Typing alone triggers no fetch; only a submitted query changes textFilter.
                return true
            }
        })
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // newInstance sets mListener; a fragment re-created by the system takes the fragment or
        // activity that showed it, and this throws only if that is not a listener.
        if (mListener == null) mListener = (parentFragment ?: context) as? ItemClickListener
        mListener ?: throw RuntimeException(
            "$context must implement ItemClickListener"
        )
        // The cast yields null when the key is missing or holds another type, and fetchData then
        // requests nothing.
        encoderType = arguments?.getSerializable("encoderType") as? EncoderTypeEnum
        // Bundle.getInt returns 0 for a missing key, so observationID is null only when there are
        // no arguments at all.
        observationID = arguments?.getInt("observationID")
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so a later attach takes the listener from its host again.
        mListener = null
    }

    interface ItemClickListener {
        fun encoderSelected(encoder: EncoderEntry, observationID: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle, mListener: ItemClickListener): RegisterTaskEncoderOptionBottomSheetFragment {
            val fragment = RegisterTaskEncoderOptionBottomSheetFragment()
            fragment.arguments = bundle
            // Setting mListener here makes onAttach keep it instead of looking it up from the
            // parent fragment or context.
            fragment.mListener = mListener
            return fragment
        }
    }
}
