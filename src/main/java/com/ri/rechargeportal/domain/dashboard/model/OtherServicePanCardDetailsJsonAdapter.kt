/*
 * Converts OtherServicePanCardDetails to and from a JSON object, taking its nested adapters from
 * Moshi once at construction: one nullable String adapter shared by access, status and panType,
 * and one nullable Double adapter for charge. Reading matches names against a fixed options table;
 * writing emits the four names in a fixed order.
 */
package com.ri.rechargeportal.domain.dashboard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OtherServicePanCardDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OtherServicePanCardDetails>() {
  /**
   * The order here fixes the indexes selectName returns: access is 0, charge 1, status 2, panType
   * 3, and an unlisted name gives -1, so the when branches in fromJson must follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access", "charge", "status", "panType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "access")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "charge")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("OtherServicePanCardDetails").append(')') }

  override fun fromJson(reader: JsonReader): OtherServicePanCardDetails {
    var _reader: JsonReader = reader
    _reader.beginObject()
    var access: String? = null
    var charge: Double? = null
    var status: String? = null
    var panType: String? = null
    // For {"access":"Y","x":1} the loop takes branches 0 and -1, leaving charge, status and
    // panType null; no field is required, and a repeated name keeps its last value.
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> access = nullableStringAdapter.fromJson(_reader)
        1 -> charge = nullableDoubleAdapter.fromJson(_reader)
        2 -> status = nullableStringAdapter.fromJson(_reader)
        3 -> panType = nullableStringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    return OtherServicePanCardDetails(
        access = access,
        charge = charge,
        status = status,
        panType = panType
    )
  }

  override fun toJson(writer: JsonWriter, value: OtherServicePanCardDetails?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access")
    nullableStringAdapter.toJson(writer, value.access)
    writer.name("charge")
    nullableDoubleAdapter.toJson(writer, value.charge)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("panType")
    nullableStringAdapter.toJson(writer, value.panType)
    writer.endObject()
  }
}
