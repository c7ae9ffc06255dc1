package androidx.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.meldavel.library.R;
import com.meldavel.library.databinding.ScreenShortBinding;
import com.meldavel.library.ui.screenshort.model.ScreenShortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The job "a field set on a model shows in the view": a project layout inflated through
 * DataBindingUtil and the app's mapper chain gets its binding; a value the model notifies is
 * rebound on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelFieldReachesViewTest {

    @Test
    public void faceDescriptionSetOnTheModelShowsInItsTextView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(activity,
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar));
        ScreenShortBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_screen_short_v2, null, false);
        activity.setContentView(binding.getRoot());

        ScreenShortModel model = new ScreenShortModel();
        model.setFaceDesc("胎心正常");
        binding.setScreenShortModel(model);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("胎心正常", binding.faceDescText.getText().toString());

        model.setFaceDesc("请继续监护");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请继续监护", binding.faceDescText.getText().toString());
    }
}
