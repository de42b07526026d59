/*
 * Converts MarginRequestItem to and from a JSON object with the keys OperatorId and Margin, using
 * one String adapter for both fields. fromJson reads the object's names in any order, matches each
 * against the options list and skips keys it does not know. It throws if either field is null or
 * absent. toJson always writes OperatorId first, then Margin.
 */
package com.ri.rechargeportal.domain.packages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MarginRequestItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MarginRequestItem>() {
  /**
   * The index of each name drives the when branches in fromJson: 0 is OperatorId and 1 is Margin.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("OperatorId", "Margin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "operatorId")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MarginRequestItem").append(')') }

  override fun fromJson(reader: JsonReader): MarginRequestItem {
    var operatorId: String? = null
    var margin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws at once instead of leaving the local unset.
          operatorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operatorId",
              "OperatorId", reader)
        }

        1 -> {
          margin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("margin", "Margin",
              reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which becomes a missing-property error; for
    // example, {"OperatorId":"5"} fails on Margin.
    return MarginRequestItem(
        operatorId = operatorId ?: throw Util.missingProperty("operatorId", "OperatorId", reader),
        margin = margin ?: throw Util.missingProperty("margin", "Margin", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MarginRequestItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("OperatorId")
    stringAdapter.toJson(writer, value_.operatorId)
    writer.name("Margin")
    stringAdapter.toJson(writer, value_.margin)
    writer.endObject()
  }
}
