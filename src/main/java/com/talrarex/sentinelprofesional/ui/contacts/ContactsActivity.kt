package com.talrarex.sentinelprofesional.ui.contacts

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
import com.talrarex.sentinelprofesional.databinding.ActivityContactsBinding
import com.talrarex.sentinelprofesional.models.ContactPerson
import com.talrarex.sentinelprofesional.views.OptionsBreachesBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RecyclerContactsAdapter

/**
 * Lists the contacts of one person, whose ID comes in through Factory as the "personID" extra.
 */
class ContactsActivity : AppCompatActivity() {

    // Inicializar la clase binding para poder usar las variables creadas en el XML
    lateinit var binding: ActivityContactsBinding

    // viewModel para esta actividad
    private lateinit var contactsViewModel: ContactsViewModel

    // el adapter para especificar de que manera llenar la lista basada en el adapter
    private lateinit var adapter: RecyclerContactsAdapter

    // BottomSheet general para mostrar diferentes opciones bajo la lista de Breaches
    // se colocan en listas independientes los diferentes ítems a mostrar
    private var optionsBreachesBottomSheetFragment: OptionsBreachesBottomSheetFragment? = null

    /**
     * The adapter is created after the observers are registered; setData uses the adapter, so the
     * observers must not call it before the adapter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Instanciar la vista con el binding
        binding = ActivityContactsBinding.inflate(layoutInflater)
        // The binding must be the content view before any binding.* view is used below.
        setContentView(binding.root)

        // Inicializar el layout manager para el recyclerView
        val layoutManager = LinearLayoutManager(this)
        // A RecyclerView draws nothing until it has a layout manager, so this is set before data
        // arrives.
        binding.recyclerContacts.layoutManager = layoutManager

        // Instanciar la clase viewModelProviders para usar la funcionalidad del ViewModel
        contactsViewModel = ViewModelProvider(this).get(ContactsViewModel::class.java)

        // Inicializar la lista de contactos y utilizar la función para llenarla con datos
        contactsViewModel.contactsPerson.observe(this, { contactsPerson ->
            contactsPerson?.let {
                // manejar el hecho de que existan datos, o que el arreglo esté vacío
                setData(it)
            }
        })

        // tomar las excepciones que se envían desde la clase ViewModel para manejarlas adecuadamente
        // en este caso se muestra una notificación tipo Toast
        contactsViewModel.error.observe(this, { exception ->
            exception?.let {
                // Empty messages are skipped so that clearing the error value does not show an
                // empty Toast.
                if (it.isNotEmpty()) {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }
            }
        })

        // suscribir funcionalidad para cuando en el hilo del ViewModel se responda a la solicitud de permisos al usuario
        contactsViewModel.permissionSelectActivity.observe(this, { status ->
            status?.let { _ ->
                optionsBreachesBottomSheetFragment?.let { bottomSheet ->
                    bottomSheet.breaches?.let { breaches ->
                        if (breaches.activityID == status.activityID) {
                            // Options are only shown when the reply is for the same activity the
                            // sheet currently shows; a reply for another activity is dropped.
                            bottomSheet.showOptions(status)
                        }
                    }
                }
            }
        })

        // Inicializar el adaptador de la lista
        adapter = RecyclerContactsAdapter(ArrayList(), true, {
            // la variable it se refiere al item que se seleccionó en la fila
        })

        // asignar el adaptador al recyclerView
        binding.recyclerContacts.adapter = adapter
    }

    /**
     * Si el arreglo está vacío, mostrar un texto informativo de que
     * aún no existen contactos
     */
    fun setData(contacts: List<ContactPerson>) {
        // The list goes to the adapter before the empty check, so an empty list also clears rows
        // that were shown before.
        this.adapter.setData(contacts, true)
        if (contacts.isEmpty()) {
            // While loading is true an empty list means the data has not arrived yet, so the
            // loading text is shown instead of the no-contacts text.
            if (contactsViewModel.loading) {
                binding.emptyView.text = getText(R.string.loading)
            } else {
                binding.emptyView.text = getText(R.string.no_contacts_found)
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
     * Implementar una clase complementaria para generalizar el inicio de la actividad.
     * De esta manera existe un método estático para iniciar la actividad, en nuestro caso "listContactsActivity"
     * y se recibe como parámetro de entrada una actividad y el Patient ID
     */
    companion object Factory {
        // método que se usa para iniciar la actividad
        fun listContactsActivity(activity: FragmentActivity?, personID: Int) {
            // instanciar la actividad con un intent
            val intent = Intent(activity, ContactsActivity::class.java)
            // The key "personID" must match the key the view model reads; with any other key the
            // person ID is not found.
            intent.putExtra("personID", personID)
            // comenzar la actividad
            activity?.startActivity(intent)
        }

    }

}
