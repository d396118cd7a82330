/*
 * Plays every alert type through an AlertPlayer built from two chained factories, printing the
 * byte count and sample rate of each AudioTrack write. It then shows a tone request with volume
 * 1.5 being rejected. Finally it clicks buttons on the simulated payment activity and on the
 * payment fragment, and prints the result code and finishing flag each leaves on its activity. The
 * audio listener is registered only around the play loop, so no other writes are printed.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.Button;
import com.s.r.AlertPlayer;
import com.s.r.AlertPlayerFactory;
import com.s.r.ToneGenerator;
import com.s.r.ToneGeneratorFactory;
import com.stripe.cots.activity.ContactlessPaymentFragment;
import com.stripe.cots.simulator.SimulatedContactlessPaymentActivity;
import com.stripe.jvmcore.hardware.status.AudioAlertType;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;

/** Alert tones and the contactless payment screens (issues 5 and 8). */
public final class AudioScreensExample {
    /**
     * Private, so the class is used only through its static run method.
     */
    private AudioScreensExample() {
    }

    public static void run() {
        // The AudioManager comes from the app's Context; the factories build the rest.
        Context context = RuntimeEnvironment.getApplication();
        // The lambda looks up the AudioManager only when it is invoked; the cast is needed because
        // getSystemService returns Object.
        ToneGeneratorFactory toneGenerators =
                ToneGeneratorFactory.create(() -> (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        // The player's provider calls toneGenerators.get() each time it is invoked; the casts
        // narrow the factories' get() results to the types used here.
        AlertPlayer player = (AlertPlayer) AlertPlayerFactory.create(() -> (ToneGenerator) toneGenerators.get()).get();

        // Robolectric calls this for each write to a shadowed AudioTrack, so each alert prints one
        // line per write.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) ->
                System.out.println("  its AudioTrack was given " + data.length + " bytes at " + format.getSampleRate() + " Hz");
        // The listener list is static on ShadowAudioTrack, so it is removed in finally even if
        // play throws.
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            // values() is in declaration order, so each alert type is played once, in that order.
            for (AudioAlertType type : AudioAlertType.values()) {
                System.out.println("play " + type + ":");
                player.play(type);
            }
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }

        // The mistake: a volume above 1.
        try {
            ((ToneGenerator) toneGenerators.get())
                    .createTone(DurationKt.toDuration(100, DurationUnit.MILLISECONDS), 440.0, 1.5f);
        } catch (IllegalArgumentException e) {
            System.out.println("createTone(volume 1.5) rejected: " + e.getMessage());
        }

        // A fresh activity is built for each click because clicking may finish it and set its
        // result; i picks the first, then the second, child.
        for (int i = 0; i < 2; i++) {
            Activity activity = Robolectric.buildActivity(SimulatedContactlessPaymentActivity.class).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Assumes the first view in the content frame is a ViewGroup whose first two children
            // are Buttons; otherwise this throws ClassCastException.
            Button button = (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(i);
            button.performClick();
            printResult("simulator \"" + button.getText() + "\"", activity);
        }

        // A plain Activity hosts the fragment, so any result printed is the one the fragment sets
        // on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContactlessPaymentFragment fragment = new ContactlessPaymentFragment();
        // commitNow runs the transaction synchronously on the resumed host, so the fragment's view
        // exists when the next line reads it.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Button cancel = (Button) fragment.getView();
        cancel.performClick();
        printResult("payment fragment \"" + cancel.getText() + "\"", host);
    }

    /**
     * Maps the shadow's result code to a name: -1 prints as RESULT_OK, 0 as RESULT_CANCELED, and
     * any other code as its number.
     */
    private static void printResult(String clicked, Activity activity) {
        int code = Shadows.shadowOf(activity).getResultCode();
        System.out.println(clicked + " -> result " + (code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : code)
                + ", finishing=" + activity.isFinishing());
    }
}
