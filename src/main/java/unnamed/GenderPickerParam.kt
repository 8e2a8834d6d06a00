/*
 * Data class carrying a title and an optional jump string for a gender picker.
 */
package unnamed

data class GenderPickerParam(override val title: String, override val jumpBlockString: String?) : FunctionParam(title, jumpBlockString)
