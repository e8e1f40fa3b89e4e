/*
 * Kind 0 finishes the target holder's collection and returns Unit; any other kind returns the
 * receiver's perform result.
 */
package unnamed

class SuspendAction(private val kind: Byte, val target: Any?) {
    suspend operator fun invoke(receiver: Any?, argument: Any?): Any? {
        return when (kind.toInt()) {
            0 -> {
                (target as ChannelHolder).finishCollection()
                Unit
            }
            else -> (receiver as WorkHandle).perform()
        }
    }
}
