/*
 * Shows a paged, searchable list of messages whose contents come from MessagesViewModel, split
 * into two tabs that map to the state codes "3" and "4". Tab changes and search submits set
 * filters on the view model and reload the list. Scrolling near the end calls loadMoreData, which
 * adds a loading row and requests the next page. The messages observer then removes that row and
 * re-arms the scroll listener. Results returned by the detail and new-message screens are passed
 * to the view model only when the matching tab is selected.
 */
package com.talrarex.sentinelprofesional.ui.messages

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.FragmentMessagesBinding
import com.talrarex.sentinelprofesional.models.Message
import com.talrarex.sentinelprofesional.ui.messagenew.NewMessageActivity
import com.talrarex.sentinelprofesional.ui.messageview.MessageDetailsActivity
import com.talrarex.sentinelprofesional.views.OnLoadMoreListener
import com.talrarex.sentinelprofesional.views.RecyclerMessagesAdapter
import com.talrarex.sentinelprofesional.views.RecyclerViewLoadMoreScroll
import com.google.android.material.tabs.TabLayout

class MessagesFragment : Fragment() {
    private lateinit var messagesViewModel: MessagesViewModel

    lateinit var binding: FragmentMessagesBinding
    private lateinit var adapter: RecyclerMessagesAdapter
    lateinit var scrollListener: RecyclerViewLoadMoreScroll

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Scoped to this fragment, so the same view model and its loaded pages are reused when the
        // view is recreated.
        messagesViewModel = ViewModelProvider(this).get(MessagesViewModel::class.java)

        binding = FragmentMessagesBinding.inflate(layoutInflater)

        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerMessages.layoutManager = layoutManager
        // Starts empty; rows arrive only through the messages observer calling adapter.setData.
        val items = mutableListOf<Message?>()
        // Opens the details screen through the openMessage launcher, so its result comes back to
        // that callback.
        adapter = RecyclerMessagesAdapter(items) { message ->
            MessageDetailsActivity.Factory.viewMessageDetails(activity, message, openMessage)
        }
        binding.recyclerMessages.adapter = adapter
        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                println("loadMore")
                loadMoreData()
            }
        })

        binding.recyclerMessages.addOnScrollListener(scrollListener)

        // Tab 0 maps to "3" and any other tab to "4"; this only sets the filter and does not start
        // a load.
        val state = if (binding.tabStates.selectedTabPosition == 0) "3" else "4"
        messagesViewModel.selectedState = state

        binding.tabStates.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val state = if (binding.tabStates.selectedTabPosition == 0) "3" else "4"
                messagesViewModel.selectedState = state
                // Passes true, unlike the paging call in loadMoreData, which passes false.
                messagesViewModel.loadData(true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.searchBar.queryHint = getText(R.string.search_hint)
        // Returning true tells SearchView the close event is handled, so its default clearing and
        // dismissing does not run.
        binding.searchBar.setOnCloseListener {
            true
        }
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Log.d("TAG", "onQueryTextSubmit")
                messagesViewModel.textQuery = query
                // Dropping focus lets the keyboard close once a query is submitted.
                binding.searchBar.clearFocus()
                messagesViewModel.loadData(true)
                return true
            }

            // Typing only logs; the view model's query changes only on submit.
            override fun onQueryTextChange(newText: String): Boolean {
                Log.d("TAG", "onQueryTextChange")
                return true
            }
        })

        // Reads the current value from the view model rather than from the lambda argument. The
        // loading row is removed and the scroll listener is reset on every emission, so another
        // page can be requested after each result.
        messagesViewModel.messages.observe(viewLifecycleOwner, {
            val messages = messagesViewModel.messages.value
            val firstTime = messagesViewModel.firstTime

            adapter.removeLoadingView()
            scrollListener.setLoaded()

            if (messages != null) {
                if (messages.isNotEmpty()) {
                    adapter.setData(messages, firstTime)
                    binding.recyclerMessages.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.INVISIBLE
                } else {
                    binding.recyclerMessages.visibility = View.INVISIBLE
                    binding.emptyView.visibility = View.VISIBLE
                    // An empty list shows a loading text while a request is running and a
                    // no-messages text otherwise. A null list leaves the views unchanged.
                    if (messagesViewModel.loading)
                        binding.emptyView.text = getText(R.string.loading_messages)
                    else
                        binding.emptyView.text = getText(R.string.No_messages_found)
                }
            }
        })

        messagesViewModel.imageProfile.observe(viewLifecycleOwner, {
            val patientImages = messagesViewModel.imageProfile.value
            val messages = messagesViewModel.messages.value
            if (patientImages != null && messages != null) {
                if (patientImages.isNotEmpty()) {

                    // Each message takes the first image whose personID matches its patient. For
                    // example, two messages for person 7 both get that image, and both rows are
                    // refreshed.
                    for (i in messages.indices) {
                        val item = patientImages.firstOrNull { image -> image.personID == messages[i].patient.personID }
                        if (item != null) {
                            messages[i].patient.imageProfile = item
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        })

        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.action_new_message -> {
                    println("action_new_message")
                    NewMessageActivity.Factory.newMessage(activity, null, openNewMessage)
                    true
                }
                else -> false
            }
        }

        return binding.root
    }

    /**
     * Fetches only while fewer messages are loaded than the reported total. For example, 20 of 45
     * adds a loading row and loads the next page, while 45 of 45 does nothing.
     */
    fun loadMoreData() {
        val messages = messagesViewModel.messages.value
        if (messages != null) {
            val total_messages = messages.size
            println("total ${total_messages} + ${messagesViewModel.totalMessages}")
            if (total_messages < messagesViewModel.totalMessages) {
                adapter.addLoadingView()
                messagesViewModel.loadData(false)
            }
        }
    }

    /**
     * Launchers must be registered before the fragment is started, which property initialisers
     * satisfy.
     */
    private val openNewMessage =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    data?.let {
                        // A missing or non-Message extra yields null and is ignored.
                        val message = data.getSerializableExtra("message") as? Message
                        if (message != null) {
                            // Applies only when the second tab (state "4") is showing.
                            if (binding.tabStates.selectedTabPosition == 1) {
                                messagesViewModel.messageSend(message)
                            }
                        }
                    }
                }
            }

    private val openMessage =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    data?.let {
                        val message = data.getSerializableExtra("message") as? Message
                        if (message != null) {
                            // Applies only when the first tab (state "3") is showing.
                            if (binding.tabStates.selectedTabPosition == 0) {
                                messagesViewModel.messageOpened(message)
                            }
                        }
                    }
                }
            }
}
