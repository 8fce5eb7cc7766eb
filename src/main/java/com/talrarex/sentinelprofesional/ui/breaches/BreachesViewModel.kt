/*
 * Holds the breach list for one customer process, whose ID comes from saved state, and exposes it
 * along with errors and permission status as LiveData. Loading starts when the model is created.
 * Each remote call reports through a callback that posts to the matching LiveData, so observers
 * can be updated from any thread. Removing a breach first cancels its task remotely and edits the
 * held list only after that succeeds.
 */
package com.talrarex.sentinelprofesional.ui.breaches

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.Breaches
import com.talrarex.sentinelprofesional.models.PermissionStatus
import kotlinx.coroutines.launch

class BreachesViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Only its current value is read and it is never observed, so a changed ID takes effect only
     * on the next loadData call.
     */
    private val customerProcessID: LiveData<Int> = savedStateHandle.getLiveData<Int>("customerProcessID")

    val breaches = MutableLiveData<List<Breaches>>()
    /**
     * A plain flag, not LiveData, that turns false only inside the fetch callback, so it stays
     * true when there is no ID.
     */
    var loading = true
    var error = MutableLiveData<String>()
    var permissionSelectActivity = MutableLiveData<PermissionStatus>()

    init {
        // loadData does not suspend, so the coroutine just runs it once on the main scope.
        viewModelScope.launch {
            loadData()
        }
    }

    fun loadData() {

        loading = true

        if (customerProcessID.value != null)
            Breaches.Factory.getAllBreaches(
                customerProcessID.value
            ) { loadedBreaches: List<Breaches>, s: String? ->
                loading = false
                // The callback's message is ignored here, so nothing is posted to error on this
                // path.
                breaches.postValue(loadedBreaches)
            }
        else
            breaches.postValue(ArrayList())
    }

    fun getPermissionSelectedActivity(breaches: Breaches) {
        ActivityPlan.Factory.getPermissionActivity(
            breaches.customerProcessID,
            breaches.activityID
        ) { status: PermissionStatus?, s: String? ->
            if (status == null) {
                // A null status is the failure case, and its message is passed on to observers of
                // error.
                error.postValue(s)
            } else {
                permissionSelectActivity.postValue(status)
            }
        }

    }

    fun removeBreach(breachesToRemove: Breaches) {
        ActivityPlan.Factory.cancelTaskCompleted(
            breachesToRemove.activityEventID,
            breachesToRemove.customerProcessID,
            breachesToRemove.scheduleID,
            breachesToRemove.activityDateTime,
            breachesToRemove.status
        ) { status: Boolean?, msg: String? ->
            if (status != true || breaches.value == null) {
                error.postValue(msg)
            } else {
                // Edits the list that is already held in place, then reposts that same instance.
                val breachesList = breaches.value as MutableList<Breaches>

                // Drop the cancelled breach once its activity is found in the current list
                run {
                    var i = 0
                    val size = breachesList.size
                    while (i < size) {

                        // The match is found by activityID, but the element removed is whichever
                        // one equals breachesToRemove. With three items and a match at index 1, it
                        // removes, posts and stops. With no match, nothing is posted.
                        if(breachesToRemove.activityID == breachesList[i].activityID) {
                            breachesList.remove(breachesToRemove)
                            breaches.postValue(breachesList)
                            break
                        }

                        i++
                    }
                }
            }
        }

    }

}
