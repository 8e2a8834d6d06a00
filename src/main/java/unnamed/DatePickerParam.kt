/*
 * Date picker parameters whose maximum timestamp defaults to the time of construction.
 */
package unnamed

data class DatePickerParam(
    override val title: String,
    override val jumpBlockString: String? = null,
    val maxTimestamp: Long = System.currentTimeMillis()
) : FunctionParam(title, jumpBlockString)
