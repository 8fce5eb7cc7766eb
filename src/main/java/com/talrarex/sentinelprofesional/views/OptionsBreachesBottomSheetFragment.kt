/*
 * Bottom sheet that offers a reset action for a Breaches object. newInstance stores the arguments
 * and the listener. onAttach reads "breaches" from the arguments and, if needed, looks up the
 * listener on the parent fragment or host. Tapping reset dismisses the sheet and then reports the
 * breaches to the listener. The host calls showOptions once permissions are known, which hides the
 * loading indicator and shows reset only to editors.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.BottomSheetBreachesBinding
import com.talrarex.sentinelprofesional.models.Breaches
import com.talrarex.sentinelprofesional.models.PermissionStatus
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OptionsBreachesBottomSheetFragment: BottomSheetDialogFragment() {

    /**
     * It is assigned in onCreateView. Calling showOptions before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetBreachesBinding
    var breaches : Breaches? = null

    interface ItemClickListener {
        fun onResetBreachesClick(breaches: Breaches)
    }

    private var mListener: ItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set here, before the dialog is created, for it to take effect.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetBreachesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    private fun setUpViews() {
        binding.optionReset.setOnClickListener {
            dismissAllowingStateLoss()
            // If no breaches were passed in the arguments, the tap only dismisses the sheet.
            breaches?.let { b -> mListener?.onResetBreachesClick(b) }
        }
    }

    fun showOptions(permissionStatus: PermissionStatus){
        Log.d("showOptions","showOptions ${permissionStatus.canEdit}")
        binding.loading.visibility = View.INVISIBLE
        // INVISIBLE keeps the option's space, so the sheet keeps its height.
        binding.optionReset.visibility = if (permissionStatus.canEdit) { View.VISIBLE } else { View.INVISIBLE }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is provided through newInstance; a fragment recreated by the system takes
        // the fragment or activity that showed it.
        if (mListener == null) mListener = (parentFragment ?: context) as? ItemClickListener
        // The fragment fails fast if no listener was given and none can be found.
        if (mListener == null) {
            throw RuntimeException("$context must implement ItemClickListener")
        }

        // A missing key or a value of the wrong type leaves breaches as it was.
        arguments?.getSerializable("breaches").let {
            (it as? Breaches)?.let { m ->
                this.breaches = m
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener drops the reference to the host. A later onAttach looks it up
        // again.
        mListener = null
    }

    companion object{
        @JvmStatic
        fun newInstance(bundle: Bundle, mListener : ItemClickListener) : OptionsBreachesBottomSheetFragment = OptionsBreachesBottomSheetFragment().apply {
            arguments = bundle
            this.mListener = mListener
        }
    }

}
