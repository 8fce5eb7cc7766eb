/*
 * Shows a bottom sheet with cancel and hold actions for one pending task in a list. Both actions
 * show only when the task's status is "Pending". Each tap dismisses the sheet and passes the task
 * and its list position to the listener. onAttach resolves the listener and reads "pendingTask"
 * and "position" from the arguments before onViewCreated runs setUpViews, so the status check sees
 * the task from the arguments.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.BottomSheetPendingTasksBinding
import com.talrarex.sentinelprofesional.models.PendingTask
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OptionsPendingTasksBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var binding: BottomSheetPendingTasksBinding

    private var mListener: ItemClickListener? = null
    /**
     * Replaced in onAttach by a PendingTask found under "pendingTask" in the arguments.
     */
    var pendingTask: PendingTask? = null
    /**
     * Stays null only when there are no arguments and nothing set it directly. With any arguments
     * bundle, onAttach gives it a value.
     */
    var position: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetPendingTasksBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    private fun setUpViews() {
        binding.cancelTask.setOnClickListener {
            dismissAllowingStateLoss()
            // A tap with a missing task or position only closes the sheet and reports nothing.
            if(pendingTask != null && position != null) {
                mListener?.onCancelTaskClick(pendingTask!!, position!!)
            }


        }

        this.binding.optionHeld.setOnClickListener {
            dismissAllowingStateLoss()
            if(pendingTask != null && position != null) {
                mListener?.onHeldTaskClick(pendingTask!!, position!!)
            }
        }

        // Case-sensitive exact match: a null task or any other status, such as "pending", hides
        // both actions.
        if(pendingTask?.status == "Pending"){
            binding.optionHeld.visibility = View.VISIBLE
            binding.cancelTask.visibility = View.VISIBLE
        }else{
            binding.optionHeld.visibility = View.GONE
            binding.cancelTask.visibility = View.GONE
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // newInstance sets the listener; a fragment recreated by the system takes the fragment or
        // activity that showed it, and throws only if that is not a listener.
        if (mListener == null) mListener = (parentFragment ?: context) as? ItemClickListener
        if (mListener == null) {
            throw RuntimeException(
                context.toString() + " must implement ItemClickListener"
            )
        }


        (arguments?.getSerializable("pendingTask") as? PendingTask)?.let {
            pendingTask = it
        }
        arguments?.let {
            // getInt returns 0 when the key is absent, so a bundle without "position" makes the
            // position 0. That also overwrites any value set directly.
            position = it.getInt("position")
        }


    }

    override fun onDetach() {
        super.onDetach()
        // Stops later clicks from reaching a host that is no longer attached.
        mListener = null
    }

    interface ItemClickListener {
        fun onCancelTaskClick(pendingTask: PendingTask, position: Int)
        fun onHeldTaskClick(pendingTask: PendingTask, position: Int)

    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle, mListener: ItemClickListener): OptionsPendingTasksBottomSheetFragment {
            val fragment = OptionsPendingTasksBottomSheetFragment()
            fragment.arguments = bundle
            fragment.mListener = mListener
            return fragment
        }
    }
}
