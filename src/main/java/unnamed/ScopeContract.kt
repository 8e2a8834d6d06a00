package unnamed

import com.drakeet.multitype.MultiTypeAdapter

interface ScopeContract {

    interface Configurer {

        fun getItem(): MultiTypeAdapter

        /**
         * Extension member: callable only within a Configurer scope, with the fragment as
         * receiver. Ties the list to the dialog; must run before the list is clicked.
         */
        fun ReplaceMessageDialogFragment.registerBackupList()

    }
}
