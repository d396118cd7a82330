/*
 * Carries one language code string in protobuf field 1 through the Wire runtime, along with any
 * unknown fields met while decoding. ADAPTER turns instances into bytes and back, and the forward
 * and reverse writers produce the same byte layout. The Builder and newBuilder move the code and
 * the unknown bytes between mutable and immutable forms. Under proto3 identity omission an empty
 * code is never written and decodes back as the empty default, so an empty code and an absent one
 * look the same on the wire.
 */
package com.stripe.proto.api.ipc

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import okio.ByteString

class RemoveLanguageRequest(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 0,
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "languageCode"
    )
    val language_code: String = "",
    unknownFields: ByteString = ByteString.EMPTY
) : Message<RemoveLanguageRequest, RemoveLanguageRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.language_code = language_code
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RemoveLanguageRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (language_code != other.language_code) return false
        return true
    }

    /**
     * Caches the result in the inherited hashCode field and uses 0 to mean not yet computed, so a
     * message that truly hashes to 0 is recomputed on each call. The value is
     * unknownFields.hashCode() * 37 + language_code.hashCode(), built from the same two inputs
     * that equals compares.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + language_code.hashCode()
      hashCode = result
    }
    return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
    // The code is passed through Wire's sanitize instead of being inserted raw, and unknown fields
    // are left out of the text.
    result += """language_code=${sanitize(language_code)}"""
    return result.joinToString(prefix = "RemoveLanguageRequest{", separator = ", ", 
      postfix = "}")
    }

    fun copy(language_code: String = this.language_code, unknownFields: ByteString =
            this.unknownFields): RemoveLanguageRequest = RemoveLanguageRequest(
    language_code = language_code,
    unknownFields = unknownFields
    )

    class Builder : Message.Builder<RemoveLanguageRequest, Builder>() {
      @JvmField
      var language_code: String = ""

      fun language_code(language_code: String): Builder {
        this.language_code = language_code
        return this
      }


      override fun build(): RemoveLanguageRequest {
        return RemoveLanguageRequest(
                language_code = language_code,
                unknownFields = buildUnknownFields()
        )
      }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<RemoveLanguageRequest> = object : ProtoAdapter<RemoveLanguageRequest
                >(
                FieldEncoding.LENGTH_DELIMITED,
                RemoveLanguageRequest::class,
                "type.googleapis.com/com.stripe.proto.api.ipc.RemoveLanguageRequest",
                Syntax.PROTO_3,
                null,
                "proto/modules/source-internal/src/main/proto/com/stripe/terminal/proto/api/ipc/ipc_service.proto"
                ) {
            // Must agree with both encode methods, each of which adds field 1 only for a non-empty
            // code. For "en" that adds one key byte, one length byte and two UTF-8 bytes, 4 in
            // all, on top of the unknown bytes.
            override fun encodedSize(`value`: RemoveLanguageRequest): Int {
                var size = value.unknownFields.size
                if (value.language_code != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.language_code)
                return size
            }


            override fun encode(writer: ProtoWriter, `value`: RemoveLanguageRequest) {
                if (value.language_code != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.language_code)
                writer.writeBytes(value.unknownFields)
            }


            // The reverse writer fills its buffer from the end, so writing the unknown bytes first
            // and field 1 second gives the same final order as the forward encode: field 1, then
            // the unknown bytes.
            override fun encode(writer: ReverseProtoWriter, `value`: RemoveLanguageRequest) {
                writer.writeBytes(value.unknownFields)
                if (value.language_code != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.language_code)
            }


            override fun decode(reader: ProtoReader): RemoveLanguageRequest {
                // Starts at the proto3 default, so a message without tag 1 decodes with an empty
                // code.
                var language_code: String = ""
                val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            // If tag 1 appears more than once, each occurrence overwrites the
                            // previous one and the last value wins.
                            1 -> language_code = ProtoAdapter.STRING.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                }
                return RemoveLanguageRequest(
                        language_code = language_code,
                        unknownFields = unknownFields
                )
            }


            // Redaction keeps the language code and discards only the unknown bytes.
            override fun redact(`value`: RemoveLanguageRequest): RemoveLanguageRequest =
                    value.copy(unknownFields = ByteString.EMPTY)
        }

        private const val serialVersionUID: Long = 0L

        /**
         * Inline DSL: body changes a fresh Builder, then build copies its code and unknown bytes
         * into a new immutable message.
         */
        inline fun build(body: Builder.() -> Unit): RemoveLanguageRequest =
                Builder().apply(body).build()
    }
}
