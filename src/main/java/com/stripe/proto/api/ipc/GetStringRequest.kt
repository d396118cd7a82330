/*
 * Models a protobuf message with no declared fields for the Wire runtime, so its only state is the
 * unknownFields byte string. ADAPTER writes those bytes back unchanged when encoding and collects
 * every tag into them when decoding. The Builder, newBuilder and copy pass the same bytes along
 * without change. Equality and hashing therefore depend only on those preserved bytes.
 */
package com.stripe.proto.api.ipc

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class GetStringRequest(
    unknownFields: ByteString = ByteString.EMPTY
) : Message<GetStringRequest, GetStringRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * With no declared field to compare, two instances are equal only when their preserved unknown
     * bytes match, so any two instances built with ByteString.EMPTY are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is GetStringRequest) return false
        if (unknownFields != other.unknownFields) return false
        return true
    }

    /**
     * Computed on every call rather than cached in the inherited hashCode field, as the two
     * sibling messages do.
     */
    override fun hashCode(): Int = unknownFields.hashCode()

    fun copy(unknownFields: ByteString = this.unknownFields
            ): GetStringRequest = GetStringRequest(unknownFields)

    /**
     * Constant text, so preserved unknown bytes never appear here.
     */
    override fun toString(): String = "GetStringRequest{}"

    class Builder : Message.Builder<GetStringRequest, Builder>() {
        override fun build(): GetStringRequest = GetStringRequest(buildUnknownFields())
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<GetStringRequest> = object : ProtoAdapter<GetStringRequest
                >(
                FieldEncoding.LENGTH_DELIMITED,
                GetStringRequest::class,
                "type.googleapis.com/com.stripe.proto.api.ipc.GetStringRequest",
                Syntax.PROTO_3,
                null,
                "proto/modules/source-internal/src/main/proto/com/stripe/terminal/proto/api/ipc/ipc_service.proto"
                ) {
            // The size is just the count of preserved unknown bytes, so a default instance encodes
            // to zero bytes.
            override fun encodedSize(`value`: GetStringRequest): Int {
                var size = value.unknownFields.size
                return size
            }


            override fun encode(writer: ProtoWriter, `value`: GetStringRequest) {
                writer.writeBytes(value.unknownFields)
            }


            override fun encode(writer: ReverseProtoWriter, `value`: GetStringRequest) {
                writer.writeBytes(value.unknownFields)
            }


            // Every tag, whatever its number, is kept as an unknown field, so fields this type
            // does not declare survive a decode followed by an encode.
            override fun decode(reader: ProtoReader): GetStringRequest {
                val unknownFields = reader.forEachTag { tag ->
                        reader.readUnknownField(tag) }
                return GetStringRequest(
                        unknownFields = unknownFields
                )
            }


            // Redaction drops the preserved bytes, which leaves an instance equal to a default
            // one.
            override fun redact(`value`: GetStringRequest): GetStringRequest = value.copy(
                unknownFields = ByteString.EMPTY
                )
        }

        private const val serialVersionUID: Long = 0L

        /**
         * DSL entry point: the lambda configures a fresh Builder before build turns it into an
         * immutable message.
         */
        inline fun build(body: Builder.() -> Unit): GetStringRequest = Builder().apply(body).
          build()
    }
}
