/*
 * Holds one Boolean success flag in protobuf field 1, serialized by the Wire runtime together with
 * any unknown fields met while decoding. ADAPTER converts between instances and bytes. The Builder
 * and newBuilder carry the flag and the unknown bytes to and from a mutable form, and copy derives
 * changed instances. Because proto3 identity omission skips a false flag, a response with success
 * false and no unknown fields encodes to zero bytes, exactly like a default instance, so a reader
 * cannot tell it from a message where the field is absent.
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
import okio.ByteString

class RemoveLanguageResponse(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 0,
        label = WireField.Label.OMIT_IDENTITY
    )
    val success: Boolean = false,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<RemoveLanguageResponse, RemoveLanguageResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.success = success
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RemoveLanguageResponse) return false
        if (unknownFields != other.unknownFields) return false
        if (success != other.success) return false
        return true
    }

    /**
     * Cached like the request's hash, in the inherited field where 0 means unset. Boolean.hashCode
     * gives 1231 for true and 1237 for false, so if the unknown bytes hash to h, a successful
     * response hashes to h * 37 + 1231.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + success.hashCode()
      hashCode = result
    }
    return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
    // The flag is interpolated directly, giving text such as RemoveLanguageResponse{success=true},
    // and unknown fields are not shown.
    result += """success=$success"""
    return result.joinToString(prefix = "RemoveLanguageResponse{", separator = ", ", 
      postfix = "}")
    }

    fun copy(success: Boolean = this.success, unknownFields: ByteString = this.unknownFields
            ): RemoveLanguageResponse = RemoveLanguageResponse(
    success = success,
    unknownFields = unknownFields
    )

    class Builder : Message.Builder<RemoveLanguageResponse, Builder>() {
      @JvmField
      var success: Boolean = false

      fun success(success: Boolean): Builder {
        this.success = success
        return this
      }


      override fun build(): RemoveLanguageResponse {
        return RemoveLanguageResponse(
                success = success,
                unknownFields = buildUnknownFields()
        )
      }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<RemoveLanguageResponse> = object : ProtoAdapter<RemoveLanguageResponse
                >(
                FieldEncoding.LENGTH_DELIMITED,
                RemoveLanguageResponse::class,
                "type.googleapis.com/com.stripe.proto.api.ipc.RemoveLanguageResponse",
                Syntax.PROTO_3,
                null,
                "proto/modules/source-internal/src/main/proto/com/stripe/terminal/proto/api/ipc/ipc_service.proto"
                ) {
            // Field 1 counts only when it is true: one key byte plus one varint byte, 2 bytes
            // beyond the unknown ones. This matches what both encode methods write.
            override fun encodedSize(`value`: RemoveLanguageResponse): Int {
                var size = value.unknownFields.size
                if (value.success != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.success)
                return size
            }


            override fun encode(writer: ProtoWriter, `value`: RemoveLanguageResponse) {
                if (value.success != false) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.success)
                writer.writeBytes(value.unknownFields)
            }


            // The unknown bytes go first because the reverse writer prepends, so the finished
            // output still places field 1 ahead of them, as the forward encode does.
            override fun encode(writer: ReverseProtoWriter, `value`: RemoveLanguageResponse) {
                writer.writeBytes(value.unknownFields)
                if (value.success != false) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.success)
            }


            override fun decode(reader: ProtoReader): RemoveLanguageResponse {
                // Starts at the proto3 default, so a message without tag 1 decodes as false, and a
                // repeated tag 1 leaves the last value read.
                var success: Boolean = false
                val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> success = ProtoAdapter.BOOL.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                }
                return RemoveLanguageResponse(
                        success = success,
                        unknownFields = unknownFields
                )
            }


            // Only the unknown bytes are cleared, and the success flag survives redaction.
            override fun redact(`value`: RemoveLanguageResponse): RemoveLanguageResponse =
                    value.copy(unknownFields = ByteString.EMPTY)
        }

        private const val serialVersionUID: Long = 0L

        /**
         * Inline DSL over a fresh Builder in which unset properties keep their defaults, so build
         * { } yields success false.
         */
        inline fun build(body: Builder.() -> Unit): RemoveLanguageResponse = Builder().
          apply(body).build()
    }
}
