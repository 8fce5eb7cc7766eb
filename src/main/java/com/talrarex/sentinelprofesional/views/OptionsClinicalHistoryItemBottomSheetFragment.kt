/*
 * Shows a bottom sheet of options for one clinical history item, where the history option appears
 * only when the item is a CHSActivityData. In onAttach the fragment gets its listener and reads
 * the item from the "chsItemData" argument. This runs before onViewCreated calls setUpViews, so
 * the option's visibility reflects that argument. A tap closes the sheet and passes the item to
 * the listener, and onDetach then drops the listener.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.BottomSheetClinicalHistoryBinding
import com.talrarex.sentinelprofesional.models.CHSActivityData
import com.talrarex.sentinelprofesional.models.CHSItemData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OptionsClinicalHistoryItemBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetClinicalHistoryBinding

    private var mListener: ItemClickListener? = null
    /**
     * May be set directly, but a CHSItemData found in the arguments replaces it in onAttach. If it
     * is null, setUpViews leaves the option with its layout visibility and no click handler.
     */
    var chsItemData: CHSItemData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's bottom sheet theme before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetClinicalHistoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    private fun setUpViews() {
        // Visibility and click handler are set only when an item exists.
        chsItemData?.let {
            this.binding.optionHistory.visibility  = when(it){
                is CHSActivityData -> View.VISIBLE
                else -> View.GONE
            }

            this.binding.optionHistory.setOnClickListener {
                // Closes the sheet first; the allowing-state-loss variant does not throw if the
                // host has already saved its state.
                dismissAllowingStateLoss()
                // Reads the field again at click time, and reports only CHSActivityData items,
                // matching the visibility rule above.
                chsItemData?.let {
                    if (it is CHSActivityData){
                        mListener?.onHistoryClick(it)
                    }
                }


            }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // newInstance sets the listener; a fragment recreated by the system takes the fragment or
        // activity that showed it, and fails only if that is not a listener.
        if (mListener == null) mListener = (parentFragment ?: context) as? ItemClickListener
        if (mListener == null) {
            throw RuntimeException(
                context.toString() + " must implement ItemClickListener"
            )
        }

        (arguments?.getSerializable("chsItemData") as? CHSItemData)?.let {
            chsItemData = it
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach a click finds no listener and reports nothing.
        mListener = null
    }

    interface ItemClickListener {
        fun onHistoryClick(chsActivityData: CHSActivityData)

    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle, mListener: ItemClickListener): OptionsClinicalHistoryItemBottomSheetFragment {
            val fragment = OptionsClinicalHistoryItemBottomSheetFragment()
            fragment.arguments = bundle
            fragment.mListener = mListener
            return fragment
        }
    }
}
