/*
 * Holds one default value per qualifier type and looks it up by type key.
 */
package unnamed

import java.util.EnumMap

class DefaultQualifiers(val defaultQualifiers: EnumMap<QualifierType, QualifierValue>) {
    fun getQualifier(type: QualifierType?): QualifierValue? {
        // A null type finds no entry and yields null.
        return defaultQualifiers.get(type)
    }
}
