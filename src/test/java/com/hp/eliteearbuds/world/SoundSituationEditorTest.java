/*
 * Drives the sound situation editor through WorldHost's UI helpers with connected buds. It checks
 * that each control writes its setting to the buds' state and that Reset returns every setting and
 * every control to where it started. Each check goes through expect, which runs the app clock
 * until the value matches, so the asynchronous writes to the buds need no explicit waits.
 */
package com.hp.eliteearbuds.world;

import android.widget.RadioButton;

import com.google.android.material.slider.Slider;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.nuhear.SoundProfiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.buds.BudsState;

import static com.hp.eliteearbuds.world.WorldHost.expect;
import static com.hp.eliteearbuds.world.WorldHost.find;
import static com.hp.eliteearbuds.world.WorldHost.tap;

/** The sound situation editor, opened with the audio center's edit button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SoundSituationEditorTest {

    @Test
    public void editorSendsEachSettingToTheBudsAndResetRestoresThem() {
        AppHost host = WorldHost.startConnected();
        BudsState buds = host.buds().getState();
        tap(host, find(host, R.id.soundSituationEditButton), .5f, .5f);
        // The sliders are looked up only once the editor fragment is on screen, so they belong to
        // the editor and not to the screen behind it.
        expect(host, true, () -> host.describeScreen().contains("SoundSituationFragment"));
        Slider volume = (Slider) find(host, R.id.situationVolumeSlider);
        Slider speech = (Slider) find(host, R.id.situationSpeechClarificationSlider);
        // What the buds report: world level 74 is step 5, SINC level 64 shows as 65
        expect(host, 5f, volume::getValue);
        expect(host, 65f, speech::getValue);

        // Tapping at 99% of the width lands at the slider's top step, 20, which WorldRulesTest
        // shows maps to buds level 127.
        tap(host, volume, .99f, .5f);
        expect(host, 127, buds::getWorldVolume);
        // At the left end the speech slider does not send a low level: the buds end up with SINC
        // muted.
        tap(host, speech, .01f, .5f);
        expect(host, true, buds::isSincMuted);
        tap(host, find(host, R.id.situationEqualizerSlider), .99f, .5f);
        // Arrays are compared through Arrays.toString because expect uses Objects.equals, which
        // compares arrays by identity.
        expect(host, Arrays.toString(SoundProfiles.getArrayForName("Home")[6]), () -> Arrays.toString(buds.getLiveEq()));
        host.clickText("Front");
        expect(host, 1, buds::getFocus);

        // Reset brings world level 74 (step 5), SINC unmuted, focus 0 and a flat EQ of eleven zero
        // gains.
        host.clickText("Reset");
        expect(host, 74, buds::getWorldVolume);
        expect(host, false, buds::isSincMuted);
        expect(host, 0, buds::getFocus);
        expect(host, Arrays.toString(new int[11]), () -> Arrays.toString(buds.getLiveEq()));
        // The same slider objects are read again, so this checks that the controls follow the
        // reset as well as the buds.
        expect(host, 5f, volume::getValue);
        expect(host, 65f, speech::getValue);
        expect(host, true, ((RadioButton) find(host, R.id.situationEverywhereRadioButton))::isChecked);
    }
}
