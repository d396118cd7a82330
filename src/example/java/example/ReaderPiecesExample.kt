/*
 * Runs seven reader-side pieces one after another, each on input built here, and prints what comes
 * back. They are the application-label command handler, an OTA data channel across chunk writes,
 * the accessibility listener registry and result mapping, protobuf IPC messages round-tripped
 * through their adapters, a stack machine and a character shuffler, APDU response splitting, and a
 * base-URL provider call. Each part builds its own objects, so no state passes between them; the
 * order in run fixes only the order of the output. Several parts feed a bad input after a good one
 * and print the outcome.
 */
package example

import com.calveria.crpc.CrpcBaseUrlProvider
import com.solravia.cipher.CharShuffler
import com.stripe.bbota01y.DataChannel
import com.stripe.bbpos.bbdevice.BB01_CommandLayerHandlerResponseOnRequestDisplayApplicationLabel
import com.stripe.bbpos.bbdevice.CommandLayerCallback
import com.stripe.bbpos.bbdevice.RequestParser
import com.stripe.bbpos.bbdevice.ResponseWriter
import com.stripe.bbpos.bbdevice.TlvEntry
import com.stripe.core.accessibility.AccessibilityException
import com.stripe.core.accessibility.AccessibilityListenerRegistryImpl
import com.stripe.core.accessibility.AccessibilityResult
import com.stripe.core.accessibility.api.AccessibilityListenerWrapper
import com.stripe.core.accessibility.failedWith
import com.stripe.cots.aidlservice.StackMachine
import com.stripe.jvmcore.environment.EnvironmentProvider
import com.stripe.proto.api.ipc.GetStringRequest
import com.stripe.proto.api.ipc.RemoveLanguageRequest
import com.stripe.proto.api.ipc.RemoveLanguageResponse
import com.sylatix.terminalsdk.internal.ApduResponse
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString

/** Runs the card-reader pieces on input it makes and prints what comes back. */
object ReaderPiecesExample {
    @JvmStatic
    fun run() {
        applicationLabel()
        otaDataChannel()
        accessibility()
        ipcMessages()
        stackMachineAndShuffler()
        apduResponse()
        hiddenCode()
    }

    private fun applicationLabel() {
        // The handler's constructor and sendApplicationLabel are package-private, so the host
        // reaches them by reflection here.
        val type = BB01_CommandLayerHandlerResponseOnRequestDisplayApplicationLabel::class.java
        // The constructor takes a RequestParser and a ResponseWriter; isAccessible lifts the
        // access check for the reflective newInstance.
        val constructor = type.getDeclaredConstructor(RequestParser::class.java, ResponseWriter::class.java)
        constructor.isAccessible = true
        // Prints each response code and status that the handler writes back to the reader.
        val writer = ResponseWriter { code, status -> println("label: reader gets response $code status $status") }
        val handler = constructor.newInstance(object : RequestParser {}, writer)
        handler.setCallback(CommandLayerCallback { println("label: display '$it'") })
        val send = type.getDeclaredMethod("sendApplicationLabel", List::class.java)
        send.isAccessible = true
        // A single TLV entry with tag "50"; Kotlin's toByteArray encodes the label as UTF-8.
        send.invoke(handler, listOf(TlvEntry("50", "MASTERCARD".toByteArray())))
        println("label: card config without tag 50 (mistake):")
        // The list holds only a tag "84" entry, so the callback line shows what the handler
        // displays when the label tag is absent.
        send.invoke(handler, listOf(TlvEntry("84", byteArrayOf(0xA0.toByte(), 0))))
    }

    private fun otaDataChannel() {
        // The two chunks are contiguous: the second offset, 512, equals the 512 bytes already
        // given, for 768 bytes in all before close.
        val channel = DataChannel()
        println("ota: start ${channel.state}")
        channel.onData(0, ByteArray(512))
        channel.onData(512, ByteArray(256))
        println("ota: after chunks at 0 and 512: ${channel.state}")
        channel.onClose()
        println("ota: after close: ${channel.state}")
        // A separate channel, so the first one's state does not carry over; its second offset,
        // 1024, skips 512 bytes past the 512 received.
        val outOfOrder = DataChannel()
        outOfOrder.onData(0, ByteArray(512))
        outOfOrder.onData(1024, ByteArray(512))
        println("ota: chunk at 1024 after 512 bytes (mistake): ${outOfOrder.state}")
    }

    private fun accessibility() {
        // The local function builds a listener that tags every callback with its name, so the
        // output shows which listener was notified.
        fun listener(name: String) = object : AccessibilityListenerWrapper {
            override fun onError(error: Error, errorMessage: String) = println("accessibility: $name error $errorMessage")
            override fun onHeadphoneSessionStarted() = println("accessibility: $name headphone session started")
            override fun onHeadphoneSessionStopped() = println("accessibility: $name headphone session stopped")
            override fun onSpeakerSessionStarted() = println("accessibility: $name speaker session started")
            override fun onSpeakerSessionStopped() = println("accessibility: $name speaker session stopped")
        }
        val screen = listener("screen")
        val registry = AccessibilityListenerRegistryImpl()
        registry.registerListener(screen)
        registry.registerListener(listener("logger"))
        registry.onSpeakerSessionStarted()
        // screen is unregistered between the start and stop events, so the stop lines show which
        // listeners still receive events.
        registry.unregisterListener(screen)
        registry.onSpeakerSessionStopped()

        println("accessibility: Success -> ${AccessibilityResult.Success.toResult()}")
        val failed = AccessibilityResult.HeadphonesNotConnected.toResult()
        // failedWith is asked about the AccessibilityError type, and its answer for the failed
        // result is printed beside the result.
        println(
            "accessibility: HeadphonesNotConnected (mistake) -> $failed, failedWith AccessibilityError: " +
                failed.failedWith<AccessibilityException.AccessibilityError>()
        )
    }

    private fun ipcMessages() {
        val request = RemoveLanguageRequest(language_code = "fr")
        // The request is encoded to a ByteString, printed as hex, and decoded back through its
        // ADAPTER, so both forms can be compared.
        val bytes = request.encodeByteString()
        println("ipc: $request encodes to ${bytes.hex()}, decodes to ${RemoveLanguageRequest.ADAPTER.decode(bytes)}")
        // encode() returns a ByteArray, so only its length is printed.
        println("ipc: ${RemoveLanguageResponse(success = false)} encodes to ${RemoveLanguageResponse(success = false).encode().size} bytes")
        // The same bytes are decoded and then re-encoded, so the two hex strings show whether
        // decoding keeps every byte.
        val withUnknown = "08014805".decodeHex()
        val response = RemoveLanguageResponse.ADAPTER.decode(withUnknown)
        println("ipc: ${withUnknown.hex()} decodes to $response and re-encodes to ${response.encodeByteString().hex()}")
        // unknownFields holds the bytes the adapter did not map to a declared field; they are
        // printed as hex.
        println("ipc: GetStringRequest keeps ${GetStringRequest.ADAPTER.decode("4805".decodeHex()).unknownFields.hex()}")
    }

    private fun stackMachineAndShuffler() {
        val machine = StackMachine()
        machine.intOperand = 300
        // push 300, top % 128, push 4, add, read the top
        listOf(0x09, 0x11, 0x3A, 0x10, 0x3B).forEach { machine.runOp(it) }
        println("stack machine: (300 % 128) + 4 = ${machine.flag}")
        // runOp returns an Int, printed in hex.
        println("stack machine: unknown op 0x99 (mistake) returns 0x${Integer.toHexString(machine.runOp(0x99))}")
        try {
            // Only ArithmeticException is caught; any other exception from runOp propagates out of
            // run.
            listOf(0x37, 0x13).forEach { machine.runOp(it) }
        } catch (e: ArithmeticException) {
            println("stack machine: modulo by zero (mistake) -> $e")
        }
        println("shuffler: abcdef, mask 0b101, bit 1 -> ${String(CharShuffler.shuffle(0b101L, "abcdef".toCharArray(), 1))}")
    }

    private fun apduResponse() {
        // In ISO 7816-4 form the last two bytes are the status word. 6F 01 90 00 splits into
        // payload 6F01 and status 9000, the usual success code. 6A 82 is a bare status word with
        // no payload.
        for (bytes in listOf(byteArrayOf(0x6F, 0x01, 0x90.toByte(), 0x00), byteArrayOf(0x6A, 0x82.toByte()))) {
            val response = ApduResponse(bytes)
            println(
                "apdu: ${bytes.toByteString().hex()} -> payload ${response.payload.toByteString().hex()}, " +
                    "status ${response.statusWord.toByteString().hex()}, success ${response.isSuccess}"
            )
        }
    }

    private fun hiddenCode() {
        try {
            // The EnvironmentProvider is an anonymous object with no overrides; only
            // UnsupportedOperationException is caught, and it is printed.
            CrpcBaseUrlProvider(object : EnvironmentProvider {}).getBaseUrl()
        } catch (e: UnsupportedOperationException) {
            println("hidden code: CrpcBaseUrlProvider.getBaseUrl() -> $e")
        }
    }
}
