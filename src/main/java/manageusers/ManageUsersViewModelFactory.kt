/*
 * Returns a ManageUsersViewModel built with its default connection and Main dispatcher, whatever
 * class is requested.
 */
package manageusers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ManageUsersViewModelFactory(
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ManageUsersViewModel() as T
    }
}
