/*
 * Pins the wire format of the Wire-generated RemoveLanguageRequest, RemoveLanguageResponse and
 * GetStringRequest messages: the exact encoded bytes, round trips, leaving out default values, and
 * keeping fields the schema does not know. Because the bytes are fixed here, a change to a field
 * number or type fails these tests.
 */
package com.stripe.proto.api.ipc

import com.squareup.wire.ProtoWriter
import okio.Buffer
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Test

class IpcMessagesTest {
    @Test
    fun roundTrip() {
        val request = RemoveLanguageRequest(language_code = "en")
        // In protobuf encoding, 0a is the key for field 1 with the length-delimited wire type (1
        // << 3 | 2), 02 is the length, and 656e are the two ASCII bytes of "en".
        assertEquals("0a02656e", request.encodeByteString().hex())
        assertEquals(request, RemoveLanguageRequest.ADAPTER.decode(request.encode()))
        val response = RemoveLanguageResponse(success = true)
        assertEquals(response, RemoveLanguageResponse.ADAPTER.decode(response.encode()))
    }

    @Test
    fun defaultsAreOmittedAndReadBack() {
        // Proto3 writes nothing for a field at its default value, so an empty string and false
        // both encode to zero bytes. Decoding empty input gives those defaults back.
        assertEquals(0, RemoveLanguageRequest().encode().size)
        assertEquals(0, RemoveLanguageResponse(success = false).encode().size)
        assertEquals("", RemoveLanguageRequest.ADAPTER.decode(ByteArray(0)).language_code)
        assertEquals(false, RemoveLanguageResponse.ADAPTER.decode(ByteArray(0)).success)
    }

    @Test
    fun unknownFieldsAreKept() {
        // field 1 = "en", then unknown field 9 = varint 5
        val withUnknown = "0a02656e4805".decodeHex()
        val request = RemoveLanguageRequest.ADAPTER.decode(withUnknown)
        assertEquals("en", request.language_code)
        // Decoding keeps the unknown field, and encoding writes it after the known field, so the
        // output matches the input byte for byte.
        assertEquals(withUnknown, request.encodeByteString())
        val forward = Buffer()
        // Writing through the adapter with a ProtoWriter must give the same bytes as
        // encodeByteString, unknown field included.
        RemoveLanguageRequest.ADAPTER.encode(ProtoWriter(forward), request)
        assertEquals(withUnknown, forward.readByteString())

        val unknownOnly = "4805".decodeHex()
        // A message whose input holds only an unknown field still writes that field back out.
        assertEquals(unknownOnly, GetStringRequest.ADAPTER.decode(unknownOnly).encodeByteString())
        // 08 01 is field 1 as varint 1, which decodes to success = true, followed by the same
        // unknown field.
        val response = RemoveLanguageResponse.ADAPTER.decode("08014805".decodeHex())
        assertEquals(true, response.success)
        assertEquals("08014805".decodeHex(), response.encodeByteString())
    }
}
