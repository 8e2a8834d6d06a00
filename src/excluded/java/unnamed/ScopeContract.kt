package unnamed

interface ScopeContract {

    interface Configurer {

        fun getItem(): ji0

        /**
         * Extension member: callable only within a Configurer scope, with the fragment as
         * receiver.
         */
        fun ReplaceMessageDialogFragment.applyTo()

    }
}
