package unnamed

interface UiComponent {
    interface Host {
        val viewBinding: ji0

        /**
         * Hosts implement this with a ComponentView as receiver.
         */
        fun ComponentView.onViewCreated()
    }
}
