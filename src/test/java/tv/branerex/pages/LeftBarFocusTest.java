/*
 * Checks the D-pad focus links of the video-size panel that is opened from its left-bar toggle.
 */
package tv.branerex.pages;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import tv.branerex.PlayerTestBase;
import tv.branerex.R;

public class LeftBarFocusTest extends PlayerTestBase {

    @Test
    public void videoSizePanelFocusRunsFromItsToggleThroughItsEndsBack() throws Exception {
        storeThreeChannels();
        startApp();
        View toggle = view(R.id.toggle_video);
        click(toggle);
        // Right from the toggle enters the panel at size_full and left enters it at size_average.
        // Each end's outward direction leads back to the toggle, so focus loops.
        assertEquals(R.id.size_full, toggle.getNextFocusRightId());
        assertEquals(R.id.size_average, toggle.getNextFocusLeftId());
        assertEquals(R.id.toggle_video, view(R.id.size_full).getNextFocusLeftId());
        assertEquals(R.id.toggle_video, view(R.id.size_average).getNextFocusRightId());
    }
}
