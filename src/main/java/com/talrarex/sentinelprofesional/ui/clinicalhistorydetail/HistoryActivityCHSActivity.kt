package com.talrarex.sentinelprofesional.ui.clinicalhistorydetail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityHistoryChsactivityBinding
import com.talrarex.sentinelprofesional.models.CHSActivityData
import com.talrarex.sentinelprofesional.views.RecyclerChsItemDataAdapter

/**
 * Shows the activity list of one customer process and activity, started through Factory with both
 * IDs as extras.
 */
class HistoryActivityCHSActivity : AppCompatActivity() {

    // Inicializar la clase binding para poder usar las variables creadas en el XML
    lateinit var binding: ActivityHistoryChsactivityBinding

    // viewModel para esta actividad
    private lateinit var historyActivityCHSViewModel: HistoryActivityCHSViewModel

    // el adapter para especificar de que manera llenar la lista basada en el adapter
    private lateinit var adapter: RecyclerChsItemDataAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Instanciar la vista con el binding
        binding = ActivityHistoryChsactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Instanciar la clase viewModelProviders para usar la funcionalidad del ViewModel
        historyActivityCHSViewModel = ViewModelProvider(this).get(HistoryActivityCHSViewModel::class.java)

        // Inicializar el layout manager para el recyclerView
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerActivityData.layoutManager = layoutManager

        // Inicializar el adaptador de la lista
        adapter = RecyclerChsItemDataAdapter(ArrayList(), true, false) { _, _ -> }
        // asignar el adaptador al recyclerView
        binding.recyclerActivityData.adapter = adapter

        // Señalar que se debe observar y usar la funcionalidad que proviene de los datos instanciados en el viewModel
        historyActivityCHSViewModel.chsActivityDataList.observe(this, { chsActivityDataList ->
            chsActivityDataList?.let {
                // asignar la lista de datos al adaptador
                setData(it)
            }
        })
        historyActivityCHSViewModel.error.observe(this) {
            if (!it.isNullOrEmpty()) Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Si el arreglo está vacío, mostrar un texto informativo de que
     * aún no existen actividades
     */
    fun setData(activities: List<CHSActivityData>) {
        // The list is handed to the adapter before the empty check, so an empty list clears rows
        // that a previous result left on screen.
        this.adapter.setData(null, activities)
        if (activities.isEmpty()) {
            // The view model posts an empty list first with loading still true, so the first empty
            // result shows the loading text, not the no-activities text.
            if (historyActivityCHSViewModel.loading) {
                binding.emptyView.text = getText(R.string.loading)
            } else {
                binding.emptyView.text = getText(R.string.no_activities_found)
            }
            binding.emptyView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the empty text's layout space, so the list does not shift when it
            // switches between empty and filled.
            binding.emptyView.visibility = View.INVISIBLE
        }
    }

    /**
     * Incluir el botón back en el componente Toolbar
     */
    override fun onOptionsItemSelected(item: MenuItem)= when (item.itemId) {
        // android.R.id.home is the toolbar's up arrow; returning true marks the tap as handled.
        android.R.id.home -> {
            onBackPressed()
            true

        }
        else -> super.onOptionsItemSelected(item)
    }


    /**
     * Implementar una clase complementaria para generalizar el inicio de la actividad
     */
    companion object Factory {
        // método que se usa para iniciar la actividad
        fun viewHistoryActivityCHS(activity: FragmentActivity?, customerProcessID: Int, activityID: Int) {
            // instanciar la actividad con un intent
            val intent = Intent(activity, HistoryActivityCHSActivity::class.java)
            // These keys must match the ones the view model reads from SavedStateHandle; a renamed
            // key leaves that ID null and no data is ever requested.
            intent.putExtra("customerProcessID", customerProcessID)
            intent.putExtra("activityID", activityID)
            // comenzar la actividad
            activity?.startActivity(intent)
        }
    }

}
