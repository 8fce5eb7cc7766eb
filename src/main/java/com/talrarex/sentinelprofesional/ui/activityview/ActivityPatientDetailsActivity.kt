/*
 * Shows one activity plan on a read-only screen. The view model publishes the plan through
 * LiveData, and each non-null emission goes to setData. setData fills in the name, description,
 * icon, the disabled spinners and the start and end dates, then calls selectPattern, which shows
 * or hides the times, weekdays and days grids and the repeat spinner according to the plan's
 * pattern string. onCreate gives each grid its layout manager and a RecyclerPatternsAdapter built
 * from view model lists. The companion factory opens the screen through an ActivityResultLauncher,
 * which receives RESULT_OK when the screen closes.
 */
package com.talrarex.sentinelprofesional.ui.activityview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityPlanPatientDetailsBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.Pattern
import com.talrarex.sentinelprofesional.views.RecyclerPatternsAdapter

class ActivityPatientDetailsActivity : AppCompatActivity() {
    lateinit var binding: ActivityPlanPatientDetailsBinding

    private lateinit var activityPatientDetailsViewModel: ActivityPatientDetailsViewModel

    private lateinit var adapterTimes: RecyclerPatternsAdapter
    private lateinit var adapterWeekDays: RecyclerPatternsAdapter
    private lateinit var adapterDays: RecyclerPatternsAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlanPatientDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModelProvider scopes the view model to this activity, so the same instance and its
        // plan survive configuration changes such as rotation.
        activityPatientDetailsViewModel = ViewModelProvider(this)[ActivityPatientDetailsViewModel::class.java]
        // Returning tells the caller to reload its plans
        setResult(Activity.RESULT_OK, Intent())

        // LiveData delivers values only once this activity is at least STARTED, so setData runs
        // after onCreate has set up every grid. Null emissions are skipped.
        activityPatientDetailsViewModel.activityPlan.observe(this) { it ->
            it?.let {
                setData(it)
            }
        }

        val context: Context = this

        // In a horizontal GridLayoutManager the span count is the number of rows, so times are
        // laid out six rows high and scroll sideways. Each cell is a quarter of the screen width.
        var gridLayoutManager = GridLayoutManager(context, 6, RecyclerView.HORIZONTAL, false);
        val timesCellSize = calculateSizeOfView(context, 4)

        binding.collectionTimes.layoutManager = gridLayoutManager
        // Turning clipping off lets cells draw into the padding and beyond their own bounds.
        binding.collectionTimes.setClipToPadding(false)
        binding.collectionTimes.setClipChildren(false)

        // The click callback is empty, so tapping a cell changes nothing in the view model and the
        // plan stays view-only.
        adapterTimes = RecyclerPatternsAdapter(
            0,
            activityPatientDetailsViewModel.times,
            activityPatientDetailsViewModel.timesSelected,
            timesCellSize
        ) { element: String?, selected: Int -> }

        binding.collectionTimes.adapter = adapterTimes

        // Weekdays use four rows with cells half the screen wide, for example 540 px on a 1080 px
        // wide display.
        gridLayoutManager = GridLayoutManager(context, 4, RecyclerView.HORIZONTAL, false);

        binding.collectionWeekdays.layoutManager = gridLayoutManager


        val weekDaysCellSize = calculateSizeOfView(context, 2)

        adapterWeekDays = RecyclerPatternsAdapter(
            2,
            activityPatientDetailsViewModel.daysOfWeek,
            activityPatientDetailsViewModel.daysOfWeekSelected,
            weekDaysCellSize
        ) { element: String?, selected: Int -> }
        binding.collectionWeekdays.adapter = adapterWeekDays

        val daysCellSize = calculateSizeOfView(context, 4)

        gridLayoutManager = GridLayoutManager(context, 6, RecyclerView.HORIZONTAL, false);
        binding.collectionDays.layoutManager = gridLayoutManager

        adapterDays = RecyclerPatternsAdapter(
            1,
            activityPatientDetailsViewModel.days,
            activityPatientDetailsViewModel.daysSelected,
            daysCellSize
        ) { element: String?, selected: Int -> }
        binding.collectionDays.adapter = adapterDays

    }

    /**
     * Integer division drops the remainder: 1080 px over 4 columns gives 270, and 1081 px also
     * gives 270.
     */
    private fun calculateSizeOfView(context: Context, columns: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics.widthPixels / columns
    }

    fun setData(activityPlan: ActivityPlan) {

        binding.nameActivity.text = activityPlan.name
        binding.descriptionActivity.text = activityPlan.explanation

        binding.iconActivity.setImageDrawable(
            activityPlan.getIcon(
                binding.root.context
            )
        )

        // Both spinners get the view model's full list, and each is disabled so the user can only
        // read it. selectPattern picks which entry is shown.
        var adapter = ArrayAdapter(
            binding.root.context,
            R.layout.spinner_person_drop_item,
            activityPatientDetailsViewModel.patternsNames
        )

        adapter.setDropDownViewResource(R.layout.spinner_person_drop_item)
        binding.spinnerPattern.adapter = adapter
        binding.spinnerPattern.isEnabled = false

        adapter = ArrayAdapter(
            binding.root.context,
            R.layout.spinner_person_drop_item,
            activityPatientDetailsViewModel.dayInterval
        )

        adapter.setDropDownViewResource(R.layout.spinner_person_drop_item)
        binding.spinnerCant.adapter = adapter
        binding.spinnerCant.isEnabled = false

        binding.dateStartField.text =
            DateTimeHelper.getTimeDescription(activityPlan.startDate)

        // The checkbox is disabled, and its checked state only shows whether the plan has an end
        // value.
        binding.activeEnd.isEnabled = false

        if (activityPlan.end == null) {
            binding.activeEnd.isChecked = false
            binding.dateEndLl.visibility = View.GONE
        } else {
            binding.activeEnd.isChecked = true
            binding.dateEndLl.visibility = View.VISIBLE
            // If getDate returns null, the field is set to empty text, so no end date from an
            // earlier emission is left on screen.
            DateTimeHelper.getDate(activityPlan.end)?.let {
                binding.dateEndField.text = DateTimeHelper.getTimeDescription(
                    it
                )
            } ?:
            run {
                binding.dateEndField.text = ""
            }
        }

        // This runs last because setSelection in selectPattern needs the spinner adapters assigned
        // above.
        selectPattern(activityPlan.pattern)
    }

    /**
     * When the pattern is null, only the repeat spinner is hidden, and the three grids keep
     * whatever visibility they already had.
     */
    private fun selectPattern(pattern: Pattern?) {
        pattern?.let { it ->

            val hidesRepeat =
                (it.pattern == "None" ||
                        it.pattern == "OnlyOnce" ||
                        it.pattern == "BiWeekly" ||
                        it.pattern == "BiMonthly" ||
                        it.pattern == "Quarterly" ||
                        it.pattern == "HalfYearly" ||
                        it.pattern == "Yearly")

            // A null index falls back to 0, the first entry of each list.
            binding.spinnerPattern.setSelection(activityPatientDetailsViewModel.selectedPatternIndex ?: 0)
            binding.spinnerCant.setSelection(activityPatientDetailsViewModel.selectedDayIntervalIndex ?: 0)

            // For example, "Weekly" shows times and the repeat spinner here, and the when block
            // then shows weekdays, hides days and sets the unit to " semana".
            binding.collectionTimes.visibility =
                if (!(it.pattern == "None" || it.pattern == "OnlyOnce")) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            binding.backgroundSpinnerRepeat.visibility =
                if (hidesRepeat) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // Each branch sets the unit label shown beside the repeat spinner and decides which
            // grid, days or weekdays, is visible.
            when (it.pattern) {
                "Daily",
                "OnlyOnce",
                "None" -> {
                    binding.collectionDays.visibility = View.GONE

                    // The "Daily"/"OnlyOnce"/"None" branch overrides the repeat-spinner and times
                    // visibility set above: "Daily" is not in the hidesRepeat list, so it
                    // shows both, while "OnlyOnce" and "None" hide them again.
                    binding.backgroundSpinnerRepeat.visibility =
                        if (it.pattern == "Daily") {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    binding.collectionTimes.visibility = if (it.pattern == "Daily") {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    binding.repeatUnit.text = " día"

                }
                "Weekly", "BiWeekly" -> {

                    binding.collectionDays.visibility = View.GONE
                    binding.collectionWeekdays.visibility = View.VISIBLE
                    binding.repeatUnit.text = " semana"

                    binding.collectionTimes.visibility = View.VISIBLE
                }
                "Monthly", "BiMonthly", "Quarterly",
                "HalfYearly", "Yearly" -> {

                    binding.collectionDays.visibility = View.VISIBLE
                    binding.collectionWeekdays.visibility = View.GONE
                    binding.repeatUnit.text = " mes"

                    binding.collectionTimes.visibility = View.VISIBLE
                }
                else ->{
                    // An unrecognised pattern hides all three grids. The repeat spinner stays
                    // visible because the pattern is not on the hidesRepeat list, and the unit
                    // label keeps its previous text.
                    binding.collectionDays.visibility = View.GONE
                    binding.collectionWeekdays.visibility = View.GONE
                    binding.collectionTimes.visibility = View.GONE
                }
            }
        } ?: run{
            binding.backgroundSpinnerRepeat.visibility = View.GONE
        }
    }

    companion object Factory {

        /**
         * The plan is put into the intent extras under the key "activityPlan". Launching through
         * the caller's launcher sends the result to that launcher's registered callback.
         */
        fun viewActivityPlanDetails(
            activity: FragmentActivity?,
            activityPlan: ActivityPlan,
            callback: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, ActivityPatientDetailsActivity::class.java)
            intent.putExtra("activityPlan", activityPlan)

            callback.launch(intent)
        }
    }

    /**
     * The toolbar's home button closes the screen through onBackPressed and consumes the event.
     * Every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        println("onOptionsItemSelected ${item.itemId}")
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
