/*
 * Shows the breaches held by BreachesViewModel in a RecyclerView and shows the view model's error
 * messages as long toasts. Tapping a row's options button opens a bottom sheet for that breach,
 * asks the view model for the selected activity's permission, and keeps the sheet in a field so
 * the permission result goes to it only if its activityID still matches. A reset chosen in the
 * sheet comes back through onResetBreachesClick, which asks for confirmation before calling
 * removeBreach. The companion starts this screen, with or without a customerProcessID extra.
 */
package com.talrarex.sentinelprofesional.ui.breaches

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityBreachesBinding
import com.talrarex.sentinelprofesional.models.Breaches
import com.talrarex.sentinelprofesional.views.OptionsBreachesBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RecyclerBreachesAdapter

class BreachesActivity : AppCompatActivity(),
    OptionsBreachesBottomSheetFragment.ItemClickListener  {
    lateinit var binding: ActivityBreachesBinding

    private lateinit var breachesViewModel: BreachesViewModel

    private lateinit var adapter: RecyclerBreachesAdapter

    /**
     * Holds only the most recently opened sheet; each options tap replaces it.
     */
    private var optionsBreachesBottomSheetFragment: OptionsBreachesBottomSheetFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBreachesBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerBreaches.layoutManager = linearLayoutManager


        breachesViewModel = ViewModelProvider(this).get(BreachesViewModel::class.java)

        // A null list is ignored, so the adapter and empty view keep their last state.
        breachesViewModel.breaches.observe(this) { breaches ->

            if (breaches != null) {
                setData(breaches)
            }
        }

        breachesViewModel.error.observe(this) { message ->
            if (!message.isNullOrEmpty()) {
                val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
                toast.show()
            }
        }


        // The result arrives after the request in the adapter callback and is dropped when no
        // sheet has been opened yet.
        breachesViewModel.permissionSelectActivity.observe(this) { activity ->
            if (activity != null) {
                // Compares activityID so that a late permission result for another breach is not
                // shown in the current sheet.
                if (optionsBreachesBottomSheetFragment?.breaches?.activityID == activity.activityID)
                    optionsBreachesBottomSheetFragment?.showOptions(activity)
            }
        }

        // Starts empty; rows arrive only through setData once the view model publishes breaches.
        // The callback gets the tapped breach and the id of the tapped button.
        adapter = RecyclerBreachesAdapter(ArrayList()) { breaches, button ->

            //Show options menu
            if (button == R.id.btn_options && breaches != null) {
                Log.d("BreachesActivity", "View options")

                // Set Breaches to bottom sheet
                val args = Bundle()
                // The sheet receives the breach through its arguments under the key "breaches", so
                // Breaches must stay Serializable.
                args.putSerializable("breaches", breaches)
                val bottomSheetFragment = OptionsBreachesBottomSheetFragment.newInstance(args, this@BreachesActivity)
                bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)

                // Get Permission
                breachesViewModel.getPermissionSelectedActivity(breaches)

                optionsBreachesBottomSheetFragment = bottomSheetFragment
            }
        }

        binding.recyclerBreaches.adapter = adapter
    }


    fun setData(breaches: List<Breaches>) {
        // Update the adapter here
        adapter.setData(breaches)

        // An empty list shows a loading text while breachesViewModel.loading is true and a
        // no-breaches text otherwise. INVISIBLE keeps the empty view's space in the layout.
        if (breaches.isEmpty()) {
            // Get string
            if (breachesViewModel.loading) {
                binding.emptyView.text = getText(R.string.loading)
            } else {
                binding.emptyView.text = getText(R.string.no_breaches_found)
            }

            binding.emptyView.visibility = View.VISIBLE

        } else {

            binding.emptyView.visibility = View.INVISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object Factory {
        fun listBreachesActivity(activity: FragmentActivity?, customerProcessID: Int) {
            // With a null activity the method returns here, so nothing is started.
            val intent = Intent(activity ?: return, BreachesActivity::class.java)
            intent.putExtra("customerProcessID", customerProcessID)
            activity?.startActivity(intent)
        }

        // Create New activity list Breaches
        fun listBreachesActivity(activity: FragmentActivity?) {
            val intent = Intent(activity ?: return, BreachesActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    /**
     * Called by the bottom sheet through ItemClickListener, since this activity is passed to
     * newInstance.
     */
    override fun onResetBreachesClick(breaches: Breaches) {
        confirmResetBreaches(breaches)
    }

    private fun confirmResetBreaches(breaches: Breaches) {
        val builder = AlertDialog.Builder(this, R.style.Style_Dialog_Rounded_Corner)
        builder.setTitle("Resetear incumplimiento")
        // Only the positive button calls removeBreach; the neutral button just closes the dialog.
        builder.setMessage("¿Está usted seguro que quiere resetear el incumplimiento?")
            .setPositiveButton("Resetear incumplimiento") { dialog, _ ->
                // Reset the breach
                breachesViewModel.removeBreach(breaches)
                dialog.dismiss()
            }
            .setNeutralButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }

        // Create and show the alert dialog
        builder.create()
        builder.show()
    }
}
